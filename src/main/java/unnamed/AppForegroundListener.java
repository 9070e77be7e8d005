/*
 * Callbacks for foreground and background changes and the last resumed activity name.
 */
package unnamed;

public interface AppForegroundListener {
    void onForeground();

    void onBackground();

    void changeLastResumeActivity(String activityName);
}

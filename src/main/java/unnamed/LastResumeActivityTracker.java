/*
 * Tracks the simple class name of the most recently resumed activity and reports each change,
 * along with app foreground and background events, to an AppForegroundListener. register attaches
 * it to LifecycleCallback and unregister detaches it; the other lifecycle hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import org.jetbrains.annotations.NotNull;

public class LastResumeActivityTracker implements ActivityLifecycleCallbacks {
    /**
     * Null until an activity resumes, and null again after that activity is destroyed.
     */
    private String lastResumedActivity = null;
    private final AppForegroundListener callback;

    public LastResumeActivityTracker(@NotNull AppForegroundListener callback) {
        this.callback = callback;
    }

    private String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public void register() {
        LifecycleCallback.register(this);
    }

    public void unregister() {
        LifecycleCallback.unRegister(this);
    }

    @Override
    public void onBackground() {
        callback.onBackground();
    }

    @Override
    public void onCreate(@NotNull Activity activity) {

    }

    /**
     * Clears the name only when the destroyed activity matches it, but reports the current value
     * either way. Only simple names are compared, so two activities with the same class name in
     * different packages count as one.
     */
    @Override
    public void onDestroy(@NotNull Activity activity) {
        String name = getActivityName(activity);
        if (TextUtils.equals(name, lastResumedActivity)) {
            lastResumedActivity = null;
        }
        callback.changeLastResumeActivity(lastResumedActivity);
    }

    @Override
    public void onForeground() {
        callback.onForeground();
    }

    @Override
    public void onPause(@NotNull Activity activity) {

    }

    @Override
    public void onPostCreate(@NonNull Activity activity) {

    }

    @Override
    public void onResume(@NotNull Activity activity) {
        // Overwrites the name every time, so it follows the latest onResume even while an earlier
        // activity is still alive.
        lastResumedActivity = getActivityName(activity);
        callback.changeLastResumeActivity(lastResumedActivity);
    }

    @Override
    public void onStart(@NotNull Activity activity) {

    }

    @Override
    public void onStop(@NotNull Activity activity) {

    }

}

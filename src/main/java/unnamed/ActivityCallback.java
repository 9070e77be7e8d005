/*
 * Filters activities and receives enter and leave notifications for them.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    boolean isAllowed(Activity activity);

    void onEnter(Activity activity);

    void onLeave(Activity activity);
}

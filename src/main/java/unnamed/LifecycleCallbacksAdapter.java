/*
 * Gives every callback of ActivityLifecycleCallbacks an empty body. There are seven per-activity
 * steps from onCreate to onDestroy, plus onForeground and onBackground, which take no activity.
 * Nothing is stored, so overriding any subset is enough.
 */
package unnamed;

import android.app.Activity;

/** ActivityLifecycleCallbacks with empty bodies, so a subclass overrides only what it needs. */
public abstract class LifecycleCallbacksAdapter implements ActivityLifecycleCallbacks {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Unlike the seven methods above, this and onBackground receive no activity.
     */
    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }
}

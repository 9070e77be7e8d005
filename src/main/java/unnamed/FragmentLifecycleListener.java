/*
 * Feeds fragment lifecycle events from activities to an EventReporter. When an activity enters,
 * fragmentCallbacks is registered on its support FragmentManager, and when it leaves, the same
 * instance is unregistered. isAllowed matches the activity against the FragmentActivity class name
 * through a helper. Each destroyed fragment, and each fragment view when that view is destroyed,
 * is passed to monitor.watch with an empty string.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.rmonitor.common.util.ClassUtil;

/**
 * 把FragmentActivity的Fragment生命周期变化注册到监控中
 */
class FragmentLifecycleListener implements ActivityCallback {


    // androidx.fragment.app.FragmentActivity类
    private static final String FRAGMENT_ACTIVITY_CLASS_NAME =
            "androidx.fragment.app.FragmentActivity";
    private final EventReporter monitor;

    public FragmentLifecycleListener(EventReporter monitor) {
        this.monitor = monitor;
    }

    @Override
    public boolean isAllowed(@NonNull Activity activity) {
        return ClassUtil.objectIsInstanceClass(activity, FRAGMENT_ACTIVITY_CLASS_NAME);
    }

    @Override
    public void onEnter(Activity activity) {
        // The instanceof check keeps the cast from failing even if this is called for an activity
        // that isAllowed would reject. The true flag also registers the callbacks for child
        // fragments at any depth.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    @Override
    public void onLeave(Activity activity) {
        // This must be the same fragmentCallbacks instance that was registered in onEnter.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }
    }


    /**
     * Fragment申明周期回调
     */
    protected final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentDestroyed(@NonNull FragmentManager fragmentManager,
                        @NonNull Fragment fragment) {
                    monitor.watch(fragment, "");
                }

                @Override
                public void onFragmentViewDestroyed(@NonNull FragmentManager fragmentManager,
                        @NonNull Fragment fragment) {
                    // A fragment may have no view, so getView is checked before it is passed on.
                    if (fragment.getView() != null) {
                        monitor.watch(fragment.getView(), "");
                    }
                }
            };

}

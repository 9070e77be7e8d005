/*
 * Watches fragment teardown inside fragment-based activities. For an allowed activity, onEnter
 * registers one shared FragmentLifecycleCallbacks on its support FragmentManager. That callback
 * passes each destroyed fragment to the EventReporter's watch method with an empty second
 * argument. It also passes each destroyed fragment's view, when the view still exists. onLeave
 * unregisters the same callback instance, so each onEnter should be paired with an onLeave on the
 * same activity.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.rmonitor.common.util.ClassUtil;

/**
 * Fragment Hooks：Fragment 及其 View 销毁时交给 EventReporter 处理
 */

public class FragmentLifecycleTracker implements ActivityCallback {
    private static final String FRAGMENT_ACTIVITY_CLASS = "androidx.fragment.app.FragmentActivity";
    private final EventReporter eventReporter;

    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
            eventReporter.watch(fragment, "");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
            // getView can already be null at this point, so only a non-null view is forwarded.
            if (fragment.getView() != null) {
                eventReporter.watch(fragment.getView(), "");
            }
        }
    };

    public FragmentLifecycleTracker(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    @Override
    public boolean isAllowed(Activity activity) {
        // Matches by class name through ClassUtil; onEnter and onLeave still use instanceof before
        // they cast.
        return ClassUtil.objectIsInstanceClass(activity, FRAGMENT_ACTIVITY_CLASS);
    }

    @Override
    public void onEnter(Activity activity) {
        // The true flag also covers fragments held by child fragment managers.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    @Override
    public void onLeave(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }
    }
}

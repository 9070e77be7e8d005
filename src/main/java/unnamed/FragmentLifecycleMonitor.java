/*
 * Per-activity hook that registers framework fragment lifecycle callbacks when an activity is
 * entered and removes them when it is left. Each destroyed fragment, and each fragment's view when
 * that view is destroyed, is handed to the EventReporter's watch with an empty string. isAllowed
 * defers to AndroidVersion.isOverO, and onEnter and onLeave are marked RequiresApi 26.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import androidx.annotation.RequiresApi;

import com.tencent.bugly.common.utils.AndroidVersion;

public class FragmentLifecycleMonitor implements ActivityCallback {
    private final EventReporter listener;
    /**
     * One shared callback object, so the instance registered in onEnter is the same one that
     * onLeave unregisters.
     */
    @RequiresApi(api = 26)
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            FragmentLifecycleMonitor.this.listener.watch(f, "");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            // A fragment whose getView is null has no view to watch and is skipped.
            if (f.getView() != null) {
                FragmentLifecycleMonitor.this.listener.watch(f.getView(), "");
            }
        }
    };

    public FragmentLifecycleMonitor(EventReporter eventReporter) {
        this.listener = eventReporter;
    }

    @Override
    public boolean isAllowed(Activity activity) {
        return AndroidVersion.isOverO();
    }

    @Override
    @RequiresApi(api = 26)
    public void onEnter(Activity activity) {
        // A null activity is ignored rather than throwing.
        if (activity != null) {
            // The true flag also registers the callbacks for nested child fragments.
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
        }
    }

    @Override
    @RequiresApi(api = 26)
    public void onLeave(Activity activity) {
        if (activity != null) {
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(this.fragmentCallbacks);
        }
    }
}

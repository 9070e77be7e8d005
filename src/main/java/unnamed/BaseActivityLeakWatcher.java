/*
 * Base for watchers that handle a leaked Activity: fixActivityLeaks first applies the input-method
 * and audio-manager leak fixes, then reports the activity through the shared EventReporter.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;

abstract class BaseActivityLeakWatcher extends BaseLeakWatcher {

    private static final String TAG = "RMonitor_MemoryLeak_BaseActivityWatcher";

    public BaseActivityLeakWatcher(EventReporter config) {
        super(config);
    }

    protected void fixActivityLeaks(@NonNull Activity activity) {
        ActivityLeakSolution.fixInputMethodManagerLeak(activity);
        ActivityLeakSolution.fixAudioManagerLeak(activity);

        // Reporting runs only after both fixes, and any exception from the reporter is logged
        // rather than passed to the caller.
        try {
            config.reportLeak(activity, "");
        } catch (Exception e) {
            Logger.INSTANCE.exception(TAG, e);
        }
    }
}

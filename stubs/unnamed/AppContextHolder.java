// Stand-in for the fusion ad SDK's context holder: its logger writes to logcat, and its reporter
// records events locally (logcat) and sends nothing; background work runs on the SDK's worker pool.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.util.ThreadPoolHolder;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private final AdSdkConfig.Logger logger = new AdSdkConfig.Logger() {
        public void v(String tag, String msg) { Log.v(tag, msg); }
        public void d(String tag, String msg) { Log.d(tag, msg); }
        public void i(String tag, String msg) { Log.i(tag, msg); }
        public void w(String tag, String msg) { Log.w(tag, msg); }
        public void e(String tag, String msg) { Log.e(tag, msg); }
        public void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    };

    private final Reporter reporter = new Reporter();
    private final ThreadManager threadManager = new ThreadManager();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public AdSdkConfig.Logger getLogger() {
        return logger;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The app context the ad SDK was started with. */
    public Context getContext() {
        return GDTADManager.getInstance().getAppContext();
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public static class ThreadManager {
        public void runOnBackgroundThread(Runnable r) {
            ThreadPoolHolder.getExecutor().execute(r);
        }
    }

    public static class Reporter {
        public void report(ReportEvent event) {
            Log.i("FusionAdReport", String.valueOf(event));
        }
    }
}

/*
 * Runs the given ViewDetector over a window's view tree once layout settles, and reports whatever
 * it collects. Each global layout event reschedules a single scan one second later on the monitor
 * thread's looper, so a burst of layouts yields one scan. The scan walks the tree depth-first from
 * the weakly held root and hands each visible, non-empty view to the detector with a path of class
 * names. A non-empty result list then goes to the reporter and to matching listeners.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.ClassUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BigBitmapRootViewListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "RMonitor_BigBitmap_RootViewDetectListener";

    private static final int MSG_DETECT = 0;
    private static final Long DELAY_MILLIS = 1000L;

    /**
     * Held weakly so this listener doesn't keep the root view alive; once the view is collected,
     * scans do nothing.
     */
    private final WeakReference<View> rootView;
    private final String rootName;

    private final ResultReporter reporter;

    private final ViewDetector detector;

    /**
     * Scans run on the monitor thread's looper, and any Throwable from the walk or from reporting
     * is logged rather than thrown into that looper.
     */
    private final Handler handler = new Handler(ThreadManager.getMonitorThreadLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            try {
                if (rootView != null && rootView.get() != null && rootView.get() instanceof ViewGroup) {
                    List<ViewInfo> viewInfoList = new ArrayList<>();
                    collectViews(viewInfoList, rootName, ClassUtil.getClassName(rootView.get(), null), rootView.get());
                    if (viewInfoList.size() > 0) {
                        reportViews(viewInfoList);
                    }
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(TAG, t);
            }
        }
    };

    public BigBitmapRootViewListener(String rootName, View rootView, ViewDetector detector, ResultReporter reporter) {
        this.rootName = rootName;
        this.rootView = new WeakReference<>(rootView);
        this.detector = detector;
        this.reporter = reporter;
    }

    /**
     * A GONE or zero-size view is pruned together with its whole subtree. Each child's path is the
     * parent path plus " \n " and the result of ClassUtil.getClassName for that child and its
     * index.
     */
    private void collectViews(List<ViewInfo> viewInfoList, String rootName, String viewPath, View view) {
        if (view != null && view.getVisibility() != View.GONE && view.getWidth() > 0 && view.getHeight() > 0) {
            detector.detect(viewInfoList, rootName, viewPath, view);
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (child != null) {
                        collectViews(viewInfoList, rootName, viewPath + " \n " + ClassUtil.getClassName(child, i), child);
                    }
                }
            }
        }
    }

    /**
     * The reporter gets the list first. Each listener from ListenerManager.bigBitmapListener that
     * implements ListReportListener then receives the same list instance.
     */
    private void reportViews(List<ViewInfo> viewInfoList) {
        reporter.report(viewInfoList);
        for (IBaseListener base: ListenerManager.bigBitmapListener.c()) {
            if (base instanceof ListReportListener) {
                ((ListReportListener) base).onReport(viewInfoList);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removing the pending message before re-posting means a scan runs only after 1000 ms pass
        // with no further layout.
        handler.removeMessages(MSG_DETECT);
        handler.sendEmptyMessageDelayed(MSG_DETECT, DELAY_MILLIS);
    }
}

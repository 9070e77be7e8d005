/*
 * Listener extending the RMonitor base listener with success, error-at-stage and event-report
 * callbacks; STAGE_4_ALT and STAGE_5_ALT equal STAGE_4 and STAGE_5.
 */
package unnamed;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

public interface MonitorListener extends IBaseListener {
    int STAGE_0 = 0;
    int STAGE_1 = 1;
    int STAGE_2 = 2;
    int STAGE_3 = 3;
    int STAGE_4 = 4;
    int STAGE_5 = 5;

    int STAGE_4_ALT = 4;
    int STAGE_5_ALT = 5;
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 错误回调
     */
    void onError(int stage);

    /**
     * 上报事件
     */
    void onReport(String eventCode, int eventDesc);
}

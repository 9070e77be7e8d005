/*
 * IBaseListener that receives ViewInfo entries as one list per report.
 */
package unnamed;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

import java.util.List;

public interface ListReportListener extends IBaseListener {
    void onReport(List<ViewInfo> list);
}

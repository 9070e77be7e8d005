// Stand-in for RMonitor's listener marker (com.tencent.rmonitor.base.plugin.listener.IBaseListener).
package com.tencent.rmonitor.base.plugin.listener;

public interface IBaseListener {
}

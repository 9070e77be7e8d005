package com.tencent.rmonitor;

import android.app.Activity;

import unnamed.ConfigUpdater;

/**
 * RMonitor调试工具调用接口
 */

public interface DebugInterface {
    /**
     * 更新配置
     *
     * @param activity 当前Activity
     */
    void refreshConfigForDebug(Activity activity);

    /**
     * 注册配置更新
     *
     * @param activity      当前Activity
     * @param configUpdater ConfigUpdater实例
     */
    void addConfigUpdaterForDebug(Activity activity, ConfigUpdater configUpdater);

    /**
     * 注销配置更新
     *
     * @param activity      当前Activity
     * @param configUpdater ConfigUpdater实例
     */
    void removeConfigUpdaterForDebug(Activity activity, ConfigUpdater configUpdater);

    /**
     * 是否开启RMonitor模块的调试模式
     *
     * @param activity 当前Activity
     * @param enable   是否开启
     */
    void setDebugMode(Activity activity, boolean enable);
}

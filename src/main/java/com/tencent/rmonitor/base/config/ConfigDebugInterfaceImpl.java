/*
 * Forwards each debug request from DebugConfigController to the config returned by
 * ConfigProxy.INSTANCE.getConfig(), fetching that config again on every call instead of holding a
 * reference.
 */
package com.tencent.rmonitor.base.config;

import androidx.annotation.RestrictTo;

import unnamed.ConfigUpdater;
import unnamed.DebugConfigController;

/**
 * Debug调试模式下配置文件使用
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConfigDebugInterfaceImpl implements DebugConfigController {


    @Override
    public void setDebugMode(boolean isDebug) {
        ConfigProxy.INSTANCE.getConfig().setDebugMode(isDebug);
    }

    @Override
    public void refreshConfigForDebug() {
        ConfigProxy.INSTANCE.getConfig().refreshConfig();
    }

    @Override
    public void addConfigUpdaterForDebug(ConfigUpdater configUpdater) {
        // To undo this registration, pass the same updater to removeConfigUpdaterForDebug.
        ConfigProxy.INSTANCE.getConfig().addConfigUpdater(configUpdater);
    }

    @Override
    public void removeConfigUpdaterForDebug(ConfigUpdater configUpdater) {
        ConfigProxy.INSTANCE.getConfig().removeConfigUpdater(configUpdater);
    }
}

package com.tencent.rmonitor.base.config;

import org.jetbrains.annotations.NotNull;

import unnamed.ConfigData;

/**
 * Config Loader
 *
 */

public interface IConfigLoader {

    /**
     * 加载配置文件
     * @param config requesting config
     * @param reason config loaded reason
     */
    void loadConfig(@NotNull ConfigData config, LoadReason reason);

    /**
     * 更新配置文件
     * @param config requesting config
     */
    void updateConfig(@NotNull ConfigData config);

    /**
     * Passed to loadConfig so a loader can tell why it runs; updateConfig takes no reason.
     */
    enum LoadReason {
        LAUNCH,  // 启动时加载
        CONFIG_CHANGE, // 配置项变化
        APPLY_PARAM_CHANGE // 应用参数变化
    }
}

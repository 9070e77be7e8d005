package com.tencent.rmonitor.manager;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

import unnamed.PluginFactory;

/**
 * Starts, stops and looks up plugins by their unique key; getPlugin's create flag chooses whether
 * a plugin is created.
 */
interface PluginController {

    /**
     * 设置插件工厂类
     */
    void setPluginFactory(PluginFactory pluginFactory);

    /**
     * 获取插件
     *
     * @param create 是否要创建插件
     * @param key    插件的唯一键值
     * @return 插件
     */
    QAPMMonitorPlugin getPlugin(boolean create, String key);

    /**
     * 启动插件
     *
     * @param key 插件的唯一键值
     */
    void start(String key);

    /**
     * 停止插件
     *
     * @param key 插件的唯一键值
     */
    void stop(String key);

    /**
     * 停止所有插件
     */
    void stopAll();

    /**
     * 当前插件是否是启动状态
     *
     * @param key 插件的唯一键值
     * @return 当前插件是否是启动状态
     */
    boolean isPluginStart(String key);
}

/*
 * Holds the whole games list page state as one immutable value: the banner, tag, domestic and
 * accelerated app lists, their refresh and loading flags, the current accelerated app id, the
 * selected domestic tag and the guide flag. createDefault supplies the starting value, and because
 * this is a data class a new state is made with copy rather than by changing fields.
 */
package com.mitator.xspeed.base.tab.games.viewmodel

import unnamed.AppInfoData
import unnamed.GameTagData
import unnamed.LabeledValue
import unnamed.UiState

/**
 * Mne游戏列表页面MVI状态模型
 *
 * 该类定义了游戏列表页面的完整状态，包括加速、刷新、数据加载等各种状态。
 * 作为MVI架构中的核心状态类，用于在UI层和ViewModel层之间传递和更新页面状态。
 */
data class AppListState(
    // 当前加速的应用ID
    val accAppId:String,

    // 首页内容刷新状态
    val isFeaturedRefreshing: Boolean,
    // 首页内容请求完成状态
    val isFeaturedRequestFinish:Boolean,
    // 本土内容刷新状态
    val isDomesticRefreshing:Boolean,
    // 本土内容加载状态
    val isDomesticLoading:Boolean,
    // 加速内容刷新状态
    val isAccRefreshing:Boolean,

    // 本土内容请求标签
    val domesticReqTag:String,
    // 本土内容请求标签列表,第一个固定为"all"
    val domesticReqTagList:List<String>,

    // Banner项数据列表
    val bannerList:List<LabeledValue>?,
    // 游戏标签数据列表
    val gameTagList:List<GameTagData>?,
    // 本土应用推荐数据列表
    val domesticDataList:List<AppInfoData>?,
    // 加速应用数据列表
    val accDataList:List<AppInfoData>?,

    // 是否显示首次使用加速引导
    val showGuide:Boolean,
): UiState {
    companion object
    {
        // 创建默认状态的工厂方法，用于初始化AppListState对象
        fun createDefault(): AppListState {
            // Arguments are positional, so their order must match the constructor; the four data
            // lists start as null rather than empty, so readers must handle null.
            return AppListState(
                "",  // 默认无加速应用
                false,  // 首页非刷新状态
                false,  // 首页请求未完成
                false,  // 本土非刷新状态
                false,  // 本土非加载状态
                false,  // 加速非刷新状态
                "all",  // 默认本土标签为"全部"
                mutableListOf<String>().apply{
                    // The default selected tag "all" is also the single entry here, so the default
                    // selection is always present in the tag list.
                    add("all")  // 初始化时添加"全部"标签
                },
                null,  // 初始无Banner数据
                null,  // 初始无游戏标签数据
                null,  // 初始无本土应用数据
                null,  // 初始无加速应用数据
                false,  // 默认不显示引导
            )
        }
    }
}

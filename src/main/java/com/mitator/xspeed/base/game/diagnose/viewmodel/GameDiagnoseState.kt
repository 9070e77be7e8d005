/*
 * Holds the immutable UI state of the game diagnosis screen: the chosen game and line,
 * acceleration and network status, progress and summary text, packet and delay counters for the
 * main and auxiliary lines, and the detailed diagnosis results. createDefault supplies the
 * starting values, and the data class copy can derive each new state from the previous one.
 */
package com.mitator.xspeed.base.game.diagnose.viewmodel

import androidx.compose.ui.text.AnnotatedString
import unnamed.ClbLineSimpleInfo
import unnamed.DiagnoseDetailData
import unnamed.DiagnoseOverview
import unnamed.GameDisplayInfo
import unnamed.NetworkDelayInfo
import unnamed.UiState

/*
游戏诊断页面视图模型状态
*/
data class GameDiagnoseState(
    val currentGameInfo: GameDisplayInfo?, // 当前的游戏
    val isAcc: Boolean, // 当前的游戏加速状态
    val selectClbLineInfo: ClbLineSimpleInfo?, // 用于诊断的线路
    val isTestFinish: Boolean, // 本轮诊断是否完成

    val hasTestFinishOnce: Boolean, // 历史诊断是否完成
    val curNetType: Int, // 当前网络类型
    val progress: Int, //总进度
    val totalResult: AnnotatedString, //总结果展示内容
    val totalToUseShow: Boolean,
    val limit: Int,

    val mainRecvSeq: Int, //主体线路收到的包
    val mainDelay: Int, //主体线路延迟
    val auxRecvSeq: Int, //辅助线路收到的包
    val auxDelay: Int, //辅助线路延迟

    val diagnoseOverviewResult: DiagnoseOverview, // 诊断总览结果
    val diagnoseEdgeRouterDelayResult: NetworkDelayInfo, //边缘路由器延迟
    val gameDiagnoseResult: DiagnoseDetailData, // 诊断结果
) : UiState {
    companion object {
        /**
         * Starting state: no game or line chosen, no test finished, all counters at zero, empty
         * summary text, totalToUseShow true and limit 200; each call builds new overview, delay
         * and detail result objects, so states never share them.
         */
        fun createDefault(): GameDiagnoseState {
            return GameDiagnoseState(
                currentGameInfo = null,
                isAcc = false,
                selectClbLineInfo = null,
                isTestFinish = false,

                hasTestFinishOnce = false,
                curNetType = 0,
                progress = 0,
                totalResult = AnnotatedString(""),
                totalToUseShow = true,
                limit = 200,

                mainRecvSeq = 0,
                mainDelay = 0,
                auxRecvSeq = 0,
                auxDelay = 0,

                diagnoseOverviewResult = DiagnoseOverview(),
                diagnoseEdgeRouterDelayResult = NetworkDelayInfo(),
                gameDiagnoseResult = DiagnoseDetailData(),
            )
        }
    }
}

package unnamed

import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator
import com.mitator.xspeed.base.network.diagnose.compose.getInitialCategories
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import com.mitator.xspeed.base.network.diagnose.domain.PingResult

/**
 * 检测页UI状态
 * 包含所有UI需要展示的数据
 * 使用Compose --> 状态集中管理
 */
data class DiagnosisUiState(
    val diagnosisState: DiagnosisState = DiagnosisState.IDLE,
    val diagnosisKey: Int = 0,
    val progress: Float = 0f,
    val currentPhase: DiagnosisPhase = DiagnosisPhase.NETWORK_INFO,
    val categories: List<DiagnosisCategory> = getInitialCategories(),
    val conclusion: DiagnosisConclusion? = null,
    val wifiInfo: CurrentWifiInfo = CurrentWifiInfo(),
    val networkType: String = "",
    val operatorName: String = "",
    val networkInfoCategory: DiagnosisCategory? = null,
    val domainPingResults: List<PingResult> = emptyList(),
    val selectedGameConfig: GameDnsConfig? = null, // 用户选择的游戏配置
    val stabilityScore: Int = 0, // 网络稳定度评分
    val stabilityRating: String = "", // 网络稳定度等级
    val selectedCategory: DiagnosisCategory? = null,
    val problems: List<ProblemLocator.Problem> = emptyList(),
    val selectedGameName: String = ""
) : StateHolder

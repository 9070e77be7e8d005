package unnamed

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase

/**
 * 诊断分类（每个阶段一张卡片）
 *
 * @param title 卡片标题
 * @param phase 所属阶段
 * @param items 该阶段的诊断项
 * @param status 该阶段的整体状态
 */
data class DiagnosisCategory(
    val title: String,
    val phase: DiagnosisPhase,
    val items: List<DiagnosisItem> = emptyList(),
    val status: DiagnosisItemStatus = DiagnosisItemStatus.PENDING
)

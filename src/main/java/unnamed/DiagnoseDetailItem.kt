package unnamed

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

/**
 * 游戏诊断详情卡片中的一项指标
 *
 * @param value 数值文本
 * @param unit 单位
 * @param labelRes 指标名称
 * @param color 数值颜色
 * @param highlight 是否显示提示图标（点击弹出 tip）
 * @param tip 提示内容
 */
data class DiagnoseDetailItem(
    val value: String,
    val unit: String,
    @StringRes val labelRes: Int,
    val color: Color = Color.White,
    val highlight: Boolean = false,
    val tip: AnnotatedString? = null
)

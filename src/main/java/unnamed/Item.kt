package unnamed

import android.view.Gravity

/**
 * 表格的一列：标题文字、宽度权重与对齐方式
 */
class Item(
    val text: String,
    weight: Int,
    val align: Int = Gravity.CENTER
) {
    /** LinearLayout 权重 */
    val weight: Float = weight.toFloat()
}

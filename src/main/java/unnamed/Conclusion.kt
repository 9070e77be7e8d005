package unnamed

/**
 * 结论数据类
 */
data class Conclusion(
    val desc: String, // 结论文本
    val color: Int, // 结论颜色
)

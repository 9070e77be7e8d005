package unnamed

/**
 * 诊断项结果数据类
 *
 * @param index 项目索引
 * @param item 诊断项
 * @param isRunning 是否正在运行
 */
data class DiagnosisItemResult(
    val index: Int,
    val item: DiagnosisItem,
    val isRunning: Boolean = false
)

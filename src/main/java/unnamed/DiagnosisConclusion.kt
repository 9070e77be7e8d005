package unnamed

/**
 * 诊断结论
 *
 * @param lines 结论与建议，每行一条
 */
data class DiagnosisConclusion(
    val lines: List<String> = emptyList()
)

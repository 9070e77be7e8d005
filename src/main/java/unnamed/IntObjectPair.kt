package unnamed

/**
 * 一个任意的 [Int] 与 [B] 的组合.
 * @property [first] 第一个值
 * @property [second] 第二个值
 */
data class IntObjectPair<out B>(
    val first: Int,
    val second: B,
)

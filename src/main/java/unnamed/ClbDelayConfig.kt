/*
 * Endpoint settings keyed by clbKey. isValid requires clbKey and speedIp to be non-empty and
 * speedPort to be above zero.
 */
package unnamed

data class ClbDelayConfig(
    val clbKey: String,
    val speedIp: String,
    val speedPort: Int,
    val lineKeys: List<String> = emptyList()
) {
    fun isValid(): Boolean = clbKey.isNotEmpty() && speedIp.isNotEmpty() && speedPort > 0
}

/*
 * Holds a picture resource id together with its description text.
 */
package unnamed

data class VpnGrantInfo(
    val picRes: Int,
    val desc: String
)

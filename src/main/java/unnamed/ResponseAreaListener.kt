/*
 * Callback that receives a response id and a screen rectangle given by its minimum and maximum x
 * and y.
 */
package unnamed

interface ResponseAreaListener {
    fun onResponseArea(
        responseId: String,
        screenMinX: Int,
        screenMinY: Int,
        screenMaxX: Int,
        screenMaxY: Int
    )
}

package unnamed

/**
 * Delays measured by ClbDelayManager for a subscribed country line: the direct delay to the
 * country and the delay of each destination line (keyed by its line key or domain), in ms.
 */
interface ClbDelayCallback {
    fun onDelayResult(clbKey: String, directDelay: Int, lineDelays: Map<String, Int>)
}

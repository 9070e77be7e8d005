package unnamed

/**
 * A single-method listener that receives one ListSource for each event.
 */
interface EventListener3 {
    fun onEvent(listSource: ListSource)
}

/*
 * Keeps a private 3000 ms period and a task name, readable only inside this object.
 */
package unnamed

object AccTimerConfig {

    private const val timerPeriodMillis: Long = 3000

    private const val accTimerTaskName: String = "accTimerTask"
}

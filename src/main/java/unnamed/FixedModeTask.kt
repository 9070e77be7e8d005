/*
 * A progress tracker whose reset does nothing and whose count is always the constructor value.
 */
package unnamed

internal class FixedModeTask(private val mode: Int) : ProgressTracker {

    override fun reset() {}

    override fun getCount(): Int = mode

}

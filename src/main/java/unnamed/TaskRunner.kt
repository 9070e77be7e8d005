package unnamed

/**
 * Runs a block on the app's background pool.
 */
object TaskRunner {
    @JvmStatic
    fun runTask(task: () -> Unit) {
        BackgroundExecutor.getInstance().execute(task)
    }
}

package unnamed

/**
 * While a user is logged in, checks the saved login again now and then ("AutoLogin"), so an
 * expired token is found and refreshed.
 */
class UserTask : BaseTask() {

    override fun getTaskName(): String = "AutoLogin"

    // ticks of 500 ms: once an hour
    override fun getMyInterval(): Int = 2 * 60 * 60

    // the first check (and one asked for with LoginReporter.report) comes one interval later
    override fun getNextEarlyRunTime(): Int = getMyInterval()

    override fun runAfterAdd(): Boolean = false

    override fun doTask() {
        UserLoginManager2.getInstance().tryAutoLogin()
    }
}

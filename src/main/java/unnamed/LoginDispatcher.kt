package unnamed

/**
 * Passes the account of a login on to the parts that tag what they send with it (the reports).
 */
object LoginDispatcher {

    fun dispatch(platform: Int, openid: String) {
        LogHelper.logDebug("LoginDispatcher dispatch platform:$platform openid:$openid")
        ReportHelper.addPublicParam("openid", openid)
        ReportHelper.addPublicParam("platform", platform.toString())
    }
}

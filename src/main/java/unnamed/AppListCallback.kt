package unnamed

/**
 * Result of a game-list request of AppListApiHelper: the parsed response (cast it to the type the
 * request returns), or the error type and message.
 */
interface AppListCallback {
    fun onSuccess(result: BaseResponse)

    fun onFailed(code: Int, msg: String)
}

package unnamed

/**
 * Result of an asynchronous request: onSuccess with the result, or onError with a code and a
 * message.
 */
abstract class AsyncCallback<T> {

    abstract fun onSuccess(result: T?)

    open fun onError(code: Int, msg: String) {
        LogHelper.logDebug("AsyncCallback onError code:$code msg:$msg")
    }
}

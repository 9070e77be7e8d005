package unnamed

/**
 * The asynchronous result callback under the name part of the app gives it.
 */
typealias SelfInfoCallbackBase<T> = AsyncCallback<T>

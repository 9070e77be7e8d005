/*
 * Holds either a data value or error info, where the error info pairs a flag with an
 * AAFCoroutinesException. Error constructors without a flag use 0. data can only be set by a
 * constructor, while subclasses may still replace error.
 */
package unnamed

import com.zallalia.android.common.coroutines.AAFCoroutinesException

open class Result2<T> {
    var data: T? = null
        private set
    var error: ErrorInfo? = null
        protected set


    constructor(successData: T) {
        data = successData
    }

    constructor(error: ErrorInfo?) {
        this.error = error
    }

    constructor(errorCode: Int, msg: String?) {
        error = ErrorInfo(0, AAFCoroutinesException(errorCode, msg))
    }


    constructor(errorCode: Int, exception: Exception?) {
        error = ErrorInfo(0, AAFCoroutinesException(errorCode, exception))
    }

    constructor(flag: Int, errorCode: Int, msg: String?) {
        error = ErrorInfo(flag, AAFCoroutinesException(errorCode, msg))
    }

    constructor(flag: Int, errorCode: Int, exception: Exception?) {
        error = ErrorInfo(flag, AAFCoroutinesException(errorCode, exception))
    }


    protected val errorRaw: ErrorInfo?
        get() = error

    open fun notifyError(
        action: (
            flag: Int, code: Int, error: Exception?,
        ) -> Unit
    ) {
        // Does nothing without an error. With one, the code is -1 when no exception is held and
        // otherwise comes from the exception.
        if (null != error) {
            val flag = error!!.flag

            val e = error!!.exception
            val code = if (null == e) {
                -1
            } else {
                e.a()
            }
            return action(flag, code, e)
        }
    }


    open fun ifSuccess(action: (data: T) -> Unit): Result2<T> {
        // A success built with null data counts as no success, so the action is skipped; returning
        // this allows chaining.
        if (null != data) {
            action(data!!)
        }
        return this
    }

    data class ErrorInfo(val flag: Int, val exception: AAFCoroutinesException?) {
        override fun toString(): String = "Error(flag=$flag, exception=$exception)"
    }

}

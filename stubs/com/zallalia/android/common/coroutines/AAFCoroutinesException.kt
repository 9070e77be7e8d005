// Stands in for the renamed private framework's coroutine request error (com.zallalia.android.common.coroutines.AAFCoroutinesException).
package com.zallalia.android.common.coroutines

/** A failed request: its error code (a()) with a message or the exception behind it. */
class AAFCoroutinesException : Exception {

    private val code: Int

    constructor(code: Int, msg: String?) : super(msg) {
        this.code = code
    }

    constructor(code: Int, cause: Exception?) : super(cause?.message, cause) {
        this.code = code
    }

    /** The error code. */
    fun a(): Int = code

    override fun toString(): String = "AAFCoroutinesException(code=$code, message=$message)"
}

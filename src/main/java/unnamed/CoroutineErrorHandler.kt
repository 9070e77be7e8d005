/*
 * Passes an uncaught coroutine exception to each platform exception handler and stops as soon as
 * one signals ExceptionSuccessfullyProcessed. Otherwise the coroutine context is attached as a
 * suppressed diagnostic, and the exception goes to final-resort propagation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handlerException
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import kotlinx.coroutines.internal.platformExceptionHandlers
import kotlinx.coroutines.internal.propagateExceptionFinalResort

/**
 * 协程异常处理
 */
object CoroutineErrorHandler {

    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        for (handler in platformExceptionHandlers) {
            try {
                handler.handleException(context, exception)
            } catch (_: ExceptionSuccessfullyProcessed) {
                return
            } catch (t: Throwable) {
                // A handler that throws has its error combined with the original through
                // handlerException, and the result is propagated at once.
                propagateExceptionFinalResort(handlerException(exception, t))
            }
        }
        try {
            // Failures of addSuppressed are swallowed so that the final propagation below still
            // runs.
            exception.addSuppressed(DiagnosticCoroutineContextException(context))
        } catch (_: Throwable) {
        }
        propagateExceptionFinalResort(exception)
    }
}

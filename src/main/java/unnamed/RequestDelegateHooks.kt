/*
 * Empty main-thread hooks on Coil's RequestDelegate for start, success, error and cancel. Calling
 * any of them does nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package unnamed

import androidx.annotation.MainThread
import coil.request.RequestDelegate

@MainThread
fun RequestDelegate.onStart() {}

@MainThread
fun RequestDelegate.onSuccess() {}

@MainThread
fun RequestDelegate.onError() {}

@MainThread
fun RequestDelegate.onCancel() {}

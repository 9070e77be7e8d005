/*
 * Gives Coil's EventListener a set of image-request stage callbacks and inline dispatch wrappers
 * for them. Each dispatch function forwards its arguments, unchanged and in order, to the callback
 * of the same name. Being inline, it is copied into the caller rather than called. Every callback
 * declared below has an empty body, so a call that lands on one does nothing. Stages come as
 * start/end pairs (size resolution, mapping, fetch, decode, transform, transition), plus single
 * events for start, parameters, cancel, key, data and completion.
 */
package unnamed

import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import coil.decode.DecodeResult
import coil.fetch.FetchResult
import coil.request.ImageRequest
import coil.request.Options
import coil.size.SizeResolver
import coil.request.Parameters

inline fun coil.EventListener.dispatchOnStart(request: ImageRequest) {
    onStart(request)
}

inline fun coil.EventListener.dispatchOnRequestParams(
    request: ImageRequest,
    params: Parameters,
) {
    onRequestParams(request, params)
}

inline fun coil.EventListener.dispatchOnCancel(request: ImageRequest) {
    onCancel(request)
}

inline fun coil.EventListener.dispatchResolveSizeStart(
    request: ImageRequest,
    sizeResolver: SizeResolver,
) {
    resolveSizeStart(request, sizeResolver)
}

inline fun coil.EventListener.dispatchResolveSizeEnd(
    request: ImageRequest,
    size: coil.size.Size,
) {
    resolveSizeEnd(request, size)
}

inline fun coil.EventListener.dispatchOnComplete(request: ImageRequest) {
    onComplete(request)
}

inline fun coil.EventListener.dispatchTransformStart(
    request: ImageRequest,
    input: Bitmap,
) {
    transformStart(request, input)
}

inline fun coil.EventListener.dispatchTransformEnd(
    request: ImageRequest,
    output: Bitmap,
) {
    transformEnd(request, output)
}

inline fun coil.EventListener.dispatchTransitionStart(
    request: ImageRequest,
    target: coil.transition.Transition,
) {
    transitionStart(request, target)
}

inline fun coil.EventListener.dispatchTransitionEnd(
    request: ImageRequest,
    target: coil.transition.Transition,
) {
    transitionEnd(request, target)
}

/**
 * The result may be null and is passed through as is, without a check.
 */
inline fun coil.EventListener.dispatchDecodeEnd(
    request: ImageRequest,
    decoder: coil.decode.Decoder,
    options: Options,
    result: DecodeResult?,
) {
    decodeEnd(request, decoder, options, result)
}

inline fun coil.EventListener.dispatchDecodeStart(
    request: ImageRequest,
    decoder: coil.decode.Decoder,
    options: Options,
) {
    decodeStart(request, decoder, options)
}

/**
 * As with decodeEnd, a null fetch result is forwarded untouched.
 */
inline fun coil.EventListener.dispatchFetchEnd(
    request: ImageRequest,
    fetcher: coil.fetch.Fetcher,
    options: Options,
    result: FetchResult?,
) {
    fetchEnd(request, fetcher, options, result)
}

inline fun coil.EventListener.dispatchFetchStart(
    request: ImageRequest,
    fetcher: coil.fetch.Fetcher,
    options: Options,
) {
    fetchStart(request, fetcher, options)
}

/**
 * Key input is nullable, unlike the mapping and data inputs, which are non-null Any.
 */
inline fun coil.EventListener.dispatchKeyStart(
    request: ImageRequest,
    input: String?,
) {
    keyStart(request, input)
}

inline fun coil.EventListener.dispatchMapStart(
    request: ImageRequest,
    input: Any,
) {
    mapStart(request, input)
}

inline fun coil.EventListener.dispatchMapEnd(
    request: ImageRequest,
    output: Any,
) {
    mapEnd(request, output)
}

inline fun coil.EventListener.dispatchDataStart(
    request: ImageRequest,
    data: Any,
) {
    dataStart(request, data)
}

// No-op default callbacks.
@WorkerThread
public fun coil.EventListener.decodeStart(
    request: ImageRequest,
    decoder: coil.decode.Decoder,
    options: Options,
) {
}

@WorkerThread
public fun coil.EventListener.decodeEnd(
    request: ImageRequest,
    decoder: coil.decode.Decoder,
    options: Options,
    result: DecodeResult?,
) {
}

@WorkerThread
public fun coil.EventListener.fetchStart(
    request: ImageRequest,
    fetcher: coil.fetch.Fetcher,
    options: Options,
) {
}

@WorkerThread
public fun coil.EventListener.fetchEnd(
    request: ImageRequest,
    fetcher: coil.fetch.Fetcher,
    options: Options,
    result: FetchResult?,
) {
}

@MainThread
public fun coil.EventListener.keyStart(
    request: ImageRequest,
    input: String?,
) {
}

@MainThread
public fun coil.EventListener.mapStart(
    request: ImageRequest,
    input: Any,
) {
}

@MainThread
public fun coil.EventListener.mapEnd(
    request: ImageRequest,
    output: Any,
) {
}

@MainThread
public fun coil.EventListener.dataStart(
    request: ImageRequest,
    data: Any,
) {
}

/**
 * Only onStart, onCancel and onComplete take the request alone; every other callback also receives
 * stage data.
 */
@MainThread
public fun coil.EventListener.onStart(request: ImageRequest) {
}

/**
 * Receives the request's Parameters alongside it and, like the others, does nothing with them.
 */
@MainThread
public fun coil.EventListener.onRequestParams(
    request: ImageRequest,
    params: Parameters,
) {
}

@MainThread
public fun coil.EventListener.onCancel(request: ImageRequest) {
}

@MainThread
public fun coil.EventListener.resolveSizeStart(
    request: ImageRequest,
    sizeResolver: SizeResolver,
) {
}

@MainThread
public fun coil.EventListener.resolveSizeEnd(
    request: ImageRequest,
    size: coil.size.Size,
) {
}

@MainThread
public fun coil.EventListener.onComplete(request: ImageRequest) {
}

/**
 * Transform callbacks receive the input and output bitmaps and are marked for worker threads, like
 * fetch and decode.
 */
@WorkerThread
public fun coil.EventListener.transformStart(
    request: ImageRequest,
    input: Bitmap,
) {
}

@WorkerThread
public fun coil.EventListener.transformEnd(
    request: ImageRequest,
    output: Bitmap,
) {
}

/**
 * Transition callbacks receive the Transition object itself, once at its start and once at its
 * end.
 */
@MainThread
public fun coil.EventListener.transitionStart(
    request: ImageRequest,
    target: coil.transition.Transition,
) {
}

@MainThread
public fun coil.EventListener.transitionEnd(
    request: ImageRequest,
    target: coil.transition.Transition,
) {
}

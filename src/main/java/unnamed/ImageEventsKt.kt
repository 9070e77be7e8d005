package unnamed

import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import coil.request.ImageRequest

/**
 * Each dispatch wrapper is inlined and forwards its arguments unchanged to the matching callback
 * below. It adds no thread switch, so it runs on the caller's thread.
 */
inline fun coil.a.dispatchOnStart(request: ImageRequest) {
    onStart(request)
}

inline fun coil.a.dispatchOnRequestParams(
    request: ImageRequest,
    params: ImageRequestParams,
) {
    onRequestParams(request, params)
}

inline fun coil.a.dispatchOnCancel(request: ImageRequest) {
    onCancel(request)
}

inline fun coil.a.dispatchResolveSizeStart(
    request: ImageRequest,
    sizeResolver: SizeResolver,
) {
    resolveSizeStart(request, sizeResolver)
}

inline fun coil.a.dispatchResolveSizeEnd(
    request: ImageRequest,
    size: coil.size.d,
) {
    resolveSizeEnd(request, size)
}

inline fun coil.a.dispatchOnComplete(request: ImageRequest) {
    onComplete(request)
}

inline fun coil.a.dispatchTransformStart(
    request: ImageRequest,
    input: Bitmap,
) {
    transformStart(request, input)
}

inline fun coil.a.dispatchTransformEnd(
    request: ImageRequest,
    output: Bitmap,
) {
    transformEnd(request, output)
}

inline fun coil.a.dispatchTransitionStart(
    request: ImageRequest,
    target: coil.transition.b,
) {
    transitionStart(request, target)
}

inline fun coil.a.dispatchTransitionEnd(
    request: ImageRequest,
    target: coil.transition.b,
) {
    transitionEnd(request, target)
}

/**
 * A null result is forwarded to decodeEnd as it is.
 */
inline fun coil.a.dispatchDecodeEnd(
    request: ImageRequest,
    decoder: coil.decode.a,
    options: DecodeOptions,
    result: DecodeResult?,
) {
    decodeEnd(request, decoder, options, result)
}

inline fun coil.a.dispatchDecodeStart(
    request: ImageRequest,
    decoder: coil.decode.a,
    options: DecodeOptions,
) {
    decodeStart(request, decoder, options)
}

/**
 * A null result is forwarded to fetchEnd as it is.
 */
inline fun coil.a.dispatchFetchEnd(
    request: ImageRequest,
    fetcher: coil.fetch.b,
    options: DecodeOptions,
    result: FetchResult?,
) {
    fetchEnd(request, fetcher, options, result)
}

inline fun coil.a.dispatchFetchStart(
    request: ImageRequest,
    fetcher: coil.fetch.b,
    options: DecodeOptions,
) {
    fetchStart(request, fetcher, options)
}

/**
 * input may be null, and keyStart receives it unchanged.
 */
inline fun coil.a.dispatchKeyStart(
    request: ImageRequest,
    input: String?,
) {
    keyStart(request, input)
}

inline fun coil.a.dispatchMapStart(
    request: ImageRequest,
    input: Any,
) {
    mapStart(request, input)
}

inline fun coil.a.dispatchMapEnd(
    request: ImageRequest,
    output: Any,
) {
    mapEnd(request, output)
}

inline fun coil.a.dispatchDataStart(
    request: ImageRequest,
    data: Any,
) {
    dataStart(request, data)
}

// No-op default callbacks.
@WorkerThread
public fun coil.a.decodeStart(
    request: ImageRequest,
    decoder: coil.decode.a,
    options: DecodeOptions,
) {
}

@WorkerThread
public fun coil.a.decodeEnd(
    request: ImageRequest,
    decoder: coil.decode.a,
    options: DecodeOptions,
    result: DecodeResult?,
) {
}

@WorkerThread
public fun coil.a.fetchStart(
    request: ImageRequest,
    fetcher: coil.fetch.b,
    options: DecodeOptions,
) {
}

@WorkerThread
public fun coil.a.fetchEnd(
    request: ImageRequest,
    fetcher: coil.fetch.b,
    options: DecodeOptions,
    result: FetchResult?,
) {
}

@MainThread
public fun coil.a.keyStart(
    request: ImageRequest,
    input: String?,
) {
}

@MainThread
public fun coil.a.mapStart(
    request: ImageRequest,
    input: Any,
) {
}

@MainThread
public fun coil.a.mapEnd(
    request: ImageRequest,
    output: Any,
) {
}

@MainThread
public fun coil.a.dataStart(
    request: ImageRequest,
    data: Any,
) {
}

/**
 * Main-thread callbacks must return quickly.
 */
@MainThread
public fun coil.a.onStart(request: ImageRequest) {
}

@MainThread
public fun coil.a.onRequestParams(
    request: ImageRequest,
    params: ImageRequestParams,
) {
}

@MainThread
public fun coil.a.onCancel(request: ImageRequest) {
}

@MainThread
public fun coil.a.resolveSizeStart(
    request: ImageRequest,
    sizeResolver: SizeResolver,
) {
}

@MainThread
public fun coil.a.resolveSizeEnd(
    request: ImageRequest,
    size: coil.size.d,
) {
}

@MainThread
public fun coil.a.onComplete(request: ImageRequest) {
}

/**
 * Runs on a worker thread, so it must not touch views.
 */
@WorkerThread
public fun coil.a.transformStart(
    request: ImageRequest,
    input: Bitmap,
) {
}

@WorkerThread
public fun coil.a.transformEnd(
    request: ImageRequest,
    output: Bitmap,
) {
}

@MainThread
public fun coil.a.transitionStart(
    request: ImageRequest,
    target: coil.transition.b,
) {
}

@MainThread
public fun coil.a.transitionEnd(
    request: ImageRequest,
    target: coil.transition.b,
) {
}

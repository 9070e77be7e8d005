/*
 * Extension that wraps any okio Sink in a GzipSink, which compresses written bytes.
 */
package unnamed

import okio.GzipSink
import okio.Sink

fun Sink.gzipSink(): GzipSink = GzipSink(this)

package unnamed

import okio.GzipSink
import unnamed.Sink

fun Sink.gzipSink(): GzipSink = GzipSink(this)

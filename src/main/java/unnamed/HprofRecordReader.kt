/*
 * Wraps a shark Hprof, exposing its header's identifier size and records offset, and streams
 * records by building a StreamingHprofReader from the file and header and adapting it to a record
 * reader.
 */
package unnamed

import java.io.IOException
import kotlin.reflect.KClass
import shark.Hprof
import shark.HprofRecord
import shark.OnHprofRecordListener
import shark.StreamingHprofReader
import shark.StreamingRecordReaderAdapter.Companion.asStreamingRecordReader

/**
 * Reads and parses [HprofRecord]s.
 */
@Deprecated("Replaced by HprofStreamingReader.readerFor or HprofRandomAccessReader.openReaderFor")
class HprofRecordReader(private val hprof: Hprof) {

  val identifierByteSize: Int
    get() = hprof.header.identifierByteSize

  val recordsPosition: Long
    get() = hprof.header.recordsPosition.toLong()

  /**
   * Reads the hprof file streaming, passing records of the provided [recordTypes] to [listener].
   */
  @Throws(IOException::class)
  fun readRecords(
    recordTypes: Set<KClass<out HprofRecord>>,
    listener: OnHprofRecordListener
  ) {
    // Each call builds a fresh reader over the file, so records are read again on every call.
    StreamingHprofReader.readerFor(hprof.file, hprof.header).asStreamingRecordReader()
        .readRecords(recordTypes, listener)
  }
}

package unnamed

import okio.DeflaterSink
import okio.Sink
import java.util.zip.Deflater

/**
 * 从 [Sink] 创建 [DeflaterSink]
 * @param deflater [Deflater] 压缩
 * @return [DeflaterSink]
 */
fun Sink.deflaterSink(deflater: Deflater = Deflater()) = DeflaterSink(this, deflater)

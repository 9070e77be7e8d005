package unnamed

import java.util.zip.Inflater

import okio.InflaterSource
import okio.Source

/**
 * Returns a new [InflaterSource] that inflates this [Source].
 */
public fun Source.inflate(inflater: Inflater = Inflater()): InflaterSource = InflaterSource(this, inflater)

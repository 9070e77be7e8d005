/*
 * Decodes the typed field values of one HPROF instance dump record. A single cursor, position,
 * walks the record's fieldValues bytes; each readValue call consumes the bytes of one field type
 * and moves the cursor past them, so fields must be requested in the order their values are
 * stored. Identifier fields are read at the width given by identifierByteSize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import shark.HprofRecord
import shark.PrimitiveType
import shark.ValueHolder as HeapValue
import shark.internal.readInt
import shark.internal.readLong
import shark.internal.readShort

internal class HprofValueReader(
    private val record: HprofRecord.HeapDumpRecord.ObjectRecord.InstanceDumpRecord,
    private val identifierByteSize: Int
) {

    /**
     * Offset of the next unread byte; it only grows, so a reader serves a single pass over the
     * record.
     */
    private var position = 0

    private fun readBoolean(): Boolean = record.fieldValues[position++].toInt() != 0

    private fun readByte(): Byte = record.fieldValues[position++]

    private fun readChar(): Char {
        // Two bytes decoded as big-endian UTF-16, so 0x00 0x41 yields 'A'.
        val result = String(record.fieldValues, position, 2, Charsets.UTF_16BE)[0]
        position += 2
        return result
    }

    private fun readDouble(): Double = java.lang.Double.longBitsToDouble(readLong())

    private fun readFloat(): Float = java.lang.Float.intBitsToFloat(readInt())

    private fun readId(): Long {
        // Any width other than 1, 2, 4 or 8 throws before the cursor moves.
        return when(identifierByteSize) {
            1 -> readByte().toLong()
            2 -> readShort().toLong()
            4 -> readInt().toLong()
            8 -> readLong()
            else -> throw IllegalArgumentException("ID Length must be 1, 2, 4, or 8")
        }
    }

    private fun readInt(): Int {
        return record.fieldValues.readInt(position).also {
            position += 4
        }
    }

    private fun readLong(): Long {
        return record.fieldValues.readLong(position).also {
            position += 8
        }
    }

    private fun readShort(): Short {
        return record.fieldValues.readShort(position).also {
            position += 2
        }
    }

    /**
     * An unknown type code throws without advancing the cursor.
     */
    fun readValue(type: HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord.FieldRecord): HeapValue {
        return when(type.type) {
            // Code 2 marks an object reference, read as an identifier rather than a primitive.
            2 -> HeapValue.ReferenceHolder(readId())
            booleanType -> HeapValue.BooleanHolder(readBoolean())
            charType-> HeapValue.CharHolder(readChar())
            floatType -> HeapValue.FloatHolder(readFloat())
            doubleType -> HeapValue.DoubleHolder(readDouble())
            byteType -> HeapValue.ByteHolder(readByte())
            shortType -> HeapValue.ShortHolder(readShort())
            intType -> HeapValue.IntHolder(readInt())
            longType -> HeapValue.LongHolder(readLong())
            else -> throw IllegalStateException(
                "Unknown type ${type.type}"
            )
        }
    }

    /**
     * Type codes of each primitive, looked up once and shared by every reader.
     */
    companion object {
        private val booleanType = PrimitiveType.BOOLEAN.hprofType
        private val charType = PrimitiveType.CHAR.hprofType
        private val floatType = PrimitiveType.FLOAT.hprofType
        private val doubleType = PrimitiveType.DOUBLE.hprofType
        private val byteType = PrimitiveType.BYTE.hprofType
        private val shortType = PrimitiveType.SHORT.hprofType
        private val intType = PrimitiveType.INT.hprofType
        private val longType = PrimitiveType.LONG.hprofType
    }
}

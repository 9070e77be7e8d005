/*
 * Wraps one heap value holder together with the graph it came from and exposes typed reads of it.
 * Each primitive getter returns the value only when the holder is of the matching kind and null
 * otherwise, so no conversion between kinds ever happens. The reference getters treat a null
 * reference as absent. Only asObject and readAsJavaString go back to the graph to resolve the id
 * into an object.
 */
package unnamed

import shark.HeapGraph
import shark.HeapObject
import shark.ValueHolder as HeapValue

/**
 * Provides type safe value accessors for a [HeapValue] read from a [HeapGraph].
 */
class HeapValueAccessor internal constructor(
    val graph: HeapGraph,
    val holder: HeapValue
) {

    /**
     * A holder of another kind gives null rather than a converted value; for example, asLong on an
     * IntHolder returns null.
     */
    fun asBoolean(): Boolean? = if (holder is HeapValue.BooleanHolder) holder.value else null
    fun asChar(): Char? = if (holder is HeapValue.CharHolder) holder.value else null
    fun asFloat(): Float? = if (holder is HeapValue.FloatHolder) holder.value else null
    fun asDouble(): Double? = if (holder is HeapValue.DoubleHolder) holder.value else null
    fun asByte(): Byte? = if (holder is HeapValue.ByteHolder) holder.value else null
    fun asShort(): Short? = if (holder is HeapValue.ShortHolder) holder.value else null
    fun asInt(): Int? = if (holder is HeapValue.IntHolder) holder.value else null
    fun asLong(): Long? = if (holder is HeapValue.LongHolder) holder.value else null

    /**
     * Also false for non-reference holders, so this and isNonNullObjectId can both be false for
     * the same value.
     */
    fun isNullObjectId(): Boolean {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder) {
            objectHolder.isNull
        } else {
            false
        }
    }

    fun isNonNullObjectId(): Boolean {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder) !objectHolder.isNull else false
    }

    /**
     * Returns the raw id even when the reference is null, unlike asNonNullObjectIdLong.
     */
    fun asObjectIdLong(): Long? {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder) objectHolder.value else null
    }

    fun asNonNullObjectIdLong(): Long? {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder && !objectHolder.isNull) {
            objectHolder.value
        } else {
            null
        }
    }

    /**
     * The graph lookup runs only after the null-reference check passes.
     */
    fun asObject(): HeapObject? {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder && !objectHolder.isNull) {
            graph.findObjectById(objectHolder.value)
        } else {
            null
        }
    }

    /**
     * Null also results when the id isn't in the graph or the object isn't an instance; otherwise
     * the instance's own string reading decides the result.
     */
    fun readAsJavaString(): String? {
        val objectHolder = holder
        return if (objectHolder is HeapValue.ReferenceHolder && !objectHolder.isNull) {
            graph.findObjectByIdOrNull(objectHolder.value)?.asInstance?.readAsJavaString()
        } else {
            null
        }
    }
}

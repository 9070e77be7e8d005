/*
 * Lookup table that turns each shark HprofRecordTag into a consecutive case number, indexed by
 * enum ordinal. Callers read switchMap[tag.ordinal] and branch on the number it holds.
 */
package unnamed

import shark.HprofRecordTag

/** Maps each [HprofRecordTag] ordinal to a 1-based case index. */
object HprofRecordTagSwitchMap {

  @JvmField
  val switchMap = IntArray(HprofRecordTag.values().size).also { map ->
    map[HprofRecordTag.STRING_IN_UTF8.ordinal] = 1
    map[HprofRecordTag.LOAD_CLASS.ordinal] = 2
    map[HprofRecordTag.STACK_FRAME.ordinal] = 3
    map[HprofRecordTag.STACK_TRACE.ordinal] = 4
    map[HprofRecordTag.ROOT_UNKNOWN.ordinal] = 5
    map[HprofRecordTag.ROOT_JNI_GLOBAL.ordinal] = 6
    map[HprofRecordTag.ROOT_JNI_LOCAL.ordinal] = 7
    map[HprofRecordTag.ROOT_JAVA_FRAME.ordinal] = 8
    map[HprofRecordTag.ROOT_NATIVE_STACK.ordinal] = 9
    map[HprofRecordTag.ROOT_STICKY_CLASS.ordinal] = 10
    map[HprofRecordTag.ROOT_THREAD_BLOCK.ordinal] = 11
    map[HprofRecordTag.ROOT_MONITOR_USED.ordinal] = 12
    map[HprofRecordTag.ROOT_THREAD_OBJECT.ordinal] = 13
    map[HprofRecordTag.ROOT_INTERNED_STRING.ordinal] = 14
    map[HprofRecordTag.ROOT_FINALIZING.ordinal] = 15
    map[HprofRecordTag.ROOT_DEBUGGER.ordinal] = 16
    map[HprofRecordTag.ROOT_REFERENCE_CLEANUP.ordinal] = 17
    map[HprofRecordTag.ROOT_VM_INTERNAL.ordinal] = 18
    map[HprofRecordTag.ROOT_JNI_MONITOR.ordinal] = 19
    map[HprofRecordTag.ROOT_UNREACHABLE.ordinal] = 20
    map[HprofRecordTag.CLASS_DUMP.ordinal] = 21
    map[HprofRecordTag.INSTANCE_DUMP.ordinal] = 22
    map[HprofRecordTag.OBJECT_ARRAY_DUMP.ordinal] = 23
    map[HprofRecordTag.PRIMITIVE_ARRAY_DUMP.ordinal] = 24
    map[HprofRecordTag.HEAP_DUMP_INFO.ordinal] = 25
    map[HprofRecordTag.HEAP_DUMP_END.ordinal] = 26
  }
}

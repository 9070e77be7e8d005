/*
 * Builds a table from HprofRecordTag ordinals to branch numbers 1 through 22, so callers pick a
 * branch by indexing with a tag's ordinal instead of comparing tags. It is filled once when the
 * companion object initializes and shared through a static field. For example,
 * switchMap[HprofRecordTag.LOAD_CLASS.ordinal] is 2 and
 * switchMap[HprofRecordTag.PRIMITIVE_ARRAY_DUMP.ordinal] is 22.
 */
package unnamed

import shark.HprofRecordTag

class HprofRecordTagSwitchMapHolder {
  companion object {
    /** Branch number for each tag, indexed by ordinal; tags not listed map to 0. */
    @JvmField
    val switchMap: IntArray = IntArray(HprofRecordTag.values().size).apply {
      this[HprofRecordTag.STRING_IN_UTF8.ordinal] = 1
      this[HprofRecordTag.LOAD_CLASS.ordinal] = 2
      this[HprofRecordTag.ROOT_UNKNOWN.ordinal] = 3
      this[HprofRecordTag.ROOT_JNI_GLOBAL.ordinal] = 4
      this[HprofRecordTag.ROOT_JNI_LOCAL.ordinal] = 5
      this[HprofRecordTag.ROOT_JAVA_FRAME.ordinal] = 6
      this[HprofRecordTag.ROOT_NATIVE_STACK.ordinal] = 7
      this[HprofRecordTag.ROOT_STICKY_CLASS.ordinal] = 8
      this[HprofRecordTag.ROOT_THREAD_BLOCK.ordinal] = 9
      this[HprofRecordTag.ROOT_MONITOR_USED.ordinal] = 10
      this[HprofRecordTag.ROOT_THREAD_OBJECT.ordinal] = 11
      this[HprofRecordTag.ROOT_INTERNED_STRING.ordinal] = 12
      this[HprofRecordTag.ROOT_FINALIZING.ordinal] = 13
      this[HprofRecordTag.ROOT_DEBUGGER.ordinal] = 14
      this[HprofRecordTag.ROOT_REFERENCE_CLEANUP.ordinal] = 15
      this[HprofRecordTag.ROOT_VM_INTERNAL.ordinal] = 16
      this[HprofRecordTag.ROOT_JNI_MONITOR.ordinal] = 17
      this[HprofRecordTag.ROOT_UNREACHABLE.ordinal] = 18
      this[HprofRecordTag.CLASS_DUMP.ordinal] = 19
      this[HprofRecordTag.INSTANCE_DUMP.ordinal] = 20
      this[HprofRecordTag.OBJECT_ARRAY_DUMP.ordinal] = 21
      this[HprofRecordTag.PRIMITIVE_ARRAY_DUMP.ordinal] = 22
    }
  }
}

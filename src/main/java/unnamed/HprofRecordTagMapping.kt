package unnamed

import shark.HprofRecordTag

/**
 * Maps each [HprofRecordTag] ordinal to a branch index for the dump record tags.
 */
object HprofRecordTagMapping {
    @JvmField
    val switchMap: IntArray = IntArray(HprofRecordTag.values().size)

    /**
     * Unlisted tags stay 0, so 0 means none of the four dump tags.
     */
    init {
        switchMap[HprofRecordTag.CLASS_DUMP.ordinal] = 1
        switchMap[HprofRecordTag.INSTANCE_DUMP.ordinal] = 2
        switchMap[HprofRecordTag.OBJECT_ARRAY_DUMP.ordinal] = 3
        switchMap[HprofRecordTag.PRIMITIVE_ARRAY_DUMP.ordinal] = 4
    }
}

/*
 * Gathers constants for a Wi-Fi table and builds its header row of five labeled columns. Each
 * column label is paired with a number, and these numbers sum to 13 across the row.
 */
package unnamed

object WifiTableDefaults {
    const val TIMEOUT_MS = 5000L

    const val LIST_CAPACITY = 100

    const val ROW_HEIGHT_DP = 40

    const val DEFAULT_SIZE = 100

    /**
     * Takes a string, an integer, a color string and a second integer, in that order. Passing a
     * Float or Double to %d makes String.format throw IllegalFormatConversionException.
     */
    const val DELAY_LABEL_FORMAT = "(%s: %d ms) <font color=%s>%d ms</font>"

    // 百分比标签格式
    const val PERCENT_LABEL_FORMAT = "(%s: %.2f %%) <font color=%s>%.2f %%</font>"

    const val PERCENT_LABEL_FORMAT_ALT = "(%s: %.2f %%) <font color=%s>%.2f %%</font>"

    const val HEADER_COLUMNS = 6

    const val SPAN_SIZE = 8

    const val SIGNAL_COLUMN_INDEX = 3

    const val NAME_COLUMN_INDEX = 3

    // 创建表格头
    @JvmStatic
    fun createWifiTable(): ItemList {
        return ItemList(
            listOf(
                Item("信道", 1),
                Item("名称", 4),
                Item("MAC", 4),
                Item("强度(dBm)", 2),
                Item("频率(MHz)", 2)
            ))
    }

    // 如果字符串为空，则返回默认值
    @JvmStatic
    fun String.ifEmptyOrDefault(placeHolder: String): String {
        // Replaces the receiver only when it has zero length. A string made only of spaces is
        // returned unchanged.
        return ifEmpty { placeHolder }
    }
}

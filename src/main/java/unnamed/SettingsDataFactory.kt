package unnamed

/**
 * Rows for the settings lists.
 */
object SettingsDataFactory {

    /** A title row heading a group of settings: not clickable, no divider. */
    fun createTitleItem(title: String): SettingsGoData {
        return SettingsGoData(title).apply {
            itemClickable = false
            showDivider = false
        }
    }
}

package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The guide that points users to the PC client: its texts and download address come from the
 * cloud settings (KeyValueStore keys pcDownloadGuideText / pcDownloadGuideHighlight /
 * pcDownloadGuideUrl); closing it hides it for good.
 */
object PcDownloadGuideStore {
    private const val KEY_TEXT = "pcDownloadGuideText"
    private const val KEY_HIGHLIGHT = "pcDownloadGuideHighlight"
    private const val KEY_URL = "pcDownloadGuideUrl"
    private const val KEY_DISMISSED = "pc_download_guide_dismissed"
    private const val KEY_SHOWN = "pc_download_guide_shown"

    private val dismissed = MutableStateFlow(KeyValueStore.getBoolean(KEY_DISMISSED, false))

    /** Whether there is a guide to show at all: configured and not closed before. */
    fun initialFlag(): Boolean = guideText().isNotEmpty() && !dismissed.value

    /** true once the user closed the guide. */
    fun visibilityFlow(): StateFlow<Boolean> = dismissed.asStateFlow()

    fun isShown(): Boolean = KeyValueStore.getBoolean(KEY_SHOWN, false)

    fun markShown() {
        KeyValueStore.putBoolean(KEY_SHOWN, true)
    }

    fun guideText(): String = KeyValueStore.getString(KEY_TEXT, "")

    fun highlightText(): String = KeyValueStore.getString(KEY_HIGHLIGHT, "")

    fun downloadUrl(): String = KeyValueStore.getString(KEY_URL, "")

    fun dismiss() {
        KeyValueStore.putBoolean(KEY_DISMISSED, true)
        dismissed.value = true
    }
}

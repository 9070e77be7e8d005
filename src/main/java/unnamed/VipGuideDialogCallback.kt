package unnamed

/**
 * What became of a VIP guide dialog fetched from the server.
 */
interface VipGuideDialogCallback {
    fun onShow()

    /** The server had no dialog to show, or it could not be fetched. */
    fun onNotShown()

    fun onVipClick()

    fun onClose()
}

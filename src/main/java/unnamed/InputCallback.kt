package unnamed

/**
 * Receives the text the user confirmed in an input dialog.
 */
interface InputCallback {
    fun onInput(value: String)
}

/*
 * Exposes warmUp behind ExperimentalComposeUiApi opt-in; calling it performs no work.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi

@ExperimentalComposeUiApi
fun warmUp() {
}

/*
 * Turns each AccelerateState collected from the view model's effect flow into a one-off UI action.
 * ShowToast and AccelerateFailed show a short toast, and OpenWebView tries the system browser and
 * shows a long fallback toast if that fails. Every other state is ignored.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.content.Context
import android.widget.Toast
import com.mitator.xspeed.base.intlmedia.viewmodel.AccelerateState
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.flow.FlowCollector
import unnamed.R

internal class IntlMediaEffectCollector(private val context: Context) :
    FlowCollector<AccelerateState> {
    override suspend fun emit(value: AccelerateState) {
        handleEffect(value)
    }

    private fun handleEffect(effect: AccelerateState) {
        when (effect) {
            is AccelerateState.ShowToast -> {
                Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
            }

            is AccelerateState.OpenWebView -> {
                val opened = RouterHelper.openSystemBrowser(context, effect.url)
                // RouterHelper.openSystemBrowser reports failure by returning false, and only then
                // is the localized error toast shown.
                if (!opened) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.intl_media_open_browser_failed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            is AccelerateState.AccelerateFailed -> {
                Toast.makeText(
                    context, effect.error, Toast.LENGTH_SHORT
                ).show()
            }

            else -> Unit
        }
    }
}

/*
 * Shows Compose content as a full-screen translucent dialog over an activity, dimmed behind it,
 * and lets either the content or a tap outside it close the dialog. A popup is made through
 * newInstance or create, which both refuse an activity that is finishing or destroyed. showOnUI
 * and dismissOnUI move onto the UI thread and share the one dialog field, which marks whether a
 * popup is up. Each show builds a new ComponentDialog and ComposeView, so the content composes
 * from scratch after a dismiss.
 */
package com.mitator.xspeed.component

import android.app.Activity
import androidx.activity.ComponentDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView

/**
 * A composable shown over the page of an activity, on a dimmed background; a tap on the
 * background closes it. The content runs with the popup as receiver, so it can close itself
 * (dismissOnUI).
 */
class ComposeCompatPopup<T> private constructor(
    private val activity: Activity,
    private val content: @Composable ComposeCompatPopup<T>.() -> Unit,
) {
    /**
     * Non-null only while a dialog is up. Both dismissOnUI and the dismiss listener clear it, so
     * after a back-press dismissal showOnUI can show again.
     */
    private var dialog: ComponentDialog? = null

    fun showOnUI() {
        activity.runOnUiThread { show() }
    }

    fun dismissOnUI() {
        activity.runOnUiThread {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    private fun show() {
        // Returns without showing when the activity is closing or a dialog is already up, so two
        // quick showOnUI calls make only one dialog.
        if (activity.isFinishing || activity.isDestroyed || dialog != null) {
            return
        }
        val popupDialog = ComponentDialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        val composeView = ComposeView(activity)
        composeView.setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x99000000))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { dismissOnUI() },
                contentAlignment = Alignment.Center
            ) {
                // This empty click handler has no ripple and swallows taps on the content area, so
                // they do not reach the background's dismiss handler.
                Box(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {}
                ) {
                    content()
                }
            }
        }
        popupDialog.setContentView(composeView)
        popupDialog.setOnDismissListener { dialog = null }
        dialog = popupDialog
        popupDialog.show()
    }

    companion object {
        /**
         * A popup over activity's page, or null when the activity is closing.
         */
        fun newInstance(
            activity: Activity,
            content: @Composable ComposeCompatPopup<Any>.() -> Unit
        ): ComposeCompatPopup<Any>? {
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }
            return ComposeCompatPopup(activity, content)
        }

        fun create(
            activity: Activity,
            content: @Composable ComposeCompatPopup<Any>.() -> Unit
        ): ComposeCompatPopup<Any>? = newInstance(activity, content)
    }
}

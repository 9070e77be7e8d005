/*
 * Records whether the user has accepted the privacy terms as a boolean in KeyValueStore, and shows
 * the consent dialog that sets it. showPrivacy builds a MnaCommonDialog whose body has tappable
 * link text and hands the button callbacks to AgreementDialogListener. Accepting stores the flag
 * and then runs the positive action, while declining runs the negative action. The link map and
 * the annotated string list the same documents, and MnaContext.isXriverMode() picks which set both
 * of them use.
 */
package com.mitator.xspeed.privacy

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.ActionCallback
import unnamed.KeyValueStore
import unnamed.SettingsLauncher
import kotlin.jvm.functions.Function0

object AgreementPrivacy {

    /**
     * A missing key reads as false in hasAgreedPrivacy, so a fresh install counts as not yet
     * agreed until agreePrivacy writes true.
     */
    private const val KEY_PRIVACY_AGREEMENT_ENABLED = "KEY_PRIVACY_AGREEMENT_ENABLED"

    fun hasAgreedPrivacy(): Boolean {
        return KeyValueStore.getBoolean(KEY_PRIVACY_AGREEMENT_ENABLED, false)
    }

    fun agreePrivacy() {
        KeyValueStore.putBoolean(KEY_PRIVACY_AGREEMENT_ENABLED, true)
    }

    /**
     * Holds the dialog so that each callback dismisses it before any follow-up action runs. Only
     * onRetry records consent, and onConfirm and onCancel both lead to the negative action.
     */
    class AgreementDialogListener internal constructor(
        private val dialog: MnaCommonDialog,
        private val nextPositiveAction: () -> Unit,
        private val nextNegativeAction: () -> Unit
    ) : ActionCallback {

        override fun onConfirm() {
            dialog.dismiss()
            nextNegativeAction.invoke()
        }

        override fun onRetry() {
            dialog.dismiss()
            // The flag is stored before nextPositiveAction runs, so anything that action starts
            // already sees hasAgreedPrivacy() return true.
            agreePrivacy()
            nextPositiveAction.invoke()
        }

        override fun onCancel() {
            // A cancel is handled exactly like onConfirm, so the dialog closes and the negative
            // action runs without writing the flag.
            onConfirm()
        }
    }

    /**
     * Uses the standard privacy title, and its negative action calls ZixieContext.exitAPP(), so
     * declining here ends the app.
     */
    fun showPrivacy(sourceActivity: Activity, nextAction: () -> Unit) {
        showPrivacy(sourceActivity, sourceActivity.resources.getString(AppResources.StringIds.dialog_title_privacy_and_agreement), nextAction) { ZixieContext.exitAPP() }
    }

    fun showPrivacy(sourceActivity: Activity, title: String, nextPositiveAction: () -> Unit, nextNegativeAction: () -> Unit) {
        val alertDialog = MnaCommonDialog(sourceActivity)
        alertDialog.setTitle(title)
        alertDialog.setContentGravity(Gravity.START)
        // LinkMovementMethod makes the clickable spans in the shown text react to taps. Without
        // it, link text in a TextView renders but ignores touches.
        alertDialog.setHtmlContent(
            TextFactoryUtils.c(
                sourceActivity.resources.getString(AppResources.StringIds.privacy_agreement_content),
                getClickActionMap(sourceActivity)
            ), LinkMovementMethod.getInstance()
        )
        alertDialog.setPositive(sourceActivity.resources.getString(AppResources.StringIds.privacy_agreement_agree))
        alertDialog.setNegative(sourceActivity.resources.getString(AppResources.StringIds.privacy_agreement_degree))
        alertDialog.setOnClickBottomListener(AgreementDialogListener(alertDialog, nextPositiveAction, nextNegativeAction))
        alertDialog.show()
    }

    /**
     * Keys are the visible link labels from resources and values open the matching URL through
     * SettingsLauncher. Both the label and the URL are read at call time with the given context,
     * so they follow the current locale. The normal mode maps three documents and Xriver mode maps
     * four.
     */
    fun getClickActionMap(context: Context): HashMap<String, View.OnClickListener> {
        if (MnaContext.isXriverMode()) {
            return getClickActionMapForXriver(context)
        } else {
            return HashMap<String, View.OnClickListener>().apply {
                put(context.resources.getString(AppResources.StringIds.privacy_title)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.privacy_url)) }
                put(context.resources.getString(AppResources.StringIds.user_agreement)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.user_agreement_url)) }
                put(context.resources.getString(AppResources.StringIds.open_source_statement)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.open_source_statement_url)) }
            }
        }
    }

    /**
     * Adds a child privacy policy and a third-party list on top of the privacy and agreement
     * links. The agreement uses the agreement_title label here instead of user_agreement.
     */
    private fun getClickActionMapForXriver(context: Context): HashMap<String, View.OnClickListener> {
        return HashMap<String, View.OnClickListener>().apply {
            put(context.resources.getString(AppResources.StringIds.privacy_title)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.privacy_url)) }
            put(context.getString(AppResources.StringIds.agreement_title)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.user_agreement_url)) }
            put(context.getString(AppResources.StringIds.privacy_title_child)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.privacy_url_child)) }
            put(context.getString(AppResources.StringIds.list_third)) { SettingsLauncher.openUrl(context, context.resources.getString(AppResources.StringIds.list_third_url)) }
        }
    }

    /**
     * Each document title becomes a span that carries its URL as a string annotation under a fixed
     * tag, so a click handler can look up the annotation at the tapped offset and open that URL.
     * The titles are appended with no separators, in the order privacy, user agreement, open
     * source statement, all in the same colour at 10sp.
     */
    fun getClickAnnotatedString(context: Context): AnnotatedString {
        if (MnaContext.isXriverMode()) {
            return getClickAnnotatedStringForXriver(context)
        } else {
            return buildAnnotatedString {
                pushStringAnnotation(tag = "privacy", annotation = context.getString(AppResources.StringIds.privacy_url))
                withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                    append(context.getString(AppResources.StringIds.privacy_title))
                }
                // pop() closes the annotation so the next title is not covered by the privacy URL.
                // Each pushStringAnnotation needs one matching pop().
                pop()

                pushStringAnnotation(tag = "user_agreement", annotation = context.getString(AppResources.StringIds.user_agreement_url))
                withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                    append(context.getString(AppResources.StringIds.user_agreement))
                }
                pop()

                pushStringAnnotation(tag = "open_source_statement", annotation = context.getString(AppResources.StringIds.open_source_statement_url))
                withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                    append(context.getString(AppResources.StringIds.open_source_statement))
                }
                pop()
            }
        }
    }

    /**
     * Produces four tagged spans in the order user agreement, privacy, child privacy, third-party
     * list. The user_agreement tag keeps the same URL but shows the agreement_title label. The
     * tags privacy_child and list_third appear only in this mode, so a click handler that matches
     * on tags must know about them.
     */
    private fun getClickAnnotatedStringForXriver(context: Context): AnnotatedString {
        return buildAnnotatedString {
            pushStringAnnotation(tag = "user_agreement", annotation = context.getString(AppResources.StringIds.user_agreement_url))
            withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                append(context.getString(AppResources.StringIds.agreement_title))
            }
            pop()

            pushStringAnnotation(tag = "privacy", annotation = context.getString(AppResources.StringIds.privacy_url))
            withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                append(context.getString(AppResources.StringIds.privacy_title))
            }
            pop()

            pushStringAnnotation(tag = "privacy_child", annotation = context.getString(AppResources.StringIds.privacy_url_child))
            withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                append(context.getString(AppResources.StringIds.privacy_title_child))
            }
            pop()

            pushStringAnnotation(tag = "list_third", annotation = context.getString(AppResources.StringIds.list_third_url))
            withStyle(style = SpanStyle(color = Color(0xFF4CA8FF), fontSize = 10.sp)) {
                append(context.getString(AppResources.StringIds.list_third))
            }
            pop()
        }
    }
}

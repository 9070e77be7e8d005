/*
 * Keeps the privacy-and-agreement consent flag in KeyValueStore and shows the dialog that asks for
 * it. buildLinkMap ties the two title strings to click listeners that open their URLs, and that
 * map feeds both the inline keyword text and the dialog's HTML content. In the dialog listener,
 * onConfirm and onCancel dismiss the dialog and exit the app. onRetry stores consent and then runs
 * nextAction.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.text.TextFactoryUtils
import com.zallalia.android.lib.ui.dialog.CommonDialog

object PrivacyAgreement {
    /**
     * isAgreementEnabled falls back to false, so consent counts as absent until enableAgreement or
     * onRetry writes true.
     */
    const val PRIVACY_AGREEMENT_KEY = "KEY_PRIVACY_AGREEMENT_ENABLED"

    private fun openPrivacyUrl(context: Context, view: View) {
        SettingsLauncher.openUrl(context, ResourceUtils.getString(com.zallalia.android.framework.FrameworkResources.Strings.privacy_url))
    }

    private fun openAgreementUrl(context: Context, view: View) {
        SettingsLauncher.openUrl(context, ResourceUtils.getString(com.zallalia.android.framework.FrameworkResources.Strings.agreement_url))
    }

    /**
     * Keys are the displayed title strings, so if both titles resolve to the same text, the second
     * listener replaces the first.
     */
    fun buildLinkMap(context: Context): HashMap<String, View.OnClickListener> {
        val linkList = HashMap<String, View.OnClickListener>()
        // The !! throws NullPointerException if a title string resource resolves to null.
        linkList[ResourceUtils.getString(AppResources.String.privacy_title)!!] = View.OnClickListener { openPrivacyUrl(context, it) }
        linkList[ResourceUtils.getString(AppResources.String.agreement_title)!!] = View.OnClickListener { openAgreementUrl(context, it) }
        return linkList
    }

    fun isAgreementEnabled(): Boolean = KeyValueStore.getBoolean(PRIVACY_AGREEMENT_KEY, false)

    fun enableAgreement() {
        KeyValueStore.putBoolean(PRIVACY_AGREEMENT_KEY, true)
    }

    fun disableAgreement() {
        KeyValueStore.putBoolean(PRIVACY_AGREEMENT_KEY, false)
    }

    fun bindAgreementText(textview: TextView) {
        // Both titles are joined with a Chinese "and", so each appears in the text exactly as a
        // key of buildLinkMap and can be matched as a clickable keyword.
        val s = ResourceUtils.getString(AppResources.String.privacy_title) + "和" + ResourceUtils.getString(AppResources.String.agreement_title)
        textview.setClickableKeywords(s, buildLinkMap(textview.context))
    }

    /**
     * 显示隐私协议对话框
     * @param activity Activity 上下文
     * @param nextAction 同意后要执行的操作
     */
    fun showAgreementDialog(activity: Activity, nextAction: () -> Unit) {
        showAgreementDialogWithLinks(activity, buildLinkMap(activity), nextAction)
    }

    fun showCustomDialog(
        activity: Activity,
        title: String,
        content: String,
        linkList: HashMap<String, View.OnClickListener>,
        nextAction: () -> Unit
    ) {
        val dialog = CommonDialog(activity)
        dialog.setTitle(title)
        // LinkMovementMethod is passed so that clickable spans in the content receive taps.
        dialog.setHtmlContent(TextFactoryUtils.c(content, linkList), LinkMovementMethod.getInstance())
        dialog.setPositive(ResourceUtils.getString(AppResources.String.agreement_positive))
        dialog.setNegative(ResourceUtils.getString(AppResources.String.agreement_negative))

        // The listener keeps the dialog so that each callback can dismiss it before acting.
        dialog.setOnClickBottomListener(PrivacyDialogListener(dialog, nextAction))

        dialog.show()
    }

    /**
     * 显示隐私协议对话框
     * @param activity Activity 上下文
     * @param linkList 链接列表
     * @param nextAction 同意后要执行的操作
     */
    fun showAgreementDialogWithLinks(activity: Activity, linkList: HashMap<String, View.OnClickListener>, nextAction: () -> Unit) {
        // The !! on title and content throws NullPointerException if either string resource
        // resolves to null.
        showCustomDialog(
            activity,
            ResourceUtils.getString(AppResources.String.dialog_title_privacy_and_agreement)!!,
            ResourceUtils.getString(AppResources.String.privacy_agreement_content)!!,
            linkList,
            nextAction
        )
    }

    /**
     * 隐私对话框监听器
     */
    class PrivacyDialogListener(private val dialog: CommonDialog, private val nextAction: () -> Unit) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
            ZixieContext.exitAPP()
        }

        override fun onRetry() {
            dialog.dismiss()
            // Consent is stored before nextAction runs, so nextAction already sees
            // isAgreementEnabled as true.
            enableAgreement()
            nextAction.invoke()
        }

        override fun onCancel() {
            // Cancelling is handled the same as onConfirm: the dialog is dismissed and the app
            // exits.
            onConfirm()
        }
    }
}

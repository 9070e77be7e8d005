/*
 * Shows a VipImageDialog built from a DialogBean and wires up its bottom-button callbacks.
 * showBuyVipGuideDialogByKey looks the bean up in VipConfig, requires login, picks the text type
 * itself and records each showing. showBuyVipGuideDialog takes the bean and type from the caller
 * and neither checks login nor records anything. In both functions, retry opens a VIP page and
 * then forwards to the caller's callback, while confirm and cancel only forward.
 */
package unnamed

import android.content.DialogInterface
import android.text.TextUtils
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.base.vip.VipConfig
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.base.vip.getGuideTextRes
import com.mitator.xspeed.base.vip.getNoButtonTextRes
import com.mitator.xspeed.base.vip.ui.VipImageDialog
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.data.user.vip.DialogBean
import com.mitator.xspeed.router.RouterHelper

/**
 * 显示会员引导对话框
 *
 * 根据key获取对应的弹窗配置
 */
fun showBuyVipGuideDialogByKey(
    key: String,
    sceneID: String,
    callback: ActionCallback?
) {
    ZLog.h(
        "VipManager:::",
        "showBuyVipGuideDialog:${key} "
    )
    // A missing config leaves dialog null; the dialog still shows, but with an empty image and
    // empty button texts.
    val specialDialogInfo = VipConfig.getSpecialDialogInfo(key)
    val dialog = specialDialogInfo?.dialog

    // Login is checked only after the lookup; a logged-out user gets the login screen, no dialog
    // and no callback.
    if (MnaLogin.isLogin().not()) {
        MnaLogin.showLogin()
        return
    }
    // When both labels are null or empty, including when dialog is null, the guide text is used;
    // any non-empty label selects the no-button text, e.g. positiveButton "Buy" with an empty
    // negativeButton.
    val type =
        if (dialog?.positiveButton.isNullOrEmpty() && dialog?.negativeButton.isNullOrEmpty()) PrivilegeManager.getGuideTextRes() else PrivilegeManager.getNoButtonTextRes()

    val privilegeDialog = VipImageDialog(
        MnaContext.getCurrentActivity(),
        dialog?.imgUrl.orEmpty(),
        type,
        dialog?.positiveButton.orEmpty(),
        dialog?.negativeButton.orEmpty()
    )
    privilegeDialog.onClickBottomListener = object : ActionCallback {
        override fun onRetry() {
            // 优先使用Android的跳转地址，为空时使用通用地址
            val androidURL: String? =
                if (TextUtils.isEmpty(dialog?.jumpUrlAndroid)) dialog?.jumpUrl else dialog?.jumpUrlAndroid
            // TextUtils.isEmpty treats null and "" alike, so when both URLs are blank the default
            // router page opens; callback.onRetry runs after either navigation.
            if (!TextUtils.isEmpty(androidURL))
                VipManager.openVipPageByURL(
                    VipManager.getFinalVipURL(
                        androidURL ?: "",
                        key,
                        sceneID
                    )
                )
            else RouterHelper.openVipPage()
            callback?.onRetry()
        }

        override fun onConfirm() {
            callback?.onConfirm()
        }

        override fun onCancel() {
            callback?.onCancel()
        }
    }
    // Recording sits in the show listener, so it happens once the dialog is actually shown, not
    // when it is built.
    privilegeDialog.setOnShowListener {
        markDialogShown(key, it)
    }
    privilegeDialog.show()
}

private fun markDialogShown(key: String, it: DialogInterface) {
    // 记录下弹窗
    VipConfig.recordShowSpecialDialog(key)
}

/**
 * 显示会员引导对话框(与对话框类型有关)
 */
fun showBuyVipGuideDialog(
    dialog: DialogBean?,
    type: Int,
    privilegeName: String,
    sceneID: String,
    callback: ActionCallback? = null
) {
    ZLog.h(
        "VipManager:::",
        "showBuyVipGuideDialog: ${dialog} "
    )
    val privilegeDialog = VipImageDialog(
        MnaContext.getCurrentActivity(),
        dialog?.imgUrl.orEmpty(),
        type,
        dialog?.positiveButton.orEmpty(),
        dialog?.negativeButton.orEmpty()
    )

    privilegeDialog.onClickBottomListener = object : ActionCallback {
        override fun onRetry() {
            // 优先使用Android的跳转地址，为空时使用通用地址
            val androidURL: String? =
                if (TextUtils.isEmpty(dialog?.jumpUrlAndroid)) dialog?.jumpUrl else dialog?.jumpUrlAndroid
            // Same URL choice as in the key-based function, but privilegeName takes the slot that
            // key fills there.
            if (!TextUtils.isEmpty(androidURL))
                VipManager.openVipPageByURL(
                    VipManager.getFinalVipURL(
                        androidURL ?: "",
                        privilegeName,
                        sceneID
                    )
                )
            else RouterHelper.openVipPage()
            callback?.onRetry()
        }

        override fun onConfirm() {
            callback?.onConfirm()
        }

        override fun onCancel() {
            callback?.onCancel()
        }
    }
    privilegeDialog.show()
}

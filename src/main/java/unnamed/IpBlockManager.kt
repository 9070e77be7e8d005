/*
 * Resolves the base host off the main thread and compares the result with a fixed blocked address.
 * On a match while the app is in the foreground, it shows a single-button dialog on the current
 * activity. checkIpBlock is the entry point: it returns early on the pubgm page, then hands
 * showBlockDialogIfNeeded to the background executor. That method posts showBlockDialog back to
 * the foreground.
 */
@file:JvmName("IpBlockManager")
package unnamed

import com.zallalia.android.lib.lifecycle.ApplicationObserver
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper

private const val TAG = "IpBlockManager:::"
private const val BLOCKED_IP_ADDRESS = "0.0.0.1"

private fun isIpBlocked(): Boolean {
    val reqDomain = NetworkHost.getBaseUrl().removePrefix("https://")
    val result = IpAddressUtils.resolveHost(reqDomain)
    LogHelper.logWarning("$TAG reqDomain:$reqDomain,result:$result")
    return result == BLOCKED_IP_ADDRESS
}

/**
 * 检测 IP 是否被封禁，被封禁时弹窗提示。
 */
fun checkIpBlock() {
    if(RouterHelper.isOnPubgmPage()){
        LogHelper.logWarning("$TAG isOnPubgmPage not show")
        return
    }
    BackgroundExecutor.getInstance().execute {
        showBlockDialogIfNeeded()
    }
}

private fun showBlockDialogIfNeeded() {
    val isIpBlockStrategy = isIpBlocked()
    LogHelper.logWarning("$TAG isIpBlockStrategy:$isIpBlockStrategy")
    if (isIpBlockStrategy && !ApplicationObserver.isAPPBackground()) {
        BackgroundExecutor.getInstance().executeOnForeground {
            showBlockDialog()
        }
    }
}

private fun showBlockDialog() {
    MnaContext.getCurrentActivity()?.let { context ->
        val dialog = MnaCommonDialog(context)
        dialog.setTitle(context.getString(AppResources.StringIds.ip_block_tips))
            .setPositive(context.getString(AppResources.StringIds.dialog_tips_button))
            .setSingle(true)
            .setOnClickBottomListener(DialogClickListener(dialog))
        dialog.show()
    }
}

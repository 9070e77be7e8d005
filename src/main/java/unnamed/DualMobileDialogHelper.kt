/*
 * Builds two confirmation dialogs from the same layout and sends their button taps to an
 * ActionCallback. Each dialog is centered, 70% of screen width and not cancelable. The first
 * offers to switch to the dual-mobile mode or keep the base mode. The second asks the user to turn
 * on a dual-SIM networking switch and, on confirm, opens the network-operator settings screen.
 * Each dialog also has a tickable row backed by a boolean in KeyValueStore, which is read when the
 * dialog shows and flipped on every tap. A null activity makes either method return without
 * showing anything.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallalia.android.lib.text.TextFactoryUtils

object DualMobileDialogHelper {
    fun showVipModeSwitchDialog(
        activity: Activity?, baseVipModeName: String, dualMobileModeName: String, dualMobileModeDesc: String,
        callback: ActionCallback?
    ) {
        activity ?: return
        // The width is 70% of screen width, truncated to Int; for example, 1080 px gives 756 px.
        val width = (0.7 * DensityUtils.getScreenWidth(activity)).toInt()
        val youDualMobileModeDialog = Dialog(activity, R.style.AAFCommonDialog)
        youDualMobileModeDialog.setContentView(View.inflate(activity, R.layout.dual_mobile_dialog_layout, null))
        // Back presses and outside taps cannot close the dialog, so only the two buttons dismiss
        // it and report to the callback.
        youDualMobileModeDialog.setCancelable(false)
        val window = youDualMobileModeDialog.window
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        lp?.width = width
        window?.attributes = lp
        youDualMobileModeDialog.show()

        val mTitle = youDualMobileModeDialog.findViewById<TextView>(R.id.txt_title)
        // The content carries HTML-style font and small tags around the mode name and description,
        // and is passed through TextFactoryUtils.f instead of being set as plain text.
        var content =
            "您的机型支持<font color='#FFE9BE'>$dualMobileModeName</font><br><small>$dualMobileModeDesc</small>"
        mTitle.text = TextFactoryUtils.f(content)


        val openButton = youDualMobileModeDialog.findViewById<Button>(R.id.positive)
        openButton.text = "切换至$dualMobileModeName"
        // Confirm maps to onConfirm and the other button to onRetry; when callback is null, either
        // button only dismisses the dialog.
        openButton.setOnClickListener {
            youDualMobileModeDialog.dismiss()
            callback?.onConfirm()
        }

        val cancelButton = youDualMobileModeDialog.findViewById<Button>(R.id.negative)
        cancelButton.text = "继续$baseVipModeName" + "加速"
        cancelButton.setOnClickListener {
            youDualMobileModeDialog.dismiss()
            callback?.onRetry()
        }

        val closeTips = youDualMobileModeDialog.findViewById<TextView>(R.id.check_tips)
        closeTips.text = "不再提醒"
        val checkStatus = youDualMobileModeDialog.findViewById<ImageView>(R.id.check_status)
        // The icon mirrors the stored flag, and a key that was never written shows as unchecked.
        checkStatus.setImageResource(if (KeyValueStore.getBoolean("KEY_BASE_VIP_MODE_SWITCH_TO_DUAL_MOBILE_TIPS", false)) R.mipmap.checked else R.mipmap.unchecked)
        youDualMobileModeDialog.findViewById<ConstraintLayout>(R.id.check_status_layout).setOnClickListener {
            // Each tap reads the store again instead of keeping a local flag, so the stored value
            // is the single source for the icon.
            val isChecked = KeyValueStore.getBoolean("KEY_BASE_VIP_MODE_SWITCH_TO_DUAL_MOBILE_TIPS", false)
            KeyValueStore.putBoolean("KEY_BASE_VIP_MODE_SWITCH_TO_DUAL_MOBILE_TIPS", !isChecked)
            checkStatus.setImageResource(if (!isChecked) R.mipmap.checked else R.mipmap.unchecked)
        }
    }

    fun showDualMobileConfigDialog(activity: Activity?, dualMobileModeName: String, callback: ActionCallback?) {
        activity ?: return
        val width = (0.7 * DensityUtils.getScreenWidth(activity)).toInt()
        val youDualMobileModeDialog = Dialog(activity, R.style.AAFCommonDialog)
        youDualMobileModeDialog.setContentView(View.inflate(activity, R.layout.dual_mobile_dialog_layout, null))
        youDualMobileModeDialog.setCancelable(false)
        val window = youDualMobileModeDialog.window
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        lp?.width = width
        window?.attributes = lp
        youDualMobileModeDialog.show()

        val mTitle = youDualMobileModeDialog.findViewById<TextView>(R.id.txt_title)
        var content = "配置双蜂窝网络"
        mTitle.text = content

        val openButton = youDualMobileModeDialog.findViewById<Button>(R.id.positive)
        openButton.text = "去开启【双卡协同上网】开关"
        openButton.setOnClickListener {
            youDualMobileModeDialog.dismiss()
            callback?.onConfirm()
            // onConfirm runs before the network-operator settings screen is started from the given
            // activity.
            openNetworkOperatorSettings(activity)
        }

        val cancelButton = youDualMobileModeDialog.findViewById<Button>(R.id.negative)
        cancelButton.text = "知道了"
        cancelButton.setOnClickListener {
            youDualMobileModeDialog.dismiss()
            callback?.onRetry()
        }

        val closeTips = youDualMobileModeDialog.findViewById<TextView>(R.id.check_tips)
        // This dialog's tickable row uses a different store key from the first dialog's, and it
        // controls whether the mode turns on automatically on cellular networks.
        closeTips.text = "在4G/5G网络环境下自动开启$dualMobileModeName"
        val checkStatus = youDualMobileModeDialog.findViewById<ImageView>(R.id.check_status)
        checkStatus.setImageResource(if (KeyValueStore.getBoolean("KEY_MOBILE_NETWORK_AUTO_OPEN_DUAL_MOBILE_ENABLE", false)) R.mipmap.checked else R.mipmap.unchecked)
        youDualMobileModeDialog.findViewById<ConstraintLayout>(R.id.check_status_layout).setOnClickListener {
            val isChecked = KeyValueStore.getBoolean("KEY_MOBILE_NETWORK_AUTO_OPEN_DUAL_MOBILE_ENABLE", false)
            KeyValueStore.putBoolean("KEY_MOBILE_NETWORK_AUTO_OPEN_DUAL_MOBILE_ENABLE", !isChecked)
            checkStatus.setImageResource(if (!isChecked) R.mipmap.checked else R.mipmap.unchecked)
        }
    }

    private fun openNetworkOperatorSettings(cxt: Context) {
        cxt.startActivity(Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS))

    }

}

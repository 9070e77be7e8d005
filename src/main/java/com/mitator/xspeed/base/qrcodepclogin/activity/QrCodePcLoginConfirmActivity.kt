/*
 * Confirms or cancels a login tied to a QR uuid. onCreate reads the uuid from the intent, and
 * initView shows the current user's avatar, nickname and platform icon. The buttons send that uuid
 * to QrScanPcLoginApi.loginWithQrUuid: confirm passes 1 and cancel passes 2. Back and cancel send
 * the cancel request and finish at once, while confirm waits for the result before finishing.
 * ReportSender reports each success and each error.
 */
package com.mitator.xspeed.base.qrcodepclogin.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zallalia.android.lib.router.annotation.Module
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mitator.xspeed.base.qrcodepclogin.api.QrScanPcLoginApi
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.ActionCallback
import unnamed.BaseResponse
import unnamed.R
import unnamed.ReportSender
import unnamed.ResultCallback2

@Module("qrCodePcLoginConfirm")
class QrCodePcLoginConfirmActivity : MnaBaseActivity() {
    /**
     * onCreate fills this from the intent before initView wires any button, so every request sends
     * the loaded value.
     */
    private var qruuid = ""

    /**
     * This is a nested class, not an inner one, so it holds no reference to the activity. The
     * cancel result can arrive after the activity has closed, and the callback only reports it.
     */
    class CancelLoginCallback : ResultCallback2<BaseResponse>() {
        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            ReportSender.reportPvData("PCScan_Login_Cancel", "", "", msg, code.toString(), "")
        }

        override fun onSuccess(result: BaseResponse) {
            ReportSender.reportMessage("PCScan_Login_Cancel", "0")
        }
    }

    private fun cancelLogin() {
        // Callers finish right after this call without waiting for the result.
        QrScanPcLoginApi.loginWithQrUuid(qruuid, 2, CancelLoginCallback())
    }

    private fun confirmLogin() {
        val callback = object : ResultCallback2<BaseResponse>() {
            override fun onError(code: Int, msg: String) {
                // On failure the activity stays open and shows a single-button dialog. Only
                // onRetry also finishes the activity; the other actions just dismiss the dialog.
                super.onError(code, msg)
                val dialog = MnaCommonDialog(this@QrCodePcLoginConfirmActivity)
                dialog.setTitle("登录失败")
                dialog.setContent("登录失败，请重新扫码")
                dialog.setPositive("我知道了")
                dialog.setSingle(true)
                dialog.setOnClickBottomListener(object : ActionCallback {
                    override fun onConfirm() {
                        dialog.dismiss()
                    }

                    override fun onRetry() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
                ReportSender.reportPvData("PCScan_Login_Confirm", "", "", msg, code.toString(), "")
            }

            override fun onSuccess(result: BaseResponse) {
                MnaContext.showSuccessToast("登录成功")
                finish()
                ReportSender.reportMessage("PCScan_Login_Confirm", "0")
            }

        }
        QrScanPcLoginApi.loginWithQrUuid(qruuid, 1, callback)
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#FF3A326A")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_pc_login_confirm)
        qruuid = intent.getStringExtra("extra_qr_uuid") ?: ""
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.confirm_back_btn).setOnClickListener {
            cancelLogin()
            finish()
        }
        val userInfo = MnaUser.userInfo
        findViewById<ImageView>(R.id.confirm_avatar).run {
            // With an empty head icon URL nothing is loaded, and the layout's own image stays.
            if (userInfo.headIconUrl.isNotEmpty()) {
                Glide.with(this@QrCodePcLoginConfirmActivity).load(userInfo.headIconUrl)
                        .apply(RequestOptions.circleCropTransform()).into(this)
            }
        }

        findViewById<ImageView>(R.id.confirm_platform_icon).run {
            // A platform value of 2 selects ic_qrcode_login_wx; any other value shows
            // ic_qrcode_login_qq.
            if (MnaLogin.getLoginRet().platform == 2) {
                setImageResource(R.mipmap.ic_qrcode_login_wx)
            } else {
                setImageResource(R.mipmap.ic_qrcode_login_qq)
            }
        }

        findViewById<TextView>(R.id.confirm_nickname).run {
            // A null nickname is shown as empty text.
            this.text = userInfo.nickName ?: ""
        }
        findViewById<TextView>(R.id.confirm_login_btn).setOnClickListener {
            confirmLogin()
        }
        findViewById<TextView>(R.id.confirm_cancel_btn).setOnClickListener {
            cancelLogin()
            finish()
        }
    }
}

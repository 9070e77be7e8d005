/*
 * Lets the user pick QQ or WeChat QR login and returns the choice to the caller as an activity
 * result. QQ returns at once. WeChat first fetches an SDK ticket, signs a request with it and
 * starts OAuth. mWechatOAuthListener then receives the QR image, the scan notice and the final
 * code. Every exit path ends in handleLogin, which sets RESULT_OK with the platform's short name
 * or RESULT_CANCELED, then finishes.
 */
package com.mitator.xspeed.common.login

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zallalia.android.framework.ui.BaseBottomActivity
import com.zallalia.android.lib.router.annotation.Module
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import unnamed.AsyncCallback
import unnamed.HashUtils
import unnamed.LogHelper
import unnamed.WxLoginManager

@Module("qrlogin")
class QrCodeLoginActivity : BaseBottomActivity() {

    /**
     * Created on first use, which is the addListener call in onCreate; onDestroy removes its
     * listeners and stops it.
     */
    private val mWXAuth: IDiffDevOAuth by lazy {
        DiffDevOAuthFactory.getDiffDevOAuth()
    }

    /**
     * A null platform means cancel. A non-null platform always returns an intent, a new one if
     * none was given.
     */
    private fun handleLogin(platform: ePlatform?, intent: Intent?) {
        if (platform != null) {
            val rIntent = intent ?: Intent()
            rIntent.putExtra("platform", platform.shortName)
            setResult(RESULT_OK, rIntent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private val mWechatOAuthListener: OAuthListener = object : OAuthListener {

        override fun onAuthGotQrcode(path: String?, image: ByteArray?) {
            // A null image is ignored, so the layout keeps its current state.
            if (null == image) {
                return
            }

            val qrcode = this@QrCodeLoginActivity.findViewById<ImageView>(R.id.wx_qrcode_image)
            val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size);
            qrcode?.setImageBitmap(bitmap)
            // The tip is hidden once a QR image is shown, and onQrcodeScanned makes it visible
            // again.
            this@QrCodeLoginActivity.findViewById<View>(R.id.wx_qrcode_image_tips)?.visibility = View.GONE
        }

        override fun onQrcodeScanned() {
            val qrcode = this@QrCodeLoginActivity.findViewById<View>(R.id.wx_qrcode_image_tips)
            qrcode?.visibility = View.VISIBLE
        }

        override fun onAuthFinish(errCode: OAuthErrCode?, code: String?) {
            if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
                handleLogin(ePlatform.WX, Intent().apply {
                    putExtra("wx_code", code)
                    putExtra("platformId", "wx")
                    putExtra("wx_transaction", "MnaAuthLogin")
                })
            } else {
                // A failed auth still returns WX with RESULT_OK, only without the wx_code,
                // platformId and wx_transaction extras.
                handleLogin(ePlatform.WX, null)
            }
        }
    }

    private fun qrcodeLoginAsync() {
        WxLoginManager.requestWxSdkTicket(object : AsyncCallback<String?>() {
            // A failed ticket request is only logged; the QR layout stays visible with no image.
            override fun onError(errorCode: Int, description: String) {
                LogHelper.logTaggedDebug("QRCode", description)
            }

            override fun onSuccess(ticket: String?) {
                // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890".
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                val nonceStr = TextFactoryUtils.e(32)
                val appId = MnaContext.getWxAppId()
                // The four fields are joined in this fixed order, and the same nonceStr and
                // timestamp go into auth, because they are part of the signed text.
                val signatureText: String =
                    "appid=" + appId + "&noncestr=" + nonceStr + "&sdk_ticket=" + ticket + "&timestamp=" + timestamp
                val signature = HashUtils.hashText(signatureText, "sha1")
                // The same listener object is also added in onCreate.
                mWXAuth.auth(
                    appId, "snsapi_userinfo,snsapi_friend,snsapi_message", nonceStr, timestamp, signature,
                    mWechatOAuthListener
                )

            }

        })
    }

    /**
     * Leaving by back, the close button or a tap on the container (the listeners below) all return
     * RESULT_CANCELED.
     */
    override fun onBack() {
        super.onBack()
        handleLogin(null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_activity_qrcode_login)

        findViewById<View>(R.id.qrcode_login_wechat).setOnClickListener {
            findViewById<View>(R.id.wx_qrcode_layout).setVisibility(View.VISIBLE)
            qrcodeLoginAsync()
        }
        findViewById<View>(R.id.qrcode_login_qq).setOnClickListener {
            handleLogin(ePlatform.QQ, null)
        }
        findViewById<View>(R.id.wx_qrcode_close).setOnClickListener {
            onBack()
        }
        findViewById<View>(R.id.BaseRlContainer).setOnClickListener {
            onBack()
        }
        mWXAuth.addListener(mWechatOAuthListener);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listeners before stopping any running auth, so no callback reaches the
        // destroyed activity's views.
        mWXAuth.removeAllListeners()
        mWXAuth.stopAuth();
    }
}

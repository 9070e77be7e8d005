/*
 * Scans a QR code and routes it by content. Text that parses as a payment object with isPayment()
 * true opens that object's Android route. Any other text has its qruuid query parameter read and
 * sent to QrScanPcLoginApi as a scan action, and on success the confirm page opens. Scan results
 * arrive through the callback from i(), which calls n(false) on f() and then z(), which feeds
 * handleQrcodeResult(). Outcomes are reported through reportScanResult with a result code, and
 * most paths finish the host activity; a login error leaves it open.
 */
package com.mitator.xspeed.base.qrcodepclogin.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.zallalia.android.common.qrcode.CommonScanFragment
import com.mitator.xspeed.base.qrcodepclogin.api.QrScanPcLoginApi
import com.mitator.xspeed.base.qrcodepclogin.data.QrcodePaymentInfo
import com.mitator.xspeed.base.qrcodepclogin.data.QrcodePcLoginInfo
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper
import com.google.zxing.Result
import unnamed.ActionCallback
import unnamed.BaseResponse
import unnamed.BaseScannerView
import unnamed.JsonUtil
import unnamed.LogHelper
import unnamed.R
import unnamed.ReportSender
import unnamed.ResultCallback2
import unnamed.UrlUtils

/**
 * 扫描PC端登录码或支付码
 */
class QrCodePcLoginScanFragment : CommonScanFragment() {

    /**
     * Sends one PCScan_Result event. paymentOrLogin is "payment", "login" or empty, result is "0"
     * on success or a negative or server error code, and errorMsg names the failure.
     */
    private fun reportScanResult(paymentOrLogin: String, result: String, errorMsg: String) {
        ReportSender.reportPvData("PCScan_Result", paymentOrLogin, "", errorMsg, result, "")
    }

    override fun h(): Int = R.layout.activity_qrcode_pc_login

    override fun i(): BaseScannerView.ScanCallback {
        return object : BaseScannerView.ScanCallback {
            override fun onScanResult(result: Result) {
                this@QrCodePcLoginScanFragment.f().n(false)
                this@QrCodePcLoginScanFragment.z(result)
            }

            override fun onCancel() {

            }
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        // The back button is optional in the layout; if the view is missing, no listener is set.
        rootView.findViewById<ImageView>(R.id.back_btn)?.let {
            it.setOnClickListener {
                activity?.finish()
            }
        }
    }

    /**
     * E() is called only when the scan has non-empty text; a null or empty result passes "" on, so
     * handleQrcodeResult reports code -100.
     */
    override fun z(result: Result?) {
        val text = if (!TextUtils.isEmpty(result?.text)) {
            E()
            result?.text ?: ""
        } else {
            ""
        }
        handleQrcodeResult(text)
    }

    private fun handleQrcodeResult(text: String) {
        LogHelper.logTaggedDebug("handleQrcodeResult:",text)
        if (TextUtils.isEmpty(text)) {
            MnaContext.showToastMessage("无法识别该二维码")
            reportScanResult("", "-100", "not_json")
            activity?.finish()
            return
        }

        // Payment detection runs first, so text that parses to a QrcodePaymentInfo with
        // isPayment() true never reaches the qruuid lookup; a null parse result falls through to
        // it.
        val paymentInfo = JsonUtil.fromJson(text, QrcodePaymentInfo::class.java)
        if (paymentInfo?.isPayment() == true) {
            handlePaymentQrcode(paymentInfo)
            return
        }

        // Non-payment text is treated as a URL; a missing qruuid parameter or a parse exception
        // ends in the -101 unknown_type report.
        val qruuid = parseQruuidFromUrl(text)
        LogHelper.logDebug("handleQrcodeResult qruuid:$qruuid")
        if (!TextUtils.isEmpty(qruuid)) {
            val qrcodePcLoginInfo = QrcodePcLoginInfo()
            qrcodePcLoginInfo.qruuid = qruuid
            handlePcLoginQrcode(qrcodePcLoginInfo)
        } else {
            MnaContext.showToastMessage("无法识别该二维码")
            reportScanResult("", "-101", "unknown_type")
            activity?.finish()
        }
    }

    /**
     * Catches any exception from UrlUtils and returns null, so malformed text takes the
     * unknown_type branch instead of throwing out of the scan callback.
     */
    private fun parseQruuidFromUrl(text: String): String? {
        return try {
            UrlUtils.getQueryParameter(text, "qruuid")
        } catch (e: Exception) {
            LogHelper.logTaggedDebug("parseQruuidFromUrl error:", e?.message ?: "")
            null
        }
    }
    /**
     * 处理支付码
     */
    private fun handlePaymentQrcode(paymentInfo: QrcodePaymentInfo) {
        LogHelper.logDebug("handlePaymentQrcode: $paymentInfo")
        // Only route.android is used; a null route or an empty path reports -102 no_route.
        val path = paymentInfo.route?.android
        if (!TextUtils.isEmpty(path)) {
            RouterHelper.openPageBothRouterAndHttpUrl(path!!)
            activity?.finish()
            reportScanResult("payment", "0", "")
        } else {
            MnaContext.showToastMessage("无法识别该二维码")
            reportScanResult("payment", "-102", "no_route")
            activity?.finish()
        }
    }

    /**
     * 处理PC端登录码
     * 请求接口
     */
    private fun handlePcLoginQrcode(pcLoginQr: QrcodePcLoginInfo) {
        // The !! holds because handleQrcodeResult calls this only after checking that qruuid is
        // non-empty.
        QrScanPcLoginApi.loginWithQrUuid(
            qrUuid = pcLoginQr.qruuid!!,
            action = QrScanPcLoginApi.ACTION_SCAN,
            callback = object : ResultCallback2<BaseResponse>() {
                override fun onSuccess(retMsg: BaseResponse) {
                    // The confirm page receives the same qruuid under extra_qr_uuid, so it works
                    // on the code that was just scanned.
                    val params = hashMapOf(
                        "extra_qr_uuid" to pcLoginQr.qruuid!!
                    )
                    RouterHelper.openPageByRouter(
                        "qrCodePcLoginConfirm",
                        params
                    )
                    activity?.finish()
                    reportScanResult("login", "0", "")
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    super.onError(errorCode, errorMessage)
                    // Code 5005 shows a single-button dialog. If the fragment has no activity, the
                    // early return also skips the report below.
                    if (errorCode == 5005) {
                        // 登录码已过期
                        val activity = activity?:return
                        MnaCommonDialog(activity).apply {
                            setTitle("二维码已过期")
                            setContent("请重新扫码二维码")
                            setPositive("我知道了")
                            setSingle(true)
                            setOnClickBottomListener(object : ActionCallback {
                                override fun onConfirm() {
                                    dismiss()
                                }

                                override fun onRetry() {
                                    dismiss()
                                    this@QrCodePcLoginScanFragment.f().n(true)
                                }

                                override fun onCancel() {
                                    dismiss()
                                }
                            })

                        }.show()
                    } else {
                        // Any other error code calls n(true) on f() and shows the code in a toast,
                        // leaving the activity open.
                        this@QrCodePcLoginScanFragment.f().n(true)
                        MnaContext.showToastMessage("扫码失败（错误码：$errorCode）,请重试")
                    }
                    // An empty server message is reported as login_fail.
                    reportScanResult("login","$errorCode",if (errorMessage.isEmpty()) "login_fail" else errorMessage)
                }
            })
    }
}

/*
 * Shows a feedback web page inside a toolbar-framed activity after first fetching a data string
 * for it from the server. onCreate builds the toolbar and a hidden tips view, then loadFeedbackUrl
 * posts user, device and network details through FeedbackApi while a loading dialog is shown. On
 * success the returned data and a URL-encoded custom field are appended to the page URL, which is
 * loaded as a web view fragment into the content container. Empty data reveals the tips view
 * instead, and tapping it runs the whole request again. mLoadingDialog is shared by every path and
 * is cleared on hide and on destroy.
 */
package com.mitator.xspeed.base.tab.mine.xriver.feedback

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zallalia.android.lib.router.annotation.Module
import com.zallalia.android.lib.ui.dialog.impl.LoadingDialog
import com.zallalia.android.lib.utils.os.BuildUtils
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.init.xriver.webview.XriverWebviewFragment
import com.mitator.xspeed.base.webview.core.MnaBaseWebviewFragment
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import org.json.JSONException
import org.json.JSONObject
import unnamed.AiseeData
import unnamed.BackgroundExecutor
import unnamed.KeyValueStore as CloudPrefs
import unnamed.GameLogger
import unnamed.JsonResponse
import unnamed.NetworkFlags
import unnamed.R
import unnamed.RequestBodyHelper
import unnamed.ResultCallback2
import java.io.UnsupportedEncodingException

@Module("aisee_feedback_activity")
class AiSeeFeedbackActivity : MnaBaseActivity() {
    
    /**
     * Non-null only while a dialog is showing; showLoadingDialog dismisses any earlier one first,
     * so at most one is tracked.
     */
    private var mLoadingDialog: LoadingDialog? = null
    private var mTipsTextView: TextView? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 使用框架提供的 Activity 布局（带 Toolbar）
        super.setContentView(R.layout.common_activity_framelayout)
        
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        toolbar.title = getString(R.string.setting_item_feedback)
        toolbar.setNavigationOnClickListener { finish() }
        // The tips view shares the container that later hosts the web fragment and stays GONE
        // until a load returns empty data.
        mTipsTextView = TextView(this).also {
            it.visibility = View.GONE
            findViewById<ViewGroup>(R.id.common_fragment_content).addView(it)
        }
        
        loadFeedbackUrl()

        // Log flushing runs on a background executor and does not wait for or affect the feedback
        // request.
        BackgroundExecutor.getInstance().execute { GameLogger.instance.flushLogs() }
    }
    
    private fun loadFeedbackUrl() {
        showLoadingDialog()
        
        // 构建请求参数
        val params = MnaNetWorkApi.buildBaseParams(MnaLogin.loginRet)
        try {
            params.put("nickname", MnaUser.instance.getUserInfo().nickName)
            params.put("appversion", MnaContext.getVersionNameAndCode())
            params.put("brand", ManufacturerUtil.BRAND)
            params.put("hardware", "")
            params.put("net", NetworkFlags.getNetworkType(this).toString())
            params.put("appos", BuildUtils.a.d())
            
            // Guests get a device-based identity: openid is the device id hash, and accessToken
            // combines that hash with the current time in milliseconds, so it changes on each
            // request.
            if (!MnaLogin.isLogin()) {
                params.put("platform", "guest")
                params.put("openid", MnaContext.getDeviceIdHash().toString())
                params.put("accessToken", (MnaContext.getDeviceIdHash() + System.currentTimeMillis()).toString())
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        
        // The serialized params JSON becomes the POST body through RequestBodyHelper.create.
        val base64 = RequestBodyHelper.create(params.toString())
        FeedbackApi.service.getAiseeEncryptedData(base64).enqueue(object : ResultCallback2<JsonResponse<AiseeData>>() {
            override fun onSuccess(response: JsonResponse<AiseeData>) {
                hideLoadingDialog()
                // Missing content and null data are both treated as an empty string, which leads
                // to the retry tips.
                var data = response.content?.getData() ?: ""
                if (data.isEmpty()) {
                    showLoadErrorTips()
                    return
                }
                // The returned data is appended without further encoding, and customField is added
                // after it.
                var newUrl = "https://global.h5.aisee.qq.com/index?appid=YOUR_AISEE_APP_ID&mode=0&darkMode=0&locale=zh-hans&scale=1&feedbackLevelSelectDropdownHeight=180&pcHomeType=0&widget=on&bulletin=on&data=$data"
                
                val customFieldObject = JSONObject()
                try {
                    // A missing cached client info value falls back to an empty string.
                    customFieldObject.put("custom_customInfo", CloudPrefs.getString("userClientInfo", ""))
                    customFieldObject.put("custom_openid", MnaUser.instance.getUserInfo().openId)
                    customFieldObject.put("custom_platform", "")
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
                var customField: String
                try {
                    // The whole JSON object is encoded as one query value so its braces and quotes
                    // cannot break the URL.
                    customField = "&customField=" + java.net.URLEncoder.encode(customFieldObject.toString(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException(e)
                }
                newUrl += customField
                // Only the part before &data= is logged, leaving the data and custom fields out of
                // the log.
                Log.i("FeedbackLog", "newUrl:${newUrl.substringBefore("&data=")}")
                // If an XriverWebviewFragment is already present the activity finishes; otherwise
                // a MnaBaseWebviewFragment with the built URL is loaded into the content
                // container.
                if (findFragment(XriverWebviewFragment::class.java) == null) {
                    loadRootFragment(R.id.common_fragment_content, MnaBaseWebviewFragment.newInstance(newUrl))
                } else {
                    finish()
                }
            }
            
            // Login and other request errors only dismiss the dialog after the base handling;
            // unlike empty data, they do not show the retry tips.
            override fun onLoginError(errCode: Int, msg: String) {
                super.onLoginError(errCode, msg)
                hideLoadingDialog()
            }
            
            override fun onError(errCode: Int, msg: String) {
                super.onError(errCode, msg)
                hideLoadingDialog()
            }
        })
    }
    
    private fun showLoadErrorTips() {
        hideLoadingDialog()
        mTipsTextView?.apply {
            visibility = View.VISIBLE
            text = "加载失败\n请点击重试"
            setOnClickListener {
                // A retry hides this view again, because loadFeedbackUrl starts with
                // showLoadingDialog.
                loadFeedbackUrl()
            }
        }
    }
    
    private fun showLoadingDialog() {
        if (mLoadingDialog != null) {
            hideLoadingDialog()
        }
        mTipsTextView?.visibility = View.GONE
        mLoadingDialog = LoadingDialog(this).also { it.show() }
    }
    
    private fun hideLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * Dismissing here keeps the dialog from outliving the activity.
     */
    override fun onDestroy() {
        hideLoadingDialog()
        super.onDestroy()
    }
}

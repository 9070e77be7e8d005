/*
 * Runs a WeChat sign-in. login sends an authorization request through the WeChat SDK, and a later
 * broadcast with action "authlogin" makes the instance read an authorization code from
 * preferences. That code is exchanged for a WxToken by an asynchronous OkHttp call, and the token
 * is then used to fetch WxUserInfo by a second call. The token field is shared state:
 * AccessTokenCallback stores it and UserInfoCallback reads it to build the LoginResult handed to
 * the listener. Every network or parsing failure goes to the listener's onError, and release must
 * be called once to unregister the broadcast receiver.
 */
package com.tencent.xriver.core.login.instance

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.xriver.R
import com.tencent.xriver.core.login.LoginListener
import com.tencent.xriver.core.login.LoginResult
import com.tencent.xriver.core.login.model.LoginToken
import com.tencent.xriver.core.login.model.wechat.WxToken
import com.tencent.xriver.core.login.model.wechat.WxUserInfo
import com.tencent.xriver.data.user.LoginType
import com.tencent.xriver.utils.HttpClientFactory
import com.tencent.xriver.utils.PrefsHelper
import com.tencent.xriver.utils.ResourceHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap

class WxLoginInstance(
    activity: Activity,
    listener: LoginListener,
    isLoadBGEnv: Boolean
) :
    LoginInstance(
        activity,
        listener,
        isLoadBGEnv
    ) {
    companion object {
        private const val APPID = "YOUR_WECHAT_APP_ID"
        private const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
        private const val TAG = "WxLoginInstance"
    }

    private val activity: Activity = activity
    private var wxApi: IWXAPI? = null
    private var httpClient: OkHttpClient? = null
    private var token: WxToken? = null
    private val receiver = LoginBroadCastReceiver()
    private var listener: LoginListener? = null

    init {
        this.listener = listener
        this.wxApi = WXAPIFactory.createWXAPI(activity.applicationContext, APPID, true)
        this.wxApi?.registerApp(APPID)
        httpClient = HttpClientFactory.create(OkHttpClient())
        // register Login Broadcast
        val intentFilter = IntentFilter()
        intentFilter.addAction("authlogin")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered as not exported, so only broadcasts
            // from this app reach it.
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, intentFilter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

    /**
     * The parameters are ignored, and the request uses the API created in init. After release,
     * wxApi is null and nothing is sent. state carries the current time in milliseconds as text.
     */
    override fun login(activity: Activity, listener: LoginListener, isLoadBGEnv: Boolean) {
        val req = SendAuth.Req()
        req.scope = ResourceHelper.getString(R.string.wechat_scope)
        req.state = System.currentTimeMillis().toString()
        wxApi?.sendReq(req)
    }

    override fun onResume(activity: Activity) {
    }

    fun handleToken(loginToken: LoginToken) {
        // A token of another type throws ClassCastException, and a missing accessToken or openId
        // throws at the !!. When this is called from AccessTokenCallback, both are caught there
        // and passed to onError.
        this.token = loginToken as WxToken
        if (null != token) {
            requestUserInfo(token!!.accessToken!!, token!!.openId!!)
        } else {
            BuglyLog.w(TAG, "null warning: accT:${token?.accessToken}, openI:${token?.openId}")
        }

    }

    override fun isAppInstalled(context: Context): Boolean {
        return wxApi?.isWXAppInstalled ?: false
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is no longer registered,
     * so call this once. Clearing wxApi makes later login calls do nothing and makes
     * isAppInstalled return false.
     */
    override fun release() {
        activity.unregisterReceiver(receiver)
        wxApi?.unregisterApp()
        wxApi?.detach()
        wxApi = null
    }

    private fun readCodeAndRequestToken() {
        val code = PrefsHelper.getString("code", "")
        BuglyLog.d(TAG, "获取到WXCode")
        // An empty code is only logged, and the token request is still sent with it.
        if (code.isNullOrEmpty()) {
            BuglyLog.w(TAG, "WXCode is Empty")
        }

        requestAccessToken(APPID, APP_SECRET, code!!)
    }

    private fun requestAccessToken(appId: String, secret: String, code: String) {
        val client = HttpClientFactory.create(OkHttpClient())
        val paramsMap: HashMap<String, String> = hashMapOf()
        paramsMap["appid"] = appId
        paramsMap["secret"] = secret
        paramsMap["code"] = code
        // Exchanges the one-time code for an access token. OkHttp delivers the reply to
        // AccessTokenCallback off the main thread.
        paramsMap["grant_type"] = "authorization_code"
        val url = buildUrl("https://api.weixin.qq.com/sns/oauth2/access_token", paramsMap)
        val request = Request.Builder().url(url).build()
        client.newCall(request)
            .enqueue(AccessTokenCallback())
    }

    /**
     * Appends every entry as key=value joined by '&' and drops the trailing '&'. {appid=a, code=c}
     * gives url?appid=a&code=c, in HashMap iteration order, and an empty map gives url? with
     * nothing after it.
     */
    private fun buildUrl(url: String, paramsMap: HashMap<String, String>): String {
        var params = ""
        paramsMap.entries.forEach {
            params += "${it.key}=${it.value}&"
        }
        if (params.length > 1) {
            params = params.substring(0, params.length - 1)
        }
        return "$url?$params"
    }

    private fun requestUserInfo(accessToken: String, openId: String) {
        val paramsMap: HashMap<String, String> = hashMapOf()
        paramsMap["openid"] = openId
        paramsMap["access_token"] = accessToken
        val url = buildUrl("https://api.weixin.qq.com/sns/userinfo", paramsMap)
        val request = Request.Builder().url(url).build()
        HttpClientFactory.create(OkHttpClient())
            .newCall(request)
            .enqueue(UserInfoCallback())
    }

    inner class AccessTokenCallback :
        Callback {

        override fun onFailure(call: Call, e: IOException) {
            if (null != listener) {
                listener!!.onError(e)
            }
            BuglyLog.e(TAG, e.toString(), e)
        }

        override fun onResponse(call: Call, response: Response) {
            // access token
            val JsonStr: String? = response.body?.string()
            // A null body, bad JSON or missing fields are logged here and passed to the
            // listener's onError.
            runCatching {
                val accTokenJson = JSONObject(JsonStr)
                token = WxToken.fromJson(accTokenJson)
                handleToken(token!!)
                // request user info
            }.onFailure {
                BuglyLog.e(TAG, "onResponse Error")
                listener?.onError(IOException(it))
            }
        }
    }

    inner class UserInfoCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            listener?.onError(e)
            BuglyLog.e(TAG, e.toString())
        }

        override fun onResponse(call: Call, response: Response) {
            val responseStr: String? = response.body?.string()
            runCatching {
                val responseJson = JSONObject(responseStr)
                val userInfo = WxUserInfo.fromJson(responseJson)

                // token is the value AccessTokenCallback stored before this request was sent, and
                // the listener is called on OkHttp's callback thread.
                listener?.onSuccess(LoginResult(LoginType.WECHAT, token!!, userInfo))
            }.onFailure {
                BuglyLog.e(TAG, "onResponse Error", it)
                listener?.onError(IOException(it))
            }

        }
    }

    inner class LoginBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent's contents are ignored, so the code must already be stored under the
            // "code" preference key before "authlogin" is broadcast.
            readCodeAndRequestToken()
        }
    }
}

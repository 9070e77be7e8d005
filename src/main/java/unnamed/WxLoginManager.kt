/*
 * Runs the WX login exchanges against UserNetWorkApi. Each request is a JSON object that
 * Base64Helper.toRequestBody turns into a body, and enqueue sends it asynchronously.
 * loginWithWechat posts a code, and handleLoginResult posts the secondary token from an earlier
 * result; both end in CheckTicketCallback, which builds a WXUserLoginRet holding tokens and expiry
 * times in epoch seconds. requestWxSdkTicket takes the same path for a plain string ticket through
 * WxSdkTicketCallback. Transport and parsing failures reach onError with code 100001. A non-zero
 * server code is delivered through onSuccess with status 1 and code 3105, and a null login result
 * gets 2004.
 */
package unnamed

import android.text.TextUtils
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.common.login.impl.wx.WXUserLoginRet
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.data.login.api.WXQrcodeResponse
import com.mitator.xspeed.data.login.api.WXUserCheckReq
import com.mitator.xspeed.data.login.api.WXUserCheckTicket
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

object WxLoginManager : LoginCallbacks.LoginHandler {

    override fun loginWithWechat(
        wxCode: String,
        callback: LoginCallbacks.WxLoginCallback
    ) {
        val req = WXUserCheckReq()
        req.userCode = wxCode
        // The request is turned into a JSON string before Base64Helper wraps it, and all three
        // requests build their bodies this same way.
        val json = req.toJson().toString()
        val params = Base64Helper.toRequestBody(json)
        val call = UserNetWorkApi.apiService.getWxCode(params)
        // Passing isFirst as true makes a successful result say auth login rather than refresh.
        call.enqueue(CheckTicketCallback(true, callback))
    }

    override fun handleLoginResult(
        loginRet: UserLoginRet?,
        clearTicket: Int,
        callback: LoginCallbacks.WxLoginCallback
    ) {
        // A null loginRet sends no request at all and reports 2004 at once.
        loginRet?.let {
            val params = MnaNetWorkApi.buildBaseParams(it)
            // A failure in any put is only printed, and the request still goes out with whatever
            // keys were set before it.
            try {
                params.put("refreshToken", loginRet.secondaryToken)
                params.put("isCheckATK", clearTicket)
                params.put("action", "refreshWxToken")
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            val json = params.toString()
            val requestBody = Base64Helper.toRequestBody(json)
            val call = UserNetWorkApi.apiService.checkTicket(requestBody)
            call.enqueue(
                CheckTicketCallback(
                    false, callback
                )
            )
        } ?: run {
            callback.onError(2004, "login ret is bad")
        }
    }

    fun requestWxSdkTicket(callback: AsyncCallback<String?>) {
        // The WXUserLoginRet is freshly constructed, so only the values it starts with feed
        // buildBaseParams.
        val ret = WXUserLoginRet()
        val params: JSONObject = MnaNetWorkApi.buildBaseParams(ret)
        val requestBody = Base64Helper.toRequestBody(params.toString())
        val response = UserNetWorkApi.apiService.wxsdkticket(requestBody)
        response.enqueue(WxSdkTicketCallback(callback))
    }

    /**
     * Turns a ticket response into a WXUserLoginRet for the login callback, and isFirst only
     * chooses the wording of the success message.
     */
    private class CheckTicketCallback(
        private val isFirst: Boolean = false,
        private val callback: LoginCallbacks.WxLoginCallback
    ) : ApiCallback<ContentHolder<WXUserCheckTicket>?> {

        override fun onFailure(call: Call<ContentHolder<WXUserCheckTicket>?>, t: Throwable) {
            t.printStackTrace()
            // The request URL leads the text, as in "<url> onFailure  FLAG_FAILED_HTTP :timeout".
            callback.onError(
                100001,
                call.request()
                    .url.toString() + " onFailure  FLAG_FAILED_HTTP :" + t.message
            )
        }

        override fun onResponse(
            call: Call<ContentHolder<WXUserCheckTicket>?>,
            response: Response<ContentHolder<WXUserCheckTicket>?>
        ) {
            // The try also wraps the callback calls, so an exception thrown inside onSuccess is
            // reported again through onError.
            try {
                if (response.isSuccessful) {
                    response.body()?.let {
                        LogHelper.logVerbose("RetrofitLog networkResponse ->$it")
                        val ticket = it.content
                        // Success needs both a content object and code 0; anything else becomes a
                        // result with status 1 and code 3105 that still goes to onSuccess.
                        if (ticket != null && it.code == 0) {
                            val ret = WXUserLoginRet()
                            ret.userId = ticket.openid
                            ret.status = 0
                            ret.code = 0
                            if (isFirst) {
                                ret.message = "wx auth login succ, get login info!"
                            } else {
                                ret.message =
                                    "wx refresh login succ, get login info!"
                            }
                            ret.platform = ePlatform.WX_CODE
                            ret.accessToken = ticket.access_token
                            // Dividing by 1000 makes every expiry below epoch seconds rather than
                            // milliseconds.
                            val currentTime =
                                System.currentTimeMillis() / 1000
                            // A non-positive expires_in falls back to 7200 s, so at currentTime
                            // 1000 an expires_in of 0 gives 8200 and an expires_in of 300 gives
                            // 1300.
                            if (ticket.expires_in > 0) {
                                ret.accessTokenExpire = currentTime + ticket.expires_in
                            } else {
                                ret.accessTokenExpire =
                                    currentTime + 7200
                            }
                            ret.refreshToken2 = ticket.refresh_token

                            // 30 days
                            ret.refreshTokenExpire =
                                currentTime + 2592000
                            // The login_router value is carried in errorMsg, which becomes an
                            // empty string when it is null.
                            ret.errorMsg = ticket.login_router ?: ""
                            callback.onSuccess(ret)
                        } else {
                            val ret = WXUserLoginRet()
                            ret.status = 1
                            ret.code = 3105
                            // Keeps the server's own code and text, as in "errCode: 5; msg: bad
                            // code".
                            ret.message = "errCode: ${it.code}; msg: ${it.message}"
                            ret.errorMsg = ""
                            callback.onSuccess(ret)
                        }
                    } ?: run {
                        // An HTTP success with a null body lands here.
                        callback.onError(
                            100001,
                            "onResponse is empty"
                        )
                    }
                } else {
                    // isSuccessful is false on this branch, so the text always reads "onResponse
                    // :false + FLAG_FAILED_HTTP".
                    callback.onError(
                        100001,
                        "onResponse :" + response.isSuccessful + " + FLAG_FAILED_HTTP"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onError(
                    100001,
                    "onResponse :" + response.isSuccessful + " + FLAG_FAILED_HTTP_EXCEPTION "
                )
            }
        }
    }

    /**
     * Pulls out wx_sdk_ticket and, unlike CheckTicketCallback, never looks at the response code,
     * only at whether content exists.
     */
    class WxSdkTicketCallback(private val callback: AsyncCallback<String?>) :
        ApiCallback<ContentHolder<WXQrcodeResponse>?> {

        override fun onFailure(call: Call<ContentHolder<WXQrcodeResponse>?>, t: Throwable) {
            t.printStackTrace()
            callback.onError(
                100001,
                call.request()
                    .url.toString() + " onFailure  FLAG_FAILED_HTTP :" + t.message
            )
        }

        override fun onResponse(
            call: Call<ContentHolder<WXQrcodeResponse>?>,
            response: Response<ContentHolder<WXQrcodeResponse>?>
        ) {
            try {
                if (response.isSuccessful) {
                    // A null body and a body without content both fall through to the
                    // empty-response error below.
                    response.body()?.content?.let { ticket ->
                        LogHelper.logVerbose("RetrofitLog networkResponse ->${response.body()}")
                        val wxSdkTicket = ticket.wx_sdk_ticket
                        // TextUtils.isEmpty treats null and "" alike, so onSuccess only ever
                        // receives a non-empty ticket.
                        if (TextUtils.isEmpty(wxSdkTicket)) {
                            callback.onError(
                                100001,
                                "onResponse wxSdkTicket is empty"
                            )
                        } else {
                            callback.onSuccess(wxSdkTicket)
                        }
                    } ?: run {
                        callback.onError(100001, "onResponse is empty")
                    }
                } else {
                    callback.onError(
                        100001,
                        "onResponse :" + response.isSuccessful + " + FLAG_FAILED_HTTP"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onError(
                    100001,
                    "onResponse :" + response.isSuccessful + " + FLAG_FAILED_HTTP_EXCEPTION "
                )
            }
        }
    }
}

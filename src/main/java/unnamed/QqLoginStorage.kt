/*
 * login copies the QQ openid and tokens into the base params, Base64-encodes them as the body and
 * enqueues checkTicket. CheckCallback writes the server's verdict back into the same ret and
 * returns ret through onResult. onError with code 100001 is used only when the call fails or the
 * HTTP answer carries no body.
 */
package unnamed

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.common.login.impl.qq.QQUserLoginRet
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.data.login.api.WXUserCheckTicket
import retrofit2.Call
import retrofit2.Response

/**
 * Checks a QQ login with the server ("login", action checkQQToken): the server answers with the
 * account it knows for the QQ token, or refuses it.
 */
object QqLoginStorage : LoginManager.LoginCallback {

    override fun login(ret: QQUserLoginRet, callback: LoginManager.ResultCallback) {
        val params = MnaNetWorkApi.buildBaseParams(ret)
        // A failing put is only printed, and the request is still sent with whatever params
        // already holds.
        try {
            params.put("openid", ret.userId)
            params.put("accessToken", ret.accessToken)
            params.put("payToken", ret.payToken)
            params.put("action", "checkQQToken")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        val requestBody = Base64Helper.toRequestBody(params.toString())
        UserNetWorkApi.apiService.checkTicket(requestBody).enqueue(CheckCallback(ret, callback))
    }

    private class CheckCallback(
        private val ret: QQUserLoginRet,
        private val callback: LoginManager.ResultCallback
    ) : ApiCallback<ContentHolder<WXUserCheckTicket>?> {

        override fun onFailure(call: Call<ContentHolder<WXUserCheckTicket>?>, t: Throwable) {
            callback.onError(100001, "qq check ticket failed: " + t.message)
        }

        override fun onResponse(
            call: Call<ContentHolder<WXUserCheckTicket>?>,
            response: Response<ContentHolder<WXUserCheckTicket>?>
        ) {
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                callback.onError(100001, "qq check ticket response:" + response.code())
                return
            }
            val ticket = body.content
            // Success needs both code 0 and a content, so code 0 with no content takes the
            // rejection branch and sets login status 1 with errorCode 0.
            if (body.code == 0 && ticket != null) {
                ret.setLoginStatus(0)
                ret.errorCode = 0
                // On success errorMsg carries the login route rather than an error text, or ""
                // when none came.
                ret.errorMsg = ticket.login_router ?: ""
                // The server's openid and token replace the QQ ones only when they are non-empty.
                ticket.openid?.takeIf { it.isNotEmpty() }?.let { ret.userId = it }
                ticket.access_token?.takeIf { it.isNotEmpty() }?.let { ret.accessToken = it }
                if (ticket.expires_in > 0) {
                    // Expiry becomes absolute Unix seconds: at now = t seconds with expires_in
                    // 7200, accessTokenExpire is t + 7200.
                    ret.accessTokenExpire = System.currentTimeMillis() / 1000 + ticket.expires_in
                }
            } else {
                ret.setLoginStatus(1)
                ret.errorCode = body.code
                ret.errorMsg = "errCode: ${body.code}; msg: ${body.message}"
            }
            // Accepted and refused checks both reach onResult, and the caller tells them apart by
            // login status.
            callback.onResult(ret)
        }
    }
}

/*
 * Fetches the user's self info off the main thread. The background step sends the request over
 * AccState.network. The main-thread step parses the reply and passes it to
 * UserNetWorkApi.updateUserInfo, whose SelfInfoCallback finishes the AsyncCallback. Every failure
 * path reports the same -101 error.
 */
package unnamed

import android.net.Network
import android.text.TextUtils
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.core.user.api.entity.UserScoreResponse
import com.mitator.xspeed.data.user.UserInfo

fun requestSelfInfo(checkVip: Boolean, callBack: AsyncCallback<UserInfo>?) {
    BackgroundExecutor.getInstance().runInBackground {
        requestSelfInfoInBackground(callBack, checkVip)
    }
}

private fun requestSelfInfoInBackground(callBack: AsyncCallback<UserInfo>?, checkVip: Boolean) {
    val network: Network? = AccState.network
    // Without a network no request is made, and the error is posted to the main thread.
    if (network != null) {
        val request =
            UserNetWorkApi.getRequestParaString(MnaLogin.getLoginRet(), "getSelfInfo", true)
        // This is a blocking call on the background thread; its string result, which may be empty,
        // is passed unchanged to the main thread.
        val response = HttpClient.getInstance().request(
            object : RequestBodyBase() {
                override fun getUrl() = ScoreService.scoreUrl
            }.apply {
                body = request.toByteArray()
            }, network
        )

        BackgroundExecutor.getInstance().runOnMainThread {
            handleSelfInfoResponse(response, callBack, checkVip)
        }
    } else {
        BackgroundExecutor.getInstance().runOnMainThread {
            notifyFailure(callBack)
        }
    }
}

private fun handleSelfInfoResponse(response: String?, callBack: AsyncCallback<UserInfo>?, checkVip: Boolean) {
    if (TextUtils.isEmpty(response)) {
        callBack?.onError(-101, "viceChannelError")
    } else {
        // A null parse result falls through the elvis operator to the same error as an empty
        // response.
        val acceleratorResponse =
            JsonUtil.fromJson(response, ContentHolder::class.java, UserScoreResponse::class.java)
        acceleratorResponse?.let {
            UserNetWorkApi.updateUserInfo(
                MnaLogin.getLoginRet().openId,
                "getSelfInfo",
                it.code,
                it.content as UserScoreResponse,
                SelfInfoCallback(callBack, checkVip)
            )
        } ?: callBack?.onError(-101, "viceChannelError")
    }
}

private fun notifyFailure(callBack: AsyncCallback<UserInfo>?) {
    callBack?.onError(-101, "viceChannelError")
}

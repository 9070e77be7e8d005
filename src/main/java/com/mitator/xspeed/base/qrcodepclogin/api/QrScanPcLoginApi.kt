/*
 * Sends a PC QR login request. loginWithQrUuid runs its work only through
 * MnaLogin.doActionWithLogin, builds a JSON body from the common request parameters plus the
 * qruuid and user details, and posts it to loginQRCode. The Retrofit service it uses is built
 * once, when the object initializes.
 */
package com.mitator.xspeed.base.qrcodepclogin.api

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.BaseResponse
import unnamed.NetworkHost
import unnamed.ResultCallback2

object QrScanPcLoginApi {
    const val ACTION_SCAN = 0
    const val ACTION_CONFIRM = 1
    const val ACTION_CANCEL = 2

    private val apiService = MnaNetWorkApi.createRetrofit(NetworkHost.getBaseHostAndPort()).create(ApiService::class.java)

    fun loginWithQrUuid(qrUuid: String, action: Int, callback: ResultCallback2<BaseResponse>) {
        MnaLogin.doActionWithLogin({
            val type = "application/json".toMediaTypeOrNull()
            val obj =
                UserNetWorkApi.getRequestCommonParaJSONObject(MnaLogin.getLoginRet(), "")
            obj.put("qruuid", qrUuid)
            // The action is sent as a string, so ACTION_SCAN goes out as "0".
            obj.put("useraction", action.toString() + "")
            // A null icon, name or secondary token is sent as an empty string rather than omitted.
            obj.put("userIcon", MnaUser.getUserInfo().headIconUrl.orEmpty()) // 用户头像
            obj.put("userName", MnaUser.getUserInfo().nickName.orEmpty()) // 用户昵称
            obj.put("refreshToken", MnaLogin.getLoginRet().getSecondaryToken().orEmpty())
            val body = RequestBody.create(type, obj.toString())
            // enqueue runs the call asynchronously and hands the response or failure to callback.
            apiService.loginQRCode(body).enqueue(callback)
        }, {})
    }

    interface ApiService {
        @POST("loginQRCode")
        fun loginQRCode(@Body body: RequestBody): Call<BaseResponse>
    }
}

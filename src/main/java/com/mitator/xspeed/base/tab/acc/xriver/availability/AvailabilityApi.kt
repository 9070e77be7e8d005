/*
 * Asks the server whether the service is available and turns the reply into an AvailabilityResult
 * for a plain Kotlin callback. fetchAvailability builds action params from the login state,
 * encodes them into the request body and enqueues the call. ApiCallback maps success to (true,
 * isAvailable) and both error paths to (false, false, code).
 */
package com.mitator.xspeed.base.tab.acc.xriver.availability

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.login.MnaLogin
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.AvailabilityResult
import unnamed.Base64Helper
import unnamed.ResultCallback2

object AvailabilityApi {

    interface ApiService {
        @POST("ov/getAvailable")
        fun getAvailableStatus(@Body body: RequestBody): Call<AvailabilityResponse>
    }

    /**
     * Created from the default Retrofit instance on first use.
     */
    val apiService: ApiService by lazy {
        MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)
    }

    private class ApiCallback(
        private val callback: (AvailabilityResult) -> Unit
    ) : ResultCallback2<AvailabilityResponse>() {

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            // A first flag of false marks a failed request, unlike a successful reply that reports
            // unavailable.
            callback(AvailabilityResult(false, false, code))
        }

        override fun onLoginError(code: Int, msg: String) {
            super.onLoginError(code, msg)
            callback(AvailabilityResult(false, false, code))
        }

        override fun onSuccess(result: AvailabilityResponse) {
            // Only 1 counts as available; null content, a null field or any other number gives
            // false.
            val isAvailable = result.content?.isAvailable == 1
            callback(AvailabilityResult(true, isAvailable))
        }
    }

    /**
     * 请求获取可用状态
     */
    fun fetchAvailability(callback: (AvailabilityResult) -> Unit) {
        val actionParams  = MnaNetWorkApi.buildActionParams(MnaLogin.loginRet, "")
        apiService.getAvailableStatus(Base64Helper.encode(actionParams.toString()))
            .enqueue(ApiCallback(callback))
    }
}

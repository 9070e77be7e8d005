/*
 * Holds a Retrofit service, built once from the app's default Retrofit, that posts a request body
 * to the aiseecode endpoint and returns a JsonResponse of AiseeData.
 */
package com.mitator.xspeed.base.tab.mine.xriver.feedback

import com.mitator.xspeed.api.MnaNetWorkApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.AiseeData
import unnamed.JsonResponse

object FeedbackApi {
    var service: ApiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)
    
    interface ApiService {
        @POST("aiseecode")
        fun getAiseeEncryptedData(@Body body: RequestBody): Call<JsonResponse<AiseeData>>
    }
}

/*
 * Builds a Retrofit service for the COS host on port 17019 when the object is initialized, and
 * exposes one POST call that sends a raw request body and returns a CredentialResponse.
 */
package com.mitator.xspeed.api.cos

import com.mitator.xspeed.api.MnaNetWorkApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.CredentialResponse
import unnamed.NetworkHost

object CosApi {

    interface ApiService {
        @POST("GetQuestionToken")
        fun getCosTemporaryToken(@Body body: RequestBody): Call<CredentialResponse>
    }

    var apiService: ApiService

    init {
        apiService = MnaNetWorkApi.createRetrofit("${NetworkHost.getCosUrl()}:17019").create(ApiService::class.java)
    }

}

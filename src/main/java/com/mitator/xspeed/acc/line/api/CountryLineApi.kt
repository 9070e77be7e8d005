/*
 * Retrofit service posting a request body to net/latest for an AccLineDelayResponse.
 */
package com.mitator.xspeed.acc.line.api

import com.mitator.xspeed.api.MnaNetWorkApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.AccLineDelayResponse
import unnamed.NetworkHost

object CountryLineApi {

    interface ApiService {
        @POST("net/latest")
        fun getLineDelay(
            @Body body: RequestBody
        ): Call<AccLineDelayResponse>
    }

    /**
     * Built on first access of the object, using the line host and MnaNetWorkApi's shared client.
     */
    var apiService: ApiService =
        MnaNetWorkApi.createRetrofit(NetworkHost.getLineHostAndPort()).create(ApiService::class.java)
}

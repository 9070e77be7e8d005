/*
 * Builds two Retrofit services on the default client from MnaNetWorkApi, both posting a request
 * body to getIpInfo. apiService is built once, when the object is first used, and parses the reply
 * as IpInfoResponse. Each create() call builds a new RawService that returns the unparsed body.
 */
package com.mitator.xspeed.base.acc.accsummary.api

import com.mitator.xspeed.api.MnaNetWorkApi
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.IpInfoResponse

object AccSummaryApi {
    var apiService: ApiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)

    interface ApiService {
        @POST("getIpInfo")
        fun getIpInfo(@Body body: RequestBody): Call<IpInfoResponse>
    }

    /** A service whose getIpInfo hands back the raw answer, for callers that parse it themselves. */
    fun create(): RawService = MnaNetWorkApi.createDefaultRetrofit().create(RawService::class.java)

    interface RawService {
        @POST("getIpInfo")
        fun getIpInfo(@Body body: RequestBody): Call<ResponseBody>
    }
}

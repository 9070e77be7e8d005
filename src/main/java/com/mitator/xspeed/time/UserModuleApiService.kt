/*
 * Declares the Retrofit POST to the relative path baseSvr, sending a prebuilt body and parsing the
 * reply as ContentHolder<ServerTime>.
 */
package com.mitator.xspeed.time

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.ContentHolder
import unnamed.ServerTime

interface UserModuleApiService {

    @POST("baseSvr")
    fun getServerTime(@Body body: RequestBody): Call<ContentHolder<ServerTime>>
}

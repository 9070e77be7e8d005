/*
 * Declares the Retrofit POST endpoints for game detail and gift pack lookups. They are bound to
 * the default Retrofit instance when the object is first accessed.
 */
package com.mitator.xspeed.base.game.detail.api

import com.mitator.xspeed.api.MnaNetWorkApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.GameDetailResponse
import unnamed.GiftPackResponse

object GameDiscoveryApi {

    /**
     * This is a var, so another ApiService can replace the created one.
     */
    var apiService: ApiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)

    interface ApiService {
        @POST("gameFind/getAppInfo")
        fun getGameDetailInfo(@Body body: RequestBody): Call<GameDetailResponse>

        @POST("ov/gameFind/getAppInfo")
        fun getGameDetailInfoXriver(@Body body: RequestBody): Call<GameDetailResponse>

        @POST("h5Activity/info")
        fun getGameGiftPackInfo(@Body body: RequestBody): Call<GiftPackResponse>
    }
}

/*
 * Declares the Retrofit POST endpoints of the game list service and holds the one service proxy
 * built from the default Retrofit instance. Most operations come in pairs, a plain path and the
 * same path under ov/, and callers pick one from MnaContext.isXriverMode. gameDetailUrl builds the
 * absolute detail URL the same way.
 */
package com.mitator.xspeed.base.applist.api

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.MnaContext
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.FeaturedTabResponse
import unnamed.GameAccTagResponse
import unnamed.GameConfigResponse
import unnamed.GameListResponse
import unnamed.GameTagInfoResponse
import unnamed.NetworkHost

object GameListApi {

    /**
     * Created when the object is first used; being a var it can be reassigned, and the helpers
     * read it on every request.
     */
    var service: ApiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)

    /**
     * Paths are relative to the base URL of the default Retrofit instance; each method takes a
     * ready JSON body and returns a Call that runs only when enqueued or executed.
     */
    interface ApiService {
        @POST("appListFind/getGameListInfo")
        fun getGameList(@Body info: RequestBody): Call<GameListResponse>

        @POST("ov/appListFind/getGameListInfo")
        fun getGameListXriver(@Body info: RequestBody): Call<GameListResponse>

        @POST("appListFind/getGameTagInfo")
        fun getGameTagInfo(@Body info: RequestBody): Call<GameTagInfoResponse>

        @POST("ov/appListFind/getGameTagInfo")
        fun getGameTagInfoXriver(@Body info: RequestBody): Call<GameTagInfoResponse>

        @POST("appListFind/getGameInfoSearch")
        fun getSearchGameInfo(@Body info: RequestBody): Call<GameListResponse>

        @POST("ov/appListFind/getGameInfoSearch")
        fun getSearchGameInfoXriver(@Body info: RequestBody): Call<GameListResponse>

        @POST("appListFind/gameHome")
        fun getFeaturedTabContent(@Body info: RequestBody): Call<FeaturedTabResponse>

        @POST("ov/appListFind/gameHome")
        fun getFeaturedTabContentXriver(@Body info: RequestBody): Call<FeaturedTabResponse>

        // The only endpoint with no plain-path twin.
        @POST("ov/appListFind/gameAcc")
        fun getAccTagContent(@Body info: RequestBody): Call<GameAccTagResponse>

        @POST("appListFind/getGameDetailInfo")
        fun getAccGameInfo(@Body info: RequestBody): Call<GameConfigResponse>

        @POST("ov/appListFind/getGameDetailInfo")
        fun getAccGameInfoXriver(@Body info: RequestBody): Call<GameConfigResponse>
    }

    val gameDetailUrl: String
        /**
         * 获取游戏详情接口地址
         * @return String
         */
        get() {
            // Read on every access, so it follows the mode at call time; the paths match
            // getAccGameInfo and its Xriver twin, with a leading slash because they are appended
            // straight to the host and port.
            val isXriverMode = MnaContext.isXriverMode
            return NetworkHost.getBaseHostAndPort() + (if (isXriverMode) "/ov/appListFind/getGameDetailInfo" else "/appListFind/getGameDetailInfo")
        }
}

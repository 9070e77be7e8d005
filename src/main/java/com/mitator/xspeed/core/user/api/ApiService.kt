/*
 * Declares the Retrofit endpoints used for login and score requests, each posting a prebuilt
 * RequestBody to a path relative to the creating Retrofit's base URL. checkTicket, getUserInfo and
 * getWxCode share the path login and differ only in the response type they parse. Score requests
 * have a second path, ov/score, which UserNetWorkApi uses in Xriver mode.
 */
package com.mitator.xspeed.core.user.api

import com.mitator.xspeed.core.user.api.entity.UserInfoDataResp
import com.mitator.xspeed.core.user.api.entity.UserScoreResponse
import com.mitator.xspeed.data.login.api.WXQrcodeResponse
import com.mitator.xspeed.data.login.api.WXUserCheckTicket
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.BaseResponse
import unnamed.ContentHolder

interface ApiService {

    @POST("login")
    fun checkTicket(@Body requestBody: RequestBody): Call<ContentHolder<WXUserCheckTicket>?>

    @POST("member")
    fun newUserAction(@Body requestBody: RequestBody): Call<BaseResponse?>

    @POST("score")
    fun scoreAction(@Body requestBody: RequestBody): Call<ContentHolder<UserScoreResponse>>

    @POST("ov/score")
    fun scoreActionForXriver(@Body requestBody: RequestBody): Call<ContentHolder<UserScoreResponse>>

    @POST("login")
    fun getUserInfo(@Body requestBody: RequestBody): Call<ContentHolder<UserInfoDataResp>?>

    @POST("login")
    fun getWxCode(@Body requestBody: RequestBody): Call<ContentHolder<WXUserCheckTicket>?>

    @POST("wxsdkticket")
    fun wxsdkticket(@Body requestBody: RequestBody): Call<ContentHolder<WXQrcodeResponse>?>
}

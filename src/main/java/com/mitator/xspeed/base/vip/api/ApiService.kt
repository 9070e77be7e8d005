/*
 * Retrofit interface of POST endpoints for VIP member ads, guide activities and VIP dialog
 * notifications, each taking a prebuilt RequestBody. Every endpoint has a twin under the "ov/"
 * prefix with a ForXriver suffix. Callers pick one of the pair by MnaContext.isXriverMode().
 */
package com.mitator.xspeed.base.vip.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

import unnamed.ActivityResponse
import unnamed.BaseResponse
import unnamed.ContentHolder
import unnamed.VipConfig2
import unnamed.VipNotifyResponse

interface ApiService {

    /**
     * Paths are relative, so they resolve against the base URL of the Retrofit instance that
     * creates this service.
     */
    @POST("member")
    fun getMemberAd(@Body body: RequestBody): Call<ContentHolder<VipConfig2>>

    @POST("ov/member")
    fun getMemberAdForXriver(@Body body: RequestBody): Call<ContentHolder<VipConfig2>>


    // 普通节点
    @POST("guideActivity")
    fun getActivityInfo(@Body body: RequestBody): Call<ContentHolder<ActivityResponse>>

    // xriver 节点
    @POST("ov/guideActivity")
    fun getActivityInfoForXriver(@Body body: RequestBody): Call<ContentHolder<ActivityResponse>>

    /**
     * Posts to the same path as getActivityInfo, but reads the reply only as a BaseResponse.
     */
    @POST("guideActivity")
    fun notifyVipReceiveStatus(@Body body: RequestBody): Call<BaseResponse>

    @POST("ov/guideActivity")
    fun notifyVipReceiveStatusForXriver(@Body body: RequestBody): Call<BaseResponse>


    @POST("notify/info")
    fun getVipDialogNotify(@Body body: RequestBody): Call<VipNotifyResponse>

    @POST("ov/notify/info")
    fun getVipDialogNotifyForXriver(@Body body: RequestBody): Call<VipNotifyResponse>

    @POST("notify/report")
    fun reportVipDialogNotify(@Body body: RequestBody): Call<BaseResponse>

    @POST("ov/notify/report")
    fun reportVipDialogNotifyForXriver(@Body body: RequestBody): Call<BaseResponse>

}

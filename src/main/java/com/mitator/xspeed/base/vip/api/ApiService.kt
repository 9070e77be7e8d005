package com.mitator.xspeed.base.vip.api

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

import unnamed.ActivityResponse
import unnamed.ApiCall
import unnamed.BaseResponse
import unnamed.ContentHolder
import unnamed.VipConfig2
import unnamed.VipNotifyResponse

/**
 * Each endpoint has an "ov/" twin. Callers pick the twin when MnaContext.isXriverMode() is true
 * and send bodies built by Base64Helper.createRequestBody.
 */
interface ApiService {

    @POST("member")
    fun getMemberAd(@Body body: RequestBody): ApiCall<ContentHolder<VipConfig2>>

    @POST("ov/member")
    fun getMemberAdForXriver(@Body body: RequestBody): ApiCall<ContentHolder<VipConfig2>>


    // 普通节点
    @POST("guideActivity")
    fun getActivityInfo(@Body body: RequestBody): ApiCall<ContentHolder<ActivityResponse>>

    // xriver 节点
    @POST("ov/guideActivity")
    fun getActivityInfoForXriver(@Body body: RequestBody): ApiCall<ContentHolder<ActivityResponse>>

    /**
     * Shares its path with getActivityInfo. Only the request body and the parsed response type
     * tell the two calls apart.
     */
    @POST("guideActivity")
    fun notifyVipReceiveStatus(@Body body: RequestBody): ApiCall<BaseResponse>

    @POST("ov/guideActivity")
    fun notifyVipReceiveStatusForXriver(@Body body: RequestBody): ApiCall<BaseResponse>


    @POST("notify/info")
    fun getVipDialogNotify(@Body body: RequestBody): ApiCall<VipNotifyResponse>

    @POST("ov/notify/info")
    fun getVipDialogNotifyForXriver(@Body body: RequestBody): ApiCall<VipNotifyResponse>

    @POST("notify/report")
    fun reportVipDialogNotify(@Body body: RequestBody): ApiCall<BaseResponse>

    @POST("ov/notify/report")
    fun reportVipDialogNotifyForXriver(@Body body: RequestBody): ApiCall<BaseResponse>

}

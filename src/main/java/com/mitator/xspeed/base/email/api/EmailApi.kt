/*
 * Sends email list, read, delete and red-dot requests to the email host, and turns locally stored
 * acceleration summaries into email list entries. Each network method builds a JSON object from
 * the current login result and adds the appid and its own fields. It then turns the JSON string
 * into a RequestBody with Base64Helper and enqueues the matching ApiService call. The suspend
 * variants wrap the callback methods in suspendCoroutine and resume with a Result2 that holds
 * either the response or the error code and message. The acceleration summary helpers work only
 * through AccSummaryReportRepository and never reach the network.
 */
package com.mitator.xspeed.base.email.api

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.email.R
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.router.RouterHelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

import okhttp3.RequestBody

import org.json.JSONException

import unnamed.XSpeedConfig
import unnamed.Base64Helper
import unnamed.BaseResponse
import unnamed.EmailListResponse
import unnamed.NetworkHost
import unnamed.RedDotResponse
import unnamed.Result2
import unnamed.ResultCallback2
import unnamed.SelfInfoCallbackBase
import unnamed.TimeUtil
import unnamed.LogHelper

object EmailApi {

    /**
     * Built once, when the object is first used, so the email host and port are read at that
     * moment and later NetworkHost values do not reach this service.
     */
    private val apiService: ApiService = run {
        val retrofit = MnaNetWorkApi.createRetrofit(NetworkHost.getEmailHostAndPort())
        retrofit.create(ApiService::class.java)
    }

    /**
     * Evaluated through a getter on every access, so each request carries the value XSpeedConfig
     * returns at call time.
     */
    private val appId: String
        get() {
            return XSpeedConfig.getAppIdString()
        }

    //查看邮件列表
    fun getEmailListAsync(
        emailType: String, sceneType: String, lastTime: String,
        emailResponseCb: ResultCallback2<EmailListResponse>
    ) {

        // Unlike the other requests, the common fields here come from
        // MnaNetWorkApi.buildActionParams rather than
        // UserNetWorkApi.getRequestCommonParaJSONObject.
        val params = MnaNetWorkApi.buildActionParams(MnaLogin.getLoginRet(), "")
        params.put("appid", appId)
        params.put("emailType", emailType)
        params.put("sceneType", sceneType)
        // The caller's lastTime goes out under the key next.
        params.put("next", lastTime)
        params.put("nickname", MnaUser.getUserInfo().nickName)
        val reqStr = params.toString()
        val body: RequestBody = Base64Helper.toRequestBody(reqStr)
        // The callback is passed straight to enqueue, so ResultCallback2 itself acts as the
        // Retrofit Callback and decides which of its methods runs.
        apiService.getEmailList(body).enqueue(emailResponseCb)

    }

    //查看邮件列表
    suspend fun getEmailList(
        emailType: String,
        sceneType: String,
        lastTime: String
    ): Result2<EmailListResponse> =
        suspendCoroutine { cont ->
            val result = object : ResultCallback2<EmailListResponse>() {
                // Each outcome resumes the continuation with a Result2: success wraps the
                // response, and errors carry the code in both code arguments plus the message.
                override fun onSuccess(result: EmailListResponse) {
                    cont.resume(Result2(result))
                }

                override fun onError(code: Int, message: String) {
                    cont.resume(Result2(code, code, message))
                }

                override fun onLoginError(code: Int, msg: String) {
                    // The base handling for a login error runs first, and then the suspended
                    // caller receives the error as a Result2.
                    super.onLoginError(code, msg)
                    cont.resume(Result2(code, code, msg))
                }
            }
            // This only enqueues the request; the coroutine stays suspended until one of the
            // overrides above resumes it.
            getEmailListAsync(emailType, sceneType, lastTime, result)
        }

    //阅读某封邮件
    @Throws(JSONException::class)
    fun readEmail(emailId: Long, readStatus: Int, callback: SelfInfoCallbackBase<BaseResponse>?) {

        val params = UserNetWorkApi.getRequestCommonParaJSONObject(MnaLogin.getLoginRet(), "")
        params.put("appid", appId)
        params.put("emailID", emailId)
        params.put("source", readStatus)

        val reqStr = params.toString()
        val body: RequestBody = Base64Helper.toRequestBody(reqStr)
        // The wrapper allows a null callback: success and error are forwarded only when a callback
        // is present.
        apiService.readEmail(body).enqueue(
            object : ResultCallback2<BaseResponse>() {
                override fun onSuccess(response: BaseResponse) {
                    callback?.onSuccess(response)
                }

                override fun onError(code: Int, message: String) {
                    // Base error handling runs before the caller's onError, so the caller sees the
                    // error after it.
                    super.onError(code, message)
                    callback?.onError(code, message)
                }
            }
        )


    }

    //删除某封邮件
    @Throws(JSONException::class)
    fun deleteEmail(emailId: Long, readStatus: Int, callback: SelfInfoCallbackBase<BaseResponse>?) {

        val params = UserNetWorkApi.getRequestCommonParaJSONObject(MnaLogin.getLoginRet(), "")
        params.put("appid", appId)
        // The id is sent under the key emailID.
        params.put("emailID", emailId)
        // As in readEmail, readStatus is sent as "source".
        params.put("source", readStatus)

        val reqStr = params.toString()
        val body: RequestBody = Base64Helper.toRequestBody(reqStr)
        // Forwards results the same way readEmail does, but against the email/del endpoint.
        apiService.delEmail(body).enqueue(
            object : ResultCallback2<BaseResponse>() {
                override fun onSuccess(response: BaseResponse) {
                    callback?.onSuccess(response)
                }

                override fun onError(code: Int, message: String) {
                    super.onError(code, message)
                    callback?.onError(code, message)
                }
            }
        )

    }

    //获取邮件通知小红点
    fun getRedDotNum(
        emailType: String,
        sceneType: String,
        callback: ResultCallback2<RedDotResponse>?
    ) {

        val params =
            UserNetWorkApi.getRequestCommonParaJSONObject(MnaLogin.getLoginRet(), "")
        params.put("appid", appId)
        params.put("emailType", emailType)
        params.put("sceneType", sceneType)
        // Like the list request, this includes the current user's nickname, read from MnaUser at
        // call time.
        params.put("nickname", MnaUser.getUserInfo().nickName)

        val reqStr = params.toString()
        val body: RequestBody = Base64Helper.toRequestBody(reqStr)
        apiService.getRedDotNum(body).enqueue(
            object : ResultCallback2<RedDotResponse>() {
                @Throws(JSONException::class)
                override fun onSuccess(response: RedDotResponse) {
                    callback?.onSuccess(response)
                }

                override fun onError(code: Int, message: String) {
                    super.onError(code, message)
                    callback?.onError(code, message)
                }
            }
        )

    }

    /**
     * Bridges getRedDotNum into a suspend call. Success and onError each resume once.
     */
    suspend fun getRedDotNumSuspend(
        emailType: String,
        sceneType: String,
    ): Result2<RedDotResponse> = suspendCoroutine { cont ->
        getRedDotNum(emailType, sceneType, object : ResultCallback2<RedDotResponse>() {
            // Unlike getEmailList, this callback does not override onLoginError.
            override fun onSuccess(result: RedDotResponse) {
                cont.resume(Result2(result))
            }

            override fun onError(code: Int, msg: String) {
                cont.resume(Result2(code, code, msg))
            }
        })
    }

    /**
     * Every endpoint is a POST relative to the email host base URL and takes the prepared
     * RequestBody as its whole body.
     */
    interface ApiService {
        @POST("email/listByUser")
        fun getEmailList(@Body body: RequestBody): Call<EmailListResponse>

        @POST("email/del")
        fun delEmail(@Body body: RequestBody): Call<BaseResponse>

        @POST("email/redDot")
        fun getRedDotNum(@Body body: RequestBody): Call<RedDotResponse>

        @POST("email/read")
        fun readEmail(@Body body: RequestBody): Call<BaseResponse>
    }


    /**
     * Deleting and reading acceleration summaries only touch the local repository; no email
     * request is sent for them.
     */
    fun deleteAccSummaryInfo(accSummaryId: Long) {
        AccSummaryReportRepository.deleteAccSummaryInfoWithAccSummaryId(accSummaryId)
    }

    fun readAccSummaryInfo(accSummaryId: Long) {
        AccSummaryReportRepository.readAccSummaryInfoWithAccSummaryId(accSummaryId)
    }

    // 在 IO 线程读取本地加速总结并转换为邮件条目
    suspend fun getAccSummaryList(): Result2<List<EmailListResponse.EmailListData.EmailDetail>> =
        suspendCoroutine { cont ->
            LogHelper.logWarning("getAccSummaryList")
            // A new scope on the IO dispatcher runs the repository read off the caller's thread,
            // while the coroutine that called getAccSummaryList waits for the resume below.
            CoroutineScope(Dispatchers.IO).launch {
                LogHelper.logWarning("getAccSummaryList start")
                val accSummaryList = AccSummaryReportRepository.getAllAccSummaryEmailItemList()
                val emailDetailList = mutableListOf<EmailListResponse.EmailListData.EmailDetail>()
                // A null list from the repository yields an empty result rather than an error.
                // Entries are sorted newest first by accSummaryTime; for example, times 100, 300
                // and 200 come out as 300, 200, 100.
                accSummaryList?.sortedByDescending { it.accSummaryTime }?.forEach { accSummaryInfo ->
                    val emailDetail = (
                            EmailListResponse.EmailListData.EmailDetail(
                                emailId = accSummaryInfo.accSummaryId,
                                priority = "default",
                                sceneType = "accSummary",
                                title = "(${TimeUtil.getDateEN(accSummaryInfo.accSummaryTime, "yyyy-MM-dd")})${MnaContext.getStringById(R.string.acc_summary_email_title)}",
                                icon = "https://downloads.example/INO/Android/icon_msg_acc_summary.png",
                                description = MnaContext.getStringById(R.string.acc_summary_email_desc),
                                jumpUrl = RouterHelper.getFinalURL(
                                    "acc_summary_compose_activity",
                                    hashMapOf(
                                        "accsummaryid" to accSummaryInfo.accSummaryId.toString(),
                                        "accsummarytime" to accSummaryInfo.accSummaryTime.toString()
                                    )
                                ),
                                jumpType = 1,
                                isRead = accSummaryInfo.isRead,
                                cTime = TimeUtil.formatDate(accSummaryInfo.accSummaryTime)
                            )
                            )
                    // Each entry reuses accSummaryId as its emailId and has sceneType accSummary.
                    // Its title is the summary date as yyyy-MM-dd in parentheses, followed by the
                    // localized title string. Its jumpUrl leads to acc_summary_compose_activity
                    // and carries the id and time as strings.
                    emailDetailList.add(emailDetail)
                }

                // The list is always returned as a success Result2, and this path has no error
                // branch. The success log is written after resume is called.
                cont.resume(Result2(emailDetailList))
                LogHelper.logWarning("getAccSummaryList success")
            }
        }
}

/*
 * Builds the HTTP client and Retrofit instances used by the app's API objects, and assembles the
 * common request parameters. One lazily created OkHttp client, limited to HTTP/1.1, backs every
 * Retrofit returned by createRetrofit and createPlainRetrofit. Only createRetrofit adds the
 * MnaRetrofitFactory converter. Login fields flow from buildLoginParams into buildBaseParams,
 * which adds os=1, then into buildActionParams and its string form. The URL helpers append
 * version, device, channel and source query fields, and createServerToken supplies an encrypted,
 * time-based token when a caller asks for one.
 */
package com.mitator.xspeed.api

import android.text.TextUtils
import android.util.Base64
import com.zallalia.android.framework.ZixieContext
import com.zallalia.android.lib.okhttp.wrapper.OkHttpWrapper
import com.mitator.xspeed.core.AAFComposeStateManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.mitator.xspeed.time.MnaTime
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import unnamed.CryptoHelper
import unnamed.KeyValueStore
import unnamed.MnaBaseRequest
import unnamed.MnaRetrofitFactory
import unnamed.NetworkHost
import unnamed.RequestBodyUtils
import unnamed.RsaCipher
import unnamed.TraceEventListener
import unnamed.UrlUtils

object MnaNetWorkApi {

    const val BASE_HOST_KEY: String = "MnaNetWorkBaseHost"

    /**
     * Parameter names used in the JSON bodies and query strings built below.
     */
    const val MNA_VERSION_KEY: String = "mnaversion"
    const val OPEN_ID_KEY: String = "openid"
    const val ACCESS_TOKEN_KEY: String = "accessToken"
    const val ACTION_KEY: String = "action"
    const val PLATFORM_KEY: String = "platform"
    const val OS_KEY: String = "os"
    const val DEV_KEY: String = "devkey"
    const val APP_ID_KEY: String = "p_appid"
    const val TOKEN_KEY: String = "token"
    const val PF_KEY: String = "pf"
    const val LOGIN_TYPE_KEY: String = "loginType"
    const val CHANNEL_KEY: String = "channel"
    const val REQ_SOURCE_KEY: String = "reqsource"
    const val LANG_KEY: String = "lang"
    const val BUNDLE_ID_KEY: String = "MnaBundleId"

    const val RETROFIT_LOG_KEY: String = "RetrofitLog"

    // 使用属性委托实现延迟初始化
    private val mHttpClient by lazy {
        // Connect, read and write timeouts are all 5000. Because the client is built once, the
        // flags read in createHttpClient are checked only on first use.
        createHttpClient(5000, 5000, 5000)
    }

    /**
     * Creates a new listener for each call. Reporting falls back to the log switch when
     * isReportNetwork is unset, and logging follows the log switch.
     */
    private fun createEventListener(call: Call): EventListener {
        return TraceEventListener(
            KeyValueStore.getBoolean("isReportNetwork", ZixieContext.enableLog()),
            ZixieContext.enableLog(),
            null
        )
    }

    private fun getHttpClient(): OkHttpClient {
        return mHttpClient
    }


    /**
     * The token and pf are added only for a successful login result; the other fields are always
     * added. An exception stops filling and returns the fields put so far.
     */
    fun buildLoginParams(
        ret: UserLoginRet,
        needServerToken: Boolean = false
    ): JSONObject {
        val message = JSONObject()
        try {
            if (ret.isSuccess(true)) {
                // A null token is sent as an empty string, so the key is still present.
                val tmpToken = ret.token ?: ""
                message.put(ACCESS_TOKEN_KEY, tmpToken)
                if (!TextUtils.isEmpty(ret.userAgentTag)) message.put(
                    PF_KEY,
                    ret.userAgentTag
                )
            }
            message.put(OPEN_ID_KEY, ret.userId)
            message.put(
                PLATFORM_KEY,
                ePlatform.fromCode(ret.platform).shortName
            )
            var appId = MnaContext.getAppIdByPlatform(ret.platform)
            message.put(APP_ID_KEY, appId)

            message.put(DEV_KEY, MnaContext.getDeviceIdHash().toString())
            message.put(MNA_VERSION_KEY, MnaContext.getVersionCode().toString())
            message.put(
                CHANNEL_KEY,
                MnaContext.getChannel()
            )
            message.put(
                REQ_SOURCE_KEY,
                "anroidApp"
            )
            message.put(
                LANG_KEY,
                AAFComposeStateManager.getLanguageConfigString()
            )

            // Off by default; when it is on, each call encrypts a fresh time-based token.
            if(needServerToken){
                val token = createServerToken()
                message.put(TOKEN_KEY, token )
            }


            // Sends the stored override, or an empty string when none is stored.
            if(MnaContext.isOfficial()){
               message.put("spec_client_ip", KeyValueStore.getString("DEBUG_SPEC_CLIENT_IP", ""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return message
    }


    /**
     * The appended string is &os=1, added after the common parameters.
     */
    fun addOsParam(url: String): String {
        val param = StringBuffer()
            .append("&")
            .append(MnaNetWorkApi.OS_KEY)
            .append("=")
            .append("1")

        return UrlUtils.appendQuery(addCommonParams(url),param.toString())
    }

    /**
     * For version 120 the appended query reads
     * mnaversion=120&devkey=<hash>&channel=<channel>&reqsource=anroidApp.
     */
    fun addCommonParams(url: String): String {
        val param = StringBuffer()
            .append(MNA_VERSION_KEY)
            .append("=")
            .append(MnaContext.getVersionCode())
            .append("&")
            .append(DEV_KEY)
            .append("=")
            .append(MnaContext.getDeviceIdHash())
            .append("&")
            .append(CHANNEL_KEY)
            .append("=")
            .append(MnaContext.getChannel())
            .append("&")
            .append(REQ_SOURCE_KEY)
            .append("=")
            .append("anroidApp")

        return UrlUtils.appendQuery(url,param.toString())
    }

    fun createHttpClient(
        connectTimeOut: Long,
        readTimeOut: Long,
        writeTimeOut: Long
    ): OkHttpClient {
        // The non-null assertion throws if the application context is not set yet. The final flag
        // is true outside official builds.
        val builder = OkHttpWrapper.getOkHttpClientBuilder(
            ZixieContext.getApplicationContext()!!, connectTimeOut, readTimeOut, writeTimeOut,
            !ZixieContext.isOfficial()
        )

        // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
        builder.protocols(listOf(Protocol.HTTP_1_1))

        // Here the reporting flag defaults to true, unlike in createEventListener. Either that
        // flag or the log switch sets the request cache list size to 20 and adds the network
        // interceptor and the per-call event listeners.
        if (KeyValueStore.getBoolean("isReportNetwork", true) || ZixieContext.enableLog()) {
            OkHttpWrapper.setMaxRequestNumInRequestCacheList(20)
            builder.addNetworkInterceptor(OkHttpWrapper.generateNetworkInterceptor(ZixieContext.enableLog()))
            builder.eventListenerFactory { call -> createEventListener(call) }
        }

        return builder.build()
    }

    /**
     * Serialises a default MnaBaseRequest to JSON text for the body.
     */
    fun createDefaultRequestBody(): RequestBody {
        return RequestBodyUtils.createJsonBody(MnaBaseRequest().toJson().toString())
    }

    fun createRequestBody(req: MnaBaseRequest): RequestBody {
        return RequestBodyUtils.createJsonBody(req.toJson())
    }

    /**
     * On an exception this returns a new empty object, not the partial one.
     */
    fun buildBaseParams(
        ret: UserLoginRet
    ): JSONObject {
        try {
            val message = buildLoginParams(ret)
            message.put(OS_KEY, "1")
            return message
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return JSONObject()
    }

    /**
     * An empty action leaves the action key out.
     */
    fun buildActionParams(
        ret: UserLoginRet,
        action: String
    ): JSONObject {
        val params = buildBaseParams(ret)
        if (!TextUtils.isEmpty(action)) {
            try {
                params.put(ACTION_KEY, action)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return params
    }

    fun buildActionParamsString(
        ret: UserLoginRet,
        action: String
    ): String {
        return buildActionParams(ret, action).toString()
    }


    /**
     * Each call builds a new Retrofit but reuses the shared client. Retrofit rejects a base URL
     * whose path does not end in a slash.
     */
    fun createRetrofit(baseHostAndPort: String): Retrofit {
        return Retrofit.Builder()
             .client(getHttpClient())
            .addConverterFactory(MnaRetrofitFactory())
            .baseUrl(baseHostAndPort)
            .build()
    }

    fun createDefaultRetrofit(): Retrofit {
        return createRetrofit(NetworkHost.getBaseHostAndPort())
    }

    /**
     * Uses the same client but adds no converter, so services get only Retrofit's built-in body
     * types.
     */
    fun createPlainRetrofit(baseHostAndPort: String): Retrofit {
        return Retrofit.Builder()
             .client(getHttpClient())
            .baseUrl(baseHostAndPort)
            .build()
    }

    // 前缀 + 服务器时间，经 RSA 公钥加密后 Base64 编码
    fun createServerToken(): String {
        var plaintext = "TOKEN_SALT_PLACEHOLDER"
        // If the server time is 12345, the plaintext becomes the prefix followed by 12345.
        val current: Long = MnaTime.getServerTimeSeconds()
        plaintext += "$current"
        val publicKey = CryptoHelper.getPublicKey(MnaContext.getAppContext())
        val encrypt =
            RsaCipher.encrypt("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", publicKey, plaintext.toByteArray())
        // Base64.DEFAULT wraps its output every 76 characters and ends it with a newline, so the
        // token contains line feeds.
        return String(Base64.encode(encrypt, Base64.DEFAULT))
    }


}

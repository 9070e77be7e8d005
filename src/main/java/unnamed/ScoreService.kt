package unnamed

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.vip.api.ApiService
import com.mitator.xspeed.core.MnaContext

/**
 * The member service (VIP, score, guide activities, VIP notices) on the base host.
 */
object ScoreService {

    @JvmField
    val instance: ScoreService = this

    @get:JvmName("apiServiceValue")
    val apiService: ApiService by lazy {
        MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)
    }

    fun getApiService(): ApiService = apiService

    /** The full address of the score request ("ov/score" in Xriver mode). */
    val scoreUrl: String
        get() = NetworkHost.getBaseHostAndPort() + "/" + if (MnaContext.isXriverMode()) "ov/score" else "score"
}

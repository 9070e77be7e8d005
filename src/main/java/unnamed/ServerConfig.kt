/*
 * Builds the API service once, from the default Retrofit, on first access to the object. scoreUrl
 * is rebuilt on every read and appends /ov/score in Xriver mode, otherwise /score.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.vip.api.ApiService
import com.mitator.xspeed.core.MnaContext

@StabilityInferred(parameters = 0)
object ServerConfig {

    var apiService = MnaNetWorkApi.createDefaultRetrofit().create(ApiService::class.java)

    val scoreUrl: String
        get() = "${NetworkHost.getBaseHostAndPort()}${if (MnaContext.isXriverMode()) "/ov/score" else "/score"}"

}

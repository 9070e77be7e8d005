package unnamed

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.time.UserModuleApiService

/**
 * Retrofit services of the user module, built once on the default backend host.
 */
object RetrofitProvider {
    private val userModuleApiService: UserModuleApiService by lazy {
        MnaNetWorkApi.createDefaultRetrofit().create(UserModuleApiService::class.java)
    }

    fun userModuleApi(): UserModuleApiService = userModuleApiService
}

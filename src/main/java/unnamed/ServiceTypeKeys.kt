package unnamed

import com.mitator.xspeed.base.intlmedia.entity.ServiceType

/**
 * The app id each international media service is accelerated, configured and reported under
 * (the same ids AccelerateManager.isNetflixAcc/isSpotifyAcc compare with). Its country lines are
 * looked up by this id too.
 */
object ServiceTypeKeys {
    fun lineKeyOf(serviceType: ServiceType): String = when (serviceType) {
        ServiceType.NETFLIX -> "210000002"
        ServiceType.SPOTIFY -> "210000003"
    }
}

/**
 * This service's app id; see ServiceTypeKeys.lineKeyOf.
 */
fun ServiceType.serviceTypeKey(): String = ServiceTypeKeys.lineKeyOf(this)

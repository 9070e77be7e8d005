package unnamed

import java.util.Locale

/**
 * Name of the region a mainland line serves (shown beside the CN flag), in the user's language.
 */
object RegionNameHelper {
    fun getRegionName(): String = Locale("", "CN").displayCountry
}

/*
 * JSON model for an app's media entry: name, icon and package name. appName is read and written
 * through JsonStringTypeAdapter, while icon and packageName use Gson's default string handling.
 */
package unnamed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class AccMediaInfo {
    @JsonAdapter(JsonStringTypeAdapter::class)
    @SerializedName("appName")
    var appName: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("packageName")
    var packageName: String? = null

    override fun toString(): String {
        return "AccMediaInfo(appName=$appName, icon=$icon, packageName=$packageName)"
    }
}

/*
 * Holds configuration parsed by Gson, each property bound to the exact JSON key in its
 * @SerializedName; defaults are empty strings, a null version and isAddCurNetDnsServer of 1.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PubgmData(
    @SerializedName("DnsResolver")
    val dnsResolver: String = "",
    @SerializedName("directPorts")
    val directPorts: String = "",
    @SerializedName("blocks")
    val blocks: String = "",
    @SerializedName("isAddCurNetDnsServer")
    val isAddCurNetDnsServer: Int = 1,
    @SerializedName("addDnsServer")
    val addDnsServer: String = "",
    @SerializedName("addRoute")
    val addRoute: String = "",
    @SerializedName("verion")
    val verion: VersionInfo? = null,
    @SerializedName("localServer")
    val localServer: String = ""
)

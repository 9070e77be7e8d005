/*
 * Gson-mapped holder for a cloud DNS rule: each field binds to the JSON key of the same name, and
 * any key that is absent stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class DnsRuleCloud {

    @SerializedName("dnsServerKey")
    var dnsServerKey: Int? = null

    @SerializedName("defaultDnsServer")
    var defaultDnsServer: String? = null
    @SerializedName("filterPort")
    var filterPort: String? = null


    override fun toString(): String {
        return "DnsRuleCloud(dnsServerKey=$dnsServerKey, defaultDnsServer=$defaultDnsServer, filterPort=$filterPort)"
    }
}

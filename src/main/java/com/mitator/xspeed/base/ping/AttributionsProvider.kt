/*
 * Looks up operator and location attributions for a list of IPs through CloudConnector. The IPs go
 * out as one joined request field, and a reply with errno 0 supplies operator and location strings
 * that become a RawAttributions and then a PingLocation list. A transport errno other than zero, a
 * reply errno other than zero, a parse exception or a count mismatch each yields null.
 */
package com.mitator.xspeed.base.ping

import android.text.TextUtils
import org.json.JSONObject
import unnamed.CloudConnector
import unnamed.LogHelper

object AttributionsProvider {

  private const val SPLITTER = "_"
  private const val IPS_KEY = "req_ips"
  private const val OPERATORS_KEY = "rsp_ops"
  private const val LOCATIONS_KEY = "rsp_provinces"
  private const val ERRNO_KEY = "errno"

  private fun buildRequestJson(ips: List<String>): JSONObject {
    val json = JSONObject()
    try {
      json.put(IPS_KEY, TextUtils.join(SPLITTER, ips))
    } catch (e : Exception) {
      LogHelper.logNotice("buildRequestJson failed for $e")
    }
    LogHelper.logDebug("buildRequestJson: $json")
    return json
  }

  private fun parseResponseJson(rspJson: String): RawAttributions? {
    var attributions: RawAttributions? = null
    try {
      LogHelper.logDebug("rspJson: $rspJson")
      val json = JSONObject(rspJson)
      // A missing key makes getInt or getString throw, and the empty catch leaves the result null.
      if (json.getInt(ERRNO_KEY) == 0) {
        val operators = json.getString(OPERATORS_KEY)
        val locations = json.getString(LOCATIONS_KEY)
        attributions = RawAttributions(operators, locations)
      }
    } catch (e: Exception) {
    }
    LogHelper.logDebug("parseResponseJson: $attributions")
    return attributions
  }

  private fun requestAttributions(ips: List<String>): RawAttributions? {
    val ret = CloudConnector.requestDefault(buildRequestJson(ips))
    return if (ret.errno != 0) null else parseResponseJson(ret.json)
  }

  fun getAttributions(ips: List<String>): List<PingLocation>? {
    // Only a result with one attribution per requested ip is accepted
    return requestAttributions(ips)?.toAttributions()?.takeIf { ips.size == it.size }
  }
}

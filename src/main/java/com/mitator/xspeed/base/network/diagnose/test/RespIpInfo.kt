/*
 * Defines the Gson target types for an IP-info reply, plus a helper that parses a response body.
 * Every field is nullable with a null default, so keys missing from the JSON stay null.
 * jsonNullArr consumes the whole source and returns null for blank text. Its reified TypeToken
 * keeps generic arguments such as RespBaseList<RespIpInfo>.
 */
package com.mitator.xspeed.base.network.diagnose.test

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okio.BufferedSource

/**
 * getIpInfo 原始应答：data 为每个 IP 的归属信息列表
 */
class RespBaseList<T>(
    val data: List<T>? = null
)

/**
 * 单个 IP 的归属信息
 */
class RespIpInfo(
    val ip: String? = null,
    val compliance: Compliance? = null
) {
    class Compliance(
        val named_area: NamedArea? = null
    )

    /** 国家、地区、城市与运营商 */
    class NamedArea(
        val country_name: String? = null,
        val region_name: String? = null,
        val city_name: String? = null,
        val isp_str: String? = null
    )
}

/**
 * 把剩余内容按 UTF-8 读出并用 Gson 解析为 T，内容为空时返回 null
 */
inline fun <reified T> BufferedSource.jsonNullArr(): T? {
    val text = readUtf8()
    if (text.isBlank()) return null
    return Gson().fromJson<T>(text, object : TypeToken<T>() {}.type)
}

/*
 * Keeps a list of custom domain entries and the last time each was used, stored as JSON under two
 * KeyValueStore keys. An entry is one string of semicolon-separated domains. Two entries count as
 * the same when their trimmed, lowercased, non-empty parts form the same set. The usage map is
 * keyed by the string form of that set, so getCustomDomains, recordUsage and removeCustomDomain
 * all go through normalizeDomains to agree on keys. toGameDnsConfig builds a config with an empty
 * gameId, which isCustomDomain treats as custom.
 */
package com.mitator.xspeed.base.network.diagnose.constants

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.GameDnsConfig
import unnamed.JsonUtil
import unnamed.KeyValueStore

object CustomDomainManager {
    private const val KEY_DOMAIN_USAGE_TIME = "network_diagnosis_domain_usage_time"
    private const val KEY_CUSTOM_DOMAINS = "network_diagnosis_custom_domains"

    private val gson = Gson()

    private fun getUsageTimeMap(): Map<String, Long> {
        val json = KeyValueStore.getString(KEY_DOMAIN_USAGE_TIME, "{}")
        return try {
            val type = object : TypeToken<Map<String, Long>>() {}.type
            gson.fromJson(json, type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun saveUsageTimeMap(map: Map<String, Long>) {
        KeyValueStore.putString(KEY_DOMAIN_USAGE_TIME, gson.toJson(map))
    }

    /**
     * Example: " A.com;;b.com " gives the set {a.com, b.com}, and its toString() "[a.com, b.com]"
     * is the usage-map key.
     */
    private fun normalizeDomains(domains: String): Set<String> =
        domains.split(";")
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }
            .toSet()

    fun getCustomDomains(): List<String> {
        val json = KeyValueStore.getString(KEY_CUSTOM_DOMAINS, "[]")
        val list = JsonUtil.parseList(json!!, String::class.java) ?: emptyList()
        val usageTimeMap = getUsageTimeMap()
        // Entries never recorded get 0 and sort last; the sort is stable, so ties keep their
        // stored order.
        return list.sortedByDescending {
            usageTimeMap[normalizeDomains(it).toString()] ?: 0L
        }
    }

    /**
     * 保存自定义域名数据
     */
    private fun saveCustomDomains(list: List<String>) {
        KeyValueStore.putString(KEY_CUSTOM_DOMAINS, JsonUtil.toJson(list))
    }

    /**
     * 添加自定义域名。域名之间用分号";"隔开，规范化后的域名集合相同时，
     * 算作相同的域名
     * @param domains 域名
     * @return 添加成功true，添加失败false。如果添加过域名会添加失败
     */
    fun addCustomDomain(domains: String): Boolean {
        val domain = domains.trim()
        if (domain.isEmpty()) return false
        // 已存在：跳过
        val json = KeyValueStore.getString(KEY_CUSTOM_DOMAINS, "[]")
        val list = (JsonUtil.parseList(json!!, String::class.java) ?: emptyList()).toMutableList()
        val domainsSet = normalizeDomains(domain)
        // Set equality ignores order, so "b.com; A.com" is rejected when "a.com;b.com" is stored;
        // an accepted entry is kept trimmed but not lowercased.
        if (list.any { normalizeDomains(it) == domainsSet }) {
            return false
        } else {
            list.add(domain)
            saveCustomDomains(list)
            return true
        }
    }

    fun removeCustomDomain(domains: String) {
        val json = KeyValueStore.getString(KEY_CUSTOM_DOMAINS, "[]")
        val list = (JsonUtil.parseList(json!!, String::class.java) ?: emptyList()).toMutableList()
        // Only an entry equal to the argument character for character leaves the list, while the
        // usage time is dropped by its normalized key.
        list.remove(domains)
        saveCustomDomains(list)
        // 使用时间表也移除
        val usageTimeMap = getUsageTimeMap().toMutableMap()
        usageTimeMap.remove(normalizeDomains(domains).toString())
        saveUsageTimeMap(usageTimeMap)
    }

    /**
     * 记录域名的使用时间
     */
    fun recordUsage(domains: String) {
        val usageTimeMap = getUsageTimeMap().toMutableMap()
        usageTimeMap[normalizeDomains(domains).toString()] = System.currentTimeMillis()
        saveUsageTimeMap(usageTimeMap)
    }

    fun clearAllCustomDomains() {
        saveCustomDomains(emptyList())
        // 使用时间表也清空
        saveUsageTimeMap(emptyMap())
    }

    /**
     * 判断GameConfig是否为自定义域名
     */
    fun isCustomDomain(gameConfig: GameDnsConfig): Boolean = gameConfig.gameId.isEmpty()

    /**
     * 将自定义域名转换为GameConfig
     */
    fun toGameDnsConfig(domains: String): GameDnsConfig {
        val domainList = domains.split(";")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // Each domain is paired with itself; e.g. " a.com ;; b.com" gives [(a.com, a.com), (b.com,
        // b.com)] and the name "a.com;b.com".
        val gameDnsDomainItemList = domainList.map { Pair(it, it) }
        val displayName = gameDnsDomainItemList.joinToString(";") { it.second }
        return GameDnsConfig(
            gameId = "",
            gameName = displayName,
            iconUrl = "",
            domains = gameDnsDomainItemList
        )
    }
}

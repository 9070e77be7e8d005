/*
 * Reads the kernel's ARP table and IPv6 interface address list from /proc. It reports their entry
 * counts, the entries themselves and a percentage comparing the current total with a baseline.
 * detectDnsCache runs both parsers on every call. The first call that finds any entry fixes the
 * baseline in referenceCount, and later calls divide by it until resetReference clears it. IPv6
 * addresses arrive as 32 hex digits and pass through formatIPv6Address, which uses findMaxZeroRun
 * to choose the span written as "::". A missing or unreadable file yields no entries rather than
 * an error.
 */
package com.mitator.xspeed.base.network.diagnose.detector

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class DnsCacheDetector(private val context: Context) {

    /**
     * Entry total from the first detection that saw any entries; null before that and after
     * resetReference.
     */
    private var referenceCount: Int? = null

    /**
     * 格式化IPv6地址为标准冒分十六进制格式（如 ::1, fe80::xxxx）
     */
    private fun formatIPv6Address(hexAddress: String): String {
        // 不是32个十六进制字符时原样返回
        if (hexAddress.length != 32) return hexAddress

        // 转换为冒分十六进制格式
        return try {
            val segments = mutableListOf<String>()
            var i = 0
            // Cuts the 32 digits into eight 4-digit groups, e.g.
            // "fe800000000000000000000000000001" becomes fe80,0,0,0,0,0,0,1.
            while (i < 32) {
                val segment = hexAddress.substring(i, i + 4)
                // 去除前导零
                val trimmed = segment.trimStart('0')
                segments.add(if (trimmed.isEmpty()) "0" else trimmed)
                i += 4
            }

            // 用冒号连接各段
            val result = segments.joinToString(":")

            // 压缩最长的连续零段
            val compressed = findMaxZeroRun(result)
            if (compressed != null) {
                // end is exclusive; for the groups above the run is 1..7, giving "fe80" + "::" +
                // "1" = "fe80::1". A run reaching the last group leaves after empty ("fe80::"),
                // and one starting at group 0 leaves before empty ("::1").
                val (start, end) = compressed
                val before = segments.subList(0, start).joinToString(":")
                val after = if (end < segments.size) segments.subList(end, segments.size).joinToString(":") else ""
                "$before::$after"
            } else {
                result
            }
        } catch (e: Exception) {
            hexAddress // 解析失败返回原始十六进制
        }
    }

    /**
     * 查找最长的连续零段，返回起始和结束段索引
     */
    private fun findMaxZeroRun(address: String): Pair<Int, Int>? {
        // The joined string is split back, so part indices match the segment indices the caller
        // slices with.
        val parts = address.split(":")

        var maxStart = -1
        var maxLen = 0
        var currentStart = -1
        var currentLen = 0

        for (i in parts.indices) {
            if (parts[i] == "0") {
                if (currentLen == 0) {
                    currentStart = i
                }
                currentLen++
            } else {
                // A run replaces the best only when strictly longer, so the first of equally long
                // runs wins, and a lone zero group is never compressed.
                if (currentLen > maxLen && currentLen > 1) {
                    maxLen = currentLen
                    maxStart = currentStart
                }
                currentLen = 0
            }
        }

        // 检查末尾
        if (currentLen > maxLen && currentLen > 1) {
            maxStart = currentStart
            maxLen = currentLen
        }

        return if (maxStart >= 0) {
            maxStart to maxStart + maxLen
        } else null
    }

    /**
     * 检测DNS缓存
     */
    fun detectDnsCache(): DnsCacheData {
        // 一次性获取 ARP 和 IPv6 数据
        val arpEntries = parseArpTable()
        val ipv6Entries = parseIPv6Table()
        
        val arpCacheCount = arpEntries.size
        val ipv6CacheCount = ipv6Entries.size
        val allEntries = arpEntries + ipv6Entries

        // 首次获取到条目时记录基准值
        if (referenceCount == null && allEntries.isNotEmpty()) {
            referenceCount = allEntries.size
        }

        // 计算缓存命中率
        val currentTotal = allEntries.size
        // Example: with a baseline of 10, 8 entries now gives 80 and 12 entries gives 120, capped
        // to 100; with no baseline yet the rate is 100.
        val hitRate =  referenceCount?.let { reference ->
            if (reference > 0) {
                (currentTotal.toFloat() / reference * 100).coerceAtLeast(0f).coerceAtMost(100f)
            } else {
                100f
            }
        } ?: 100f

        return DnsCacheData(
            arpCacheCount = arpCacheCount,
            ipv6CacheCount = ipv6CacheCount,
            hitRate = hitRate,
            cacheDetails = allEntries
        )
    }

    /**
     * 重置基准值
     */
    fun resetReference() {
        referenceCount = null
    }

    /**
     * hitRate is a percentage in 0..100; cacheDetails lists ARP entries first, then IPv6 ones.
     */
    data class DnsCacheData(
        val arpCacheCount: Int,
        val ipv6CacheCount: Int,
        val hitRate: Float,
        val cacheDetails: List<CacheEntry>
    )

    /**
     * mac is empty for IPv6 entries; both parsers fill deviceName from the sixth column.
     */
    data class CacheEntry(
        val ip: String,
        val deviceName: String?,
        val mac: String,
        val type: CacheType
    )

    enum class CacheType {
        ARP,    // IPv4 ARP缓存
        IPv6    // IPv6地址
    }

    /**
     * 解析/proc/net/arp文件获取ARP缓存
     */
    private fun parseArpTable(): List<CacheEntry> {
        val entries = mutableListOf<CacheEntry>()
        val arpFile = File("/proc/net/arp")

        if (arpFile.exists()) {
            try {
                BufferedReader(FileReader(arpFile)).use { reader ->
                    var lineNum = 0
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        val lineStr = line!!
                        // The first line of /proc/net/arp is a column header.
                        if (lineNum == 0) {
                            // 跳过标题行
                            lineNum++
                            continue
                        }

                        // Columns are IP, HW type, flags, HW address, mask and device, so index 3
                        // is the MAC and 5 the interface; shorter lines are skipped.
                        val parts = lineStr.trim().split("\\s+".toRegex())
                        if (parts.size >= 6) {
                            val ip = parts[0]
                            val mac = parts[3]
                            val deviceName = parts[5]

                            // 过滤无效条目
                            if (ip != "0.0.0.0" && deviceName.isNotEmpty() && mac != "00:00:00:00:00:00") {
                                entries.add(CacheEntry(
                                    ip = ip,
                                    deviceName = deviceName,
                                    mac = mac,
                                    type = CacheType.ARP
                                ))
                            }
                        }
                        lineNum++
                    }
                }
            } catch (e: Exception) {
                // Permission denied or other errors
            }
        }

        // If reading fails partway, the entries parsed before the failure are still returned.
        return entries
    }

    /**
     * 解析/proc/net/if_inet6文件获取IPv6地址
     */
    private fun parseIPv6Table(): List<CacheEntry> {
        val entries = mutableListOf<CacheEntry>()
        val ipv6Table = File("/proc/net/if_inet6")

        if (ipv6Table.exists()) {
            try {
                BufferedReader(FileReader(ipv6Table)).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        val lineStr = line!!
                        // /proc/net/if_inet6 has no header; its columns are hex address, interface
                        // index, prefix length, scope, flags and device name.
                        val parts = lineStr.trim().split("\\s+".toRegex())
                        if (parts.size >= 6) {
                            val rawIp = parts[0]  // 十六进制格式
                            val deviceName = parts[5]

                            if (deviceName.isNotEmpty() && rawIp != "00000000000000000000000000000000") {
                                // 格式化IPv6地址
                                val formattedIp = formatIPv6Address(rawIp)

                                entries.add(CacheEntry(
                                    ip = formattedIp,
                                    deviceName = deviceName,
                                    mac = "",  // IPv6地址没有MAC
                                    type = CacheType.IPv6
                                ))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Permission denied or other errors
            }
        }

        return entries
    }
}

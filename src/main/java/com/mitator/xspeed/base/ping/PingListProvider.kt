/*
 * Supplies categorized ping target domains through two callback-based provide methods: one returns
 * every category, the other the domains of one category. Both go through mayParsePingList. On
 * first use it downloads the JSON list from a URL read from KeyValueStore and falls back to
 * DEFAULT_PING_LIST when the response code is not 200. It then parses the text with Gson into
 * domainCategoryInfos, the only shared state. Once that array holds entries, later calls answer
 * from it without a network request.
 */
package com.mitator.xspeed.base.ping

import unnamed.DomainCategoryListProvider
import unnamed.DomainListProvider
import unnamed.DownloadUrlHelper
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper

internal class PingListProvider : DomainCategoryListProvider, DomainListProvider {
    private companion object {
        const val TAG = "PingListProvider"

        // Built-in list used when the remote ping list can't be downloaded
        const val DEFAULT_PING_LIST = "[{\"category\": \"游戏\", \"iconUrl\": \"\", \"domains\": [" +
                "{\"biz\": \"王者荣耀\", \"domain\": \"aqq.smoba.qq.com\", \"isPrivate\": \"1\"}, " +
                "{\"biz\": \"和平精英\", \"domain\": \"sqlobby.pg.qq.com\", \"isPrivate\": \"1\"}, " +
                "{\"biz\": \"QQ飞车\", \"domain\": \"game.qsm.qq.com\", \"isPrivate\": \"1\"}]}, " +
                "{\"category\": \"中国\", \"iconUrl\": \"\", \"domains\": [" +
                "{\"biz\": \"qq\", \"domain\": \"www.qq.com\"}, " +
                "{\"biz\": \"baidu\", \"domain\": \"www.baidu.com\"}, " +
                "{\"biz\": \"taobao\", \"domain\": \"www.taobao.com\"}, " +
                "{\"biz\": \"sina\", \"domain\": \"www.sina.com\"}, " +
                "{\"biz\": \"alibaba\", \"domain\": \"www.alibaba.com\"}, " +
                "{\"biz\": \"weibo\", \"domain\": \"www.weibo.com\"}, " +
                "{\"biz\": \"tmall\", \"domain\": \"www.tmall.com\"}, " +
                "{\"biz\": \"360\", \"domain\": \"www.360.com\"}, " +
                "{\"biz\": \"jd\", \"domain\": \"www.jd.com\"}, " +
                "{\"biz\": \"meituan\", \"domain\": \"www.meituan.com\"}, " +
                "{\"biz\": \"163\", \"domain\": \"www.163.com\"}, " +
                "{\"biz\": \"mi\", \"domain\": \"www.mi.com\"}]}, " +
                "{\"category\": \"美国\", \"iconUrl\": \"\", \"domains\": [" +
                "{\"biz\": \"apple\", \"domain\": \"www.apple.com\"}, " +
                "{\"biz\": \"google\", \"domain\": \"www.google.com\"}, " +
                "{\"biz\": \"microsoft\", \"domain\": \"www.microsoft.com\"}, " +
                "{\"biz\": \"facebook\", \"domain\": \"www.facebook.com\"}, " +
                "{\"biz\": \"amazon\", \"domain\": \"www.amazon.com\"}, " +
                "{\"biz\": \"yahoo\", \"domain\": \"www.yahoo.com\"}, " +
                "{\"biz\": \"ebay\", \"domain\": \"www.ebay.com\"}, " +
                "{\"biz\": \"youtube\", \"domain\": \"www.youtube.com\"}, " +
                "{\"biz\": \"twitter\", \"domain\": \"www.twitter.com\"}]}, " +
                "{\"category\": \"英国\", \"iconUrl\": \"\", \"domains\": [" +
                "{\"biz\": \"amazon\", \"domain\": \"www.amazon.co.uk\"}, " +
                "{\"biz\": \"ebay\", \"domain\": \"www.ebay.co.uk\"}, " +
                "{\"biz\": \"live\", \"domain\": \"www.live.com\"}, " +
                "{\"biz\": \"linkedin\", \"domain\": \"www.linkedin.com\"}]}, " +
                "{\"category\": \"日本\", \"iconUrl\": \"\", \"domains\": [" +
                "{\"biz\": \"apple\", \"domain\": \"www.apple.co.jp\"}, " +
                "{\"biz\": \"google\", \"domain\": \"www.google.co.jp\"}, " +
                "{\"biz\": \"amazon\", \"domain\": \"www.amazon.co.jp\"}, " +
                "{\"biz\": \"yahoo\", \"domain\": \"www.yahoo.co.jp\"}, " +
                "{\"biz\": \"fc2\", \"domain\": \"www.fc2.com\"}, " +
                "{\"biz\": \"rakuten\", \"domain\": \"www.rakuten.co.jp\"}]}]"
    }

    /**
     * Cache of the last parse. Empty means nothing is loaded yet, so an empty or failed parse
     * makes the next provide call download again.
     */
    private var domainCategoryInfos: Array<DomainCategoryInfo> = arrayOf()

    private fun getRawPingList(callback: (String) -> Unit) {
        // The download URL can be overridden through the "pingList" config key; otherwise the
        // given default address is used.
        val downloadUrl: String = KeyValueStore.readConfig(
            "pingList",
            "https://config.example/ping/ping.json"
        )

        // The callback receives the response code and body. Any code other than 200 yields the
        // built-in list instead of the body.
        DownloadUrlHelper.requestAsync(downloadUrl) { result: Int, content: String? ->
            LogHelper.logDebug("[$TAG] onResponse($result, $content)")

            if (200 != result) {
                callback(DEFAULT_PING_LIST)
            } else {
                callback(content!!)
            }
        }
    }

    /**
     * When the cache is empty, c runs only after the downloaded list has been parsed, so provide
     * callbacks see the fresh result. When the cache is already filled, c runs at once on the
     * caller's thread.
     */
    private fun mayParsePingList(c: () -> Unit) {
        if (domainCategoryInfos.isEmpty()) {
            getRawPingList {
                parsePingList(it)
                c()
            }
        } else {
            c()
        }
    }

    private fun parsePingList(s: String) {
        domainCategoryInfos = try {
            // domainCategoryInfos::class.java is the runtime array class, so Gson reads a JSON
            // array of DomainCategoryInfo. A null result, as for empty input, becomes an empty
            // array.
            JsonUtil.GsonInstance.fromJson(s, domainCategoryInfos::class.java)
                ?: emptyArray()
        } catch (e: Exception) {
            // Malformed JSON is logged and leaves an empty array, so provide answers with nothing
            // instead of throwing.
            LogHelper.logInfo("parsePingList failed:${e.message}")
            emptyArray()
        }
    }

    /**
     * Hands back a List view of the cached array, which may be empty.
     */
    override fun provide(callback: (List<DomainCategoryInfo>) -> Unit) {
        mayParsePingList {
            callback(domainCategoryInfos.asList())
        }
    }

    override fun provide(category: String, callback: (List<DomainInfo>) -> Unit) {
        mayParsePingList {
            // If several categories share the name, the last one wins. An unknown category, or one
            // whose domains are null, yields an empty list.
            callback(domainCategoryInfos.lastOrNull { it.category == category }
                ?.domains?.asList()
                ?: emptyList())
        }
    }
}

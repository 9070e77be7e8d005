package com.mitator.xspeed.base.countryline

import com.mitator.xspeed.acc.config.AccConfig

/**
 * 影音加速配置：云控 mediaRecAppCfgUrl（url;md5）指向的内容，按 md5 校验后缓存在
 * KEY_ACC_MEDIA_CONTENT<appId>，云控无效或下载失败时用缓存。
 */
object AccMediaParserHelper {
    private const val CACHE_KEY = "KEY_ACC_MEDIA_CONTENT"

    @JvmStatic
    fun getAccMediaCfg(retConfig: AccConfig?, appId: String): String {
        val content = if (retConfig?.proxyIndex != 0) "" else AccLineParserHelper.getCfgContent(retConfig?.mediaRecAppCfgUrl, appId, cacheKey = CACHE_KEY)
        // Unlike the line config, a failed download falls back to the cache as well.
        return content.ifEmpty { AccLineParserHelper.getContentFromCache(appId, cacheKey = CACHE_KEY) }
    }
}

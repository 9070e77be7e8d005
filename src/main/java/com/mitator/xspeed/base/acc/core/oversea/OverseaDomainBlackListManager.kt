/*
 * Chooses which encrypted domain list to hand to VpnComm.setBsetEncAddresses: the cached copy, or
 * a fresh download. The choice is driven by the stored "domainCtl" string, which has the form
 * url;encrypted-MD5;decrypted-MD5. A download happens only when the remote encrypted MD5 differs
 * from the cached one. A downloaded body is accepted only if its own MD5 equals that remote value,
 * and it is then saved under the four cache keys before being applied. setDomainBlackList returns
 * the VpnComm result code, or -1 when there is no list it can apply.
 */
package com.mitator.xspeed.base.acc.core.oversea

import android.text.TextUtils
import com.talrolor.mnavpncomm.wrapper.VpnComm
import unnamed.AccConfigManager
import unnamed.DigestUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.ParallelNetworkRequester

object OverseaDomainBlackListManager {
    private const val TAG = "OverseaDomainBlackListManager:::"
    private const val REPORT_PV_TYPE = "ino_blackdomain_p"

    private const val DOMAINCTL_IS_EMPTY = -10
    private const val CDN_CONFIGURE_EMPTY = -11
    private const val CDN_CONFIGURE_MD5_ERROR = -12
    private const val REQ_DOMAIN_URL_ERROR = -13

    private fun getUseBsetReport(): String {
        return if (AccConfigManager.getCurrentConfig().isUseBset()) {
            "1_"
        } else {
            "0_"
        }
    }

    /**
     * Sends the encrypted list and the MD5 of its decrypted form to VpnComm and returns VpnComm's
     * code unchanged, so every non-negative-one result of setDomainBlackList comes from here.
     */
    private fun putBlockDomain(encDomain: String, decDomainMd5: String, domainUrl: String): Int {
        val res = VpnComm.setBsetEncAddresses(encDomain, decDomainMd5)
        LogHelper.logDebug("${TAG} putBlockDomain ret:$res")
        return res
    }

    /**
     * isNeedRequestViceChannel is only forwarded to ParallelNetworkRequester when a download is
     * needed. The result is the VpnComm code, or -1 when neither a valid download nor a non-empty
     * cache is available.
     */
    fun setDomainBlackList(isNeedRequestViceChannel: Boolean): Int {
        // These four keys are written together only after a verified download, so they always
        // describe the same list.
        val cacheEncryptDomain = KeyValueStore.readConfig("KEY_CACHE_ENCRYPT_DOMAIN", "")
        val cacheEncryptDomainMd5 = KeyValueStore.readConfig("KEY_CACHE_ENCRYPT_DOMAIN_MD5", "")
        val cacheDecryptDomainMd5 = KeyValueStore.readConfig("KEY_CACHE_DECRYPT_DOMAIN_MD5", "")
        val cacheDomainUrl = KeyValueStore.readConfig("KEY_DOMAIN_URL", "")

        val domainCtl = KeyValueStore.readConfig("domainCtl", "")

        LogHelper.logDebug("${TAG} cacheEncryptDomainMd5:$cacheEncryptDomainMd5,cacheDecryptDomainMd5:$cacheDecryptDomainMd5")
        LogHelper.logDebug("${TAG} domainCtl:$domainCtl")

        // Nothing to apply and nothing to fetch, so the method stops with -1.
        if (TextUtils.isEmpty(cacheEncryptDomain) && TextUtils.isEmpty(domainCtl)) {
            LogHelper.logDebug("${TAG} cacheEncryptDomain and domainCtl isEmpty")
            return -1
        }

        // At this point the cache is known to be non-empty, because the check above failed.
        if (TextUtils.isEmpty(domainCtl)) {
            LogHelper.logDebug("${TAG} domainCtl isEmpty use cache")
            return putBlockDomain(
                cacheEncryptDomain!!,
                cacheDecryptDomainMd5!!,
                cacheDomainUrl!!
            )
        }

        // Example: "u;a;b;" splits to ["u","a","b",""], and the trailing empty entry is dropped,
        // leaving url "u", encrypted MD5 "a" and decrypted MD5 "b". "u;;b" yields an empty
        // encrypted MD5 and takes the cache path below.
        val sl = domainCtl!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val domainUrl = NumberParser.getOrDefault(sl, 0, "")
        val remoteEncryptDomainMd5 = NumberParser.getOrDefault(sl, 1, "")
        val remoteDecryptDomainMd5 = NumberParser.getOrDefault(sl, 2, "")

        LogHelper.logDebug("${TAG} domainUrl:$domainUrl,remoteEncryptDomainMd5:$remoteEncryptDomainMd5,remoteDecryptDomainMd5:$remoteDecryptDomainMd5")

        if (TextUtils.isEmpty(domainUrl) || TextUtils.isEmpty(remoteEncryptDomainMd5)) {
            // CDN配置格式错误，这时使用缓存的加密域名
            LogHelper.logDebug("${TAG} cdn configure wrong,domainUrl or remoteEncryptDomainMd5 isEmpty")
            // With no cache, there is no list to apply and -1 is returned.
            if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                return putBlockDomain(
                    cacheEncryptDomain!!,
                    cacheDecryptDomainMd5!!,
                    cacheDomainUrl!!
                )
            }
            return -1
        }

        // 当前获取的MD5值，如果和我们上一次获取到的相同，则直接使用之前的缓存即可，不需要再去请求;
        if (cacheEncryptDomainMd5 == remoteEncryptDomainMd5) {
            LogHelper.logDebug("${TAG} md5 same use cache")
            return putBlockDomain(
                cacheEncryptDomain!!,
                cacheDecryptDomainMd5!!,
                cacheDomainUrl!!
            )
        }

        // 当前获取的MD5值，如果和上一次获取到不同，则需要重新请求获取新的域名;
        val encryptDomainString = ParallelNetworkRequester.requestString(
            domainUrl, isNeedRequestViceChannel, "setDomainBlackList"
        )
        // An empty response falls back to the cache. Without a cache it drops through to the final
        // -1.
        if (TextUtils.isEmpty(encryptDomainString)) {
            if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                return putBlockDomain(
                    cacheEncryptDomain!!,
                    cacheDecryptDomainMd5!!,
                    cacheDomainUrl!!
                )
            }

        } else {
            // 1.计算得到的密文的md5值，与CDN配置的值比较；
            val encryptDomainStringMd5 = DigestUtil.md5(encryptDomainString)
            LogHelper.logDebug("${TAG} remoteEncryptDomainMd5:$remoteEncryptDomainMd5,responseMd5:$encryptDomainStringMd5")
            if (encryptDomainStringMd5 == remoteEncryptDomainMd5) {
                // 2.请求到的密文和CDN配置的密文MD5一致，则缓存并使用请求到的密文；
                KeyValueStore.putString("KEY_CACHE_ENCRYPT_DOMAIN", encryptDomainString)
                // The MD5 is stored alongside the body so that the next call with the same
                // domainCtl takes the MD5-equal shortcut instead of downloading again.
                KeyValueStore.putString(
                    "KEY_CACHE_ENCRYPT_DOMAIN_MD5",
                    remoteEncryptDomainMd5
                )
                KeyValueStore.putString(
                    "KEY_CACHE_DECRYPT_DOMAIN_MD5",
                    remoteDecryptDomainMd5
                )
                KeyValueStore.putString("KEY_DOMAIN_URL", domainUrl)

                return putBlockDomain(
                    encryptDomainString!!,
                    remoteDecryptDomainMd5!!,
                    domainUrl!!
                )
            } else {
                // 3.计算得到的密文的md5值和CDN配置的值不一致，仍然使用缓存的加密域名
                LogHelper.logDebug("${TAG} cdn configure wrong,please check!!")
                if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                    return putBlockDomain(
                        cacheEncryptDomain!!,
                        cacheDecryptDomainMd5!!,
                        cacheDomainUrl!!
                    )
                }
            }
        }
        // Reached only when the download was empty or failed MD5 verification and there was no
        // cached list.
        return -1
    }
}

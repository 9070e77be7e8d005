/*
 * Decides whether the user's area allows domestic-oversea acceleration. It reads country and
 * province ids that updateUserAreaWithCloud stores in KeyValueStore, and outside release builds it
 * can read debug flags instead. getOverseaGFAccCfg downloads a config whose URL and md5 come from
 * AccConfig, checks the md5, decrypts it with NetComm and caches the raw bytes per appId.
 * getOverseaGFAccCfgDecrypt reads only that cache, so it returns data only after a successful
 * fetch. The report getters and getCountryRegionWithRecommendGFLine read the same stored ids.
 */
package com.mitator.xspeed.games

import android.text.TextUtils
import android.util.Base64
import com.mitator.xspeed.acc.config.AccConfig
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.games.gameregion.GameRegionViewModel
import com.talrolor.mnanetcomm.wrapper.NetComm
import org.json.JSONObject
import unnamed.DigestUtil
import unnamed.GameRegionData
import unnamed.HttpClient
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.NumberParser

object DomesticOverseaAccManager {
    const val DOMESTIC_COUNTRY_ID = 156
    private const val HONGKONG_AREA_ID = 156075
    private const val MACAU_AREA_ID = 156085
    private const val TAIWAN_AREA_ID = 156095

    private const val TAG = "DomesticOverseaAccManager:::"

    const val REQ_SUCC_CODE = 0
    const val REQ_FAIL_CODE = -1

    /**
     * Supported when the stored area is not domestic, or when it is domestic but the province is
     * one of the three area ids listed above.
     */
    fun isAreaSupportDomesticOverseaAcc(): Boolean {
        return !isDomesticArea() || isHMTArea()
    }

    fun isAreaSupportDomesticOverseaAcc(countryId: String?, provinceId: String?): Boolean {
        LogHelper.logWarning("${TAG}:countryId:${countryId},provinceId:${provinceId}")
        return isRealAreaSupportDomesticOverseaAcc(countryId, provinceId)
    }

    private fun isUseAreaFromServer() : Boolean {
        // The default is true, so unless the debug switch is set to false, non-release builds also
        // use the stored server area.
        return KeyValueStore.getBoolean("KEY_DEBUG_IS_USE_SERVER_AREA", true)
    }

    /**
     * Checks ids that are passed in rather than stored ones. The provinceId branch is used only
     * when countryId is present.
     */
    fun isRealAreaSupportDomesticOverseaAcc(countryId: String?, provinceId: String?): Boolean {
        var isAreaSupport = true

        LogHelper.logWarning("${TAG}:countryId:${countryId},provinceId:${provinceId}")
        if (TextUtils.isEmpty(countryId)) {
            isAreaSupport = isAreaSupportDomesticOverseaAcc()
        } else if (TextUtils.isEmpty(provinceId)) {
            // Without a province, a domestic country falls back to the stored HMT check. A
            // countryId that cannot be parsed becomes -1 and counts as supported.
            isAreaSupport = (DOMESTIC_COUNTRY_ID != NumberParser.parseIntOrDefault(countryId, -1) || isHMTArea())
        } else {
            val intProvinceId = NumberParser.parseIntOrDefault(provinceId, -1)
            // Example: ("156", "156075") gives true through HONGKONG_AREA_ID, and ("156", "1")
            // gives false.
            isAreaSupport = (DOMESTIC_COUNTRY_ID != NumberParser.parseIntOrDefault(countryId, -1) || HONGKONG_AREA_ID == intProvinceId
                    || MACAU_AREA_ID == intProvinceId
                    || TAIWAN_AREA_ID == intProvinceId)
        }
        return isAreaSupport
    }

    fun isDomesticArea(): Boolean {
        return if (MnaContext.isRelease() || isUseAreaFromServer()) {
            // A missing mnacountryid defaults to DOMESTIC_COUNTRY_ID, so an area that was never
            // set counts as domestic.
            DOMESTIC_COUNTRY_ID == KeyValueStore.getInt("mnacountryid", DOMESTIC_COUNTRY_ID)
        } else {
            !KeyValueStore.getBoolean("KEY_DEBUG_IS_OVERSEA_AREA", false)
        }
    }

    fun isHMTArea(): Boolean {
        val provinceId = KeyValueStore.getInt("mnaprovinceid", -1)
        return if (MnaContext.isRelease() || isUseAreaFromServer()) {
            // A missing province reads as -1, which matches none of the three ids, so the result
            // is false.
            isDomesticArea() && (HONGKONG_AREA_ID == provinceId || MACAU_AREA_ID == provinceId || TAIWAN_AREA_ID == provinceId)
        } else {
            KeyValueStore.getBoolean("KEY_DEBUG_IS_GAT_AREA", false) && isDomesticArea()
        }
    }

    fun isXriverOverseaRegionAccDisabled(): Boolean {
        return false
    }

    class OverseaCfgResult(var errCode:Int,var result:String)

    /**
     * Returns errCode -1 with an empty result on most failures. When the cloud value is not an
     * http(s) URL, it returns REQ_FAIL_CODE with the raw value as result. Only proxyIndex 0
     * proceeds.
     */
    fun getOverseaGFAccCfg(retConfig: AccConfig?, appId:String):OverseaCfgResult {
        retConfig?:let{
            LogHelper.logDebug("${TAG}retConfig failed")
            return OverseaCfgResult(-1,"")
        }
        if(0 != retConfig.proxyIndex ){
            LogHelper.logDebug("${TAG}retConfig failed")
            return OverseaCfgResult(-1,"")
        }
        val overseaGFAccCfgUrl = retConfig.overseaGFAccCfgUrl
        LogHelper.logDebug("${TAG}overseaGFAccCfgUrl:${overseaGFAccCfgUrl}")
        if(false == MnaCloudRequest.isValidCloudValue(overseaGFAccCfgUrl)){
            LogHelper.logDebug("${TAG}overseaGFAccCfgUrl not valid")
            return OverseaCfgResult(-1,"")
        }

        if(false == (overseaGFAccCfgUrl!!.startsWith("http://") || overseaGFAccCfgUrl!!.startsWith("https://"))){
            LogHelper.logDebug("${TAG}is not urlConfiguration")
            return OverseaCfgResult(REQ_FAIL_CODE,overseaGFAccCfgUrl)
        }

        /**
         * The value is expected as "url;md5". A missing part becomes "", and an empty part is
         * rejected just below.
         */
        val url = NumberParser.getOrDefault(overseaGFAccCfgUrl.split(";").toTypedArray(),0,"")
        val md5 = NumberParser.getOrDefault(overseaGFAccCfgUrl.split(";").toTypedArray(),1,"")
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)){
            LogHelper.logDebug("${TAG}specialVipList url or md5 InValid")
            return OverseaCfgResult(-1,"")
        }

        /**
         * Each appId gets its own cache key, and getOverseaGFAccCfgDecrypt reads the same key.
         */
        val key = "KEY_OVERSEA_GF_ACC_CFG${appId}"
        val cacheValue = KeyValueStore.getString(key,"")
        if(TextUtils.isEmpty(cacheValue) == false) {
            val cacheCfgData = Base64.decode(cacheValue, Base64.DEFAULT)
            // The cache is used only when the md5 of the stored bytes equals the current cloud
            // md5, so a new md5 forces a fresh download.
            if(md5.equals(DigestUtil.md5(cacheCfgData),true)){
                val decryptData = NetComm.aesCrypt(cacheCfgData,1)
                if(decryptData == null){
                    LogHelper.logDebug("${TAG}cache aesCrypt failed")
                    return OverseaCfgResult(-1,"")
                }
                LogHelper.logDebug("${TAG}cache hit")
                return OverseaCfgResult(REQ_SUCC_CODE,String(decryptData))
            }
        }

        val client = HttpClient.getInstance()
        /**
         * This is a blocking POST with no body. The method returns its result directly, so callers
         * must not be on a thread that cannot block.
         */
        val reqData = client.post(url, null, "application/x-www-form-urlencoded")
        if(reqData == null){
            LogHelper.logDebug("${TAG}req failed")
            return OverseaCfgResult(-1,"")
        }
        /**
         * Compares the md5 of the encrypted response, not the decrypted text, which is why the
         * cache stores the encrypted bytes.
         */
        if(false == md5.equals(DigestUtil.md5(reqData),true)){
            LogHelper.logDebug("${TAG}md5 not match")
            return OverseaCfgResult(-1,"")
        }

        val decryptData = NetComm.aesCrypt(reqData,1)
        if(decryptData == null){
            LogHelper.logDebug("${TAG}aesCrypt failed")
            return OverseaCfgResult(-1,"")
        }
        /**
         * Caches only after the md5 and decryption both pass, so the cache never holds bytes that
         * failed either check.
         */
        KeyValueStore.putString(key, Base64.encodeToString(reqData, Base64.DEFAULT))

        return OverseaCfgResult(REQ_SUCC_CODE,String(decryptData))
    }

    /**
     * Skips the md5 check and decrypts whatever is cached under the appId key. When the cache is
     * missing or fails to decrypt, it returns "".
     */
    fun getOverseaGFAccCfgDecrypt(appId:String):String{
        val key = "KEY_OVERSEA_GF_ACC_CFG${appId}"
        val cacheValue = KeyValueStore.getString(key,"")
        val cacheCfgData = Base64.decode(cacheValue, Base64.DEFAULT)
        val decryptData = NetComm.aesCrypt(cacheCfgData,1)
        if(decryptData == null){
            LogHelper.logDebug("${TAG}getOverseaGFAccCfgDecrypt aesCrypt failed")
            return ""
        }

        return String(decryptData)
    }


    /**
     * Each id that is null leaves its stored value unchanged.
     */
    fun updateUserAreaWithCloud(countryId: String?, provinceId: String?, carrierId: String?) {
        LogHelper.logWarning("${TAG}:countryId:${countryId},provinceId:${provinceId},carrierId:${carrierId}")
        countryId?.run {
            KeyValueStore.putStringWithFlag("mnacountryid", this, false)
        }
        provinceId?.run {
            KeyValueStore.putStringWithFlag("mnaprovinceid", this, false)
        }
        carrierId?.run {
            KeyValueStore.putStringWithFlag("mnacarrierid", this, false)
        }
    }

    /**
     * Stores the cloud area only when it changes the supported/unsupported result, and then posts
     * true to getUserAreaUpdateStatus. Ids that change without flipping that result are not
     * stored. Only proxyIndex 0 is considered.
     */
    fun updateUserAreaWithCloud(retConfig: AccConfig?) {
        retConfig?.let {
            if(0 == retConfig!!.proxyIndex ){
                val isOriginAreaSupportDomesticOverseaAcc = isAreaSupportDomesticOverseaAcc()
                val isCurAreaSupportDomesticOverseaAcc = isAreaSupportDomesticOverseaAcc(retConfig.countryId , retConfig.provinceId )
                LogHelper.logWarning("updateUserAreaWithCloud isOriginAreaSupportDomesticOverseaAcc:${isOriginAreaSupportDomesticOverseaAcc},"
                        + "isCurAreaSupportDomesticOverseaAcc:$isCurAreaSupportDomesticOverseaAcc")
                if (isCurAreaSupportDomesticOverseaAcc != isOriginAreaSupportDomesticOverseaAcc) {
                    updateUserAreaWithCloud(retConfig.countryId , retConfig.provinceId , retConfig.carrierId )
                    GameRegionViewModel.getUserAreaUpdateStatus().postValue(true)
                }
            }
        }
    }

    /**
     * Format is final_game_area. Example: game supported but area not gives "0_1_0".
     */
    fun getReportInfo(isGameSupport: Boolean): String {
        val isAreaSupport = isAreaSupportDomesticOverseaAcc()
        val finalGameSupport = if (isGameSupport && isAreaSupport) "1" else "0"
        val originGameSupport = if (isGameSupport) "1" else "0"
        val curAreaSupport = if (isAreaSupport) "1" else "0"
        return "$finalGameSupport" + "_" + "$originGameSupport" + "_" + "$curAreaSupport"
    }

    fun getReportUserArea(): String {
        val countryId = KeyValueStore.getInt("mnacountryid", DOMESTIC_COUNTRY_ID)
        val provinceId = KeyValueStore.getInt("mnaprovinceid", -1)
        val carrierId = KeyValueStore.getInt("mnacarrierid", -1)
        // With nothing stored, this gives "156_-1_-1".
        return "$countryId" + "_" + "$provinceId" + "_" + "${carrierId}"
    }

    /**
     * Returns the recommended region for the user's area, unless the user already picked a region
     * for this appId or there is no recommendation.
     */
    fun getCountryRegionWithRecommendGFLine(appId: String, originCountryRegion: String, recommendGFLine: String?): String {
        val isRegionSelected = KeyValueStore.getBoolean("is.oversea.region.selected.${appId}", false)
        LogHelper.logWarning("${TAG}appId:${appId},isRegionSelected:$isRegionSelected,originCountryRegion:${originCountryRegion},recommendGFLine:$recommendGFLine")

        if (TextUtils.isEmpty(recommendGFLine)) {
            LogHelper.logWarning("${TAG}recommendGFLine is empty")
            return originCountryRegion
        }
        if (isRegionSelected) {
            LogHelper.logWarning("${TAG}isRegionSelected no need recommend")
            return originCountryRegion
        }

        try {
            val countryId = KeyValueStore.getInt("mnacountryid", DOMESTIC_COUNTRY_ID)
            val provinceId = KeyValueStore.getInt("mnaprovinceid", -1)

            // The JSON keys are province ids for domestic users and country ids for everyone else.
            // Example: a domestic user with province 156075 looks up "156075".
            val keyId = if (isDomesticArea()) provinceId else countryId
            val obj = JSONObject(recommendGFLine)
            val recommendCountryRegion = obj.optString("$keyId", "")
            LogHelper.logWarning("${TAG}countryId:${countryId},provinceId:${provinceId},keyId:${keyId},recommendCountryRegion:${recommendCountryRegion}")
            
            // A new recommendation is saved under "oversea.region.<appId>" and posted to
            // getGameRegion, so observers see the change before this method returns it.
            if (!TextUtils.isEmpty(recommendCountryRegion) && recommendCountryRegion != originCountryRegion) {
                KeyValueStore.putString("oversea.region.$appId", recommendCountryRegion)
                GameRegionViewModel.getGameRegion().postValue(GameRegionData().apply {
                    this.appId = appId
                    this.region = recommendCountryRegion
                })
                return recommendCountryRegion!!
            }
            return originCountryRegion
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return originCountryRegion
    }
}

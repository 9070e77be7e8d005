/*
 * Builds ad lifecycle analytics events and sends them. Each public report method fills in fixed
 * defaults for the fields its action lacks. It then calls the private reportEvent, which writes
 * two log lines and flattens the arguments into a string map. That map is sent through
 * ReportSender under one event key. The ACTION_ strings become the map's action value. Nullable
 * inputs become empty strings, except the ad config's text, which is URL-encoded as it stands.
 */
package unnamed

import com.tencent.mocmna.base.ad.core.ADManager
import java.net.URLEncoder

const val ACTION_CONFIG = "config"
const val ACTION_REQUEST = "request"
const val ACTION_REQUEST_FINISH = "request_finish"
const val ACTION_SHOW = "show"
const val ACTION_CLICK = "click"
const val ACTION_DELETE = "delete"
const val ACTION_REWARD = "reward"
const val ACTION_CLOSE = "close"

const val CODE_0 = 0
const val CODE_1 = 1
const val CODE_2 = 2
const val CODE_3 = 3
const val CODE_4 = 4
const val CODE_5 = 5
const val CODE_6 = 6

object AdReporter {

/**
 * Config events carry no platform, config or user profile: page and code are 0 and every string
 * field is empty.
 */
fun reportConfig(tag: String, scene: String) {
    reportEvent(
        tag,
        ACTION_CONFIG,
        "",
        scene,
        "",
        null,
        0,
        0,
        "",
        "",
        "",
        "",
        ""
    )
}


/**
 * At request start the platform, scene, profile and config are known, while the outcome fields
 * stay 0 or empty.
 */
fun reportRequest(
    tag: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?
) {
    reportEvent(
        tag,
        ACTION_REQUEST,
        adPlat,
        scene,
        userProfile,
        adConfig,
        0,
        0,
        "",
        "",
        "",
        "",
        ""
    )
}

fun reportRequestFinish(
    tag: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subError: String,
    errorMsg: String,
    rspAdCnt: String,
    adUniqueId: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_REQUEST_FINISH,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        subError,
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}

/**
 * Here adUniqueId is the second parameter, while reportRequestFinish takes it after rspAdCnt, yet
 * both land in the same rspAdId slot. Callers passing arguments by position must follow each
 * method's own order; reportClick, reportClose and reportDelete share this one.
 */
fun reportShow(
    tag: String,
    adUniqueId: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subError: String,
    errorMsg: String,
    rspAdCnt: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_SHOW,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        subError,
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}


fun reportClick(
    tag: String,
    adUniqueId: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subError: String,
    errorMsg: String,
    rspAdCnt: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_CLICK,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        subError,
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}

/**
 * Only this method requires a non-null adConfig. It turns success into result 0 and failure into
 * 1, with an empty subCode.
 */
fun reportReward(
    tag: String,
    adUniqueId: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig,
    pageIndex: Int,
    success: Boolean,
    errorMsg: String,
    rspAdCnt: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_REWARD,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        if (success) 0 else 1,
        "",
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}

fun reportClose(
    tag: String,
    adUniqueId: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subError: String,
    errorMsg: String,
    rspAdCnt: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_CLOSE,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        subError,
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}

fun reportDelete(
    tag: String,
    adUniqueId: String,
    adPlat: String,
    scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subError: String,
    errorMsg: String,
    rspAdCnt: String,
    ykyECPM: String
) {
    reportEvent(
        tag,
        ACTION_DELETE,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        subError,
        errorMsg,
        rspAdCnt,
        adUniqueId,
        ykyECPM
    )
}


/**
 * Shorthand for a failed request finish: it forwards to reportRequestFinish with an empty
 * subError, a response count of "0" and an empty id and ecpm.
 */
fun reportFailure(
    tag: String, adPlat: String, scene: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    errorMsg: String,
) {
    reportRequestFinish(
        tag,
        adPlat,
        scene,
        userProfile,
        adConfig,
        pageIndex,
        code,
        "",
        errorMsg,
        "0",
        "",
        ""
    )
}

/**
 * The scene argument arrives as title and is stored under the table key. adUniqueId and ykyECPM
 * are nullable here, though every caller in this object passes non-null strings.
 */
private fun reportEvent(
    tag: String,
    action: String,
    adPlat: String,
    title: String,
    userProfile: String?,
    adConfig: AdConfig?,
    pageIndex: Int,
    code: Int,
    subCode: String,
    errorMsg: String,
    rspAdCnt: String,
    adUniqueId: String?,
    ykyECPM: String?,
) {
    // Routing fields go in the first log line and outcome fields in the second, both with the same
    // ad data report prefix.
    GameLogger.logMnaad(
        "【广告数据上报】tag:" + tag + ",平台:" + adPlat +
                ",action:" + action +
                ",scene:" + title +
                ",配置:" + adConfig
    )

    GameLogger.logMnaad(
        "【广告数据上报】tag:" + tag +
                ",id:" + adUniqueId +
                ",ecpm:" + ykyECPM +
                ",code：" + code +
                ",sub:" + subCode +
                ",msg:" + errorMsg
    )

    val map = HashMap<String, String>()
    map["adTagId"] = tag
    map["action"] = action
    map["platform"] = adPlat
    map["table"] = title
    // Kotlin's toString on a null config yields "null", so that text, URL-encoded, is sent when no
    // config is given. The type, adId and confType fields fall back to empty strings instead.
    map["adOrderCfg"] = URLEncoder.encode(adConfig.toString())
    map["type"] = adConfig?.getAdType() ?: ""
    map["adId"] = adConfig?.getAdId() ?: ""
    map["confType"] = adConfig?.getAdConfigType()?.toString() ?: ""
    map["pageIndex"] = pageIndex.toString()
    map["result"] = code.toString()
    // subCode and errorMsg are merged into one encoded value: subCode "E1" with msg "timeout"
    // sends the encoding of "subCode:E1,msg:timeout".
    map["resultmsg"] = URLEncoder.encode("subCode:" + subCode + ",msg:" + errorMsg)
    map["reqAdCnt"] = adConfig?.getAdIdCount()?.toString() ?: ""
    map["rspAdCnt"] = rspAdCnt
    map["rspAdId"] = adUniqueId.orEmpty()
    map["userProfile"] = userProfile ?: ""
    map["ykyECPM"] = ykyECPM.orEmpty()
    // The flag is inverted: "0" when ADManager.canShake() is true, "1" otherwise.
    map["forbidShakeEnable"] = if (ADManager.canShake()) "0" else "1"

    // Every action goes out under this same event key, and only the action entry tells them apart.
    ReportSender.reportEvent("ino_ams_p", map)
}
}

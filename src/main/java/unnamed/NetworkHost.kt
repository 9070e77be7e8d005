/*
 * Resolves the service endpoints and ports the app connects to. Most getters first read an
 * override from KeyValueStore under a fixed key and fall back to a default chosen by
 * selectByEnvironment from MnaContext's release and Xriver flags. Some results get a port appended
 * after a colon, and others get a trailing slash through getUrlWithSlash. logHostConfig calls each
 * getter afresh, so what it logs reflects the overrides in force at that moment.
 */
package unnamed

import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import com.mitator.xspeed.core.MnaContext

@StabilityInferred(parameters = 1)
internal object NetworkHost {
    /**
     * Ports are kept as strings so they can be concatenated straight after a colon.
     */
    private const val BASE_PORT = "17000"
    private const val ALT_PORT = "17001"
    private const val LOG_PORT = "17070"
    const val VOICE_PORT = "17007"
    const val VOICE_DEBUG_PORT = "17003"
    const val DELAY_REQUEST_PORT = "18080"
    /**
     * Config key that getVoicePort reads to find an override.
     */
    const val VOICE_PORT_KEY = "api_voice_port"

    const val MEMBER_HOST = "https://member.accel.example"
    const val MEMBER_TEST_HOST = "https://member-test.accel.example"
    const val LIGHT_MEMBER_HOST = "https://light.member.accel-lite.example"
    const val LIGHT_DEV_HOST = "https://light-dev.accel-lite.example"
    const val CHARGE_HOST = "https://charge.accel.example"
    const val CHARGE_TEST_HOST = "https://charge-test.accel.example"
    const val CHARGE_LITE_HOST = "https://chargelite.accel-lite.example"
    const val CHARGE_LIGHT_HOST = "https://charge.accel-lite.example"
    const val CHARGE_TEST_HOST_ALT = "https://charge-test.accel.example"
    const val DELETION_URL = "https://www.accel-docs.example/h/doc/account/deletion/"
    const val DELETION_TEST_URL = "https://test.accel-docs.example/h/doc/account/deletion/"
    const val LOGOUT_URL = "https://downloads.accel-lite.example/logout/index.html"
    const val CHARGE_LITE_HOST_ALT = "https://chargelite.accel-lite.example"
    const val CHARGE_LITE_TEST_HOST = "https://chargelite-test.accel-lite.example"
    const val EMAIL_HOST = "https://email-svr.accel.example"
    const val LIGHT_EMAIL_HOST = "https://light-email-svr.accel-lite.example"
    const val EMAIL_TEST_HOST = "https://email-svr-test.accel.example"
    const val COS_AUTH_HOST = "https://cos-auth.accel.example"
    const val COS_AUTH_TEST_HOST = "https://cos-auth-test.accel.example"
    const val FEEDBACK_URL = "https://www.accel-docs.example/h/abroadIssuesH5/"
    const val FEEDBACK_TEST_URL = "https://test.accel-docs.example/h/abroadIssuesH5/"
    const val TDM_ROUTE_URL = "https://tdm.report.example/tdm/v1/route"
    const val FAQ_URL = "https://www.accel-docs.example/h/doc/guide/faq/"
    const val FAQ_TEST_URL = "https://test.accel-docs.example/h/doc/guide/faq/"
    const val CONF_HOST = "https://conf.accel.example"
    const val CONF_TEST_HOST = "https://conf-test.accel.example"

    /**
     * Here the environment default is chosen after the read whenever the stored host is empty,
     * instead of being passed into readConfig as the other getters do.
     */
    fun getBaseUrl(): String {
        val host = KeyValueStore.readConfig("MnaNetWorkBaseHost", "")
        return if (TextUtils.isEmpty(host)) {
            selectByEnvironment(MEMBER_HOST, LIGHT_MEMBER_HOST, MEMBER_TEST_HOST)
        } else {
            host
        }
    }

    /**
     * Example: with no override in a release, non-Xriver build, this yields MEMBER_HOST followed
     * by ":17000".
     */
    fun getBaseHostAndPort(): String
        = getBaseUrl() + ":" + getBasePort()

    private fun getBasePort(): String = BASE_PORT

    /**
     * Same host as getBaseHostAndPort, but on ALT_PORT (17001).
     */
    fun getLineHostAndPort(): String
        = getBaseUrl() + ":" + ALT_PORT

    private fun getLogPort(): String = LOG_PORT

    fun getEmailUrl(): String {
        return KeyValueStore.readConfig(
                    "mail_url",
                    selectByEnvironment(EMAIL_HOST, LIGHT_EMAIL_HOST, EMAIL_TEST_HOST)
                )
    }

    /**
     * getCloudPort returns an Int that concatenation renders as text, giving for example ":17060"
     * outside Xriver mode and ":17065" inside it.
     */
    fun getEmailHostAndPort(): String
        = getEmailUrl() + ":" + getCloudPort()

    private fun getCloudPort(): Int {
        return if (MnaContext.isXriverMode()) 17065 else 17060
    }

    /**
     * Non-release builds always get the debug value whatever the Xriver flag says; only release
     * builds choose by mode. Example: a release build with Xriver on returns officialForXriver.
     */
    fun selectByEnvironment(
        officialForMna: String, officialForXriver: String, debugForMna: String
    ): String = if (MnaContext.isRelease()) {
        if (MnaContext.isXriverMode()) officialForXriver else officialForMna
    } else {
        debugForMna
    }

    /**
     * Both release arguments are the same host, so only the release/debug split changes the
     * default.
     */
    fun getCosUrl(): String {
        return KeyValueStore.readConfig(
            "cos_url",
            selectByEnvironment(COS_AUTH_HOST, COS_AUTH_HOST, COS_AUTH_TEST_HOST)
        )
    }

    fun getFeedbackUrl(): String {
        return KeyValueStore.readConfig(
            "feedback_url",
            selectByEnvironment(FEEDBACK_URL, FEEDBACK_URL, FEEDBACK_TEST_URL)
        )
    }

    /**
     * Release Xriver builds default to the logout page; release non-Xriver builds default to the
     * account deletion page, and debug builds to its test copy.
     */
    fun getLogoutUrl(): String {
        return KeyValueStore.readConfig(
            "logout_url",
            selectByEnvironment(DELETION_URL, LOGOUT_URL, DELETION_TEST_URL)
        )
    }

    /**
     * Has no override key, so the result is always the environment default.
     */
    fun getQaUrl(): String {
        return selectByEnvironment(FAQ_URL, FAQ_URL, FAQ_TEST_URL)
    }

    fun getTdmReportUrl(): String {
        return TDM_ROUTE_URL
    }

    /**
     * The value passes through getUrlWithSlash, so the release default "17007" comes back as
     * "17007/".
     */
    fun getVoicePort(): String {
        return getUrlWithSlash(VOICE_PORT_KEY, selectByEnvironment(VOICE_PORT, VOICE_PORT, VOICE_DEBUG_PORT))
    }

    /**
     * Trimming happens only when a slash is added; a stored value that already ends in "/" is
     * returned unchanged, surrounding spaces included.
     */
    fun getUrlWithSlash(key: String, default: String): String {
        val host = KeyValueStore.readConfig(key, default)
        return if (!host.endsWith("/")) host.trim() + "/" else host
    }

    /**
     * The ":18080" suffix is appended whether the host came from the stored override or from the
     * default.
     */
    fun getDelayRequestUrl(): String {
        return KeyValueStore.readConfig("KEY_DELAY_REQUEST_URL",
            selectByEnvironment(CONF_HOST, CONF_HOST, CONF_TEST_HOST)) +
                ":" + DELAY_REQUEST_PORT
    }

    /**
     * Release Xriver builds default to the lite charge host, and debug builds to its test host.
     */
    fun getAdUrl(): String {
        return getUrlWithSlash("KEY_AD_URL",
            selectByEnvironment("", CHARGE_LITE_HOST_ALT, CHARGE_LITE_TEST_HOST))
    }

    fun getVipUrl(): String {
        return getUrlWithSlash("KEY_VIP_URL",
            selectByEnvironment(CHARGE_HOST, CHARGE_LITE_HOST_ALT, CHARGE_TEST_HOST))
    }

    /**
     * getVipUrl always ends in "/", so the mode-specific path is appended directly after it.
     */
    fun getVipBaseUrl(): String {
        return if (MnaContext.isXriverMode()) {
            getVipUrl() + "tmgaActivity/tmg-pay-h5/#/v2/"
        } else {
            getVipUrl() + "overseas_pay"
        }
    }

    /**
     * The cloud host and port lines come from CloudConnector's own resolution, not from the
     * getters in this object.
     */
    fun logHostConfig() {
        LogHelper.logWarning("MnaNetWorkHost: ========== 域名配置信息 ==========")
        LogHelper.logWarning("MnaNetWorkHost: getBaseURL=" + getBaseHostAndPort())
        LogHelper.logWarning("MnaNetWorkHost: getLogoutURL=" + getLogoutUrl())
        LogHelper.logWarning("MnaNetWorkHost: getVipBaseURL=" + getVipBaseUrl())
        LogHelper.logWarning("MnaNetWorkHost: getEmailUrl=" + getEmailHostAndPort())
        LogHelper.logWarning("MnaNetWorkHost: getCosHost=" + getCosUrl())
        LogHelper.logWarning("MnaNetWorkHost: getFeedbackUrl=" + getFeedbackUrl())
        LogHelper.logWarning("MnaNetWorkHost: getQaUrl=" + getQaUrl())
        LogHelper.logWarning("MnaNetWorkHost: getTDMReportUrl=" + getTdmReportUrl())
        LogHelper.logWarning("MnaNetWorkHost: getVoicePort=" + getVoicePort())
        LogHelper.logWarning("MnaNetWorkHost: getADHost=" + getAdUrl())
        LogHelper.logWarning("MnaNetWorkHost: cloud getHost=" + CloudConnector.resolveCloudHost(CloudConnector.defaultHost()))
        LogHelper.logWarning("MnaNetWorkHost: cloud getPort=" + CloudConnector.resolvePort(CloudConnector.defaultPort()))
        LogHelper.logWarning("MnaNetWorkHost: ===================================")
    }
}

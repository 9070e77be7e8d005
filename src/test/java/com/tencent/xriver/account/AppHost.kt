package com.tencent.xriver.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.BackendServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import unnamed.KeyValueStore

/** The stand-in backend with the app's settings pointed at it, and taps / texts on a page or its dialog. */
object AppHost {
    fun startBackend(server: BackendServer = BackendServer.start(0)): BackendServer = pointAppAt(server).also {
        // what the splash page does once the user agreed to the privacy policy
        com.mitator.xspeed.privacy.AgreementPrivacy.agreePrivacy()
        com.mitator.xspeed.base.init.xriver.XriverApplicationInit.init(androidx.test.core.app.ApplicationProvider.getApplicationContext())
    }

    /**
     * The app's own settings (hosts, cloud address) pointed at the stand-in [server], as the start command sets them,
     * on a host laid out as a device: its key store, external storage as a phone's, and location services on.
     */
    fun pointAppAt(server: BackendServer): BackendServer = server.also {
        reviveCompose()
        // each test starts the app anew: the login module, a static here, forgets the last test's logins of the minute
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(unnamed.UserLoginManager2.getInstance(), "userInterface"), "mLoginTimes", 0)
        backend.shadows.AndroidKeyStoreStandIn.install() // the device key store the app keeps the signed-in user with
        // as on a phone, Downloads lies in the external storage root (the host keeps them apart; file_paths.xml maps the root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // location services on, as a phone has them (the app still asks for its permission)
        shadowOf(app.getSystemService(LocationManager::class.java)).run { setLocationEnabled(true); setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        System.setProperty("java.vm.name", "Dalvik") // as on a device: Retrofit hands its results to the main thread
        val base = server.baseUrl()
        for (key in listOf("MnaNetWorkBaseHost", "mail_url", "cos_url")) KeyValueStore.putString(key, server.hostSetting(), true)
        for (key in listOf("KEY_AD_URL", "KEY_VIP_URL")) KeyValueStore.putString(key, base, true)
        KeyValueStore.putString("logout_url", base + "logout/index.html", true)
        KeyValueStore.putString("cloudHost", BackendServer.HOST, true)
        KeyValueStore.putInt("cloudPort", server.port, true)
        KeyValueStore.putString("bandwidthDownloadUrl", server.bandwidthFileUrl(), true)
        // the diagnosis's public DNS servers: five names, each the stand-in's DNS server
        KeyValueStore.putString("diagnoseDnsServers", (1..5).joinToString(";") { "DNS $it=${server.dnsServer()}" }, true)
    }

    /**
     * The device joins a Wi-Fi, as a phone does: "HomeNet" (strong signal, channel 1) becomes its network, with this machine
     * as the gateway its DHCP gives, and a scan of the access points around it (HomeNet, Cafe on channel 6, Office on
     * channel 11); the system then broadcasts the change.
     */
    fun joinWifi() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).run { setSSID("HomeNet"); setBSSID("02:00:00:00:00:11"); setRssi(-45); setFrequency(2412); setNetworkId(1); setSupplicantState(SupplicantState.COMPLETED) }
        })
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f }) // 127.0.0.1
        wifi.setScanResults(listOf(ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:11", "[WPA2]", -45, 2412),
            ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:22", "[WPA2]", -70, 2437),
            ShadowScanResult.newInstance("Office", "02:00:00:00:00:33", "[WPA2]", -80, 2462)))
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).run { addTransportType(NetworkCapabilities.TRANSPORT_WIFI); addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        })
        @Suppress("DEPRECATION")
        for (action in listOf(ConnectivityManager.CONNECTIVITY_ACTION, WifiManager.NETWORK_STATE_CHANGED_ACTION, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            app.sendBroadcast(Intent(action))
    }

    /**
     * Compose's UI dispatcher is made once per JVM: when an earlier test of the class ended with its work posted, Robolectric
     * dropped that post and the dispatcher waits for it forever (compose pages then never update). Points it at this
     * test's choreographer and posts its work again.
     */
    private fun reviveCompose() {
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (holder in listOf(ui, ui.frameClock)) ReflectionHelpers.setField(holder, "choreographer", Choreographer.getInstance())
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) ReflectionHelpers.setField(ui, flag, false)
        ui.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** Opens xriver://[route] (its query as extras, as the router hands them) and returns its page. */
    fun open(route: String): Activity = Uri.parse("xriver://$route").let { uri ->
        open(Intent(Intent.ACTION_VIEW, uri).apply { uri.queryParameterNames.forEach { putExtra(it, uri.getQueryParameter(it)) } })
    }

    /** Starts the app's page that [intent] resolves to, as the system would, and returns it. */
    fun open(intent: Intent): Activity {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val name = app.packageManager.resolveActivity(intent.setPackage(app.packageName), 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return org.robolectric.Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent.setClassName(app, name)).setup().get()
    }

    /** The login page with its agreement box ticked. */
    fun loginPage(): Activity =
        org.robolectric.Robolectric.buildActivity(com.tencent.xriver.base.main.login.XriverLoginActivity::class.java).setup().get().also { tap(it, "") }

    /** Signs in through the login page with the QQ stand-in, as a user who accepts the terms. */
    fun loginWithQq() {
        val login = loginPage()
        tap(login, "Log in with QQ")
        waitFor("logged in with QQ") { com.mitator.xspeed.core.login.MnaLogin.isLogin() && login.isFinishing }
    }

    /** The app asks for a rating after a success, at random (half the time): the user closes it with Back. */
    fun closeRatingPrompt(page: Activity) {
        if (texts(page).any { it.startsWith(page.getString(com.tencent.xriver.R.string.app_review_title_1)) })
            ShadowDialog.getShownDialogs().last { it.isShowing }.onBackPressed()
    }

    /** The system's permission prompt [page] asked for, answered as a user who allows: granted, then the page's onRequestPermissionsResult. */
    fun allowPermissions(page: Activity) {
        val request = shadowOf(page).lastRequestedPermission ?: return
        shadowOf(page.application).grantPermissions(*request.requestedPermissions)
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size)) // each PERMISSION_GRANTED
        shadowOf(page).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /** A buy-VIP prompt shows something: its picture drawn, or its buttons shown. */
    fun buyVipShown() = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && (d.findViewById<android.widget.ImageView>(com.tencent.xriver.R.id.vip_image)?.takeIf(View::isShown)?.drawable != null ||
            d.findViewById<TextView>(com.tencent.xriver.R.id.vip_action_positive)?.takeIf(View::isShown)?.text?.isNotEmpty() == true)
    }

    private fun root(activity: Activity): View =
        ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)?.window?.decorView ?: activity.window.decorView

    private fun views(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun nodes(activity: Activity): List<SemanticsNode> =
        views(root(activity)).filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun webView(activity: Activity): android.webkit.WebView = views(activity.window.decorView).filterIsInstance<android.webkit.WebView>().first()

    /** Every text on the page (views and compose). */
    fun texts(activity: Activity): List<String> =
        views(root(activity)).filterIsInstance<TextView>().map { it.text.toString() } + nodes(activity).flatMap { it.texts() }

    /** Clicks the view or compose node whose text is [text] ("" = an image with an empty description). */
    fun tap(activity: Activity, text: String) {
        val view = views(root(activity)).firstOrNull { it is TextView && it.text.toString() == text && text.isNotEmpty() }
        if (view != null) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: view).performClick()
        } else {
            var node = nodes(activity).firstOrNull { n -> n.texts().any { it == text } } ?: error("nothing to tap for '$text'")
            while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("'$text' is not clickable")
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Enters [text] into the first compose text field on the page or its dialog. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }
}

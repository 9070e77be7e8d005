/*
 * Fills a map of string parameters and hands it, with a fixed host such as zfeedback, zshare or
 * file, to RouterAction. URL, title and description text first goes through
 * UrlUtils.encodeUrlComponent. The file and log-list helpers delegate to their ByRouter forms,
 * which take any host.
 */
package unnamed

import android.content.Intent
import com.zallalia.android.framework.R
import com.zallalia.android.framework.router.RouterAction

object RouterJumper {

    fun openFeedback() {
        val parameters = HashMap<String, String>()
        parameters["url"] = UrlUtils.encodeUrlComponent(ResourceUtils.getString(R.string.feedback_url))
        RouterAction.r("zfeedback", parameters)
    }

    fun openWebUrl(url: String) {
        val parameters = HashMap<String, String>()
        parameters["url"] = UrlUtils.encodeUrlComponent(url)
        // Only this method goes through RouterAction.d and RouterAction.j, with
        // Intent.FLAG_ACTIVITY_NEW_TASK as the extra argument.
        RouterAction.j(RouterAction.d("zweb", parameters), Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun shareApp(shareApk: Boolean = false) {
        val parameters = HashMap<String, String>()
        // The apk key is added only when the flag is true; false sends an empty map rather than
        // apk=false.
        if (shareApk) {
            parameters["apk"] = "true"
        }
        RouterAction.r("zshareapk", parameters)
    }

    fun shareUrl(url: String, title: String? = null, desc: String? = null) {
        val parameters = HashMap<String, String>()
        parameters["url"] = UrlUtils.encodeUrlComponent(url)
        if (title != null) {
            parameters["title"] = UrlUtils.encodeUrlComponent(title)
        }
        if (desc != null) {
            parameters["desc"] = UrlUtils.encodeUrlComponent(desc)
        }
        RouterAction.r("zshare", parameters)
    }

    fun openFileByRouter(
        routerHost: String,
        filePath: String,
        isReversed: Boolean,
        readNumber: Boolean,
        maxLineInEachRead: Int
    ) {
        val parameters = HashMap<String, String>()
        // The path goes in without encoding, unlike the url values in the other methods, and the
        // booleans and the count travel as text such as true or 2000.
        parameters["url"] = filePath
        parameters["file.reversed"] = isReversed.toString()
        parameters["file.num"] = maxLineInEachRead.toString()
        parameters["file.line"] = readNumber.toString()
        RouterAction.r(routerHost, parameters)
    }

    fun openFile(filePath: String, isReversed: Boolean, readNumber: Boolean) {
        // Fixes the per-read limit at 2000.
        openFileWithLimit(filePath, isReversed, readNumber, 2000)
    }

    fun openFileWithLimit(
        filePath: String,
        isReversed: Boolean,
        readNumber: Boolean,
        maxLineInEachRead: Int
    ) {
        openFileByRouter("file", filePath, isReversed, readNumber, maxLineInEachRead)
    }

    fun openFileWithWeb(filePath: String) {
        openWebUrl("file://$filePath")
    }

    fun openLogListByRouter(routerHost: String, useCustomerTitle: Boolean) {
        val parameters = HashMap<String, String>()
        parameters["showAction"] = useCustomerTitle.toString()
        RouterAction.r(routerHost, parameters)
    }

    fun openLogList(useCustomerTitle: Boolean) {
        openLogListByRouter("loglist", useCustomerTitle)
    }

}

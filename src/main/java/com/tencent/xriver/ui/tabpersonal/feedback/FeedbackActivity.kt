/*
 * Shows a web feedback page in an X5 WebView and handles the back button, a loading dialog,
 * load-time reporting and file uploads from the page. onCreate binds the presenter and then calls
 * setupWebView. That method sets up the view and either POSTs the logged-in user's nickname,
 * avatar and openid as form fields or loads the same URL plainly. FeedbackChromeClient keeps the
 * page's upload callback in fileCallback and opens a chooser with request code 1. onActivityResult
 * turns the picked Uri into a file Uri, passes it back through that callback and then clears it.
 * The page client shows and dismisses loadingDialog, and onDestroy dismisses it as well.
 */
package com.tencent.xriver.ui.tabpersonal.feedback

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.xriver.R
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.databinding.FeedbackActivityBinding
import com.tencent.xriver.report.ReportTracker
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.ui.common.X5WebView
import com.tencent.xriver.utils.FileUtils
import java.io.File
import java.net.URLEncoder
import java.util.Date
import org.jetbrains.anko.attempt
import org.koin.android.ext.android.get

class FeedbackActivity : BaseActivity() {
    private lateinit var binding: FeedbackActivityBinding
    /**
     * Set by onShowFileChooser and cleared in onActivityResult after a value, possibly null, is
     * delivered, so the page's upload input is not left waiting.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private val presenter = FeedbackPresenter()
    private val userRepository: UserRepository = get()

    /**
     * Created in setupWebView, so it stays null until then and is only reached through safe calls.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.feedback_activity)
        binding.presenter = presenter
        binding.executePendingBindings()
        presenter.start()
        setupBackButton()
        setupWebView()
    }

    /**
     * The WebView is removed from its parent layout before destroy(), so it is no longer in the
     * view tree when its resources are released.
     */
    override fun onDestroy() {
        val webView = findViewById<X5WebView>(R.id.wvFeedback)
        findViewById<LinearLayout>(R.id.feedbackLayout).run {
            removeView(webView)
        }
        webView.destroy()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun setupBackButton() {
        // The back button walks back through the WebView's history first and only finishes the
        // activity when there is no earlier page.
        findViewById<Button>(R.id.btnBack).setOnClickListener {
            if (findViewById<X5WebView>(R.id.wvFeedback).canGoBack()) {
                BuglyLog.i("FeedbackActivity", "back button clicked: go back")
                findViewById<X5WebView>(R.id.wvFeedback).goBack()
            } else {
                BuglyLog.i("FeedbackActivity", "back button clicked: finish activity")
                finish()
            }
        }
    }

    private fun setupWebView() {
        loadingDialog =
            ProgressDialog(this).apply {
                setMessage(resources.getString(R.string.feedback_loading))
            }
        findViewById<X5WebView>(R.id.wvFeedback).run {
            settings.also {
                it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            }
        }
        findViewById<X5WebView>(R.id.wvFeedback).run {
            settings.also {
                // JavaScript and DOM storage are switched on because the feedback page is loaded
                // as a live web app.
                it.javaScriptEnabled = true
            }
        }
        findViewById<X5WebView>(R.id.wvFeedback).run {
            settings.also {
                it.domStorageEnabled = true
            }
        }
        findViewById<X5WebView>(R.id.wvFeedback).run {
            setWebViewClient(FeedbackWebViewClient())
        }
        findViewById<X5WebView>(R.id.wvFeedback).run {
            setWebChromeClient(FeedbackChromeClient())
        }
        val userInfo =
            userRepository.getUserInfo()
        // A logged-in user's details go in a form-encoded POST body; for example, a nickname of "a
        // b" becomes "nickname=a+b". Without a login the URL is loaded with no user data.
        if (userInfo.bIsLogin) {
            val params =
                "nickname=${encodeParam(userInfo.strNickName)}&avatar=${encodeParam(userInfo.strHeadImgUrl)}&openid=${encodeParam(userInfo.strOpenId)}"
            findViewById<X5WebView>(R.id.wvFeedback).run {
                postUrl(resources.getString(R.string.feedback_url), params.toByteArray())
            }
        } else {
            findViewById<X5WebView>(R.id.wvFeedback).run {
                loadUrl(resources.getString(R.string.feedback_url))
            }
        }
    }

    /**
     * The value is converted with toString() first, so a null argument is encoded as the text
     * "null".
     */
    private fun encodeParam(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the startActivityForResult call in FeedbackChromeClient.
        if (requestCode == 1) {
            if (fileCallback == null) {
                return
            }
            var result: Uri? = null
            // A cancelled chooser or a result with no data leaves result null, and null is then
            // passed to the callback so the page stops waiting.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (result == null) {
                fileCallback?.onReceiveValue(null)
                fileCallback = null
                return
            }
            BuglyLog.i("FeedbackActivity", "onActivityResult resultUri:$result$result")

            // attempt catches anything thrown in the block. On an error the callback receives null
            // and a dialog tells the user that URI access failed.
            attempt {
                requestStoragePermissions()
                val path =
                    FileUtils.getPath(
                        this@FeedbackActivity,
                        result,
                    )
                // An empty resolved path is reported as null, and the method returns before the
                // shared clearing step below, which is why the callback is cleared here.
                if (TextUtils.isEmpty(path)) {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                    return
                }
                val fileUri = Uri.fromFile(File(path))
                BuglyLog.i("FeedbackActivity", "onActivityResult fileUri:$fileUri")
                fileCallback?.onReceiveValue(arrayOf(fileUri))
            }.error?.let {
                BuglyLog.w("FeedbackActivity", "onActivityResult: error: $it")
                fileCallback?.onReceiveValue(null)
                MessageDialog(
                    this@FeedbackActivity,
                    resources.getString(R.string.uri_permission_denied),
                ).show()
                BuglyLog.w("FeedbackActivity", "Uri Permission Denied")
            }
            // Cleared after both success and error, so the next chooser starts with no leftover
            // callback.
            fileCallback = null
        }
    }

    /**
     * On API 23 and above, checks both storage permissions and, if either is missing, requests
     * both with code 2. The request runs asynchronously and this method returns at once.
     */
    private fun requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            val REQUEST_EXTERNAL_STORAGE = 2
            val PERMISSIONS_STORAGE =
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            val permission =
                PERMISSIONS_STORAGE.all { checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
            if (permission) {
                return
            }

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE,
            )
        }
    }

    /**
     * Times each page load and keeps the loading dialog in step with page start, finish and error.
     */
    inner class FeedbackWebViewClient : WebViewClient() {
        private var loadStartTime: Long = 0

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?,
        ): Boolean {
            attempt {
                if (url != null && url.startsWith("weixin://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view?.context?.startActivity(intent)
                }
            }.error?.let {
                BuglyLog.e("FeedbackActivity", "shouldOverrideUrlLoading", it)
            }
            view?.loadUrl(url)
            return true
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
            // Shows the dialog only when it exists and is not already visible; a null dialog
            // compares unequal to false and is skipped.
            if (loadingDialog?.isShowing == false) {
                loadingDialog?.show()
            }
            loadStartTime = Date().time
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            super.onPageFinished(view, url)
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
            val loadEndTime = Date().time
            // Time is in milliseconds; for example, a start at 1000 and a finish at 1750 report
            // "750".
            val loadTime = loadEndTime - loadStartTime
            ReportTracker.report(
                "EVENT_FEEDBACK_LOAD_TIME",
                "KEY_LOADING_DURATION",
                loadTime.toString(),
            )
            BuglyLog.i("FeedbackActivity", "weg page loading time: $loadTime")
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // On an error only the dialog is dismissed, and no load time is reported from here.
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    inner class FeedbackChromeClient : WebChromeClient() {
        /**
         * Any earlier pending callback is answered with null before it is replaced, so no upload
         * request is left unanswered.
         */
        @SuppressLint("NewApi")
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?,
        ): Boolean {
            // Double check that we don't have any existing callbacks
            fileCallback?.onReceiveValue(null)
            BuglyLog.i("FeedbackActivity", "file choose params: $fileChooserParams")
            fileCallback = filePathCallback
            val i =
                Intent(
                    Intent.ACTION_GET_CONTENT,
                ).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
            if (!fileChooserParams?.acceptTypes?.firstOrNull().isNullOrEmpty()) {
                i.type = fileChooserParams!!.acceptTypes[0]
            } else {
                i.type = "*/*"
            }
            startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                1,
            )
            // Returning true tells the WebView that this app shows the chooser and will call
            // filePathCallback.
            return true
        }

        override fun onReceivedTitle(
            view: WebView?,
            title: String?,
        ) {
            super.onReceivedTitle(view, title)
            // Page titles are passed to the presenter, which the layout is bound to.
            presenter.setTitle(title)
        }
    }

    companion object
}

/*
 * Shows the about screen and turns its debug option into a log-sharing flow. The activity binds an
 * AboutViewModel, opens DebugOptionFragment when the view model's showDebugOption LiveData emits
 * true, and calls shareLogs when that fragment's shareLogsEvent emits true. shareLogs gets the
 * logs and a share folder from the view model, then compresses the logs on a background thread
 * while LogProcessingFragment is shown. On the UI thread it dismisses that fragment and sends the
 * zip's Uri with an ACTION_SEND intent, and each error branch ends in a MessageDialog.
 */
package com.tencent.xriver.ui.tabpersonal.about

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.tencent.xriver.databinding.ActivityAboutBinding
import com.tencent.xriver.R
import com.tencent.xriver.core.Java2CppHandler
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.utils.FileUtils
import org.jetbrains.anko.attempt
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.koin.android.ext.android.get
import java.io.File
import kotlin.math.abs
import kotlin.random.Random

/**
 * 关于画面
 */
class AboutActivity : BaseActivity() {

    /**
     * Resolved from the Koin container when the activity is constructed; its hello() result
     * becomes the third argument of compressLogs.
     */
    private val java2CppHandler: Java2CppHandler = get()

    private lateinit var aboutViewModel: AboutViewModel
    private lateinit var binding: ActivityAboutBinding

    private lateinit var debugOptionFragment: DebugOptionFragment
    private lateinit var logProcessingFragment: LogProcessingFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.about_activity)

        // 创建要绑定的ViewModel
        aboutViewModel = AboutViewModel()

        // 创建Databinding
        binding = DataBindingUtil.setContentView(this, R.layout.about_activity)
        binding.viewModel = aboutViewModel

        // 初始化处理
        aboutViewModel.initialize()

        setupBackButton()

        debugOptionFragment = DebugOptionFragment()
        logProcessingFragment = LogProcessingFragment()

        // Observers are tied to this activity's lifecycle; only a true value opens the dialog, and
        // false is ignored.
        aboutViewModel.showDebugOption().observe(this, Observer<Boolean> {

            if (it) {
                debugOptionFragment.show(supportFragmentManager, FRAGMENT_TAG_DEBUG_OPTION)
            }
        })

        // Subscribes to the same fragment instance that is shown above, so a share request from
        // that dialog reaches shareLogs.
        debugOptionFragment.shareLogsEvent().observe(this, Observer<Boolean> {

            if (it) {
                shareLogs()
            }
        })
    }

    /**
     * 设置后退按钮
     */
    private fun setupBackButton() {

        val back = findViewById<Button>(R.id.btnBack)

        back.setOnClickListener { finish() }
    }

    /**
     * 分享调试用日志
     */
    private fun shareLogs() {

        // A null result means loading failed and an empty collection means there are no logs; both
        // return before any folder or file is created.
        val logs = aboutViewModel.loadLogs()

        // 加载日志失败
        if (logs == null) {

            MessageDialog(this, getString(R.string.load_log_failed)).show()
            return
        }

        // 没有日志
        if (logs.isEmpty()) {

            MessageDialog(this, String.format(getString(R.string.no_log))).show()
            return
        }

        // 创建分享文件夹
        val dir = aboutViewModel.createShareDir(cacheDir)

        // 失败就退出
        if (dir == null) {

            // The share folder is requested under the app's cacheDir; if it is null, the failure
            // is logged and shown before any progress dialog appears.
            Log.e(
                TAG,
                getString(R.string.create_share_dir_failed)
            )

            MessageDialog(this, getString(R.string.create_share_dir_failed)).show()
            return
        }

        // 成功就开始压缩处理
        val zipLogFile =
            File(dir, "xriver.${abs(Random.nextInt())}.zip")

        // Shown before the background work starts and dismissed only later, inside the uiThread
        // block.
        logProcessingFragment.show(supportFragmentManager, FRAGMENT_TAG_LOG_PROCESSING)

        doAsync {

            // Runs on the doAsync worker thread; the Boolean result picks the success or failure
            // branch on the UI thread.
            val result = FileUtils.compressLogs(logs, zipLogFile.absolutePath, java2CppHandler.hello())

            // Holds the worker one more second, so the progress dialog stays up at least that long
            // after compression returns.
            Thread.sleep(1000)

            uiThread {
                // isAdded skips dismissal when the fragment is not attached, and
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state.
                if (logProcessingFragment.isAdded) {
                    logProcessingFragment.dismissAllowingStateLoss()
                }
                // 压缩结果
                if (result) {
                    // attempt catches any exception from creating the Uri or from startActivity
                    // and returns it in error instead of throwing.
                    val error = attempt {
                        // 生成文件的Uri
                        val logFileUri = FileUtils.getUri(this@AboutActivity, zipLogFile)

                        // 跳转到分享画面
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "application/*"
                        shareIntent.putExtra(Intent.EXTRA_STREAM, logFileUri)
                        startActivity(shareIntent)
                    }.error

                    if (error != null) {
                        Log.e(
                            TAG,
                            error.message,
                            error
                        )

                        MessageDialog(
                            this@AboutActivity,
                            String.format(getString(R.string.share_failed), error.message)
                        ).show()
                    }

                } else {
                    MessageDialog(this@AboutActivity, String.format(getString(R.string.compressing_failed))).show()
                }
            }
        }
    }

    companion object {
        /**
         * The fragment tags below name the two dialogs in supportFragmentManager.
         */
        private const val TAG = "AboutActivity"

        private const val FRAGMENT_TAG_DEBUG_OPTION = "DebugOptionFragment"
        private const val FRAGMENT_TAG_LOG_PROCESSING = "LogProcssingFragment"
    }
}

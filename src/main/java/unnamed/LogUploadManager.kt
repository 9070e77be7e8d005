/*
 * Writes per-module log files and packages recent logs for upload to COS object storage.
 * collectAndUploadLogs records app, device and user info, flushes, names a zip and hands zipping
 * to a background executor. The zip step then asks the server for temporary credentials, and
 * LogUploadCallback uses them to start a TransferManager upload whose listener toasts the outcome
 * and deletes the zip. Failures along the way show the upload-failed toast.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.zallalia.android.framework.log.LoggerFile
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.api.cos.CosApi
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

object LogUploadManager {

    /**
     * Exposes the object itself as a static field for Java callers.
     */
    @JvmField
    val instance = this

    /**
     * Formats a day as an eight-digit year-month-day string, later matched as a substring of log
     * file paths.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", XSpeedConfig.LOCALE)

    /**
     * 获取目录下最近三天（今天、昨天、前天）的日志文件
     */
    private fun getRecentLogFiles(path: String): List<String> {
        val list = mutableListOf<String>()
        val file = File(path)

        // The same Calendar is stepped back one day twice, so month and year boundaries roll over:
        // on the 1st of a month, yesterday and the day before fall in the previous month.
        val calendar = Calendar.getInstance()
        val today = dateFormat.format(calendar.time)  // 当前日期
        calendar.add(Calendar.DATE, -1)
        val yesterday = dateFormat.format(calendar.time)  // 昨天日期
        calendar.add(Calendar.DATE, -1)
        val theDayBeforeYesterday = dateFormat.format(calendar.time)  // 前天日期
        LogHelper.logWarning("get Xlog files:" + today + ", " + yesterday + ", " + theDayBeforeYesterday)
        // listFiles returns null when the path is not a readable directory; the !! then throws,
        // and compressAndUpload's catch turns that into the failure toast.
        val files = file.listFiles { logFile ->
            isRecentLogFile(today, yesterday, theDayBeforeYesterday, logFile)
        }!!
        files.forEach {
            list.add(it.path)
        }
        return list
    }

    /**
     * 日志文件（非 zip 包）且路径中包含最近三天中的某个日期
     */
    private fun isRecentLogFile(
        today: String, yesterday: String, theDayBeforeYesterday: String, file: File
    ): Boolean {
        // Plain substring tests on the whole path, so "log" or a date may match in parent
        // directories too; excluding ".zip" keeps upload archives, which are written into this
        // same directory, out of the list.
        val path = file.path
        return path.contains("log") && !path.contains(".zip") &&
                (path.contains(today) || path.contains(yesterday) || path.contains(theDayBeforeYesterday))
    }

    /**
     * Runs on the background executor. Any failure while listing, zipping or starting the upload
     * is printed, the failure toast is shown and any partial zip is removed.
     */
    private fun compressAndUpload(zipPath: String, fileName: String) {
        try {
            //生成日志文件 批量打包
            val logFiles = getRecentLogFiles(MnaContext.logDirectory)

            ZipHelper.zipFiles(
                logFiles, zipPath
            )
            // uploadZip only enqueues the credential request, so the log below means zipping
            // finished, not that the upload did.
            uploadZip(zipPath, fileName)
            LogHelper.logWarning("compress sucess :" + zipPath)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))
            File(zipPath).delete()
        }
    }

    /**
     * Handles the temporary-credential response: valid credentials configure a COS client and
     * start uploading zipPath under fileName; request errors only toast.
     */
    private class LogUploadCallback(
        private val fileName: String,
        private val zipPath: String
    ) : ResultCallback2<CredentialResponse>() {
        @SuppressLint("DefaultLocale")
        override fun onSuccess(result: CredentialResponse) {
            val credentialInfo = result.credentials

            // Accepted only when all three secrets are non-empty and expiry is later than start,
            // with missing times read as 0; e.g. start 100 and expiry 100 is rejected.
            if (credentialInfo != null &&
                !TextUtils.isEmpty(credentialInfo.secretId) &&
                !TextUtils.isEmpty(credentialInfo.secretKey) &&
                !TextUtils.isEmpty(credentialInfo.sessionToken) &&
                (credentialInfo.expiredTime ?: 0L) > (credentialInfo.startTime ?: 0L)
            ) {
                // HTTPS client for the credential's region; a missing region becomes an empty
                // string.
                val configBuilder = CosXmlServiceConfig.Builder()
                val config = configBuilder.setRegion(credentialInfo.region ?: "")
                    .isHttps(true)
                    .setDebuggable(true)
                    .builder()

                val cosCredentialProvider = SessionCredentialProvider(
                    credentialInfo.secretId ?: "",
                    credentialInfo.secretKey ?: "",
                    credentialInfo.sessionToken ?: "",
                    credentialInfo.startTime ?: 0L,
                    credentialInfo.expiredTime ?: 0L
                )

                val cosService = CosXmlService(MnaContext.appContext, config, cosCredentialProvider)
                // Uploads use a 2 MiB division size with 1 MiB slices; copies use 5 MiB for both.
                val transferConfig = TransferConfig.Builder()
                    .setDividsionForCopy(5 * 1024 * 1024)
                    .setSliceSizeForCopy(5 * 1024 * 1024)
                    .setDivisionForUpload(2 * 1024 * 1024)
                    .setSliceSizeForUpload(1 * 1024 * 1024)
                    .build()

                val transferManager = TransferManager(cosService, transferConfig)

                val bucketName = credentialInfo.bucket ?: ""
                // Object key is the credential path, a slash and fileName; a null path becomes the
                // text "null" in the key.
                val filePath = credentialInfo.path + "/" + fileName

                try {
                    val cosxmlTask = transferManager.upload(bucketName, filePath, zipPath, null)

                    // Example: complete 512 of target 2048 logs 25%; float division keeps the
                    // fraction before truncation.
                    cosxmlTask.setCosXmlProgressListener { complete: Long, target: Long ->
                        val progress = String.format(
                            "uploadLogFile progress = %d%%",
                            (complete * 1.0f / target * 100).toInt()
                        )
                        LogHelper.logDebug(progress)
                    }

                    // The result listener owns the final toast and zip deletion once the transfer
                    // ends.
                    cosxmlTask.setCosXmlResultListener(UploadResultListener(zipPath))
                    cosxmlTask.setTransferStateListener { state: TransferState ->
                        LogHelper.logDebug("Task state:" + state.name)
                    }
                } catch (e: Exception) {
                    // Only failures while creating the task or attaching listeners land here;
                    // transfer failures arrive through onFail.
                    e.printStackTrace()
                    MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))
                    File(zipPath).delete()
                }
            } else {
                //获取无效credential
                MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))
            }
        }

        /**
         * Keeps the base error handling and adds the failure toast.
         */
        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))
        }

        /**
         * Login failures likewise keep base handling and show the failure toast.
         */
        override fun onLoginError(code: Int, msg: String) {
            super.onLoginError(code, msg)
            MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))
        }

        /**
         * Reports the transfer result and deletes the local zip whether the transfer succeeds or
         * fails.
         */
        private class UploadResultListener(private val zipPath: String) : CosXmlResultListener {
            override fun onSuccess(cosXmlRequest: CosXmlRequest, cosXmlResult: CosXmlResult) {
                // The cast expects an upload-task result; any other CosXmlResult type would throw
                // ClassCastException here.
                LogHelper.logDebug("uploadLogFile Success: " + (cosXmlResult as COSXMLUploadTask.COSXMLUploadTaskResult).printResult())
                MnaContext.showToastMessage(MnaContext.getStringById(AppResources.StringIds.log_upload_success))

                try {
                    val zipFile = File(zipPath)
                    zipFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(
                cosXmlRequest: CosXmlRequest, clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // Prefers the client exception text, falls back to the service message, and logs
                // "null" when both are absent.
                val errorMessage = clientException?.toString() ?: serviceException?.message
                LogHelper.logDebug("uploadLogFile Failed: $errorMessage")

                MnaContext.showToastIfForeground(MnaContext.getStringById(AppResources.StringIds.log_upload_failed))

                try {
                    val zipFile = File(zipPath)
                    zipFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun uploadZip(zipPath: String, fileName: String) {
        val loginRet = MnaLogin.loginRet
        // The credential request body is the base login parameters as a string, encoded by
        // Base64Helper.
        val params = MnaNetWorkApi.buildBaseParams(loginRet).toString()

        val base64LoginRspRequest = Base64Helper.encodeToRequestBody(params)
        // enqueue returns at once; LogUploadCallback continues when the credential response
        // arrives.
        CosApi.apiService.getCosTemporaryToken(base64LoginRspRequest)
            .enqueue(LogUploadCallback(fileName, zipPath))
    }

    fun getLogPath(module: String): String {
        return getLogPathByType(module, LoggerFile.TYPE_TEXT)
    }


    fun getLogPathByType(module: String, type: Int): String {
        return LoggerFile.getZixieFileLogPathByModule(module, MnaContext.logDirectory, type)
    }

    /**
     * Shares the object's lock with writeH5Log, so calls from different threads append one at a
     * time.
     */
    @Synchronized
    fun writeLog(module: String, msg: String, console: Boolean) {
        if (console) {
            LogHelper.logTaggedVerbose(module, msg)
        }
        LoggerFile.log(getLogPath(module), msg)
    }

    @Synchronized
    fun writeH5Log(module: String, msg: String, console: Boolean) {
        if (console) {
            LogHelper.logTaggedVerbose(module, msg)
        }
        LoggerFile.logH5(getLogPathByType(module, LoggerFile.TYPE_HTML), msg)
    }

    fun collectAndUploadLogs() {

        // Writing app, device and user details first and then flushing puts them into the files
        // that get zipped.
        LogHelper.logDebug(DebugInfoCollector.getAppInfo(MnaContext.appContext, true))
        LogHelper.logDebug(DebugInfoCollector.getDeviceInfo(true))
        LogHelper.logDebug(MnaUser.userInfo.toString())
        LogHelper.flush(false)

        val identifier = MnaContext.deviceIdHash
        // Shape: MnaLog_<date>_<device hash>_<version>_android_<HH-mm-ss>.zip; the time part
        // separates uploads made on the same day.
        val zipFileName =
            "MnaLog_" + TimeUtil.formatCurrentTime("yyyy-MM-dd") + "_" + identifier + "_" +
                    MnaContext.versionNameAndCode + "_android_" + TimeUtil.formatCurrentTime("HH-mm-ss") + ".zip"
        val fileZipPath = MnaContext.logDirectory + File.separator + zipFileName
        // Zipping and the network calls run off the calling thread; this method returns before any
        // of it finishes.
        BackgroundExecutor.getInstance()
            .execute { compressAndUpload(fileZipPath, zipFileName) }
    }

}

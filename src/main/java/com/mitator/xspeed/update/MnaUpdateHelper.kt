/*
 * Fetches app update information through the cloud app-list request and stores it in
 * UpdateInfoLiveData, optionally followed by an update dialog. Both public entry points go through
 * requestUpdateInfo. It parses the response and calls either the success callback with an
 * UpdateInfo or the failure callback. Callers decide what happens next, and UI work is posted
 * through BackgroundExecutor. fetchUpdate ignores failures, while checkUpdateAndShowDialog may
 * show a toast.
 */
package com.mitator.xspeed.update

import android.app.Activity
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.zallalia.android.framework.update.UpdateInfoLiveData
import com.zallalia.android.framework.update.setUpdateType
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import org.json.JSONObject
import unnamed.BackgroundExecutor
import unnamed.JsonUtil
import unnamed.LogHelper
import unnamed.MnaCloudRequest
import unnamed.UpdateDialogHelper
import unnamed.UpdateInfo

@StabilityInferred(parameters = 1)
object MnaUpdateHelper {

    private const val TAG = "MnaUpdateHelper-> "

    /**
     * 检查更新并显示对话框
     * @param activity 当前 Activity
     * @param update 为 true 时，获取更新信息失败会提示用户
     * @param compulsory 传给更新对话框的参数
     */
    fun checkUpdateAndShowDialog(
        activity: Activity,
        update: Boolean,
        compulsory: Boolean,
    ) {
        // The LiveData update and the dialog are posted to the main thread (BackgroundExecutor.post).
        requestUpdateInfo(successAction = {
            BackgroundExecutor.instance().post {
                // The LiveData value is set before the dialog call, so observers and the dialog
                // receive the same UpdateInfo.
                UpdateInfoLiveData.a.setValue(it)
                UpdateDialogHelper.showUpdateDialog(activity, update, compulsory, it)
            }
        }, failedAction = {
            if (update) {
                MnaContext.showToastIfForeground(
                    MnaContext.getStringById(AppResources.StringIds.dialog_apk_update_version_new)
                )
            }
        })
    }

    fun fetchUpdate() {
        requestUpdateInfo(successAction = {
            BackgroundExecutor.instance().post {
                UpdateInfoLiveData.a.setValue(it)
            }
        }, failedAction = {
        })
    }

    private fun requestUpdateInfo(
        successAction: (UpdateInfo) -> Unit,
        failedAction: () -> Unit
    ) {
        MnaCloudRequest.fetchAppList(
            responseHandler = { code, result ->
                if (code == 0 && !TextUtils.isEmpty(result)) {
                    try {
                        val jsonObject = JSONObject(result)
                        // getString throws JSONException when appUpdateInfo is missing, and a
                        // malformed result fails in the JSONObject constructor; both reach the
                        // catch below.
                        val updateInfoStr = jsonObject.getString("appUpdateInfo")
                        var updateInfo = JsonUtil.fromJson(updateInfoStr, UpdateInfo::class.java)
                        if (updateInfo == null) {
                            LogHelper.logDebug(TAG + ":updateInfo null:")
                            failedAction()
                        } else {
                            // setUpdateType is applied before updateType is logged and before the
                            // object is handed to successAction.
                            updateInfo.setUpdateType()
                            LogHelper.logDebug("${TAG}:fetchUpdate: $code $result updateType:${updateInfo.updateType}")
                            successAction(updateInfo)
                        }
                    } catch (e: Exception) {
                        LogHelper.logDebug("${TAG}:fetchUpdate:${e.message}")
                        failedAction()
                    }
                } else {
                    LogHelper.logDebug("${TAG}:fetchUpdate: $code $result")
                    failedAction()
                }
            },
        )
    }
}

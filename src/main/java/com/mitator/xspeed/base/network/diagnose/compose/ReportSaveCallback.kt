/*
 * Handles the outcome of a report-save prompt. Confirm shows a toast with the saved path, retry
 * shares the file and cancel does nothing else. Each of these then calls onDone.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import android.content.Context

import com.mitator.xspeed.core.MnaContext

import unnamed.ActionCallback
import unnamed.FileUtil

internal class ReportSaveCallback(
    private val context: Context,
    private val path: String?,
    private val onDone: () -> Unit
) : ActionCallback {
    override fun onConfirm() {
        MnaContext.showToastMessage("报告已保存：$path")
        onDone()
    }

    override fun onRetry() {
        // Requires a non-null path; if path is null, this throws before onDone runs.
        FileUtil.shareFile(context, path!!)
        onDone()
    }

    override fun onCancel() {
        onDone()
    }
}

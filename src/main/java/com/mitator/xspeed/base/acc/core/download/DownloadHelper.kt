/*
 * Keeps a list of string callbacks and sends every message from handleMsg to each one through
 * onSuccess, in registration order. Adding a listener already in the list, or removing one that is
 * absent, only logs a debug message.
 */
package com.mitator.xspeed.base.acc.core.download

import unnamed.AsyncCallback
import unnamed.LogHelper

/**
 * 下载助手
 *
 * 提供下载模块的事件分发与监听管理。
 */
object DownloadHelper {

    private const val TAG = "DownloadHelper"
    private val mGameListenerList = ArrayList<AsyncCallback<String>>()

    fun addListener(listener: AsyncCallback<String>) {
        // Duplicates are detected with contains, which compares by equals.
        if (!mGameListenerList.contains(listener)) {
            mGameListenerList.add(listener)
        } else {
            LogHelper.logDebug("DownloadHelper had add")
        }
    }

    fun handleMsg(msg: String) {
        for (l in mGameListenerList) {
            l.onSuccess(msg)
        }
    }

    fun removeListener(listener: AsyncCallback<String>) {
        if (mGameListenerList.contains(listener)) {
            mGameListenerList.remove(listener)
        } else {
            LogHelper.logDebug("DownloadHelper not add")
        }
    }
}

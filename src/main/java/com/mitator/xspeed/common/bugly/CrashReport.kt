/*
 * Sets up crash reporting once, inside a block handed to MnaContext.initModule with false as its
 * second argument. The block first gives the SDK a user id, a device id and a device model, and
 * turns on all-thread stack capture. It then builds a ReportConfig with native, crash and ANR
 * capture enabled, and attaches a crash callback and an upload listener that add almost nothing.
 * Last, it initializes the SDK with the app id string resource, passing a boolean equal to
 * MnaContext.isOfficial().
 */
package com.mitator.xspeed.common.bugly

import android.content.Context
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.common.bugly.CrashEventListener
import unnamed.CrashHandleCallback
import unnamed.ReportConfig
import java.nio.charset.Charset
import java.util.LinkedHashMap

object CrashReport {

    fun init(context: Context) {
        // 配置Bugly
        MnaContext.initModule({
            // User id and device id (below) both get the same string: the device-id hash.
            com.tencent.feedback.eup.CrashReport.setUserId(context, MnaContext.getDeviceIdHash().toString())
            // 设置开启所有线程堆栈的采集
            com.tencent.feedback.eup.CrashReport.setAllThreadStackEnable(context, true, true)

            com.tencent.feedback.eup.CrashReport.setDeviceId(context, MnaContext.getDeviceIdHash().toString())
            com.tencent.feedback.eup.CrashReport.setDeviceModel(context, ManufacturerUtil.MODEL)

            val crashCallbackAdapter = object : CrashHandleCallback {
                // Nothing is ever put in the map, so every crash gets the string form of an empty
                // map, "{}", as its extra message.
                override fun getCrashExtraMessage(isNativeCrashed: Boolean, crashType: String, crashAddress: String, crashStack: String, nativeSiCode: Int, crashTime: Long): String {
                    val crashInfos: MutableMap<String, String> = LinkedHashMap()
                    return crashInfos.toString()
                }

                override fun getCrashExtraData(isNativeCrashed: Boolean, crashType: String, crashAddress: String, crashStack: String, nativeSiCode: Int, crashTime: Long): ByteArray {
                    // Starts empty so that if encoding throws, the empty catch still lets the
                    // method return an empty array instead of failing.
                    var data = byteArrayOf()
                    try {
                        data = "Extra data.".toByteArray(Charset.forName("UTF-8"))
                    } catch (ignored: Exception) {
                    }
                    return data
                }

                // Both this and onCrashReport return false for every crash, native or not; neither
                // handler does any other work.
                override fun onCrashHandleStart(isNativeCrashed: Boolean): Boolean {
                    return false
                }

                override fun onCrashHandleEnd(z: Boolean) {}
                override fun onCrashReport(isNativeCrashed: Boolean, crashType: String?, crashAddress: String?, crashStack: String?, crashMessage: String?, nativeSiCode: Int, crashTime: Long, userId: String?, deviceId: String?, crashUuid: String?, processName: String?): Boolean {
                    return false
                }
            }
            val crashEventListener = object : CrashEventListener {
                override fun onUploadStart(p0: Int) {}
                override fun onUploadEnd(p0: Int, p1: Int, p2: Long, p3: Long, p4: Boolean, p5: String?, p6: String?, p7: Long) {
                }
            }

            val reportConfig = ReportConfig()
            reportConfig.setEnableNative(true)
            reportConfig.setEnableCrash(true)
            reportConfig.setEnableAnr(true)
            // The crash callback goes in through setListener, and the upload event listener goes
            // in through setStrategy.
            reportConfig.setListener(crashCallbackAdapter)
            reportConfig.setStrategy(crashEventListener)
            // The two branches differ only in the third argument, which is true exactly when
            // isOfficial() is true.
            if (MnaContext.isOfficial()) {
                com.tencent.feedback.eup.CrashReport.initCrashReport(context, context.getString(R.string.appid_bugly), true, reportConfig)
            } else {
                com.tencent.feedback.eup.CrashReport.initCrashReport(context, context.getString(R.string.appid_bugly), false, reportConfig)
            }
        }, false)
    }
}

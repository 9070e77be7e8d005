/*
 * Listens for six acceleration-service broadcasts. For each one it reads an integer error code,
 * logs its AccErrorCode description, posts an AccServiceEvent on the default EventBus and records
 * an AccActionEvent in the repository. The serious node exception action also stops game boosting
 * through AccelerateService. register and unregister must be paired on the same context.
 */
package com.tencent.xriver.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.core.AccErrorCode
import com.tencent.xriver.core.boost.AccelerateService
import com.tencent.xriver.data.acc.AccActionEvent
import com.tencent.xriver.data.acc.AccActionRepository
import com.tencent.xriver.events.AccServiceEvent
import com.tencent.xriver.utils.AppLogger
import org.greenrobot.eventbus.EventBus
import org.koin.standalone.KoinComponent
import org.koin.standalone.get

class AccServiceActionReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved from Koin when the receiver is constructed, so the repository definition must be
     * loaded before then.
     */
    private val repository: AccActionRepository = get()

    companion object {
        private const val TAG = "AccServiceActionReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val action = intent.action
            val extras = intent.extras
            // The code is stored in an extra whose key is the action string itself. A missing key
            // yields 0, and errCode is null only when the intent has no extras.
            val errCode = extras?.getInt(action, 0)
            if (null != errCode) {
                val accErrorCode = AccErrorCode.fromCode(errCode)
                AppLogger.d(TAG, "onReceive action:$action reason:${accErrorCode?.description} errcode:${accErrorCode?.code}")
            }
            if (null != action) {
                // The event and the record are produced even when errCode is null, and both happen
                // before the boost is stopped below.
                EventBus.getDefault().post(AccServiceEvent(action, errCode))
                repository.record(AccActionEvent(action, errCode))
            }
            // 严重问题，停止加速
            if (action == "com.tencent.xriver.acc.NODESSERIOUSEXCEPTION") {
                AccelerateService.getInstance().stopGameBoost()
                BuglyLog.i(
                    TAG,
                    "AccServiceAction.ACC_NODES_SERIOUS_EXCEPTION stopGameBoost"
                )
            }
        }
    }

    fun register(context: Context) {
        // From API 33 the flag is required; not exported accepts only this app's broadcasts, and
        // below 33 ContextCompat asks the same through the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, buildIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(context, this, buildIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    fun unregister(context: Context) {
        // Throws IllegalArgumentException if this receiver is not currently registered on that
        // context.
        context.unregisterReceiver(this)
    }

    private fun buildIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.tencent.xriver.acc.NODESGENERALEXCEPTION")
            addAction("com.tencent.xriver.acc.NODESSERIOUSEXCEPTION")
            addAction("com.tencent.xriver.acc.NETWORKDISCONNECTION")
            addAction("com.tencent.xriver.acc.NETWORKPOOR")
            addAction("com.tencent.xriver.acc.RENORMAL")
            addAction("com.tencent.xriver.acc.SENDFDFAILED")
        }
    }
}

/*
 * Groups a start-game-control flag lookup with a confirmation dialog for clearing cache.
 * showClearCacheDialog builds the dialog and attaches a ClearCacheListener that holds both the
 * dialog and the activity. Only that listener's onRetry does the clearing: it empties the
 * accelerated-game history, shows a toast and posts to clearHistoryData.
 */
package com.mitator.xspeed.base.settings

import android.app.Activity
import com.mitator.xspeed.acc.AccGameRepository
import com.mitator.xspeed.acc.AccSwitchViewModel
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.ActionCallback
import unnamed.KeyValueStore

object CacheCleaner {
    fun isStartGameCtlUser(): Boolean {
        // A stored "startGameCtlUser" value wins. If there is none, the default is whether
        // "startGameCtl" is positive. For example, with neither key set, 1 > 0 gives true.
        return KeyValueStore.getBoolean("startGameCtlUser", KeyValueStore.getInt("startGameCtl", 1) > 0)
    }

    fun showClearCacheDialog(activity: Activity){
        val dialog = MnaCommonDialog(activity)
        dialog
            .setHtmlContent(activity.getString(R.string.setting_item_clear_cache) + "?")
            .setTitle(activity.getString(R.string.common_reminder_title))
            .setPositive(activity.getString(R.string.comfirm))
            .setNegative(activity.getString(R.string.cancel))
            .setSingle(false)
            .setOnClickBottomListener(ClearCacheListener(dialog, activity))
            .show()
    }


    class ClearCacheListener(
        private val dialog: MnaCommonDialog,
        private val activity: Activity
    ) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }

        /**
         * Left empty, so the dialog stays open here.
         */
        override fun onCancel() { }

        override fun onRetry() {
            dialog.dismiss()
            AccGameRepository.clearHistoryAccGame()
            val clearCacheSuccess = activity.getString(R.string.setting_item_clear_cache_success)
            MnaContext.showToast(clearCacheSuccess)
            // Observers of clearHistoryData receive true and can react to the cleared history.
            AccSwitchViewModel.clearHistoryData.postValue(true)
        }
    }
}

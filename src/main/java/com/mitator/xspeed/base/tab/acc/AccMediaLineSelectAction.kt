/*
 * Handles a line chosen in the media line popup: it stores the choice for the app, pushes it to
 * the view model, closes the popup and, if media acceleration is running, restarts it. The restart
 * sends StopAcc at once, then after 300 ms the background executor queues one more task that sends
 * StartAcc for the same app and activity.
 */
package com.mitator.xspeed.base.tab.acc

import android.app.Activity
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import unnamed.AccCountryLineInfo
import unnamed.AccState
import unnamed.BackgroundExecutor

class AccMediaLineSelectAction(
    val appId : String,
    val model: AccMediaViewModel,
    val popup: ComposeCompatPopup<*>,
    val activity: Activity,
):(AccCountryLineInfo)->Unit {
    override fun invoke(info: AccCountryLineInfo) {
        onClbSelected(info)
    }

    private fun onClbSelected(clbInfo: AccCountryLineInfo) {
        // A null clbKey is stored as an empty string.
        AccCountryLineManager.updateSelectClb(clbInfo.clbKey.orEmpty(),appId)
        model.sendEvent(AccEvent.UpdateClbInfo(clbInfo))
        popup.dismissOnUI()
        // Both checks must hold; with no acceleration running, or a non-media one, the choice is
        // only stored and shown.
        if (AccState.isAccelerating() && AccelerateManager.isMediaAcc()) {
            // Restart acceleration so the newly selected line takes effect
            model.sendEvent(AccEvent.StopAcc(activity,false))
            // The delay puts StartAcc at least 300 ms after StopAcc; the delayed task only posts
            // another task, so StartAcc runs on a later turn of the same executor.
            BackgroundExecutor.getInstance().postDelayed({
                postLaunchApp(model,activity,appId)
            }, 300)
        }
    }

    companion object{

        private fun postLaunchApp(model: AccMediaViewModel,activity: Activity, appId: String) {
            BackgroundExecutor.getInstance().post({ launchApp(model,activity,appId) })
        }

        private fun launchApp(model: AccMediaViewModel, activity: Activity, appId: String) {
            model.sendEvent(AccEvent.StartAcc(activity, appId))
        }
    }
}

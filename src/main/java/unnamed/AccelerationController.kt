/*
 * Declares what an acceleration feature exposes: starting it for a package, reacting to a switch,
 * giving status text, looking up scene configs, resetting, and reporting running or connected
 * state.
 */
package unnamed

import android.content.Context

interface AccelerationController {
    fun startAcceleration(
        context: Context,
        manualSwitchState: Boolean,
        packageName: String
    )

    fun onSwitchChanged(checked: Boolean): Boolean

    fun getStatusText(context: Context): String

    fun updateState(context: Context, manualSwitchState: Boolean)

    fun queryScene(
        packageName: String,
        hintOnFailure: Boolean,
        callback: SelfInfoCallbackBase<AdConfig?>
    )

    fun findSceneConfig(scene: String): AdConfig?

    fun reset()

    fun isRunning(): Boolean

    fun isConnected(): Boolean
}

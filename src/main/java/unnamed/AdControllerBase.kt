/*
 * Partial AccelerationController for ad controllers. Subclasses supply an AdConfigHolder through
 * getAdProvider, and scene lookups and requests are forwarded to it. Running state comes from
 * ADManager's ad switch.
 */
package unnamed

import android.content.Context
import com.tencent.mocmna.base.ad.core.ADManager

abstract class AdControllerBase : AccelerationController {
    abstract override fun reset()

    /**
     * Switch changes are not handled here, so this always returns false.
     */
    override fun onSwitchChanged(checked: Boolean): Boolean {
        return false
    }

    protected abstract fun getAdProvider(): AdConfigHolder

    override fun findSceneConfig(scene: String): AdConfig? {
        return getAdProvider().getAdConfig(scene)
    }

    override fun isRunning(): Boolean {
        return ADManager.isADSwitchOn()
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun queryScene(adScene: String, route: Boolean, callback: SelfInfoCallbackBase<AdConfig?>) {
        getAdProvider().requestAdConfig(adScene, route, callback)
    }

    abstract override fun updateState(context: Context, flag: Boolean)
}

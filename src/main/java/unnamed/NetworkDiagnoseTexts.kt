package unnamed

import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.core.MnaContext

/**
 * Resolves diagnose labels by passing DiagnoseResources string ids to MnaContext.getStringById.
 * Nothing is cached, so each call looks the string up again.
 */
object NetworkDiagnoseTexts {
    fun getDiagnoseNormalText(): String {
        return MnaContext.getStringById(
            DiagnoseResources.StringRes2.tv_diagnose_normal
        )
    }

    fun getDiagnosePoorText(): String {
        return MnaContext.getStringById(
            DiagnoseResources.StringRes2.tv_diagnose_poor
        )
    }

    fun getAccNetworkMobileText(): String {
        return MnaContext.getStringById(
            DiagnoseResources.StringRes2.acc_network_mobile
        )
    }
}

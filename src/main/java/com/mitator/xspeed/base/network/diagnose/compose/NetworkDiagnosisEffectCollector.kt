/*
 * Collects diagnosis effects from a flow and turns each one into a UI action. Export errors, plain
 * messages and dismissals become toasts. A report retry asks the activity to handle the location
 * grant and passes it a callback that notifies the view model. An exported report writes its path
 * into messageState and sets loadingState to true, so Compose code reading those states can react.
 * ExportStatus effects are ignored.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.runtime.MutableState

import com.mitator.xspeed.base.network.diagnose.DiagnoseActivity
import com.mitator.xspeed.base.network.diagnose.DiagnosisEffect
import com.mitator.xspeed.base.network.diagnose.NetworkDiagnosisViewModel
import com.mitator.xspeed.core.MnaContext

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkDiagnosisEffectCollector<T>(
    private val activity: DiagnoseActivity,
    private val model: NetworkDiagnosisViewModel,
    private val messageState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) : FlowCollector<DiagnosisEffect> {
    /**
     * Each effect is handled at once, with no suspension, before the flow can deliver the next
     * one.
     */
    override suspend fun emit(value: DiagnosisEffect) {
        collectState(value)
    }

    private fun collectState(effect: DiagnosisEffect) {
        // The when is used as a statement, so each branch runs only for its own effect type.
        when (effect) {
            is DiagnosisEffect.ExportError -> MnaContext.showToastMessage(effect.message)
            is DiagnosisEffect.ReportRetry -> activity.handleLocationGrant(
                NetworkDiagnosisPermissionLambda(model)
            )
            is DiagnosisEffect.ExportStatus -> Unit
            is DiagnosisEffect.ShowToast -> MnaContext.showToastMessage(effect.message)
            is DiagnosisEffect.ReportDismiss -> MnaContext.showToastMessage("检测到关键问题，已终止后续检测")
            is DiagnosisEffect.ExportReport -> {
                messageState.value = effect.reportPath
                loadingState.value = true
            }
        }
    }
}

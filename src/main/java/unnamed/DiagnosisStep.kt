package unnamed

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase

/**
 * Each step belongs to one phase and reports how many items it covers.
 */
interface DiagnosisStep {
    val phase: DiagnosisPhase
    val itemCount: Int
    fun execute(): zu0<DiagnosisItemResult>
}

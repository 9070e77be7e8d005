/*
 * A diagnosis step declares its phase and item count and streams item results as a Flow.
 */
package unnamed

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import kotlinx.coroutines.flow.Flow

interface DiagnosisStep {
    val phase: DiagnosisPhase
    val itemCount: Int
    fun execute(): Flow<DiagnosisItemResult>
}

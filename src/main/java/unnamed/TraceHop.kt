/*
 * Immutable value for one traced hop; status defaults to SUCCESS when omitted.
 */
package unnamed

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus

data class TraceHop(
    val hop: Int,
    val ip: String,
    val latency: String,
    val status: DiagnosisItemStatus = DiagnosisItemStatus.SUCCESS
)

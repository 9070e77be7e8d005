package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisMode
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.detector.NetworkTypeDetector
import com.mitator.xspeed.base.network.diagnose.domain.PingStatus
import com.mitator.xspeed.base.network.diagnose.executor.NetworkInfoExecutor
import com.mitator.xspeed.base.network.diagnose.executor.RouterDiagnosisExecutor
import com.mitator.xspeed.base.network.diagnose.executor.StabilityScoreExecutor
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.delay

/** Execute all diagnosis phases sequentially. */
internal suspend fun NetworkDiagnosisViewModel.runDiagnosisPhases(
    mode: DiagnosisMode,
    isCustomDomain: Boolean
) {
    // With a custom domain the DATA phase is dropped before the loop, so it is neither run nor
    // marked skipped.
    val phases = mode.phases.filter { phase ->
        !(isCustomDomain && phase == DiagnosisPhase.DATA)
    }

    for (phase in phases) {
        // Once shouldSkipRest is set, each remaining phase is only marked SKIPPED.
        // STABILITY_SCORE is exempt, so a score is still computed from whatever earlier phases
        // produced.
        if (shouldSkipRest && phase != DiagnosisPhase.STABILITY_SCORE) {
            // Mark the phase as skipped
            setState(SkipCategoryState(phase))
            // Skipped phases also bypass the 200 ms pause below.
            continue
        }

        when (phase) {
            DiagnosisPhase.NETWORK_INFO -> {
                val networkExecutor = NetworkInfoExecutor(MnaContext.appContext)
                // The executor is stored on the ViewModel before it runs, so it is reachable while
                // the phase is in progress.
                networkInfoExecutor = networkExecutor
                executePhaseIndependent(networkExecutor)
                // After network info completes, update UI with collected data
                val netData = networkExecutor.networkInfoData
                // If no data was collected, the network status text is left unchanged.
                if (netData != null) {
                    val networkTypeStr = when (netData.networkType) {
                        NetworkTypeDetector.NetworkType.WIFI -> "WiFi"
                        NetworkTypeDetector.NetworkType.MOBILE_4G -> "4G"
                        NetworkTypeDetector.NetworkType.MOBILE_5G -> "5G"
                        NetworkTypeDetector.NetworkType.ETHERNET -> "以太网"
                        NetworkTypeDetector.NetworkType.UNKNOWN -> "未知"
                    }
                    // Build operator text: show per-card info when SIM info is available
                    val operatorText = if (netData.simInfoList.isNotEmpty()) {
                        // slotIndex is zero-based, so slot 0 is shown as "卡1". A SIM with an empty
                        // operator name shows "未知".
                        netData.simInfoList.joinToString(" | ") { sim ->
                            "卡${sim.slotIndex + 1}: ${sim.operatorName.ifEmpty { "未知" }}"
                        }
                    } else {
                        netData.operatorName
                    }

                    setState { state ->
                        state.copy(
                            networkType = networkTypeStr,
                            operatorName = operatorText
                        )
                    }
                }
            }

            DiagnosisPhase.DNS -> {
                val dnsExecutor = createDnsExecutor(isCustomDomain)
                executePhase(dnsExecutor, dnsPhaseReporter)
                // After DNS phase completes — check if critical failure requires aborting subsequent steps
                checkCriticalErrors()
            }

            DiagnosisPhase.ROUTER -> {
                val routerExec = RouterDiagnosisExecutor()
                routerExecutor = routerExec
                executePhase(routerExec, routerPhaseReporter)
                // After routing phase completes — check if critical failure requires aborting
                checkCriticalErrors()
            }

            DiagnosisPhase.TRACE_PING -> {
                val tracePing = createTracePingExecutor()
                // A null executor skips this phase without a critical-error check, so
                // shouldSkipRest keeps its earlier value.
                if (tracePing != null) {
                    tracePingExecutor = tracePing
                    executePhase(tracePing, tracePhaseReporter)
                    // After TRACE_PING phase completes — check if critical failure requires aborting subsequent steps
                    checkCriticalErrors()
                }
            }

            // No critical-error check follows DATA, so a failure here never skips later phases.
            DiagnosisPhase.DATA -> {
                val dataReachability = createDataReachabilityExecutor()
                dataReachabilityExecutor = dataReachability
                executePhase(dataReachability, dataPhaseReporter)
            }

            DiagnosisPhase.STABILITY_SCORE -> {
                // Collect metrics from the completed phases
                val metrics = collectDiagnosisMetrics()
                diagnosisMetrics = metrics
                val state = uiState.value
                val successPings = state.domainPingResults.filter { it.status is PingStatus.SuccessStatus }
                // average() of an empty list is NaN, so zero successful pings yields 0f rather
                // than NaN.
                val pingAvgDelay = successPings.mapNotNull { (it.status as? PingStatus.SuccessStatus)?.avgDelayMs }
                    .average().let { if (it.isNaN()) 0f else it.toFloat() }
                // This is the share of pings that failed: 3 successes out of 4 results gives
                // 0.25. With no results at all it is 1f.
                val pingLoss = if (state.domainPingResults.isNotEmpty()) {
                    1f - successPings.size.toFloat() / state.domainPingResults.size
                } else 1f

                val scoreExec = StabilityScoreExecutor(
                    pingAvgDelay = pingAvgDelay, lossRate = pingLoss,
                    dnsAvgDelay = metrics.dnsAvgDelay,
                    dnsSuccessRate = metrics.dnsSuccessRate,
                    jitter = metrics.jitter,
                    signalStrength = metrics.signalStrength
                )
                // The score and detail are read only after the phase has finished.
                executePhase(scoreExec, stabilityPhaseReporter)
                // Update stabilityScore in state
                setState { it.copy(
                    stabilityScore = scoreExec.score,
                    stabilityRating = scoreExec.detail
                ) }
            }

            else -> { /* Unhandled phases are ignored */
            }
        }

        // Brief pause between phases
        delay(200)
    }

    // This runs after the loop even when phases were skipped.
    completeDiagnosis()
}

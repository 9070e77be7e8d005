/*
 * Draws a row of diagnosis phase nodes, one per DiagnosisPhase entry, followed by a
 * DataReachabilityBar below the row. Each node has a label above, a DiagnosisNode circle and a
 * description below, and an AnimatedArrow joins each node to the next. The label icon, node pulse,
 * arrow state and bar state all come from getPhaseStatus. That function combines the overall
 * DiagnosisState, the current phase, the per-phase result list and the separate fh category into
 * one DiagnosisItemStatus per phase. The preview functions at the end render the idle, running and
 * completed cases.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.network.diagnose.compose.DiagnosisNode
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState

import unnamed.AppColors
import unnamed.DiagnosisCategory

/**
 * Stateless composable: the caller passes the current state and recomposes to move the indicator.
 * list supplies finished results per phase, and only the NETWORK_INFO phase reads fh's status.
 * With the defaults (empty list, null fh), every finished phase falls back to SUCCESS.
 * onPhaseClick receives the tapped phase.
 */
@Composable
fun PhaseIndicator(
    currentPhase: DiagnosisPhase,
    state: DiagnosisState,
    list: List<DiagnosisCategory> = emptyList(),
    fh: DiagnosisCategory? = null,
    onPhaseClick: (DiagnosisPhase) -> Unit = {}
) {
    // Nodes and arrows follow the enum's declaration order, which is separate from the fixed
    // stepOrder inside getPhaseStatus.
    val phases = DiagnosisPhase.entries
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Main row: nodes + arrows
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Arrows are placed inline between the weighted columns, so the columns share whatever
            // width the arrows leave.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status is derived fresh on every recomposition; nothing is remembered, so a new
                // state, currentPhase or list updates every node at once.
                phases.forEachIndexed { index, phase ->
                    val status = getPhaseStatus(state, fh, currentPhase, list, phase)

                    // weight(1f) gives every phase column an equal share of the width. The click
                    // area covers the label, the node and the description together.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onPhaseClick(phase) },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Title row with icon, fixed height
                        Box(
                            modifier = Modifier.height(18.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // A phase without a label still keeps the fixed 18dp box, so the
                            // circle nodes stay vertically aligned across all columns.
                            phase.label?.let { label ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    val color = when (status) {
                                        DiagnosisItemStatus.SUCCESS -> Color(0xFFFFFFE6)
                                        DiagnosisItemStatus.RUNNING -> Color(0xFFFFFFE6)
                                        else -> Color(0xFFFFFFE6)

                                    }
                                    // softWrap is off and overflow is Visible, so a long label
                                    // spills sideways past its column instead of wrapping, and the
                                    // 18dp row height never grows.
                                    Text(
                                        text = label,
                                        fontSize = 8.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = FontFamily.Default,
                                        color = color,
                                        letterSpacing = 0.3.sp,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Visible,
                                        softWrap = false,
                                        maxLines = 1
                                    )
                                    // Only finished outcomes get an icon: a check for SUCCESS, a
                                    // cross for ERROR, a warning sign for WARNING. RUNNING and
                                    // PENDING show the label alone.
                                    when (status) {
                                        DiagnosisItemStatus.SUCCESS -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Check,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.success
                                            )
                                        }

                                        DiagnosisItemStatus.ERROR -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Close,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.error
                                            )
                                        }

                                        DiagnosisItemStatus.WARNING -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Warning,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.warning
                                            )
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        }
                        // Circle node
                        Spacer(modifier = Modifier.height(4.dp))
                        // The circle pulses only while this phase is RUNNING; finished and pending
                        // nodes are static.
                        DiagnosisNode(
                            iconRes = phase.nodeRes,
                            status = status,
                            pulsing = status == DiagnosisItemStatus.RUNNING
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // This box mirrors the label box above: the same fixed height, the same
                        // single-line text rules and the same status icon, appended after the
                        // description when the phase has one.
                        Box(
                            modifier = Modifier.height(18.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Description below the node
                            phase.description?.let { description ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    val color = when (status) {
                                        DiagnosisItemStatus.SUCCESS -> Color(0xFFFFFFE6)
                                        DiagnosisItemStatus.RUNNING -> Color(0xFFFFFFE6)
                                        else -> Color(0xFFFFFFE6)
                                    }
                                    Text(
                                        text = description,
                                        fontSize = 8.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = FontFamily.Default,
                                        color = color,
                                        letterSpacing = 0.3.sp,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Visible,
                                        softWrap = false,
                                        maxLines = 1
                                    )
                                    when (status) {
                                        DiagnosisItemStatus.SUCCESS -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Check,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.success
                                            )
                                        }

                                        DiagnosisItemStatus.ERROR -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Close,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.error
                                            )
                                        }

                                        DiagnosisItemStatus.WARNING -> {
                                            Spacer(modifier = Modifier.width(2.dp))
                                            Icon(
                                                imageVector = Icons.Default.Warning,
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp),
                                                tint = AppColors.warning
                                            )
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        }


                    }

                    // Arrow between phases: shown when the diagnosis is completed or the next step is running/successful
                    if (index < phases.size - 1) {
                        // The arrow is drawn only after phases that have a successor, so N phases
                        // give N-1 arrows. Each arrow is driven by the status of the phase it
                        // points into.
                        val nextPhase = phases[index + 1]
                        val nextStatus =
                            getPhaseStatus(state, fh, currentPhase, list, nextPhase)
                        val isCompleted = state == DiagnosisState.COMPLETED
                        // The arrow lights up when the whole diagnosis is COMPLETED, or when the
                        // next phase is SUCCESS or RUNNING. During a run, an arrow into a finished
                        // phase whose result is WARNING or ERROR stays inactive. Example: with
                        // state RUNNING and currentPhase ROUTER, the arrow into ROUTER is active
                        // and animating, while the arrow into TRACE_PING, which is PENDING, is
                        // inactive.
                        val showArrow =
                            isCompleted || nextStatus == DiagnosisItemStatus.SUCCESS || nextStatus == DiagnosisItemStatus.RUNNING
                        // Animation is only for the arrow into the phase currently running. Once
                        // the state is COMPLETED, every arrow is active but static.
                        val isRunning = !isCompleted && nextStatus == DiagnosisItemStatus.RUNNING
                        AnimatedArrow(isActive = showArrow, isAnimating = isRunning)
                    }
                }
            }
        }

        // The bar below the row reflects the DATA phase status. It computes that status once for
        // its colour state and again for its running flag, so both always agree.
        Spacer(modifier = Modifier.height(8.dp))


        // Data reachability bar
        DataReachabilityBar(
            status = getPhaseStatus(state, fh, currentPhase, list, DiagnosisPhase.DATA),
            isRunning = getPhaseStatus(
                state,
                fh,
                currentPhase,
                list,
                DiagnosisPhase.DATA
            ) == DiagnosisItemStatus.RUNNING
        )
    }
}

/**
 * Maps one phase to a status for display. IDLE wins over everything else. NETWORK_INFO is resolved
 * from fh and the current phase. The phases in stepOrder are resolved by their position relative
 * to currentPhase, and finished phases take their result from list.
 */
private fun getPhaseStatus(
    state: DiagnosisState,
    fh: DiagnosisCategory?,
    currentPhase: DiagnosisPhase,
    list: List<DiagnosisCategory>,
    phase: DiagnosisPhase
): DiagnosisItemStatus {
    // While idle, every phase shows PENDING, even if list or fh still carry results from an
    // earlier run.
    if (state == DiagnosisState.IDLE) return DiagnosisItemStatus.PENDING
    // NETWORK_INFO is not in stepOrder, so its status depends only on whether it is the current
    // phase. If it is not the current phase during a run, it counts as already finished.
    if (phase == DiagnosisPhase.NETWORK_INFO) {
        return when {
            // A null fh means no result was provided, and the phase is shown as SUCCESS rather
            // than left pending.
            state == DiagnosisState.COMPLETED -> fh?.status ?: DiagnosisItemStatus.SUCCESS
            currentPhase == DiagnosisPhase.NETWORK_INFO -> DiagnosisItemStatus.RUNNING
            else -> fh?.status ?: DiagnosisItemStatus.SUCCESS
        }
    }
    // Position in this list decides finished, running or pending for the remaining phases.
    val stepOrder =
        listOf(
            DiagnosisPhase.DNS,
            DiagnosisPhase.ROUTER,
            DiagnosisPhase.TRACE_PING,
            DiagnosisPhase.DATA,
        )
    // indexOf gives -1 for a phase missing from stepOrder. For example, if currentPhase is
    // NETWORK_INFO, currentIndex is -1, so DNS at index 0 and every later step fall to PENDING.
    val currentIndex = stepOrder.indexOf(currentPhase)
    val phaseIndex = stepOrder.indexOf(phase)
    // Worked example: state RUNNING, currentPhase TRACE_PING (index 2). DNS (0) and ROUTER (1)
    // take their list results, TRACE_PING is RUNNING, and DATA (3) is PENDING.
    return when {
        state == DiagnosisState.COMPLETED -> {
            // After completion, each phase shows its own entry in list, matched by phase, with the
            // first match used. A phase with no entry is shown as SUCCESS.
            list.find { it.phase == phase }?.status ?: DiagnosisItemStatus.SUCCESS
        }
        // 阶段已完成，从结果列表拿实际状态（SUCCESS / WARNING / ERROR）
        phaseIndex < currentIndex -> {
            // For phases already passed during a run, an ERROR or WARNING result shows
            // immediately, before the whole diagnosis finishes.
            list.find { it.phase == phase }?.status ?: DiagnosisItemStatus.SUCCESS
        }
        // 当前正在执行
        phaseIndex == currentIndex -> DiagnosisItemStatus.RUNNING
        // 还没到
        else -> DiagnosisItemStatus.PENDING
    }
}

/**
 * Idle case: every node, arrow and the bar render as PENDING.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorIdlePreview() {
    PhaseIndicator(
        currentPhase = DiagnosisPhase.DNS,
        state = DiagnosisState.IDLE
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorDNSRunningPreview() {
    // The empty list makes NETWORK_INFO fall back to SUCCESS, while DNS pulses as RUNNING and all
    // later steps are pending.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.DNS,
        state = DiagnosisState.RUNNING
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorTracePingRunningPreview() {
    // DNS and ROUTER have no entries in the empty list, so both show the SUCCESS check icon while
    // TRACE_PING pulses.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.TRACE_PING,
        state = DiagnosisState.RUNNING
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorRouterRunningPreview() {
    // ROUTER runs, DNS shows SUCCESS through the fallback, and the arrow into ROUTER animates.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.ROUTER,
        state = DiagnosisState.RUNNING
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorDataRunningPreview() {
    // DATA is running, so both its node and the reachability bar are in their running state.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.DATA,
        state = DiagnosisState.RUNNING
    )
}


@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorCompletedPreview() {
    // COMPLETED with every result SUCCESS: all arrows are active without animation, and every
    // label carries a check icon.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.DATA,
        state = DiagnosisState.COMPLETED,
        list = listOf(
            DiagnosisCategory("域名分析", DiagnosisPhase.DNS, status = DiagnosisItemStatus.SUCCESS),
            DiagnosisCategory("路由器分析", DiagnosisPhase.ROUTER, status = DiagnosisItemStatus.SUCCESS),
            DiagnosisCategory("Trace&Ping分析", DiagnosisPhase.TRACE_PING, status = DiagnosisItemStatus.SUCCESS),
            DiagnosisCategory("数据可达性分析", DiagnosisPhase.DATA, status = DiagnosisItemStatus.SUCCESS),
        )
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0B0E15)
@Composable
fun PhaseIndicatorCompletedWithErrorPreview() {
    // ROUTER shows a cross and TRACE_PING a warning sign. Their incoming arrows stay active
    // because the state is COMPLETED, unlike during a run.
    PhaseIndicator(
        currentPhase = DiagnosisPhase.DATA,
        state = DiagnosisState.COMPLETED,
        list = listOf(
            DiagnosisCategory("域名分析", DiagnosisPhase.DNS, status = DiagnosisItemStatus.SUCCESS),
            DiagnosisCategory("路由器分析", DiagnosisPhase.ROUTER, status = DiagnosisItemStatus.ERROR),
            DiagnosisCategory("Trace&Ping分析", DiagnosisPhase.TRACE_PING, status = DiagnosisItemStatus.WARNING),
            DiagnosisCategory("数据可达性分析", DiagnosisPhase.DATA, status = DiagnosisItemStatus.SUCCESS),
        )
    )
}

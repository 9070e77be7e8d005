/*
 * Collects one phase's item results and turns each into a reducer passed to the view model's
 * setState. The shared indices set records which item indices already have a row. The first
 * running result for an index adds the item, and later running results replace it. A non-running
 * result finalizes the item and reports one unit of progress through onProgress.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisPhase
import kotlinx.coroutines.flow.FlowCollector
import unnamed.DiagnosisItemResult

/**
 * 执行诊断阶段结果收集器
 * 
 * @param phase 当前执行的阶段
 * @param onProgress 进度更新回调，项完成时触发
 * @param model 诊断 ViewModel 实例
 * @param indices 已处理的项索引集合
 */
class ExecutePhaseCollector(
    private val indices: MutableSet<Int>,
    private val model: NetworkDiagnosisViewModel,
    private val onProgress: (Int) -> Unit,
    private val phase: DiagnosisPhase
) : FlowCollector<DiagnosisItemResult> {

    override suspend fun emit(value: DiagnosisItemResult) {
        if (value.isRunning) {
            if (value.index in indices) {
                // 已存在该项，更新状态
                model.setState(ExecutePhaseUpdateItemReducer(
                    phase = phase,
                    result = value
                ))
            } else {
                // 新增项
                model.setState(ExecutePhaseAddItemReducer(
                    phase = phase,
                    result = value
                ))
                // The index is recorded after the add is dispatched, so the next running result
                // for it takes the update path.
                indices.add(value.index)
            }
        } else {
            // 标记该项完成
            model.setState(ExecutePhaseFinalItemReducer(
                phase = phase,
                result = value
            ))
            
            // 更新进度
            onProgress(1)
        }
    }
}

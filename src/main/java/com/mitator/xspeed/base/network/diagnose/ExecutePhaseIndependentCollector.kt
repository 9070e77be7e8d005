/*
 * Routes results of the independent network check into view-model reducers, like
 * ExecutePhaseCollector but aimed at networkInfoCategory. For running results, the indices set
 * decides between adding and updating an item. Finished results replace the item at their index.
 * No progress is reported here, unlike the phase collector.
 */
package com.mitator.xspeed.base.network.diagnose

import kotlinx.coroutines.flow.FlowCollector
import unnamed.DiagnosisItemResult

/**
 * 执行独立网络检测阶段结果收集器
 * 
 * @param model 诊断 ViewModel 实例
 * @param indices 已处理的项索引集合
 */
class ExecutePhaseIndependentCollector(
    private val indices: MutableSet<Int>,
    private val model: NetworkDiagnosisViewModel
) : FlowCollector<DiagnosisItemResult> {

    override suspend fun emit(value: DiagnosisItemResult) {
        if (value.isRunning) {
            if (value.index in indices) {
                // 已存在该项，更新状态
                model.setState(ExecutePhaseIndependentUpdateItemReducer(
                    result = value
                ))
            } else {
                // 新增项
                model.setState(ExecutePhaseIndependentAddItemReducer(
                    result = value
                ))
                indices.add(value.index)
            }
        } else {
            // 标记该项完成
            model.setState(ExecutePhaseIndependentFinalItemReducer(
                result = value
            ))
        }
    }
}

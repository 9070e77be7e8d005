/*
 * Supplies an error effect asking the user to select a game first.
 */
package com.mitator.xspeed.base.network.diagnose

/** 构造缺少游戏选择时的提示事件。 */
internal object MissingGameError : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect = DiagnosisEffect.ExportError("请先选择游戏")
}

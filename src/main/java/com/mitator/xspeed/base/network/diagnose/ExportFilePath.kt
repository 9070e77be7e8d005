/*
 * Exports the given report data from a suspend function and returns the exporter's resulting file
 * path, which may be null.
 */
package com.mitator.xspeed.base.network.diagnose

import com.mitator.xspeed.base.network.diagnose.report.DiagnosisReportExporter
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.CoroutineScope

/** 在协程中导出诊断报告文件。 */
internal class ExportFilePath(
    private val report: DiagnosisReportExporter.ReportData,
) : suspend (CoroutineScope) -> String? {
    /**
     * The scope argument is unused; the context comes from MnaContext.appContext, not from the
     * caller.
     */
    override suspend fun invoke(scope: CoroutineScope): String? {
        return DiagnosisReportExporter.exportReport(MnaContext.appContext, report)
    }
}

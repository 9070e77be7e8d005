/*
 * Turns a network diagnosis result into an indented JSON report, writes it to the public Downloads
 * folder, and builds a share intent for the saved file. exportReport is the entry point:
 * buildReportJson assembles device info, an optional test target, per-phase category items, the
 * score, problems and suggestions, then saveToFile writes the text and returns its absolute path.
 * If any step throws, null is returned instead. generateConclusion is separate, so callers build
 * the summary text before filling ReportData.conclusion. getShareIntent takes the returned path
 * and exposes it through FileProvider.
 */
package com.mitator.xspeed.base.network.diagnose.report

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.mitator.xspeed.base.network.diagnose.advice.OptimizationSuggester.OptimizationAdvice
import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator.Priority
import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator.Problem
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DiagnosisCategory
import unnamed.LogHelper

object DiagnosisReportExporter {
    private const val TAG = "DiagnosisReportExporter"

    /**
     * Every field has a default. Leaving both game fields null or empty leaves the testTarget
     * block out of the JSON.
     */
    data class ReportData(
        val networkType: String = "",
        val operator: String = "",
        val categories: List<DiagnosisCategory> = emptyList(),
        val stabilityScore: Int = 0,
        val stabilityRating: String = "",
        val problems: List<Problem> = emptyList(),
        val suggestions: List<OptimizationAdvice> = emptyList(),
        val conclusion: String = "",
        val selectedGameId: String? = null,
        val selectedGameName: String? = null
    )

    private fun buildReportJson(reportData: ReportData): String {
        val json = JSONObject()
        
        json.put("timestamp", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
        
        val deviceInfo = JSONObject().apply {
            put("model", android.os.Build.MODEL)
            put("manufacturer", android.os.Build.MANUFACTURER)
            put("osVersion", "Android ${android.os.Build.VERSION.RELEASE}")
            put("sdkVersion", android.os.Build.VERSION.SDK_INT)
            put("networkType", reportData.networkType)
            put("operator", reportData.operator)
        }
        json.put("deviceInfo", deviceInfo)
        
        /**
         * The block is added when either value is non-empty, but the puts below skip only null.
         * With id "" and name "X", both gameId "" and gameName "X" are written.
         */
        if (!reportData.selectedGameId.isNullOrEmpty() || !reportData.selectedGameName.isNullOrEmpty()) {
            val testTarget = JSONObject().apply {
                reportData.selectedGameId?.let { put("gameId", it) }
                reportData.selectedGameName?.let { put("gameName", it) }
            }
            json.put("testTarget", testTarget)
        }
        
        val diagnosisResults = JSONObject().apply {
            reportData.categories.forEach { category ->
                val categoryJson = JSONObject().apply {
                    val itemsArray = JSONArray()
                    category.items.forEach { item ->
                        itemsArray.put(JSONObject().apply {
                            put("name", item.name)
                            // groupTitle takes precedence over pingIp. If both are null or empty,
                            // the item has no target key.
                            if (!item.groupTitle.isNullOrEmpty()) {
                                put("target", item.groupTitle)
                            } else if (item.pingIp?.isNotEmpty() == true) {
                                put("target", item.pingIp)
                            }
                            put("result", item.result)
                            put("status", item.status.name)
                            
                            if (item.dnsDetailData.isNotEmpty()) {
                                val dnsDetailJson = JSONObject()
                                // Each provider becomes a key whose value is an array built from
                                // that provider's result list.
                                item.dnsDetailData.forEach { (provider, results) ->
                                    dnsDetailJson.put(provider, JSONArray(results))
                                }
                                put("dnsDetail", dnsDetailJson)
                            }
                        })
                    }
                    put("items", itemsArray)
                }
                // Categories are keyed by phase name. If two categories share a phase,
                // JSONObject.put keeps only the later one.
                put(category.phase.name, categoryJson)
            }
        }
        json.put("diagnosisResults", diagnosisResults)
        
        json.put("stabilityScore", reportData.stabilityScore)
        json.put("stabilityRating", reportData.stabilityRating)
        
        // 问题列表
        val problemsArray = JSONArray()
        reportData.problems.forEach { problem ->
            problemsArray.put(JSONObject().apply {
                put("type", problem.type.name)
                put("priority", problem.priority.name)
                put("description", problem.description)
            })
        }
        json.put("problems", problemsArray)
        
        // 优化建议
        val suggestionsArray = JSONArray()
        reportData.suggestions.forEach { suggestion ->
            suggestionsArray.put(JSONObject().apply {
                put("content", suggestion.content)
                put("priority", suggestion.priority.name)
                put("estimatedTime", suggestion.estimatedTime)
                put("difficulty", suggestion.difficulty)
                // The explanation key is written only when it is non-null. Every other suggestion
                // field is always present.
                suggestion.explanation?.let { put("explanation", it) }
            })
        }
        json.put("suggestions", suggestionsArray)
        
        // 结论
        json.put("conclusion", reportData.conclusion)
        
        return json.toString(2) // 格式化输出，缩进2个空格
    }

    private fun saveToFile(context: Context, json: String): String {
        // The name has one-second resolution. Two exports within the same second get the same
        // name, and FileWriter overwrites the earlier file.
        val fileName = "NetworkDiagnosis_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.json"
        // The public Downloads directory is created when missing before the file is opened for
        // writing.
        val directory = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, fileName)
        FileWriter(file).use { writer ->
            writer.write(json)
        }
        return file.absolutePath
    }

    fun exportReport(context: Context, reportData: ReportData): String? {
        // Any exception from building or writing, such as a storage access failure, is logged and
        // turned into a null return. Callers must check for null before sharing.
        return try {
            val json = buildReportJson(reportData)
            val filePath = saveToFile(context, json)
            LogHelper.logTaggedDebug(TAG, "Report exported: $filePath")
            filePath
        } catch (e: Exception) {
            LogHelper.logTaggedError(TAG, "Export report failed: ${e.message}")
            null
        }
    }

    fun generateConclusion(stabilityScore: Int, problems: List<Problem>): String {
        // The thresholds are checked top-down, so each score lands in the first band it meets. For
        // example, 85 fails the 90 check and becomes the second rating, while 59 falls through to
        // the last.
        val rating = when {
            stabilityScore >= 90 -> "优秀"
            stabilityScore >= 80 -> "良好"
            stabilityScore >= 60 -> "及格"
            else -> "较差"
        }

        val builder = StringBuilder()
        builder.append("网络整体稳定性${rating}(${stabilityScore}分)")

        if (problems.isNotEmpty()) {
            // LOW-priority problems are never listed by name. If only LOW problems exist, the text
            // is the rating plus the closing advice clause.
            val highPriorityProblems = problems.filter { it.priority == Priority.HIGH }
            val mediumPriorityProblems = problems.filter { it.priority == Priority.MEDIUM }

            if (highPriorityProblems.isNotEmpty()) {
                builder.append("，发现${highPriorityProblems.size}个严重问题")
                builder.append("：${highPriorityProblems.joinToString("、") { it.type.displayName }}")
            }

            if (mediumPriorityProblems.isNotEmpty()) {
                builder.append("，${mediumPriorityProblems.size}个中等问题")
                builder.append("：${mediumPriorityProblems.joinToString("、") { it.type.displayName }}")
            }

            builder.append("，建议按优化建议逐步改善")
        } else {
            builder.append("，未发现明显问题")
        }

        return builder.toString()
    }

    fun getShareIntent(context: Context, filePath: String): Intent {
        val file = File(filePath)
        // The authority must match a provider declared as packageName plus ".fileprovider".
        // getUriForFile throws if the file path is not covered by that provider's configured
        // paths.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "网络诊断报告")
            // Without this grant, the receiving app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

}

/*
 * Routes log messages to named modules through LogUploadManager, and locates, opens or uploads
 * those logs. Most log functions write one message to one module. The skill-core and game-helper
 * functions fan out: a skill-core message also reaches helper info, which writes a newline-framed
 * block to helper core, which copies it to helper mna.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

import com.zallalia.android.framework.log.LoggerFile

@StabilityInferred(parameters = 1)
object GameLogger {

    /**
     * Exposes the object itself as a static field named instance for Java callers.
     */
    @JvmField
    val instance = this

    const val serverModule = "server"

    const val gameProcessModule = "game_process"

    const val gameHelperMnaModule = "game_helper_mna"

    const val gameHelperCoreModule = "game_helper_core"

    const val gameHelperInfoModule = "game_helper_info"

    const val gameCloudModule = "game_cloud"

    const val pushModule = "push"

    const val noticeModule = "notice"

    const val mvoiceConfigModule = "mvoice_config"

    const val preDownloadModule = "sgamepredownload"

    const val localServerModule = "localServer"

    const val mnaadModule = "mnaad"

    const val gameSkillModule = "gameskill"

    const val gameSkillCoreModule = "game_skill_core"

    const val accRecordDebugModule = "acc_record_debug"

    fun gameskillFilePath(fileNameGameskill: String): String {
        return LogUploadManager.instance.getLogPath(fileNameGameskill)
    }

    /**
     * Reads the log at filePath through LoggerFile and tags it with the audio/wav MIME type.
     */
    fun audioLogData(filePath: String): String {
        return LoggerFile.getAudioH5LogData(filePath, "audio/wav")
    }

    fun logMnaad(msg:String){
        LogUploadManager.instance.writeLog(mnaadModule, msg, false)
    }

    fun logAccRecordDebug(msg:String){
        LogUploadManager.instance.writeLog(accRecordDebugModule, msg, false)
    }

    fun logVoiceConfig(msg:String){
        LogUploadManager.instance.writeLog(mvoiceConfigModule, msg, false)
    }

    fun logGameCloud(msg:String){
        LogUploadManager.instance.writeLog(gameCloudModule, msg, false)
    }

    fun logGameSkill(msg:String){
        LogUploadManager.instance.writeLog(gameSkillModule, msg, false)
    }

    /**
     * When skipCollect is false, one call writes to the skill-core log and then goes through
     * logGameHelperInfo, with a fixed prefix, to the helper info, core and mna logs. The H5 write
     * on the skill-core module happens in both cases.
     */
    fun logGameSkillCore(msg:String, skipCollect:Boolean = false){
        if (!skipCollect) {
            LogUploadManager.instance.writeLog(gameSkillCoreModule, msg, false)
            logGameHelperInfo("<技能检测>:$msg")
        }
        LogUploadManager.instance.writeH5Log(gameSkillCoreModule, msg, false)
    }

    fun logLocalServer(msg:String){
        LogUploadManager.instance.writeLog(localServerModule, msg, false)
    }

    fun logGameHelperMna(msg:String){
        LogUploadManager.instance.writeLog(gameHelperMnaModule, msg, false)
    }

    fun logGameHelperCore(msg:String){
        logGameHelperCoreBlock(msg)
    }

    /**
     * When separated is true, newline entries frame the message in the helper-core log. In both
     * cases the message is then copied to the helper-mna log.
     */
    fun logGameHelperCoreBlock(msg:String, separated:Boolean = false){
        if (separated){
            LogUploadManager.instance.writeLog(gameHelperCoreModule, "\n", false)
        }
        LogUploadManager.instance.writeLog(gameHelperCoreModule, msg, false)
        if (separated) {
            LogUploadManager.instance.writeLog(gameHelperCoreModule, "\n", false)
        }
        logGameHelperMna(msg)
    }

    /**
     * This is the only writeLog call here that passes true as its third argument.
     */
    fun logGameHelperInfo(msg:String){
        LogUploadManager.instance.writeLog(gameHelperInfoModule, msg, true)
        logGameHelperCoreBlock(msg, true)
    }

    fun logNotice(msg:String){
        LogUploadManager.instance.writeLog(noticeModule, msg, false)
    }

    fun logPreDownload(msg:String){
        LogUploadManager.instance.writeLog(preDownloadModule, msg, false)
    }
    
    fun logGameProcess(msg:String){
        LogUploadManager.instance.writeLog(gameProcessModule, msg, false)
    }

    fun logPush(msg:String){
        LogUploadManager.instance.writeLog(pushModule, msg, false)
    }

    fun logServer(msg:String){
        LogUploadManager.instance.writeLog(serverModule, msg, false)
    }

    /**
     * Looks up the HTML-type log path for module and hands it to RouterJumper.openFileWithWeb.
     */
    fun logHtml(module:String){
        RouterJumper.openFileWithWeb(LogUploadManager.instance.getLogPathByType(module,
            LoggerFile.TYPE_HTML))
    }

    /**
     * Routes to the testlog target and passes the enable flag along.
     */
    fun setTestLogEnabled(enable:Boolean){
        RouterJumper.openLogListByRouter("testlog", enable)
    }

    fun flushLogs(){
        LogUploadManager.instance.collectAndUploadLogs()
    }
}

/*
 * Holds the current player's identity for the game helper. The open id and user id are stored in
 * KeyValueStore per appid and login user. The PVP id and its creation time live only in memory and
 * are lost when the process ends. Both stored ids are loaded once, when the object is first used,
 * and the setters write back to the same keys only on change. updateUserInfo reconciles all three
 * values from a JSON message, while setPVPId and clearMyPVPId handle the PVP id directly.
 */
package com.tencent.mocmna.base.gamehelper.status

import android.text.TextUtils
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.tencent.mocmna.base.gamehelper.GameStatusManager
import unnamed.GameLogger
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.PvpInfo2
import unnamed.SignatureUtil

object GameUser {

    /**
     * Read with the appid current at first access; if mAppid is empty then, both ids start empty
     * until a setter runs.
     */
    private var mUserID = getGameUserId(GameStatusManager.mAppid)
    private var mOpenID = getGameOpenId(GameStatusManager.mAppid)
    /**
     * An empty string means no PVP id, and a time of 0 goes with it.
     */
    private var mPvpid = ""
    private var mPvpIDTime = 0L
    val NAME = this.javaClass.simpleName


    /**
     * The key joins appid, the current login user id and the suffix. For example, appid 100, user
     * u1 and key game.helper.openid give 100_u1_game.helper.openid, so each login user keeps
     * separate ids per game.
     */
    private fun getUserKey(appid : String,key : String) : String {
        return "${appid}_${MnaLogin.loginRet.userId}_$key"
    }

    fun clearMyPVPId(){
        mPvpid = ""
        mPvpIDTime = 0
    }

    fun getCurrentOpenId(): String = mOpenID

    fun getCurrentUserId(): String = mUserID

    /**
     * A null or empty appid returns empty without reading storage; otherwise the stored value is
     * read with an empty default, and the !! throws if the store returns null.
     */
    fun getGameOpenId(appid : String?): String {
        return if(TextUtils.isEmpty(appid)){
             ""
        }else{
            KeyValueStore.getString(getUserKey(appid!!, "game.helper.openid"), "")!!
        }
    }

    fun getGameUserId(appid : String?): String{
        return if(TextUtils.isEmpty(appid)){
            ""
        }else{
            KeyValueStore.getString(getUserKey(appid!!, "game.helper.userid"), "")!!
        }
    }

    fun getPVPId(): String {
        return mPvpid
    }

    fun getPVPIdCreateTime() : Long{
        return mPvpIDTime
    }

    fun getPVPIdReport() : String {
        // Every pipe becomes a comma, e.g. a|b|c is reported as a,b,c.
        return mPvpid.replace("|",",")
    }

    fun getPVPIdReportWithOtherSplitChar(newValue:String) : String {
        // The same as getPVPIdReport, but with a caller-chosen separator in place of each pipe.
        return mPvpid.replace("|",newValue)
    }


    fun logInfo(){
        GameLogger.apply {
            logGameHelperCore("应用信息：Version: ${MnaContext.getVersionNameAndCode()} Tag: ${MnaContext.getTag()}")
            logGameHelperCore("应用信息：包名: ${MnaContext.getAppContext()?.packageName ?: ""}")
            logGameHelperCore("应用信息: 加速器签名 ${SignatureUtil.getSigMd5ByPkgName(MnaContext.getAppContext(), "com.tencent.cmocmna")}" )
            logGameHelperCore("个人信息：PVPId: ${getPVPId()} UserID: ${getCurrentUserId()} OpenID: ${getCurrentOpenId()}")
        }
    }

    fun setMyGameAccount(appid : String,userId:String) {
        // userId has the form openid:userid. Trailing empty pieces are dropped, so "o1:u2" gives
        // o1 and u2. With "o1:" the array has one element, and index 1 falls to getOrDefault's
        // empty default.
        val myOpenid = NumberParser.getOrDefault(userId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(),0,"")
        val myUserid = NumberParser.getOrDefault(userId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(),1,"")
        // The !! throws if getOrDefault returns null.
        setMyOpenID(appid,myOpenid!!)
        setMyUserID(appid, myUserid!!)
        GameLogger.logGameHelperMna("${NAME} msg $userId myOpenid:$myOpenid,myUserid:$myUserid")
        GameLogger.logGameHelperMna("${NAME} mOpenID:$mOpenID, myUserid:$myUserid")
        LogHelper.logDebug("${NAME} setMyGameUserId msg $userId myOpenid:$myOpenid,myUserid:$myUserid")
    }

    fun setMyOpenID(appid: String,openID : String) {
        // Storage is written only when the value changes. The key uses whoever is logged in now,
        // so the value is filed under the current login user.
        if(openID != mOpenID){
            GameLogger.logGameHelperMna("个人信息：mOpenID: $mOpenID openID: $openID")
            mOpenID = openID
            KeyValueStore.putString(getUserKey(appid, "game.helper.openid"), mOpenID)
        }
    }

    fun setMyUserID(appid: String,userId : String) {
        if(userId != mUserID){
            GameLogger.logGameHelperMna("个人信息：UserID: $mUserID userId: $userId")
            mUserID = userId
            KeyValueStore.putString(getUserKey(appid, "game.helper.userid"), mUserID)
        }
    }

    fun setPVPId(msg : String) {
        mPvpid = msg
        // Wall-clock milliseconds, exposed through getPVPIdCreateTime.
        mPvpIDTime = System.currentTimeMillis()
    }

    fun updateUserInfo(appid: String,msg : String) {

        GameLogger.logGameHelperMna("${NAME} setMyPVPId pvpInfo:$msg")
        // If parsing returns null, the whole block is skipped and every field stays as it was.
        JsonUtil.GsonInstance.parseObject(msg,PvpInfo2::class.java)?.run{

            GameLogger.logGameHelperMna("${NAME} setMyPVPId pvpInfo:$this")

            // An empty pvpId keeps the previous PVP id, but the timestamp below is still
            // refreshed.
            if(pvpId.isNotEmpty()){
                mPvpid = pvpId
            }else {
                GameLogger.logGameHelperMna("${NAME} setMyPVPId PVPID为空")
            }

            // 检查openID
            if(!getCurrentOpenId().equals(openId,true)){
                GameLogger.logGameHelperMna("${NAME} openid不一致" +
                        "  openid in pvpInfoIndex:$openId, myOpenid:${getCurrentOpenId()}")
                LogHelper.logDebug("${NAME} openid不一致")
                // Open ids are compared ignoring case, and any difference replaces the stored one,
                // even when the JSON openId is empty.
                setMyOpenID(appid,openId)
            }
            // The user id is adopted only when it is non-empty, not "0" and different ignoring
            // case, so a 0 placeholder never overwrites a known id.
            if(!TextUtils.isEmpty(userId) && userId != "0" && !getCurrentUserId().equals(userId,true)){
                GameLogger.logGameHelperMna("${NAME} userid不一致" +
                        "  userid in pvpInfoIndex:$userId, myUserid:${getCurrentUserId()}")
                LogHelper.logDebug("${NAME} userid 不一致")
                setMyUserID(appid,userId)
            }

            // The timestamp is updated on every successful parse, whether or not the PVP id
            // changed.
            mPvpIDTime=System.currentTimeMillis()

            GameLogger.logGameHelperMna("${NAME} setMyPVPId mPvpid:$mPvpid")
        }
    }
}

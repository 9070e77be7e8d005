/*
 * Parses a colon-separated module report (a module name and a player count) into a numeric module
 * code, the raw name and the count, all set once in the init block. The getters derive a text
 * description from the code and a report category from the count. Values that match no case fall
 * back to -1, an empty string or "0".
 */
package com.tencent.mocmna.base.gamehelper.status.sgame

import unnamed.GameLogger
import unnamed.NumberParser

class ModuleConstant(value: String) {
    val NAME: String = ModuleConstant::class.java.simpleName
    private var mModuleInt = -1  // 当前模块
    private var mPlayerNum = -1 //模块类型对应的玩家数
    private var mModuleString = ""

    /**
     * Null or any unrecognised name gives -1, which moduleDesc turns into an empty description.
     */
    private fun getType(value: String?): Int {
        return when (value) {
            "COM_SINGLE_GAME_OF_ADVENTURE" -> 0
            "COM_SINGLE_GAME_OF_COMBAT" -> 1
            "COM_SINGLE_GAME_OF_GUIDE" -> 2
            "COM_SINGLE_GAME_OF_ACTIVITY" -> 3
            "COM_MULTI_GAME_OF_LADDER" -> 4
            "COM_MULTI_GAME_OF_PVP_MATCH" -> 5
            "COM_MULTI_GAME_OF_PVP_ROOM" -> 6
            "COM_SINGLE_GAME_OF_BURNING" -> 7
            "COM_SINGLE_GAME_OF_ARENA" -> 8
            "COM_MULTI_GAME_OF_ENTERTAINMENT" -> 9
            "COM_MULTI_GAME_OF_REWARDMATCH" -> 10
            "COM_MULTI_GAME_OF_GUILDMATCH" -> 11
            "COM_SINGLE_GAME_OF_TRAINING" -> 12
            "COM_MULTI_GAME_OF_COMPETITION" -> 13
            "COM_MULTI_GAME_OF_MASTER" -> 14
            "COM_MULTI_GAME_OF_OFFICIAL_COMP" -> 15
            "COM_MULTI_GAME_OF_COUNTERPART" -> 16
            "COM_MULTI_GAME_OF_PURE_UGC" -> 17
            "COM_MULTI_GAME_OF_INNER_UGC" -> 18
            else -> -1
        }
    }

    /**
     * Codes are resolved through getType on first access, so this holds 4, 5 and 6.
     */
    private val modulesCanNotifyNpc by lazy {
        listOf(
            getType("COM_MULTI_GAME_OF_LADDER"),
            getType("COM_MULTI_GAME_OF_PVP_MATCH"),
            getType("COM_MULTI_GAME_OF_PVP_ROOM")
        )
    }

    private val playerCanNotifyNpc by lazy {
        listOf(
            5
        )
    }

    private val modulesDisableNotifyEnemy by lazy {
        listOf<Int>()
    }

    /**
     * Only codes 0 to 18 have a text; the -1 left by an unknown or unparsed module gives "".
     */
    val moduleDesc: String
        get() = when (mModuleInt) {
            0 -> "闯关"
            1 -> "单人人机or开房间"
            2 -> "新手"
            3 -> "活动"
            4 -> "天梯对战"
            5 -> "匹配对战"
            6 -> "房间对战"
            7 -> "燃烧的远征"
            8 -> "PVE竞技场"
            9 -> "大乱斗娱乐模式"
            10 -> "赏金赛"
            11 -> "战队赛"
            12 -> "训练关卡"
            13 -> "自定义赛事"
            14 -> "大师赛"
            15 -> "官方赛"
            16 -> "多人PVE"
            17 -> "外部UGC结算"
            18 -> "内部UGC结算"
            else -> ""
        }

    val moduleValue: Int
        /**
         * 返回模块Int类型
         */
        get() = mModuleInt

    val moduleString: String
        get() = mModuleString

    val playerNum: Int
        /**
         * 返回模块对应玩家数
         */
        get() = mPlayerNum

    /**
     * Buckets the player count into a report code, e.g. 5 players gives "3" and 2 players gives
     * "0".
     */
    val reportPvpType: String
        get() = when (mPlayerNum) {
            1 -> "1"
            3 -> "2"
            5 -> "3"
            10 -> "4"
            else -> "0"
        }

    /**
     * The fields keep their -1, -1 and "" defaults when the split yields neither one nor two
     * parts, e.g. for an empty string or "A:5:x".
     */
    init {
        GameLogger.instance.logGameHelperMna(NAME + " " + value)
        // Trailing empty parts are dropped, so "X:" leaves one part and takes the single-part path
        // below.
        val info = value.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (info.size == 2) {
            mModuleString = NumberParser.getSafeValueFromArray(info, 0, "")
            mModuleInt = getType(mModuleString)
            mPlayerNum = NumberParser.parseInt(NumberParser.getSafeValueFromArray(info, 1, ""))
        } else if (info.size == 1) {
            mModuleString = ""
            mModuleInt = 0
            mPlayerNum = NumberParser.parseInt(NumberParser.getSafeValueFromArray(info, 0, ""))
        }

    }

}

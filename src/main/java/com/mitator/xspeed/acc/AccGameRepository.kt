/*
 * Keeps an ordered record of accelerated games, newest first and capped at four entries, both in
 * memory and as JSON in a key-value store. The init block loads the stored list once. Every change
 * builds a new list and hands it to save, which truncates it, replaces the in-memory copy and
 * writes the JSON back. The first entry is read as the current game and the rest as history.
 */
package com.mitator.xspeed.acc

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import unnamed.GameDisplayInfo
import unnamed.JsonUtil
import unnamed.KeyValueStore

object AccGameRepository {
    private const val KEY_Game_APP_LIST = "key_acc_game_app_list"

    // 更新历史加速游戏列表记录：
    // 最新加速的游戏，总是第一个位置；
    // 最多存4个（包括本次加速的游戏）；如果最新加速游戏不是history里边第一个，那么需要把它更新到history里边第一个；

    private val accGameAppList: CopyOnWriteArrayList<GameDisplayInfo> by lazy {
        CopyOnWriteArrayList<GameDisplayInfo>()
    }

    /**
     * Runs when the object is first used. An empty stored string skips parsing, and a null parse
     * result leaves the list empty.
     */
    init{
        val originJson = KeyValueStore.getString(KEY_Game_APP_LIST, "")
        if (originJson!!.isNotEmpty()) {
            val list = JsonUtil.parseList(originJson, GameDisplayInfo::class.java)
            if (list != null) {
                accGameAppList.addAll(list)
            }
        }
    }

    private fun save(data: List<GameDisplayInfo>) {
        // Keeps at most four entries; for example, six games become the first four. toList copies
        // the slice so it does not share the caller's list.
        val dataToSave = data.subList(0, min(data.size, 4)).toList()
        accGameAppList.clear()
        accGameAppList.addAll(dataToSave)
        KeyValueStore.putString(KEY_Game_APP_LIST, JsonUtil.toJson(dataToSave))
    }

    fun clear() {
        save(emptyList())
    }

    fun addAccGame(game: GameDisplayInfo) {
        val currentAppList = accGameAppList.toMutableList()
        val newAppList = mutableListOf<GameDisplayInfo>()
        // Putting the game first and skipping any entry with the same appId moves a repeat to the
        // front instead of duplicating it, e.g. [B, A, C] plus A gives [A, B, C].
        newAppList.add(game)
        for (app in currentAppList) {
            if (app.appId != game.appId) {
                newAppList.add(app)
            }
        }
        save(newAppList)
    }

    fun removeAccGame(game: GameDisplayInfo) {
        val currentAppList = accGameAppList.toMutableList()
        val newAppList = mutableListOf<GameDisplayInfo>()
        for (app in currentAppList) {
            if (app.appId != game.appId) {
                newAppList.add(app)
            }
        }
        save(newAppList)
    }

    fun clearHistoryAccGame() {
        // 注意：当前加速游戏不要给清除掉，如果当前加速游戏不为空，给加到列表中；
        val currentAccGame = getCurrentAccGame()
        // Drops the history but keeps the current game in front.
        if(currentAccGame != null){
            save(mutableListOf(currentAccGame))
        }
        else{
            save(emptyList())
        }
    }

    fun getCurrentAccGame(): GameDisplayInfo? {
        return accGameAppList.firstOrNull()
    }

    fun getHistoryAccGame(): List<GameDisplayInfo> {
        // 注意：currentGame is first；
        if (accGameAppList.size <= 1) {
            return emptyList()
        }
        // Returns the entries after the current one, at most three; a list of four gives indices 1
        // to 3.
        return accGameAppList.subList(1, min(accGameAppList.size, 4)).toList()
    }
}

/*
 * Holds the tool list restored from the key-value store and wraps it in a grid card for the games
 * tab. The list loads once, when the object is first accessed. Callers either build the card
 * directly or have it placed into an app list.
 */
package com.mitator.xspeed.base.tab.games.toolbox

import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.core.MnaContext
import unnamed.AppInfoData
import unnamed.CardItem
import unnamed.JsonUtil
import unnamed.KeyValueStore
import unnamed.ToolBoxCardItem
import unnamed.ToolBoxItem

object ToolBoxRepository {

    private val toolBox: ArrayList<ToolBoxItem> = ArrayList()

    val toolList: ArrayList<ToolBoxItem>
        get() {
            return toolBox
        }

    const val GRID_SPAN_COUNT = 4

    init {
        toolBox.clear()
        val toolLocal = KeyValueStore.getString("tools", "[]")!!
        if (toolLocal.isNotEmpty()) {
            // Each restored tool is reset to unselected, so a saved selection never carries over.
            JsonUtil.GsonInstance.fromJsonList(toolLocal, ToolBoxItem::class.java)?.forEach {
                it.setSelected(false)
                toolBox.add(it)
            }
        }
    }

    fun addToolBoxModuleForAppList(
        list: ArrayList<CardItem>,
        reportMessageId: String = ""
    ) {
        val card = createToolBoxCardModule(
            reportMessageId,
            MnaContext.getStringById(GamesResources.string.tab_games_tool_box), "#203A48"
        )
        // With no tools, the app list is left untouched.
        if (card.items.isEmpty()) {
            return
        }

        // If an app with this id is present, the card goes right after its first match; a match at
        // index 2 puts the card at index 3.
        list.firstOrNull {
            (it as? AppInfoData)?.appId == "1104466820"
        }?.let { target ->
            list.indexOf(target).let {
                list.add(it + 1, card)
            }
            return
        }


        // Otherwise a list of three entries gets the card at index 1, while a list of zero or one
        // entry gets it appended.
        if (list.size > 1) {
            list.add(1, card)
        } else {
            list.add(card)
        }
    }

    fun createToolBoxCardModule(
        reportMessageId: String = "",
        title: String = "",
        backgroundColor: String = "#00000000"
    ): ToolBoxCardItem {
        val card = ToolBoxCardItem()
        card.items = toolList
        card.columns = GRID_SPAN_COUNT
        card.title = reportMessageId
        card.backgroundColor = backgroundColor
        card.description = title
        return card
    }
}

/*
 * Card model for a tool box card: it names its layout and the ToolBoxCardHolder class, and carries
 * mutable display settings with defaults.
 */
package unnamed

import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.applist.card.ToolBoxCardHolder

class ToolBoxCardItem : CardItem() {
    override fun getLayoutId(): Int = AppResourceIds.layout.card_tool_box
    override fun getHolderClass(): Class<out CardBaseHolder> = ToolBoxCardHolder::class.java
    var items: List<ToolBoxItem> = ArrayList()
    var columns: Int = 4
    var title: String = ""
    /**
     * Zero alpha in #AARRGGBB form, so the default is transparent.
     */
    var backgroundColor: String = "#00000000"
    var description: String = ""
    var footer: String = ""
    var isExpanded: Boolean = false
}

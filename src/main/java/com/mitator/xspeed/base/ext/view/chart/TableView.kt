/*
 * Vertical table view: child 0 is a header row built from an ItemList, and each row of the
 * attached TableItems becomes a horizontal row at child index i + 1. The view registers as the
 * list's change listener, so changes to TableItems are mirrored as view inserts and removals.
 * Cells reuse the header's column weights so columns line up, and height queries depend on the
 * laid-out header height.
 */
package com.mitator.xspeed.base.ext.view.chart

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitator.xspeed.base.ext.view.R
import unnamed.DensityUtils
import unnamed.TableItemClickListener
import unnamed.ItemList
import unnamed.ListChangeListener
import unnamed.ListSource

class TableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ListChangeListener {

    companion object {
        private val HEADER_BACKGROUND_RES_ID = R.color.diagnose_table_header_bg
        private val ITEM_BACKGROUND_RES_ID = R.drawable.diagnose_table_item_border
        private val ITEM_TEXT_COLOR_RES_ID = R.color.trace_table_text_content_color

        //item表头字颜色
        private val ITEM_TEXT_COLOR_HEADER_RES_ID = R.color.trace_table_text_header_color
        private const val ITEM_TEXT_SIZE_DP = 12f
        private const val ITEM_PADDING_DP = 2f
        private const val ITEM_MAX_LINE = 1
    }

    /**
     * Each assignment appends a header row built from the new value without removing an earlier
     * one. It must be set before rows arrive, since building a row dereferences it.
     */
    var tableHeader: ItemList? = null
        set(value) {
            field = value
            addView(
                buildTableHeaderView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
        }
    var onTableItemClickListener: TableItemClickListener? = null
    /**
     * Swapping lists unregisters from the old one, drops all row views, registers with the new one
     * and replays its current rows through onAdd so the views match it.
     */
    var tableItems: TableItems? = null
        set(value) {
            field?.let { it.changedListeners -= this }
            onClear()
            if (value != null) {
                value.changedListeners += this
                value.tableItems.forEach {
                    onAdd(it)
                }
            } else {
                onClear()
            }
            field = value
        }

    init {
        orientation = LinearLayout.VERTICAL
        attrs?.also {
            setMinimumWidth(generateLayoutParams(it).width)
        }
    }

    private fun buildItemView(content: String, align: Int, isHeader: Boolean = true, contentColor: Int = Color.WHITE): View {
        return TextView(context).apply {
            setBackgroundResource(ITEM_BACKGROUND_RES_ID)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, ITEM_TEXT_SIZE_DP)
            // Header cells always use the header text color; body cells use the content color
            // resource when contentColor is Color.WHITE, the default, and otherwise take
            // contentColor directly.
            if (!isHeader) {
                setTextColor(
                    if (Color.WHITE == contentColor) {
                        ContextCompat.getColor(context, ITEM_TEXT_COLOR_RES_ID)
                    } else {
                        contentColor
                    }
                )
            } else {
                setTextColor(ContextCompat.getColor(context, ITEM_TEXT_COLOR_HEADER_RES_ID))
            }
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            text = content
        }
    }

    private fun buildTableHeaderView(): View {
        val tableHeader = tableHeader!!
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(HEADER_BACKGROUND_RES_ID)
            val itemHeight = DensityUtils.dp2px(context, 41F)
            tableHeader.items.forEach {
                addView(
                    buildItemView(it.text, it.align),
                    LayoutParams(0, itemHeight, it.weight)
                )
            }
        }
    }

    /**
     * Cell i takes column i's weight from the header, so a row must not have more items than the
     * header has columns. Every cell is 41 dp high.
     */
    private fun buildTableItemView(tableItem: ListSource): View {
        val tableHeader = tableHeader!!

        val itemHeight = DensityUtils.dp2px(context, 41F)
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            isClickable = true
            setBackgroundResource(selectableItemBackground)
            setOnClickListener { onTableItemClickListener?.onEvent(tableItem) }
            (tableItem.items).forEachIndexed { index, item ->
                addView(
                    buildItemView(item.toString(), tableHeader.items[index].align, false, tableItem.count),
                    LayoutParams(0, itemHeight, tableHeader.items[index].weight)
                )
            }
        }
    }

    override fun onAdd(tableItem: ListSource) {
        addView(buildTableItemView(tableItem), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Keeps child 0, the header, and removes index 1 repeatedly because later children shift down;
     * with 4 children the loop runs 3 times.
     */
    override fun onClear() {
        if (1 >= childCount) {
            return
        }
        for (i in 1..(childCount - 1)) {
            removeViewAt(1)
        }
    }

    /**
     * Works only because TableItems.remove notifies before dropping the item; an entry at list
     * position i maps to child i + 1, since the header is child 0.
     */
    override fun onRemove(tableItem: ListSource) {
        val tableItems = tableItems!!
        tableItems.tableItems.forEachIndexed { i, item ->
            if (item == tableItem) {
                removeViewAt(i + 1)
            }
        }
    }

    /**
     * TableItems.replace has already stored the new item, so the old view at child index + 1 is
     * swapped for a freshly built one in the same place.
     */
    override fun onReplace(index: Int, tableItem: ListSource) {
        removeViewAt(index + 1)
        addView(buildTableItemView(tableItem), index + 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id once, when the
     * first row is built.
     */
    private val selectableItemBackground: Int by lazy {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        typedValue.resourceId
    }

    /**
     * Created on the first height query, so header measuring starts only once a height getter is
     * called.
     */
    private val tableHeaderHeightCalculator by lazy { TableHeaderHeightCalculator(this) }
    /**
     * Assumes every row is as tall as the header, so a 120 px header with 3 rows gives 480.
     * Returns null until a non-zero header height has been read.
     */
    fun getTableHeight(): Int? {
        return tableHeaderHeightCalculator.cachedHeight?.let {
            it * (1 + (tableItems?.tableItems?.size ?: 0))
        }
    }

    /** 单行高度（与表头同高），表头测量前为 null */
    val rowHeight: Int?
        get() = tableHeaderHeightCalculator.cachedHeight

    /**
     * Like getTableHeight but without the header row, so 3 rows of 120 px give 360.
     */
    fun getItemsHeight(): Int? {
        return tableHeaderHeightCalculator.cachedHeight?.let {
            it * (tableItems?.tableItems?.size ?: 0)
        }
    }

    /**
     * Finds the first equal item and returns the view at its position plus one, or null when no
     * list is set or the item is absent.
     */
    operator fun get(tableItem: ListSource): View? {
        return tableItems?.let {
            it.tableItems.forEachIndexed { i, item ->
                if (item == tableItem) {
                    return getChildAt(i + 1)
                }
            }
            null
        }
    }

    fun resetTableHeaderView(newTableHeader: ItemList) {
        tableHeader = newTableHeader
        // Drops the header just added by the setter, and every row, then rebuilds the rows
        // under the new header.
        removeAllViews()
        addView(buildTableHeaderView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tableItems?.tableItems?.forEach { onAdd(it) }
    }
}

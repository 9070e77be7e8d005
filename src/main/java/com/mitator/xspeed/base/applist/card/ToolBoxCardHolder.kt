/*
 * Binds a toolbox card item to its view: it shows or hides the card, sets background, title and
 * divider, then fills a FrameLayout with a grid of tool tiles placed by absolute margins. initData
 * calls updateList, which builds the grid at once if the toolbox already has a width, or else
 * registers a LayoutWidthListener that waits for a positive width and then calls showToolBox. The
 * arrow flips isExpanded on the item and rebuilds, so collapsed shows one row and expanded shows
 * every item. Tapping a tile stores its tag as read in KeyValueStore and opens its url.
 */
package com.mitator.xspeed.base.applist.card

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.ext.view.RoundRectOutlineProvider
import com.mitator.xspeed.base.init.router.MnaRouter
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper

import unnamed.AppResourceIds
import unnamed.CardItem
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.KeyValueStore
import unnamed.ToolBoxCardItem
import unnamed.ToolBoxItem

class ToolBoxCardHolder(view: View, context: Context) : CardBaseHolder(view, context) {

    /**
     * Pixel sizes are computed once from the app context's density, when the class is first used;
     * a tile's height is the image, two spaces and the text height added together.
     */
    companion object {
        private val IMAGE_SIZE = DensityUtils.dpToPx(MnaContext.appContext, 46f)
        private val TAG_MARGIN_HORIZONTAL = DensityUtils.dpToPx(MnaContext.appContext, 12f)
        private val TAG_MARGIN_TOP = DensityUtils.dpToPx(MnaContext.appContext, 6f)
        private val TEXT_HEIGHT = DensityUtils.dpToPx(MnaContext.appContext, 14f)
        private val SPACE_HEIGHT = DensityUtils.dpToPx(MnaContext.appContext, 4f)
        private val ARROW_PADDING_TOP = DensityUtils.dpToPx(MnaContext.appContext, 18f)
        private val ARROW_PADDING_BOTTOM = DensityUtils.dpToPx(MnaContext.appContext, 6f)
        private val ARROW_PADDING_HORIZONTAL = DensityUtils.dpToPx(MnaContext.appContext, 14f)
    }

    /**
     * Listener registered while the toolbox has no width yet; kept so that a rebind or an arrow
     * tap can remove it before registering another, leaving at most one pending per holder.
     */
    private var pendingListener: LayoutWidthListener? = null

    /**
     * Clips the root view to the outline from RoundRectOutlineProvider(10F), so its background and
     * children follow that shape.
     */
    override fun initView() {
        getView<View>(AppResourceIds.id.card_id_rootView)?.run {
            outlineProvider = RoundRectOutlineProvider(10F)
            clipToOutline = true
        }
    }

    override fun initData(g: CardItem?) {
        // Items of any other type are ignored, leaving the views as the previous binding left
        // them.
        if (g !is ToolBoxCardItem) {
            return
        }

        // showToolBox repeats this hiding once the width is known, since a zero column count also
        // yields no tiles.
        if (g.items.isEmpty()) {
            getView<View>(AppResourceIds.id.card_id_rootView)?.visibility = View.GONE
        } else {
            getView<View>(AppResourceIds.id.card_id_rootView)?.visibility = View.VISIBLE
        }

        // A non-empty backgroundColor must be a string Color.parseColor accepts, or this throws.
        if (g.backgroundColor.isNotEmpty()) {
            getView<View>(AppResourceIds.id.card_id_rootView)?.setBackgroundColor(Color.parseColor(g.backgroundColor))
        }
        getView<View>(AppResourceIds.id.card_text_toolBoxTitle)?.run {
            (this as TextView).text = g.description
        }
        setGone(AppResourceIds.id.card_id_toolBoxDivider, g.description.isNotEmpty())
        getView<View>(AppResourceIds.id.card_image_toolBoxArrow)?.run {
            setOnClickListener {
                // The flag lives on the item itself, so the expanded state survives when the same
                // item is bound again.
                g.isExpanded = !g.isExpanded
                updateList(g)
            }
            // The arrow only appears when items overflow one row: columns 4 with 3 items hides it,
            // columns 4 with 6 items shows it.
            visibility = if (g.columns >= g.items.size) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        updateList(g)
    }


    /**
     * A badge shows until the flag stored under the key prefix plus the tag id is true, which the
     * tile click handler sets.
     */
    private fun needShowTag(tagId: String): Boolean {
        return !KeyValueStore.getBoolean("KEY_GAME_HOT_MENU_READ$tagId", false)
    }

    private fun createToolView(
        width: Int,
        height: Int,
        index: Int,
        spanCount: Int,
        reportMessageId: String,
        textColor: String,
        data: ToolBoxItem
    ): View {
        // Each tile is placed in the FrameLayout by margins alone: for index 5, spanCount 4 and
        // width 100, leftMargin is 100 and topMargin is one tile height.
        val layout = LinearLayout(context)
        layout.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            this.leftMargin = width * (index % spanCount)
            this.topMargin = index / spanCount * height
        }
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL

        val imageLayout = ConstraintLayout(layout.context)
        imageLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val imageView = ImageView(layout.context)
        imageView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, IMAGE_SIZE).apply {
            this.topMargin = SPACE_HEIGHT
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // A null icon URL is passed to ImageLoader as an empty string.
        ImageLoader.loadImage(imageView, data.iconUrl ?: "")
        imageLayout.addView(imageView)

        // The badge sits at the image's top-end corner and is added even when nothing is loaded
        // into it.
        val tagView = ImageView(layout.context)
        tagView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            this.marginStart = TAG_MARGIN_HORIZONTAL
            this.marginEnd = TAG_MARGIN_HORIZONTAL
            this.topMargin = TAG_MARGIN_TOP
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        tagView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The badge image loads only for a non-empty tag id that is not yet marked read.
        data.tagId?.takeIf { it.isNotEmpty() && needShowTag(it) }?.run {
            ImageLoader.loadImage(tagView, data.tagIconUrl ?: "")
        }
        imageLayout.addView(tagView)

        layout.addView(imageLayout)

        val textView = TextView(layout.context)
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEXT_HEIGHT)
        textView.gravity = Gravity.CENTER
        textView.setPadding(SPACE_HEIGHT, 0, SPACE_HEIGHT, 0)
        textView.text = data.title
        // textColor is the card's footer; a non-empty value must be parseable by Color.parseColor,
        // and an empty one falls back to a fixed colour.
        if (textColor.isNotEmpty()) {
            textView.setTextColor(Color.parseColor(textColor))
        } else {
            textView.setTextColor(Color.parseColor("#62D3DB"))
        }
        textView.textSize = 10F
        layout.addView(textView)

        layout.setOnClickListener {
            if (reportMessageId.isNotEmpty()) {

            }
            // Mark the tag as read so it is not shown again
            data.tagId?.takeIf { it.isNotEmpty() }?.run {
                KeyValueStore.putBoolean("KEY_GAME_HOT_MENU_READ$this", true)
                // Hides the badge at once, since needShowTag is only checked again when the tiles
                // are rebuilt.
                tagView.visibility = View.GONE
            }
            // isRouter picks MnaRouter.openRouter; otherwise the url goes to RouterHelper, which
            // accepts router or http URLs.
            if (data.isRouter) {
                MnaRouter.openRouter(data.url)
            } else {
                RouterHelper.openPageBothRouterAndHttpUrl(data.url)
            }
        }
        return layout
    }

    /**
     * Rebuilds every tile for the given width; updateList and LayoutWidthListener only call it
     * with a positive width.
     */
    fun showToolBox(g: ToolBoxCardItem, toolBox: FrameLayout, width: Int) {
        // Columns are capped by item count so a short list still fills the row: columns 4 with 2
        // items gives spanCount 2, each tile half the width.
        val spanCount = minOf(g.columns, g.items.size)

        if (spanCount == 0) {
            getView<View>(AppResourceIds.id.card_id_rootView)?.visibility = View.GONE
            return
        }
        getView<View>(AppResourceIds.id.card_id_rootView)?.visibility = View.VISIBLE
        // Integer division drops the remainder, for example 1081 over 4 gives 270 per tile and
        // leaves 1 pixel unused.
        val itemWidth = width / spanCount
        val itemHeight = IMAGE_SIZE + SPACE_HEIGHT + TEXT_HEIGHT + SPACE_HEIGHT
        var size = if (g.isExpanded) {
            g.items.size
        } else {
            spanCount
        }
        if (size > g.items.size) {
            size = g.items.size
        }
        // Rotated 180 when expanded, with top and bottom padding swapped so the icon shifts to
        // match its direction.
        val arrow = getView<View>(AppResourceIds.id.card_image_toolBoxArrow)
        arrow.rotation = if (g.isExpanded) 180F else 0F
        arrow.setPadding(ARROW_PADDING_HORIZONTAL, if (g.isExpanded) ARROW_PADDING_BOTTOM else ARROW_PADDING_TOP, ARROW_PADDING_HORIZONTAL, if (g.isExpanded) ARROW_PADDING_TOP else ARROW_PADDING_BOTTOM)
        // Old tiles are removed first, so repeated calls never stack duplicates.
        toolBox.removeAllViews()
        // g.title is passed on as reportMessageId and g.footer as the text colour.
        g.items.subList(0, size).forEachIndexed { index, data ->
            toolBox.addView(createToolView(itemWidth, itemHeight, index, spanCount, g.title, g.footer, data))
        }
    }

    // Waits until the toolbox has been laid out with a width before filling it
    class LayoutWidthListener(private var width: Int, private val layout: FrameLayout, private val holder: ToolBoxCardHolder, private val item: ToolBoxCardItem) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on each global layout pass, overwriting the constructor width, until the toolbox
         * reports a width above zero.
         */
        override fun onGlobalLayout() {
            width = layout.width
            if (width <= 0) {
                return
            }
            // Removes itself before building, so later layout passes, including the one the new
            // tiles cause, do not rebuild again.
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            holder.showToolBox(item, layout, width)
        }
    }

    /**
     * Cancels a listener left from an earlier call first, so a stale one cannot later draw an old
     * item into a rebound holder.
     */
    private fun updateList(g: ToolBoxCardItem) {
        // When the toolbox view is missing, nothing is built and no listener is registered.
        val layout = getView(AppResourceIds.id.card_layout_toolbox) as FrameLayout?

        layout?.run {
            pendingListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
            pendingListener = null
            if (width > 0) {
                showToolBox(g, this, width)
                return
            }
            val listener = LayoutWidthListener(width, this, this@ToolBoxCardHolder, g)
            pendingListener = listener
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }
}

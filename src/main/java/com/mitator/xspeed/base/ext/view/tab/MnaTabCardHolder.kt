/*
 * Binds a TabItem to a tab card. The card can be given a fixed width in dp. The selected flag
 * chooses which background is visible, which icon is shown and which text color is used. The title
 * is loaded from its string resource on every bind. initView gives the normal background clipped
 * rounded corners.
 */
package com.mitator.xspeed.base.ext.view.tab

import android.content.Context
import android.view.View
import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.ext.view.R
import com.mitator.xspeed.base.ext.view.RoundRectOutlineProvider
import unnamed.CardItem
import unnamed.TabItem
import unnamed.DensityUtils

class MnaTabCardHolder(view: View, context: Context) : CardBaseHolder(view, context) {
    override fun initData(item: CardItem?) {
        (item as? TabItem)?.apply {
            // A width of 0 or less leaves the layout width as it is. A positive width such as 80
            // is converted from dp to pixels by DensityUtils.dp2px.
            if (width > 0) {
                getView<View>(R.id.card_layout_content)?.let { view ->
                    val layoutParams = view.layoutParams
                    layoutParams.width = DensityUtils.dp2px(getContext(), width.toFloat())
                    view.layoutParams = layoutParams
                }
            }
            // Each branch sets all four views, so a recycled holder keeps nothing from the tab it
            // showed before.
            if (isSelected) {
                setVisible(R.id.card_image_bgSelected, true)
                setVisible(R.id.card_image_bgNormal, false)
                setImageResource(R.id.card_image_tabIcon, selectedIconRes)
                setTextColor(R.id.card_text_tabName, selectedTextColor)
            } else {
                setVisible(R.id.card_image_bgSelected, false)
                setVisible(R.id.card_image_bgNormal, true)
                setImageResource(R.id.card_image_tabIcon, normalIconRes)
                setTextColor(R.id.card_text_tabName, normalTextColor)
            }
            // Loading the title on every bind is what lets a locale change take effect after the
            // adapter is notified.
            setText(R.id.card_text_tabName, getContext().getString(titleRes))
        }
    }

    override fun initView() {
        getView<View>(R.id.card_image_bgNormal)?.let {
            // Only the normal background is clipped, to a rounded rectangle whose radius comes
            // from a dimension resource.
            it.outlineProvider = RoundRectOutlineProvider(it.resources.getDimension(R.dimen.speed_test_tab_corners_radius))
            it.clipToOutline = true
        }
    }
}

/*
 * Adapts a tab title and two icon resources to IconItem; getIconRes returns the unselected icon
 * and getAlpha returns the tabTxSize value.
 */
package com.mitator.xspeed.base.tab.games

import unnamed.IconItem

class TabItem(
    var title: String,
    var tabTxSize: Float = 0f,
    var tabSelectIconRes: Int = R.color.transparent,
    var tabUnSelectIconRes: Int = R.color.transparent
) : IconItem {
    override fun getIconRes(): Int {
        return tabUnSelectIconRes
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getSelectedIconRes(): Int {
        return tabSelectIconRes
    }

    override fun getAlpha(): Float {
        return tabTxSize
    }

}

package com.mitator.xspeed.base.intlmedia.compose

/**
 * Tab-selection callback that ignores the tab it receives.
 */
private object TopBarTabSelected : (TopNavTab) -> Unit {
    override fun invoke(tab: TopNavTab) {
    }
}

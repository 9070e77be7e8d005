/*
 * Wraps a popup as a no-argument callback that closes it through dismissOnUI.
 */
package com.mitator.xspeed.base.tab.acc

import com.mitator.xspeed.component.ComposeCompatPopup

class AccMediaLineDismissAction(
    val popup: ComposeCompatPopup<*>,
):()->Unit {
    override fun invoke() {
        popup.dismissOnUI()
    }
}

/*
 * Adapts UserAreaRoamingTestScreen to the ContentRender interface so it can be used as a screen's
 * root content.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.runtime.Composable
import unnamed.ContentRender

class RoamingContentRender: ContentRender {
    @Composable
    override fun Content() {
        UserAreaRoamingTestScreen()
    }
}

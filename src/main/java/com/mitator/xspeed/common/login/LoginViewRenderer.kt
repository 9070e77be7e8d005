/*
 * Default login page content: an EmptyView with a fixed label on the theme's surface color, used
 * unless a subclass overrides getLoginViewRender.
 */
package com.mitator.xspeed.common.login

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.zallalia.android.common.compose.ui.EmptyView
import unnamed.ContentRender

class LoginViewRenderer: ContentRender {

    @Composable
    override fun Content() {
        EmptyView(
            "登录页",
            MaterialTheme.colorScheme.surface,
        )
    }
}

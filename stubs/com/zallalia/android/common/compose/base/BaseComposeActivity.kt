// Stands in for the renamed private framework's Compose page activity (com.zallalia.android.common.compose.base.BaseComposeActivity).
package com.zallalia.android.common.compose.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.zallalia.android.common.compose.state.ThemeState
import com.zallalia.android.framework.ui.BaseActivity
import unnamed.ContentRender

/** A page drawn with Compose: its whole window shows getActivityRootContentRender() in the app's theme. */
open class BaseComposeActivity : BaseActivity() {

    /** What the page draws. */
    open fun getActivityRootContentRender(): ContentRender = object : ContentRender {
        @Composable
        override fun Content() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = ThemeState.colorScheme) {
                getActivityRootContentRender().Content()
            }
        }
    }
}

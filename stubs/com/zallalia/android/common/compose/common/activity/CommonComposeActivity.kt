// Stands in for the renamed private framework's Compose page with a title bar (com.zallalia.android.common.compose.common.activity.CommonComposeActivity).
package com.zallalia.android.common.compose.common.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zallalia.android.common.compose.base.BaseComposeActivity
import unnamed.ContentRender

/**
 * A Compose page with a title bar (back button and getTitleName()) above getContentRender().
 */
open class CommonComposeActivity : BaseComposeActivity() {

    /** The page under the title bar. */
    open fun getContentRender(): ContentRender = object : ContentRender {
        @Composable
        override fun Content() {
        }
    }

    /** The title shown in the title bar. */
    @Composable
    open fun getTitleName(): String = ""

    override fun getActivityRootContentRender(): ContentRender = object : ContentRender {
        @Composable
        override fun Content() {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .statusBarsPadding()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    IconButton(
                        onClick = { onBackPressedDispatcher.onBackPressed() },
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        @Suppress("DEPRECATION")
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    }
                    Text(
                        text = getTitleName(),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    getContentRender().Content()
                }
            }
        }
    }
}

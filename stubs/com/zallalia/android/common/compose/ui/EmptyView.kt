// Stands in for the renamed private framework's empty-page composable (com.zallalia.android.common.compose.ui.EmptyView).
package com.zallalia.android.common.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A full-size page in [backgroundColor] with [text] in the middle. */
@Composable
fun EmptyView(text: String, backgroundColor: Color = MaterialTheme.colorScheme.background) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = contentColorFor(backgroundColor))
    }
}

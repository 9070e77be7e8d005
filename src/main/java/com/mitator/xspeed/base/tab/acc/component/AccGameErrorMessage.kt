/*
 * Shows a small centered red line with the localized failure message and the numeric code when a
 * code is given, and tells an optional callback whether an error is present.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.acc.R

@Composable
fun AccErrorCodeCard(errorCode: Int?, onResult: ((Boolean) -> Unit)? = null) {
    val hasError = errorCode != null
    // Keyed on the boolean, not the code, so changing from one error code to another sends no new
    // callback; with a null code it still reports false once on first composition.
    LaunchedEffect(hasError) { // 当 hasError 变化时触发
        onResult?.invoke(hasError)
    }
    errorCode?.let { code ->
        Box(modifier = Modifier.fillMaxWidth().height(24.dp)) {
            // The message string is followed by a colon and the code, e.g. 999 ends the text with
            // ":999".
            Text(
                text = stringResource(id = R.string.acc_failed_msg) + ":" + code,
                modifier = Modifier.align(Alignment.Center),
                color = Color.Red,
                fontSize = 10.sp,
            )
        }
    }
}

@Preview
@Composable
private fun AccErrorCodePreview() {
    Box {
        AccErrorCodeCard(999)
    }
}

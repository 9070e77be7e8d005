/*
 * Shows a list of the app's supported languages and lets the user switch between them.
 * LanguageActivity puts a toolbar and a LanguagePanel into a ComposeView from its layout.
 * LanguagePanel reads the supported list from MultiLanguageState and draws one LanguageItemCompose
 * row per entry. A row is marked selected when the current language state equals that entry's
 * locale. Tapping a row first calls AAFComposeStateManager.changeLanguage and then the panel's
 * callback, which the activity uses to finish itself.
 */
package com.mitator.xspeed.base.settings

import android.content.Context
import android.os.Bundle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zallalia.android.common.compose.state.MultiLanguageState
import com.zallalia.android.common.compose.ui.utils.VerticalSpacer
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.core.AAFComposeStateManager
import com.mitator.xspeed.core.MnaBaseActivity

/**
 * Preview only: three rows with the same title, the first selected, to show both looks side by
 * side; no click handler is passed.
 */
@Preview(showBackground = true)
@Composable
fun AudioItemComposePreview() {
    Column (
        modifier = Modifier.fillMaxSize()
    ) {
        LanguageItemCompose("简体中文", null, true)
        LanguageItemCompose("简体中文", null, false)
        LanguageItemCompose("简体中文", null, false)
    }

}

/**
 * The whole row is clickable, and a null event makes a tap do nothing. The title gets weight 1f,
 * so it fills the row and pushes the check icon to the end. Selection changes the title colour and
 * shows the icon; an unselected row is text only.
 */
@Composable
fun LanguageItemCompose(title: String, event: (() -> Unit)? = null, isSelected: Boolean = false) {
    Column(modifier = Modifier.wrapContentHeight()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    event?.invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = if (isSelected) {
                    Color(0xff19e5d9)
                } else {
                    Color(0xffd9e0e7)
                },
                fontSize = 14.sp
            )
            if (isSelected) {
                Image(
                    painter = painterResource(id = R.drawable.icon_select_blue),
                    contentDescription = null,
                    modifier = Modifier
                        .width(18.dp)
                        .height(18.dp)
                )
            }
        }
    }
}


@Composable
fun LanguagePanel(context: Context, margin: Int, marginBetween: Int, event: (() -> Unit)? = null) {
    // rememberUpdatedState takes MultiLanguageState.supportLanguageList again on every
    // recomposition, so the rows follow that list's current value.
    val languageList by rememberUpdatedState(MultiLanguageState.supportLanguageList)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Top)
            .padding(margin.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xff181f29))
                .padding(16.dp)
        ) {
            // A spacer follows every row but the last. For example, with three languages (indices
            // 0 to 2, size - 1 = 2), spacers come after rows 0 and 1 only.
            itemsIndexed(languageList) { index, item ->
                LanguageItemCompose(item.displayTitle, {
                    // The language change runs before the callback, so the activity's finish()
                    // only happens after changeLanguage has been called.
                    AAFComposeStateManager.changeLanguage(context, item.currentLocale)
                    event?.invoke()
                }, MultiLanguageState.getCurrentLanguageState().equals(item.currentLocale))
                if (index != languageList.size - 1) VerticalSpacer(marginBetween)
            }

        }
    }
}

/**
 * The language page (route lan): the app's languages; picking one applies it and closes the page.
 */
@Module("lan")
class LanguageActivity : MnaBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppStrings.layout.activity_compose)
        // The Compose content goes into the ComposeView with id_compose inside the
        // activity_compose layout.
        findViewById<ComposeView>(AppStrings.id.id_compose).setContent {
            Column(modifier = Modifier.fillMaxSize().background(Color(0xff16132a))) {
                MnaToolbar(title = R.string.setting_item_change_language)
                // The panel gets a 16 dp margin and 8 dp between rows, and passes finish() as its
                // callback.
                LanguagePanel(this@LanguageActivity, 16, 8) { finish() }
            }
        }
    }
}

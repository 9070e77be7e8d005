package com.mitator.xspeed.base.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.R
import com.mitator.xspeed.component.MnaSettingGroup
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.privacy.AgreementPrivacy

import unnamed.SettingsLauncher

/**
 * icon and title are resource ids handed on unchanged to AppInfoItem as appLogo and appNameIcon.
 */
@Composable
fun AboutUsScene(
    icon: Int,
    title: Int,
    isXRiver: Boolean = false
) {
    // This outer box takes no system-bar insets, so the dark colour and the image also draw behind
    // the status and navigation bars.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xff16132a))
    ) {
        // As the first child of the box, the image is drawn beneath everything added after it.
        // FillWidth scales the image to the full width and keeps its aspect ratio, while Crop
        // fills the bounds and cuts off any overflow. TopCenter keeps the top of the picture in
        // view in both cases.
        Image(
            painter = painterResource(if (isXRiver) R.drawable.about_us_bg_xriver else R.drawable.about_us_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            alignment = Alignment.TopCenter,
            contentScale = if (isXRiver) ContentScale.FillWidth else ContentScale.Crop
        )
        // The inset padding is applied here rather than on the outer box, so only the content is
        // kept clear of the system bars and the background still reaches the screen edges.
        Box(modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
        ) {
            // Box places its children independently, so this column pinned to the top and the
            // column pinned to the bottom are aligned without reference to each other.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MnaToolbar(title = R.string.setting_item_about_us)
                VerticalSpacer(50)
                AppInfoItem(appLogo = icon, appNameIcon = title)
                VerticalSpacer(40)
                // setting item
                MnaSettingGroup(RoundedCornerShape(12.dp)) {
                    AnimatedSettingsItem(resId = R.string.setting_item_check_update) {

                    }
                    AnimatedSettingsItem(resId = R.string.setting_item_experience_program) {

                    }
                    AnimatedSettingsItem(resId = R.string.setting_item_cmcc_contact_us) {

                    }
                }
            }
            // The 38dp bottom padding is applied inside the navigation-bar inset from the parent
            // box, so the two offsets add up.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 38.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // agreement privacy
                SimpleAgreementText()
                VerticalSpacer(5)
                // copyright
                Text(
                    text = stringResource(id = R.string.about_us_copyright),
                    color = Color(0x66d9e0e7),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Preview
@Composable
private fun AboutUsScenePreview() {
    // AboutUsScene is previewed with the same drawable for both the logo and the name image.
    Box(contentAlignment = Alignment.TopStart) {
        AboutUsScene(icon = R.drawable.icon, title = R.drawable.icon)
    }
}

@Composable
private fun SimpleAgreementText() {
    // The context is read once during composition and then used both to build the annotated string
    // and, later, inside the click callback to launch.
    val context = LocalContext.current
    val choices = AgreementPrivacy.getClickAnnotatedString(context)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // offset is the index of the tapped character. getStringAnnotations(offset, offset)
        // returns the annotations whose range covers that index. firstOrNull makes a tap on plain
        // text do nothing, and when ranges overlap only the first annotation is used.
        ClickableText(text = choices,
            style = TextStyle(textAlign = TextAlign.Center),
            onClick = { offset ->
                choices.getStringAnnotations(offset, offset)
                    .firstOrNull()?.let {
                        SettingsLauncher.launch(context, it.item)
                    }
            }
        )
    }
}

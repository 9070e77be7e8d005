/*
 * Renders one mail-list row as a rounded dark card with an icon and a one-line title, then a
 * one-line description and a time, all in grey once the item is read. The second EmailItemView
 * maps a response record onto the first, turning null fields into empty strings and numeric read
 * and delete flags into booleans, so all layout lives in the first. A tap on the card calls
 * onClick, and a delete icon is drawn only when onDelete is non-null. A preview composable shows
 * one unread card on the page colour.
 */
package com.mitator.xspeed.base.email.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.email.AppResources
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.loadPicture

import unnamed.EmailListResponse
import unnamed.UrlUtils

@Preview(showBackground = true, device = "id:pixel_4")
@Composable
fun AudioItemComposePreview() {
    Column(
        modifier = Modifier
            .background(Color(0xFF0B0E15)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No onDelete is passed, so this card shows no delete icon.
        EmailItemView("准星辅助瞄准工具已上线准星辅助瞄准工具已上线准星辅助瞄准工具已上线准星辅助瞄准工具已上线准星辅助瞄准工具已上线",
            "http://cdn.example/icon_default.png",
            "星云手游加速器带你进入极速游戏体验星云手游加速器带你进入极速游戏体验", "2025-06-27  14:32:15", false, null
        ) { }
        VerticalSpacer(8)
    }
}

@Composable
fun EmailItemView(
    title: String,
    url: String,
    desc: String,
    time: String,
    isRead: Boolean = false,
    onClick: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null) {
    // A Box lets the delete icon overlay the column's top-right corner. Clip comes before
    // background and clickable, so both the fill and the ripple follow the 8dp rounded corners.
    Box (
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape = RoundedCornerShape(8.dp))
            .background(Color(0xFF181F29))
            .clickable {
                // With onClick null the card still shows a ripple on tap but does nothing.
                onClick?.invoke()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column (
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(16.dp, 18.dp, 16.dp, 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            Row(modifier = Modifier.padding(top = 2.dp), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // Remote icons are drawn as loaded; the local fallback icon is tinted.
                val colorFilter = if (UrlUtils.isHttpUrl(url)) null else ColorFilter.tint(color = Color(0xFF19E5D9))
                // HTTP URLs load remotely with the message icon as fallback and no tint. Any other
                // URL uses the local message icon with the tint above.
                Image(painter = if (UrlUtils.isHttpUrl(url)) loadPicture(url = url,
                    default = painterResource(AppResources.MessageResources.icon_message)) else painterResource(AppResources.MessageResources.icon_message),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp),
                    colorFilter = colorFilter)
                Spacer(modifier = Modifier.width(8.dp))
                // Weight gives the title the row width left after the 24dp icon and 8dp spacer, so
                // long titles are cut with an ellipsis at the row's end.
                Text(modifier = Modifier.weight(1f),
                    text = title,
                    color = if (isRead) Color(0xFF999999) else Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

            }
            VerticalSpacer(18)
            Text(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
                text = desc,
                color = if (isRead) Color(0xFF999999) else Color(0xFFD9E0E7),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1)
            VerticalSpacer(8)
            Text(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
                text = time,
                color = if (isRead) Color(0xFF999999) else Color(0xFFD9E0E7),
                fontSize = 12.sp)
        }
        // Declared after the column, the icon is drawn on top of it. Its own clickable takes taps
        // on those 32dp, so they call onDelete rather than the card's onClick.
        if (onDelete != null) {
            Image(painter = painterResource(AppResources.ActionResources.icon_delete),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(32.dp)
                    .clickable {
                        onDelete()
                    })
        }
    }

}

@Composable
fun EmailItemView(
    email: EmailListResponse.EmailListData.EmailDetail,
    onClick: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null) {

    // Null fields become empty strings, so the Text calls never receive null.
    val title = email.title ?: ""
    val url = email.icon ?: ""
    val desc = email.description ?: ""
    val time = email.cTime ?: ""
    // Only a positive value counts as read: 1 gives true, while 0, a negative value or null gives
    // false.
    val isRead = email.isRead.let { it != null && it > 0 }

    EmailItemView(title = title,
        url = url,
        desc = desc,
        time = time,
        isRead = isRead,
        onClick = onClick,
        onDelete = email.canDelete.let { if (it != null && it > 0) onDelete else null }
    )
}

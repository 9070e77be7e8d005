/*
 * Emits one lazy-list item per image URL in gameDetailInfo.imageList. Each item is a MnaGlideImage
 * clipped to rounded corners with an 8dp radius.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.component.image.MnaGlideImage

private class GameDetailRowContent(
    private val gameDetailInfo: GameDetailInfo
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // This throws NullPointerException if imageList is null. With key null, items are
        // identified by position.
        val list = gameDetailInfo.imageList!!
        scope.items(
            count = list.size,
            key = null,
            contentType = { null }
        ) { index ->
            val imgUrl = list[index]
            MnaGlideImage(
                modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                model = imgUrl
            )
        }
    }
}

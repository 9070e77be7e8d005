/*
 * Emits one lazy-list item per URL in the game's imageList, each image clipped to 8dp rounded
 * corners; the object serves as a LazyListScope content lambda.
 */
package com.mitator.xspeed.base.game.detail.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.component.image.MnaGlideImage

internal class GameImageRowContent(
    private val gameDetailInfo: GameDetailInfo
) : Function1<LazyListScope, Unit> {

    override fun invoke(p1: LazyListScope) {
        with(p1) {
            // Throws NullPointerException if imageList is null, so it must be set before this
            // content runs.
            val list = gameDetailInfo.imageList!!
            items(list.size, contentType = { null }) {
                MnaGlideImage(Modifier
                    .clip(RoundedCornerShape(8.dp)),
                    list[it])
            }
        }
    }
}

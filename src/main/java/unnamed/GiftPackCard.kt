/*
 * Card item carrying a gift pack's id, title and content; its two overrides supply the layout id
 * and the CardBaseHolder subclass used to display it.
 */
package unnamed

import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.game.detail.GameDetailResources
import com.mitator.xspeed.base.game.detail.card.GiftPackInfoHolder

class GiftPackCard : CardItem() {
    var packId: String? = null
    var packTitle: String? = null
    var packContent: String? = null

    override fun getLayoutId(): Int {
        return GameDetailResources.LayoutIds.card_gift_pack_info
    }

    override fun getHolderClass(): Class<out CardBaseHolder> {
        return GiftPackInfoHolder::class.java
    }
}

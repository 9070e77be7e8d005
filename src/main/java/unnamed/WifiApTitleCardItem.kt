/*
 * Card item type whose two CardItem overrides supply the card_wifi_channel_title layout resource
 * and the WifiApTitleCardHolder class.
 */
package unnamed

import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.speed.test.R
import com.mitator.xspeed.base.speed.test.channel.card.WifiApTitleCardHolder

class WifiApTitleCardItem : CardItem() {
    override fun getLayoutResId(): Int {
        return R.layout.card_wifi_channel_title
    }

    override fun getHolderClass(): Class<out CardBaseHolder> {
        return WifiApTitleCardHolder::class.java
    }
}

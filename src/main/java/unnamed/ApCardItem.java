/*
 * A hotspot-list row item: it carries an optional ApInfo and names the layout and holder class
 * that the card adapter inflates and binds it with.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.mitator.xspeed.base.speed.test.R;
import com.mitator.xspeed.base.speed.test.channel.card.WifiApDataCardHolder;
import com.zallalia.android.lib.adapter.CardBaseHolder;

/**
 * 信道页热点列表中的一行数据，由 WifiApDataCardHolder 展示
 */
public class ApCardItem extends CardItem {
    /**
     * Stays null until setApInfo runs, so getApInfo may return null.
     */
    @Nullable
    private ApInfo apInfo;

    @Nullable
    public ApInfo getApInfo() {
        return apInfo;
    }

    public void setApInfo(@Nullable ApInfo apInfo) {
        this.apInfo = apInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.card_wifi_ap_data;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return WifiApDataCardHolder.class;
    }
}

/*
 * Holds one bandwidth test result as a card list item: the network type, wifiSsid, a long
 * timestamp, and the upload and download results as doubles. It also tells the card adapter which
 * layout and holder class render the card.
 */
package unnamed;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.mitator.xspeed.base.bandwidth.BandWidthResource;
import com.mitator.xspeed.base.bandwidth.card.BandWidthDetectHolder;

public class BandWidthDetectData extends CardItem {
    public String netType;
    public String wifiSsid;
    public long date;
    public double uploadResult;
    public double downloadResult;

    public BandWidthDetectData(String netType, String wifiSsid, long date, double uploadResult, double downloadResult) {
        this.netType = netType;
        this.wifiSsid = wifiSsid;
        this.date = date;
        this.uploadResult = uploadResult;
        this.downloadResult = downloadResult;
    }

    /**
     * The no-argument constructor leaves both strings null and the numbers at zero, so code that
     * fills the fields later must not assume they are non-null.
     */
    public BandWidthDetectData() {
    }

    @Override
    public int getLayoutId() {
        return BandWidthResource.layout.card_bandwidth_detect;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return BandWidthDetectHolder.class;
    }

    @Override
    public String toString() {
        // No separator is placed between the fields, and the superclass string is appended after
        // the closing brace.
        return "BandWidthDetectData{" +
                "netType='" + netType + '\'' +
                "wifiSsid='" + wifiSsid + '\'' +
                "date=" + date +
                "uploadResult=" + uploadResult +
                "downloadResult=" + downloadResult +
                "} " + super.toString();
    }
}

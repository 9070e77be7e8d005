/*
 * Carries the fields of one banner card on top of the download data of BaseDownloadInfoData, and
 * ties the card to the card_banner_info layout through a() and to BannerInfoHolder through d().
 */
package com.mitator.xspeed.base.tab.games.banner;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.mitator.xspeed.base.tab.games.GamesResources;

public class BannerInfoData extends BaseDownloadInfoData {
    public boolean showDownload = false;
    public String itemId = "";
    public String versionName = "";
    /**
     * Channel starts as "0", not empty like the other strings, so an unset banner still carries a
     * channel value.
     */
    public String channel = "0";
    public String sceneType = "";
    public String bannerPicUrl = "";
    public String bannerTitle = "";
    public boolean discoveryPage;
    public boolean isAction;
    public String action = "";

    @Override
    public int a() {
        return GamesResources.layout.card_banner_info;
    }

    @Override
    public Class<? extends CardBaseHolder> d() {
        return BannerInfoHolder.class;
    }

    @Override
    public String toString() {
        // The printed keys itemid and isDiscoveryPage differ from the field names, and the
        // parent's own toString is appended after the closing brace.
        return "BannerInfoData{" +
                " showDownload=" + showDownload +
                " itemid='" + itemId + '\'' +
                " versionName='" + versionName + '\'' +
                " channel='" + channel + '\'' +
                " sceneType='" + sceneType + '\'' +
                " bannerPicUrl='" + bannerPicUrl + '\'' +
                " bannerTitle='" + bannerTitle + '\'' +
                " isDiscoveryPage=" + discoveryPage +
                " isAction=" + isAction +
                " action='" + action + '\'' +
                '}' +
                " " + super.toString();
    }
}

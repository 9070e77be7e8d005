/*
 * Shows one bandwidth test record in a card row. initView looks up the four text views and
 * initData fills them from a BandWidthDetectData, so initView has to run first or the fields are
 * still null.
 */
package com.mitator.xspeed.base.bandwidth.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.mitator.xspeed.base.bandwidth.BandWidthResource;

import java.math.BigDecimal;

import unnamed.BandWidthDetectData;
import unnamed.CardItem;
import unnamed.TimeUtil;

/**
 * Bandwidth detection result item.
 */

public class BandWidthDetectHolder extends CardBaseHolder {

    TextView networkView;
    TextView dateView;
    TextView uploadView;
    TextView downloadView;

    public BandWidthDetectHolder(View itemView, Context c) {
        super(itemView, c);
    }

    @Override
    public void initData(CardItem data) {
        BandWidthDetectData itemData = (BandWidthDetectData) data;
        // The MB/s figure is the raw result divided by 8 and rounded half-up to two places, so
        // 100.0 becomes 12.5 and 33.0 becomes 4.13 (4.125 rounds up).
        double uploadMbSpeed = new BigDecimal(itemData.uploadResult / 8.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double downloadMbSpeed = new BigDecimal(itemData.downloadResult / 8.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String text = null;
        String wifiSSID = itemData.wifiSsid;
        // A null or empty SSID shows the localized unknown label instead of a blank network name.
        if (TextUtils.isEmpty(wifiSSID)) {
            text = getContext().getResources().getString(BandWidthResource.string.tab_speedtest_trace_attribution_unknown);
        } else {
            text = wifiSSID;
        }
        networkView.setText(text);
        dateView.setText(TimeUtil.formatTime(itemData.date, "yyyy/MM/dd HH:mm"));
        // The raw result goes on the first line and the divided figure goes in parentheses on a
        // second line.
        uploadView.setText(itemData.uploadResult + "\n(" + uploadMbSpeed + "MB/s)");
        downloadView.setText(itemData.downloadResult + "\n(" + downloadMbSpeed + "MB/s)");
    }

    @Override
    public void initView() {
        networkView = (TextView) getView(BandWidthResource.id.bandwidth_detect_network);
        dateView = (TextView) getView(BandWidthResource.id.bandwidth_detect_date);
        uploadView = (TextView) getView(BandWidthResource.id.bandwidth_detect_upload);
        downloadView = (TextView) getView(BandWidthResource.id.bandwidth_detect_download);
    }
}

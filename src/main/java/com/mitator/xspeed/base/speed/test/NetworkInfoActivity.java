/*
 * Shows live details of the current connection: router name, gateway, Wi-Fi signal, channel and
 * shared-AP counts, client and internal IPs, and the number of terminals sharing the Wi-Fi. A
 * background HandlerThread runs updatePeriodRouterInfo every 15 seconds, and again right after a
 * location permission grant. Each run collects values into the shared SpeedTestResult instance and
 * then posts the view updates to the main thread. When the gateway changes, a separate worker
 * thread scans for terminals and shows the count if the type is still Wi-Fi. onDestroy stops the
 * periodic task and quits the handler thread.
 */
package com.mitator.xspeed.base.speed.test;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalia.android.lib.router.annotation.Module;
import com.mitator.xspeed.base.ext.view.SignalLevelView;
import com.mitator.xspeed.core.MnaBaseActivity;
import com.mitator.xspeed.core.MnaContext;

import unnamed.SpeedTestResult;
import unnamed.PermissionCallbackBase;
import unnamed.TrafficSpeedHelper;
import unnamed.NetworkFlags;
import unnamed.DensityUtils;
import unnamed.WifiTerminalScanner;
import unnamed.TerminalUtils;
import unnamed.LocalBroadcastSender;
import unnamed.LocationPermissionHelper;
import unnamed.StringHelper;

@Module("networkinfo")
public class NetworkInfoActivity extends MnaBaseActivity implements View.OnClickListener {
    /**
     * Seconds between runs; the runnable multiplies it by 1000, giving a 15000 ms delay.
     */
    private static final int PERIOD_UPDATE_INTERVAL = 15;
    private RelativeLayout mRelativeLayoutWifiAddress;

    /**
     * Shared singleton written by the handler thread and the scan thread, then read in main-thread
     * runnables to fill the views.
     */
    private SpeedTestResult mTerminalInfo;
    /**
     * Holds the last scan thread so a new scan starts only when none is alive.
     */
    private Thread mSharedTerminalNumUpdateThread;

    private TextView mRouterNameTv;
    private TextView mGateWayIpTv;
    private SignalLevelView mSignalLevelView;
    private TextView mSignalValTv;
    private TextView mWifiSignalDescTv;
    private TextView mRouterModelTv;
    private TextView mSharedTerminalNumTv;
    private TextView mSharedTerminalDescTv;

    private View mChannelLayout;
    private TextView mChannelTv;
    private View mSharedChannelApNumLayout;
    private TextView mSharedChannelApNumTv;
    private TextView mSharedChannelApDescTv;

    private TextView mClientIpTv;
    private TextView mInternalIpTv;

    private TrafficSpeedHelper.TrafficInfo mDownloadTrafficInfo;
    private TrafficSpeedHelper.TrafficInfo mUploadTrafficInfo;

    private Handler mRouterHandler;
    /**
     * Gateway seen on the previous run, or null before the first. Used to detect a gateway change
     * and trigger a terminal scan.
     */
    private String mLastGateWayIp;
    /**
     * Text colors the router name had from the layout, used to undo the red used in warnings.
     */
    private ColorStateList mOldColors;

    private RotateAnimation mRotateAnimation;


    /**
     * 定时更新路由器连接信息
     */
    private Runnable mRouterInfoPeriodUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updatePeriodRouterInfo();
            mRouterHandler.postDelayed(this, PERIOD_UPDATE_INTERVAL * 1000);
        }
    };

    /**
     * Opens the location dialog. On success it asks for fresh Wi-Fi info and posts an immediate
     * update to the handler thread instead of waiting up to 15 seconds for the next run.
     */
    private void handleLocationGrant() {
        LocationPermissionHelper.INSTANCE.showLocationDialog("SCAN", this, new PermissionCallbackBase(false) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LocalBroadcastSender.refreshWifiInfo(MnaContext.INSTANCE.getAppContext());
                mRouterHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePeriodRouterInfo();
                    }
                });
            }
        });
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.title_tv);
        tvTitle.setText(getString(R.string.setting_item_network_info));
        ImageView titleBackView = findViewById(R.id.title_back);
        titleBackView.setVisibility(View.VISIBLE);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shared result object that every update writes into. It must be set before the runnable
        // below is posted.
        mTerminalInfo = SpeedTestResult.getInstance();

        mRouterNameTv = (TextView) findViewById(R.id.tv_router_name_router_info);

        mGateWayIpTv = (TextView) findViewById(R.id.tv_gateway_ip_router_info);
        mSignalValTv = (TextView) findViewById(R.id.tv_signal_val_router_info);
        mSignalLevelView = (SignalLevelView) findViewById(R.id.signal_view_router_info);
        mWifiSignalDescTv = (TextView)findViewById(R.id.tv_signal_desc_router_info);

        mRouterModelTv = (TextView) findViewById(R.id.tv_router_model_router_info);
        mSharedTerminalNumTv = (TextView) findViewById(R.id.tv_shared_terminal_num_router_info);
        mSharedTerminalDescTv = (TextView) findViewById(R.id.tv_shared_terminal_desc_router_info);

        mChannelLayout = findViewById(R.id.tv_channel_router_info_layout);
        mChannelTv = (TextView) findViewById(R.id.tv_channel_router_info);

        mSharedChannelApNumLayout = findViewById(R.id.tv_shared_channel_ap_num_router_info_layout);
        mSharedChannelApNumTv = (TextView) findViewById(R.id.tv_shared_channel_ap_num_router_info);
        mSharedChannelApDescTv = (TextView)
                findViewById(R.id.tv_shared_channel_ap_desc_router_info);

        mClientIpTv = (TextView) findViewById(R.id.tv_client_ip_router_info);
        mInternalIpTv = (TextView) findViewById(R.id.tv_internal_ip_router_info);

        // Starts the signal meter empty until the first update fills it.
        mSignalLevelView.setSignalLevel(0);


        // Polling runs on this dedicated looper so the work in updatePeriodRouterInfo stays off
        // the main thread.
        HandlerThread thread = new HandlerThread("RouterUpdateThread");
        thread.start();
        mRouterHandler = new Handler(thread.getLooper());
        // Baselines of total received and sent bytes with their times. The first speed update
        // measures traffic since the screen opened.
        mDownloadTrafficInfo = new TrafficSpeedHelper.TrafficInfo(TrafficStats.getTotalRxBytes(), System.currentTimeMillis());
        mUploadTrafficInfo = new TrafficSpeedHelper.TrafficInfo(TrafficStats.getTotalTxBytes(), System.currentTimeMillis());
        // The first update runs at once. Its view changes reach the main thread only after
        // onCreate returns, so mOldColors, set below, is already filled when they use it.
        mRouterHandler.post(mRouterInfoPeriodUpdateRunnable);
        mOldColors = mRouterNameTv.getTextColors();

        // A full turn about the view's center, lasting 500 ms and repeating without end.
        mRotateAnimation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(500);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.div_router_info);
        mRelativeLayoutWifiAddress = (RelativeLayout) findViewById(R.id.wifi_address_layout);
        mRelativeLayoutWifiAddress.setOnClickListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending run so it does not reschedule itself. Quitting the looper then ends
        // the thread.
        mRouterHandler.removeCallbacks(mRouterInfoPeriodUpdateRunnable);
        mRouterHandler.getLooper().quit();
    }

    /**
     * 周期更新路由器信息，当网络改变时，更新共享终端的数量
     */
    private void updatePeriodRouterInfo() {

        // Each run refreshes every value in the shared result. The gateway IP is stored through
        // setIspName and read back as getIspName below.
        mTerminalInfo.setIspName(StringHelper.getGatewayIp(this));
        // Double quotes are removed from the SSID, so "Home" in quotes becomes Home.
        mTerminalInfo.setNetworkName(LocalBroadcastSender.getWifiSsid().replace("\"", ""));
        // The meter level is the helper's level plus one; for example, 2 becomes 3.
        mTerminalInfo.setQualityScore(StringHelper.getWifiSignalLevel(this) + 1);
        mTerminalInfo.setWifiRssi(LocalBroadcastSender.getWifiRssi());
        mTerminalInfo.setTerminalCount(TerminalUtils.getTerminalCount(this));

        // Each call measures against the stored byte count and time. The download speed is kept
        // through setLatency and the upload speed through setJitter.
        TrafficSpeedHelper.updateDownloadSpeed(mDownloadTrafficInfo, System.currentTimeMillis());
        mTerminalInfo.setLatency(mDownloadTrafficInfo.getSpeed());
        TrafficSpeedHelper.updateUploadSpeed(mUploadTrafficInfo, System.currentTimeMillis());
        mTerminalInfo.setJitter(mUploadTrafficInfo.getSpeed());
        String bandInfo = LocalBroadcastSender.getChannelInfo();
        // Expects two underscore-separated integers. For example, "6_3" gives 6 as the packet
        // count, shown as the channel, and 3 as the cell score, shown as the shared-AP count. With
        // fewer than two parts, such as "6" or an empty string, both become 0. parseInt throws if
        // a part is not a number.
        String[] bandInfoList = bandInfo.split("_");
        if (bandInfoList.length >= 2) {
            mTerminalInfo.setPacketCount(Integer.parseInt(bandInfoList[0]));
            mTerminalInfo.setCellScore(Integer.parseInt(bandInfoList[1]));
        } else {
            mTerminalInfo.setPacketCount(0);
            mTerminalInfo.setCellScore(0);
        }

        int networkType = NetworkFlags.getNetworkType(this);
        // The client IP is only refreshed on 2G, 3G or 4G. On other types the previous value stays
        // in the result.
        if (networkType == NetworkFlags.TYPE_4G || networkType == NetworkFlags.TYPE_3G || networkType == NetworkFlags.TYPE_2G) {
            mTerminalInfo.setServerAddress(NetworkFlags.getClientIp(this));
        }
        mTerminalInfo.setDeviceModel(NetworkFlags.getInternalIp());
        // Views are touched only on the main thread. This method runs on the handler thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int currentNetworkType = NetworkFlags.getNetworkType(getApplicationContext());
                // On any non-Wi-Fi type, the router name shows a red hint and every Wi-Fi field is
                // blanked. The client IP view is set only for mobile types, so on other types it
                // keeps its earlier text.
                if (currentNetworkType != NetworkFlags.TYPE_WIFI) {
                    mRouterNameTv.setText(getString(R.string.diagnose_not_wifi_hint));
                    mRouterNameTv.setTextColor(Color.RED);
                    mGateWayIpTv.setText("");
                    mSignalLevelView.setSignalLevel(0);
                    mSignalValTv.setText("");
                    mWifiSignalDescTv.setText("");
                    mRouterModelTv.setText("");
                    mSharedTerminalNumTv.setText("");
                    mSharedTerminalDescTv.setText("");

                    mChannelTv.setText("");
                    mSharedChannelApNumTv.setText("");
                    mSharedChannelApDescTv.setText("");
                    if (currentNetworkType == NetworkFlags.TYPE_4G || currentNetworkType == NetworkFlags.TYPE_3G ||
                            currentNetworkType == NetworkFlags.TYPE_2G) {
                        mClientIpTv.setText(mTerminalInfo.getServerAddress());
                    }
                    mInternalIpTv.setText("");
                } else {
                    mRouterNameTv.setText(mTerminalInfo.getNetworkName());
                    mRouterNameTv.setTextColor(mOldColors);
                    mGateWayIpTv.setText(mTerminalInfo.getIspName());
                    // The RSSI gets a unit suffix; for example, -55 becomes "-55 dB".
                    mSignalValTv.setText(mTerminalInfo.getWifiRssi() + " dB");
                    mSignalLevelView.setSignalLevel(mTerminalInfo.getQualityScore());
                    SpeedTestResult.StyledText signalStyledText = mTerminalInfo.getWifiSignalStyle();
                    mWifiSignalDescTv.setText(signalStyledText.text);
                    mWifiSignalDescTv.setTextColor(signalStyledText.color);

                    // A packet count of 0 or less, which includes an unparsable or missing channel
                    // string, is treated as missing location access. Both rows then show a red
                    // hint and become clickable to request the permission.
                    if (mTerminalInfo.getPacketCount() <= 0) {
                        mChannelTv.setText(getString(R.string.network_info_hint_gps_permission));
                        mChannelTv.setTextColor(Color.RED);
                        mSharedChannelApNumTv.setText(getString(R.string.network_info_hint_gps_permission));
                        mSharedChannelApNumTv.setTextColor(Color.RED);
                        mSharedChannelApDescTv.setText("");
                        mChannelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleLocationGrant();
                            }
                        });
                        mSharedChannelApNumLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleLocationGrant();
                            }
                        });
                    } else {
                        mChannelTv.setText(String.valueOf(mTerminalInfo.getPacketCount()));
                        mChannelTv.setTextColor(mOldColors);
                        mSharedChannelApNumTv.setText(
                                String.valueOf(mTerminalInfo.getCellScore()));
                        mSharedChannelApNumTv.setTextColor(mOldColors);
                        SpeedTestResult.StyledText wifiChanneStyledText =
                                mTerminalInfo.getCellStyle();
                        mSharedChannelApDescTv.setText(wifiChanneStyledText.text);
                        mSharedChannelApDescTv.setTextColor(wifiChanneStyledText.color);
                        // Clears the permission click handlers once channel data is present, so
                        // the rows stop opening the dialog.
                        mChannelLayout.setOnClickListener(null);
                        mSharedChannelApNumLayout.setOnClickListener(null);
                    }

                    mClientIpTv.setText(mTerminalInfo.getServerAddress());
                    mInternalIpTv.setText(mTerminalInfo.getDeviceModel());
                }

            }
        });

        // A scan starts only for a non-empty gateway that differs from the last one. Gateway A
        // then A again scans once. A, then empty, then A scans twice, because the empty value is
        // stored as last.
        if (mTerminalInfo.getIspName() != null && !mTerminalInfo.getIspName().isEmpty()
                && !mTerminalInfo.getIspName().equals(mLastGateWayIp)) {
            updateSharedTerminalNum();
        }
        // Stored even when empty, so the next non-empty gateway counts as a change.
        mLastGateWayIp = mTerminalInfo.getIspName();
    }

    /**
     * 更新共享终端数量
     */
    private void updateSharedTerminalNum() {
        // If a scan is still running, the request is dropped, not queued. Failures to start the
        // thread are only printed.
        if (mSharedTerminalNumUpdateThread == null || !mSharedTerminalNumUpdateThread.isAlive()) {
            mSharedTerminalNumUpdateThread = new SharedTerminalNumThread();
            try {
                mSharedTerminalNumUpdateThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one terminal scan off the UI thread. It writes the count and a fixed test-host string
     * into the shared result, then updates the views on the main thread.
     */
    private class SharedTerminalNumThread extends Thread {

        @Override
        public void run() {
            Activity currentActivity = NetworkInfoActivity.this;
            if (currentActivity == null) {
                return;
            }

            WifiTerminalScanner info = WifiTerminalScanner.scan(currentActivity.getApplication());
            // The scanned terminal count is kept through setWifiScore and shown from getWifiScore.
            mTerminalInfo.setWifiScore(info.terminalCount);
            // Fixed text that the main-thread runnable below shows in the router model view.
            mTerminalInfo.setTestHost("unknown(0)");
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int currentNetworkType = NetworkFlags.getNetworkType(getApplicationContext());
                    // The scan result is shown only if the type is still Wi-Fi when the scan finishes.
                    if (currentNetworkType == NetworkFlags.TYPE_WIFI) {
                        mSharedTerminalNumTv.setText(
                                String.valueOf(mTerminalInfo.getWifiScore()));
                        SpeedTestResult.StyledText wifiTerminalStyledText =
                                mTerminalInfo.getWifiTerminalStyle();
                        mSharedTerminalDescTv.setText(
                                wifiTerminalStyledText.text);
                        mSharedTerminalDescTv.setTextColor(wifiTerminalStyledText.color);
                        mRouterModelTv.setText(mTerminalInfo.getTestHost());
                    }
                }
            });
        }
    }

    @Override
    public int getStatusBarColor() {
        // Fixed status bar color parsed from a hex string.
        return Color.parseColor("#0B0E15");
    }

    @Override
    public void onClick(View view) {
        DensityUtils.handleClick(this);
        // Only the Wi-Fi address row is handled. It opens the system Wi-Fi settings, and if
        // starting that fails it shows a short toast instead.
        if (view.getId() == R.id.wifi_address_layout) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.go_settings),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Drives a bandwidth test screen. A click must first pass login, network and usage-privilege
 * checks, then a location-permission step; every outcome of that step starts the test.
 * startSpeedTest locks the start button and hands a StartDetectTask to a background executor. The
 * upload and download callbacks then feed samples into shared fields on this fragment, push
 * throttled dial updates through updateProgress, and reduce each phase's samples with
 * calculateBandwidth. finishSpeedTest runs on the main thread: it restores the button, saves the
 * result to the database, reloads the 15 newest history rows and picks a rating level for the
 * faster of the two speeds. Network-change events keep the icon current, and the detecting flag
 * keeps them from changing the tip text during a test.
 */
package com.mitator.xspeed.base.bandwidth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalia.android.framework.ui.BaseFragment;
import com.zallalia.android.lib.adapter.CardBaseAdapter;
import com.zallalia.android.lib.permission.PermissionManager;
import com.zallalia.android.lib.text.TextFactoryUtils;
import com.mitator.xspeed.base.database.base.DatabaseHelper;
import com.mitator.xspeed.base.database.bean.BandWidthConclusionResult;
import com.mitator.xspeed.base.ext.view.RoundRectOutlineProvider;
import com.mitator.xspeed.base.ext.view.dashboard.DashboardView;
import com.mitator.xspeed.base.vip.PrivilegeManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver;
import com.mitator.xspeed.review.MnaAppReviewManager;
import com.j256.ormlite.dao.Dao;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BackgroundExecutor;
import unnamed.BandWidthDetectData;
import unnamed.CardItem;
import unnamed.KeyValueStore;
import unnamed.LocalBroadcastSender;
import unnamed.LocationPermissionHelper;
import unnamed.LogHelper;
import unnamed.NetworkChangeListener;
import unnamed.NetworkFlags;
import unnamed.NetworkInfoProvider;
import unnamed.NetworkSpeedTest;
import unnamed.NetworkChangeEvent;
import unnamed.NumberParser;
import unnamed.ReportSender;
import unnamed.TimeUtil;
import kotlin.Unit;

/**
 * Views are bound in initView, which must run before any method that touches them. The network
 * listener registered there is removed in onDestroyView, which also stops any running speed
 * tester.
 */
public class BandwidthDetectFragment extends BaseFragment implements View.OnClickListener {
    public class BandwidthDetectCardAdapter extends CardBaseAdapter {
        /**
         * Passes BandWidthDetectData.class to addItemToAdapter. It is the only item class this
         * adapter registers, and it matches the cards that loadHistory builds.
         */
        public BandwidthDetectCardAdapter(Context context, List list) {
            super(context, list);
            addItemToAdapter(BandWidthDetectData.class);
        }
    }

    private static final int SAMPLE_COUNT = 10;

    private static final int UI_SAMPLE_COUNT = 10;

    /**
     * 更新UI的时间间隔
     */

    static final int UPDATE_INTERVAL_MS = 200;
    /**
     * 采样时前几个点的时间舍弃
     */
    static final int SAMPLE_SKIP_MS = 1000;

    /**
     * 采样点求平均前去掉头尾几个点的阈值
     */
    private static final int TRIM_MIN_SIZE = 3;

    /**
     * Applied as the factor 1 + 0.2 = 1.2. calculateBandwidth multiplies a mean by it, and also
     * uses it to set each tier's lower bound at tier / 1.2.
     */
    private static final Double OVERHEAD_RATIO = 0.2;

    /**
     * Orders results newest date first; loadHistory sorts with it before taking the first 15.
     */
    private static final Comparator<BandWidthConclusionResult> DATE_DESC_COMPARATOR = new Comparator<BandWidthConclusionResult>() {
        public int compare(BandWidthConclusionResult result1, BandWidthConclusionResult result2) {
            return result1.getDate() < result2.getDate() ? 1 : -1;
        }
    };

    private static final int PROBE_COUNT = 10;

    private static final int PROBE_REPEAT_COUNT = 10;

    private TextView speedResultText;
    private TextView downloadLabel;
    private TextView uploadLabel;
    private TextView historyConclusionText;

    private TextView networkText;

    private TextView dateText;
    private TextView downloadHeaderText;

    private TextView uploadHeaderText;
    private TextView startButton;

    private DashboardView dashboard;

    private TextView uploadSpeedText;

    private TextView downloadSpeedText;

    private ImageView reminderIcon;

    private TextView goldText;

    private TextView goldDecreaseText;

    TextView networkTipText;

    private ImageView networkTypeIcon;

    private View resultLayout;

    private View resultBackground;

    private TextView resultTitle;

    private TextView resultContent;

    private Bitmap uploadIcon;

    private Bitmap downloadIcon;

    private RecyclerView historyList;

    private BandwidthDetectCardAdapter historyAdapter;

    private LinearLayout historyTipsLayout;

    /**
     * Created anew by each StartDetectTask and used by both phase callbacks; onDestroyView stops
     * it and sets it to null.
     */
    NetworkSpeedTest speedTester;

    int uploadSampleCount;

    /**
     * StartDetectTask sets this to 100. Each UploadCallback.onUploadSpeed takes one off, and the
     * first reading seen at 0 ends the upload phase.
     */
    int uploadRemaining;

    int downloadSampleCount;

    /**
     * Same countdown for the download phase, driven by DownloadCallback.onDownloadSpeed.
     */
    int downloadRemaining;

    /**
     * Dial-update throttle shared by both phases. At 0 the first nonzero reading moves the dial at
     * once; after that the dial moves at most every 200 ms.
     */
    long lastUpdateTime = 0;

    /**
     * Start times of the upload and download phases. Readings that arrive within 1000 ms of these
     * are left out of speedSamples.
     */
    long uploadStartTime = 0;

    long downloadStartTime = 0;

    /**
     * Phase results in Mbps from calculateBandwidth. They are saved as is, divided by 8 for
     * rounding in finishSpeedTest, and compared against level thresholds in showResult.
     */
    double uploadResult;

    double downloadResult;

    int downloadSpeedSum;

    double uploadSpeedSum;

    /**
     * Backing list of historyAdapter. loadHistory clears and refills this same instance, so the
     * adapter keeps seeing the current rows.
     */
    private ArrayList<CardItem> historyItems = new ArrayList();

    /**
     * Set by startSpeedTest and saved with each result. netType is set only on mobile networks, as
     * the operator name plus 4G or 5G.
     */
    private String wifiSsid = "";

    private String netType = "";

    /**
     * Readings of the current phase in arrival order. calculateBandwidth sorts and trims this list
     * in place, and the callbacks clear it after each phase.
     */
    List<Double> speedSamples = new ArrayList<>();

    /**
     * Rating levels sorted by ascending threshold. When no config parses the list stays empty, and
     * showResult then shows nothing.
     */
    private List<SpeedLevel> speedLevels = new ArrayList<>();

    /**
     * True from startSpeedTest until finishSpeedTest. While it is true, updateNetworkViews leaves
     * the tip text alone so the phase message stays visible.
     */
    private boolean detecting = false;


    /**
     * Starts the test at once when location access is held. Otherwise it asks for access, and each
     * of the four callbacks also starts the test, so the permission result never blocks a run.
     */
    private void startSpeedTestWithPermission(final int networkFlag) {
        LocationPermissionHelper instance = LocationPermissionHelper.INSTANCE;
        if (instance.hasLocationAccess()) {
            startSpeedTest(networkFlag);
            return;
        }
        PermissionManager.b permissionResult = new PermissionManager.b() {
            public void a(@NonNull String str, @NonNull String str2, @NonNull String str3) {
                startSpeedTest(networkFlag);
            }

            public void b(@NonNull String str, @NonNull String str2, @NonNull String str3) {
                startSpeedTest(networkFlag);
            }

            public void onSuccess() {
                startSpeedTest(networkFlag);
            }

            public void c(@NonNull String str) {
                startSpeedTest(networkFlag);
            }
        };
        // Both paths get the same callback object, so the test starts whichever way the permission
        // step answers.
        if (MnaContext.INSTANCE.isXriverMode()) {
            instance.requestLocationPermission("SCAN", getActivity(), permissionResult);
        } else {
            instance.showLocationDialog("SCAN", getActivity(), permissionResult);
        }
    }

    /**
     * Posts one progress reading to the main thread. It sets the dial's network label and phase
     * icon, converts the reading to Mbps, and writes the rounded value to the dial text and to
     * that phase's speed field. The percent argument goes through unchanged to setPercent.
     */
    void updateProgress(final double speedMb, final boolean upload, final int networkFlag, final int percent) {
        runOnMainThread(new Runnable() {
            public void run() {
                float highFloat;
                float time;
                float val;
                float finallyVal;
                dashboard.setIsDrawText(true);
                // Any mobile type is labelled LTE on the dial, 5G included; the saved history row
                // uses netType instead.
                dashboard.setNetworkType(NetworkFlags.isWifi(networkFlag) ? "Wi-Fi" : (NetworkFlags.isMobile(networkFlag)) ? "LTE" : "UNKNOW");
                if (upload) {
                    dashboard.updateBitmap(uploadIcon);
                } else {
                    dashboard.updateBitmap(downloadIcon);
                }
                // Example: 1280 gives 1280 × 8 / 1024 = 10.0 on the dial, rounded
                // half-up to two decimals.
                float finalSpeed = (float) speedMb * 8.0F / 1024.0F;
                float displaySpeed = 0.0F;
                double resultSpeed = 0;
                try {
                    // A NaN or infinite speed makes the BigDecimal constructor throw, and the
                    // catch then leaves resultSpeed at 0.
                    resultSpeed = new BigDecimal(finalSpeed).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Caps the dial input at 1000 Mbps. Because the test is negated, a NaN speed also
                // lands on 1000.
                if (!(finalSpeed <= 1000.0F)) {
                    highFloat = 1000.0F;
                } else {
                    highFloat = finalSpeed;
                }
                if (resultSpeed > 1000.0D) {
                    resultSpeed = 1000.0D;
                }
                // Below 5 Mbps the dial and its text keep their previous state; only the upload or
                // download field further down is updated.
                if (highFloat >= 5.0F) {
                    dashboard.setText(String.valueOf(resultSpeed));
                    // 按速度分段映射到仪表盘刻度
                    if (highFloat >= 1000.0F) {
                        displaySpeed = 1000.0F;
                    } else if (highFloat > 250.0F) {
                        time = 0.5F;
                        val = 625.0F;
                        finallyVal = highFloat - 250.0F;
                        displaySpeed = val + (time * finallyVal);
                    } else if (highFloat > 100.0F) {
                        time = 0.8333333F;
                        val = 500.0f;
                        finallyVal = highFloat - 100.0f;
                        displaySpeed = val + (time * finallyVal);
                    } else if (highFloat > 50.0f) {
                        time = 2.5f;
                        val = 375.0f;
                        finallyVal = highFloat - 50.0f;
                        displaySpeed = val + (time * finallyVal);
                    } else if (highFloat > 10.0F) {
                        time = 3.125f;
                        val = 250.0f;
                        finallyVal = highFloat - 10.0f;
                        displaySpeed = val + (time * finallyVal);
                    } else {
                        // Up to 10 Mbps the scale is 12.5 points per Mbps, so 8 Mbps gives 100 and
                        // 10 gives 125.
                        displaySpeed = 12.5F * highFloat;
                    }

                    dashboard.setPercent(displaySpeed, upload, percent);
                }
                // Written whether or not the dial moved, so small speeds still show in the field.
                if (upload) {
                    uploadSpeedText.setText(String.valueOf(resultSpeed));
                } else {
                    downloadSpeedText.setText(String.valueOf(resultSpeed));
                }
            }
        });
    }

    /**
     * 采样取平均，去掉头尾采样点后折算成 Mbps
     */
    double calculateBandwidth(List<Double> samples) {
        //means
        double meanSpeed = 0.0;
        // Samples are taken as KB/s, and the method returns Mbps rounded half-up to two places. It
        // returns 0.0 when no samples are left after trimming. Any exception is printed, and the
        // mean reached so far is returned.
        try {
            //sort from low to high
            Collections.sort(samples);

            int len = samples.size();

            //trim
            if (len >= TRIM_MIN_SIZE) {
                // Drops the two smallest samples and the largest. Example: [10, 20, 30, 40, 50]
                // keeps [30, 40]. With exactly 3 samples nothing remains, and the result is 0.0.
                samples.remove(0);
                samples.remove(0);
                samples.remove(samples.size() - 1);
            }

            if (samples.size() > 0) {
                double sum = 0.0;
                for (double val : samples) {
                    sum += val;
                }
                meanSpeed = sum / samples.size();

                /**
                 * 不在任何分档区间内时，添加 OVERHEAD_RATIO 的损失补偿
                 */
                double[] speedArray = {100, 200, 300, 500, 1000};
                // The tiers are in Mbps, so the mean (KB/s) is compared as Mbps. A mean just under a
                // tier is taken as that tier and left as is. Example: 90 Mbps lies in (83.33, 100]
                // and stays 90, while 50 Mbps becomes 60.
                double meanMbps = meanSpeed * 8 / 1024;
                boolean inRange = false;
                for (double aSpeedArray : speedArray) {
                    if (meanMbps > aSpeedArray / (1 + OVERHEAD_RATIO) && meanMbps <= aSpeedArray) {
                        inRange = true;
                        break;
                    }
                }
                // Example continued: a mean of 35 is about 0.27 Mbps, which lies in no tier. It
                // becomes 35 × 1.2 = 42, and 42 × 8 / 1024 rounds to 0.33.
                if (!inRange) {
                    meanSpeed *= (1 + OVERHEAD_RATIO);
                }
                meanSpeed = new BigDecimal(meanSpeed * 8 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                LogHelper.logWarning("getFinalBandwidrhDetectResult:" + meanSpeed + "Mbps");
            }
            return meanSpeed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meanSpeed;
    }

    /**
     * Loads the levels from the bundled string resource. It passes false so that a parse error
     * here leaves the list empty instead of calling this method again, which would loop forever.
     */
    private void showDefaultLevel() {
        this.speedLevels.clear();
        String result = getString(BandWidthResource.string.tab_speedtest_bandwidth_result_level);
        parseSpeedLevels(result, false);
    }

    /**
     * Prefers a config stored under bandSpeedLevel and falls back to the resource when that config
     * is empty or fails to parse. The list is cleared first because parseSpeedLevels only appends.
     */
    private void loadSpeedLevels() {
        String speedLevel = KeyValueStore.getString("bandSpeedLevel", "");
        if (speedLevel.isEmpty()) {
            showDefaultLevel();
        } else {
            this.speedLevels.clear();
            parseSpeedLevels(speedLevel, true);
        }
    }

    /**
     * Shows the location tip row only while location access is missing, then refreshes the network
     * icon and tip.
     */
    private void resetViews() {
        uploadSpeedText.setText("00.00");
        downloadSpeedText.setText("00.00");
        if (LocationPermissionHelper.INSTANCE.hasLocationAccess()) {
            this.historyTipsLayout.setVisibility(View.GONE);
        } else {
            this.historyTipsLayout.setVisibility(View.VISIBLE);
        }
        refreshNetworkState();
    }

    /**
     * Picks the rating level for the faster of the two Mbps results and fills the result card. It
     * returns early when no levels were parsed.
     */
    void showResult(double download, double upload) {
        if (this.speedLevels.isEmpty()) {
            return;
        }
        double max = Math.max(download, upload);
        // A result above 10 Mbps also triggers the bandwidthSpeed review scene.
        if (max > 10) {
            MnaAppReviewManager.INSTANCE.showByScene("bandwidthSpeed");
        }
        double doubleValue = new BigDecimal(max / 8).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        SpeedLevel level = null;
        int levelIndex = 0;
        // Levels are sorted ascending, so this keeps the last level whose threshold max reaches
        // and stops at the first one it does not reach. The first level is taken even when max is
        // below it. Example: with thresholds 80, 400 and 800, max 500 picks index 1 and max 50
        // picks index 0.
        for (int i = 0; i < this.speedLevels.size(); i++) {
            SpeedLevel levelTmp = this.speedLevels.get(i);
            if (level == null || max >= levelTmp.threshold) {
                level = levelTmp;
                levelIndex = i;
            } else {
                break;
            }
        }
        if (level != null) {
            int parseColor = Color.parseColor("#19E5D9");
            // The lowest level is drawn in red on the red background; every higher level uses teal
            // on the green background.
            if (levelIndex == 0) {
                parseColor = Color.parseColor("#DE2551");
                this.resultBackground.setBackgroundResource(BandWidthResource.mipmap.bg_router_result_background_red);
            } else {
                this.resultBackground.setBackgroundResource(BandWidthResource.mipmap.bg_router_result_background_green);
            }
            this.resultLayout.setVisibility(View.VISIBLE);
            this.resultTitle.setTextColor(parseColor);
            this.resultTitle.setText(level.title);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(getString(BandWidthResource.string.tab_speedtest_bandwidth_result_pre));
            // Each span starts at the length measured before the append, so it covers exactly the
            // inserted text. The speed and the subtitle are each colored and sized to 18 dp.
            int length = spannableStringBuilder.toString().length();
            String str = String.valueOf(max);
            spannableStringBuilder.append(str);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor), length, str.length() + length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), length, str.length() + length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(getString(BandWidthResource.string.tab_speedtest_bandwidth_result_mid));
            int length2 = spannableStringBuilder.toString().length();
            str = level.subtitle;
            spannableStringBuilder.append(str);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor), length2, str.length() + length2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), length2, str.length() + length2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(getString(BandWidthResource.string.tab_speedtest_bandwidth_result_end));
            this.resultContent.setText(spannableStringBuilder);
        }
    }

    /**
     * Runs on the main thread after the permission step. It records the network name for the
     * history row, locks the start button, hides the old result, sets detecting and hands the
     * measurement to the background executor.
     */
    private void startSpeedTest(int networkFlag) {
        if (NetworkFlags.isWifi(networkFlag)) {
            // On Wi-Fi the SSID is passed through TextFactoryUtils.k, and the unknown label is
            // used when the result is empty.
            this.wifiSsid = TextFactoryUtils.k(LocalBroadcastSender.getWifiSsid());
            if (TextUtils.isEmpty(this.wifiSsid)) {
                this.wifiSsid = getResources().getString(BandWidthResource.string.tab_speedtest_trace_attribution_unknown);
            }
        } else {
            this.wifiSsid = getResources().getString(BandWidthResource.string.tab_speedtest_trace_attribution_unknown);
            String operatorName = NetworkInfoProvider.getOperatorName();
            if (NetworkFlags.getNetworkType(getContext()) == NetworkFlags.TYPE_5G) {
                this.netType = operatorName + "5G";
            } else {
                this.netType = operatorName + "4G";
            }
        }
        this.startButton.setText(getResources().getString(BandWidthResource.string.diagnose_speeding_hint));
        this.startButton.setBackgroundResource(BandWidthResource.drawable.common_btn_stroke_bg);
        this.startButton.setTextColor(ContextCompat.getColor(getContext(), BandWidthResource.color.game_select_txt_color));
        this.startButton.setEnabled(false);
        this.resultLayout.setVisibility(View.GONE);
        // Set before the tip text is written, so later network events cannot overwrite the upload
        // message.
        this.detecting = true;
        this.networkTipText.setText(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_test_upload));
        BackgroundExecutor.getInstance().execute(new StartDetectTask(this, networkFlag));
    }

    /**
     * Called by DownloadCallback when the download phase ends; the work is posted to the main
     * thread because it touches views.
     */
    void finishSpeedTest(int networkFlag) {
        final int networkType = networkFlag;
        runOnMainThread(new Runnable() {
            public void run() {
                double uploadFinalResult = 0.0d;
                double downloadFinalResult = 0.0d;
                try {
                    uploadFinalResult = new BigDecimal(BandwidthDetectFragment.this.uploadResult / 8.0d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    downloadFinalResult = new BigDecimal(BandwidthDetectFragment.this.downloadResult / 8.0d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                String.valueOf(BandwidthDetectFragment.this.uploadResult);
                String.valueOf(uploadFinalResult);
                String.valueOf(BandwidthDetectFragment.this.downloadResult);
                String.valueOf(downloadFinalResult);
                // Label saved with the row: Wi-Fi, the operator plus 4G or 5G from startSpeedTest,
                // or unknow.
                String transferdNetworkType = NetworkFlags.isWifi(networkType) ? "Wi-Fi" : NetworkFlags.isMobile(networkType) ? netType : "unknow";
                long detectDate = System.currentTimeMillis();
                String strDetectDate = TimeUtil.formatTime(detectDate, "yyyy/MM/dd HH:mm:ss");
                startButton.setText(BandwidthDetectFragment.this.getString(BandWidthResource.string.tab_speedtest_router_restart));
                startButton.setBackgroundResource(BandWidthResource.drawable.common_btn_gradient_bg);
                startButton.setTextColor(Color.parseColor("#FFFFFF"));
                startButton.setEnabled(true);
                // Cleared before resetViews runs at the end, so its network refresh can write the
                // connected tip text again.
                detecting = false;
                dashboard.setIsDrawText(true);
                dashboard.setText("00.00");
                dashboard.setPercent(0, false, 100);
                // The usage privilege is consumed only here, once both phases have finished;
                // startDetectIfAllowed only checks it.
                PrivilegeManager.INSTANCE.usePrivilege("bandSpeedTest");
                try {
                    // A database failure is logged and skipped; the history reload and the result
                    // card still run.
                    Dao<BandWidthConclusionResult, Integer> dao = DatabaseHelper.getHelper().getBandWidthConclusionResult();
                    BandWidthConclusionResult bandWidthTestResult = new BandWidthConclusionResult();
                    bandWidthTestResult.setNetType(transferdNetworkType);
                    bandWidthTestResult.setWifiSsid(BandwidthDetectFragment.this.wifiSsid);
                    bandWidthTestResult.setDate(detectDate);
                    bandWidthTestResult.setUploadResult(BandwidthDetectFragment.this.uploadResult);
                    bandWidthTestResult.setDownloadResult(BandwidthDetectFragment.this.downloadResult);
                    dao.createOrUpdate(bandWidthTestResult);

                } catch (SQLException e) {
                    LogHelper.logInfo("getBandWidthConclusionResult update failed");
                    e.printStackTrace();
                }
                // The insert above has already completed, so the background reload includes the
                // new row.
                loadHistory();
                BandwidthDetectFragment.this.showResult(BandwidthDetectFragment.this.downloadResult, BandwidthDetectFragment.this.uploadResult);
                resetViews();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return BandWidthResource.layout.fragment_bandwidth_detect;
    }

    @Override
    protected void initView(View view) {
        this.speedResultText = (TextView) view.findViewById(BandWidthResource.id.text_speedResult);
        this.downloadLabel = (TextView) view.findViewById(BandWidthResource.id.text_downloadSpeed);
        this.uploadLabel = (TextView) view.findViewById(BandWidthResource.id.text_uploadSpeed);
        this.historyConclusionText = (TextView) view.findViewById(BandWidthResource.id.history_conclusion_tv);
        this.networkText = (TextView) view.findViewById(BandWidthResource.id.bandwidth_detect_network);
        this.dateText = (TextView) view.findViewById(BandWidthResource.id.bandwidth_detect_date);
        this.downloadHeaderText = (TextView) view.findViewById(BandWidthResource.id.bandwidth_detect_download);
        this.uploadHeaderText = (TextView) view.findViewById(BandWidthResource.id.bandwidth_detect_upload);
        this.startButton = (TextView) view.findViewById(BandWidthResource.id.click_start);
        this.startButton.setOnClickListener(this);
        this.dashboard = (DashboardView) view.findViewById(BandWidthResource.id.dashboardView);
        this.uploadSpeedText = (TextView) view.findViewById(BandWidthResource.id.upload_speed);
        this.downloadSpeedText = (TextView) view.findViewById(BandWidthResource.id.download_speed);
        this.reminderIcon = (ImageView) view.findViewById(BandWidthResource.id.reminer_iv);
        this.goldText = (TextView) view.findViewById(BandWidthResource.id.gold_tv);
        this.goldDecreaseText = (TextView) view.findViewById(BandWidthResource.id.gold_decress_tv);
        this.reminderIcon.setOnClickListener(this);
        this.goldText.setOnClickListener(this);
        this.historyTipsLayout = (LinearLayout) view.findViewById(BandWidthResource.id.history_conclusion_tips);
        // Tapping the tip row shows the location dialog each time; the row hides only when the
        // callback reports success.
        this.historyTipsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationPermissionHelper.INSTANCE.showLocationDialog("SCAN", getActivity(), new PermissionManager.b() {
                    public void a(@NonNull String str, @NonNull String str2, @NonNull String str3) {
                    }

                    public void b(@NonNull String str, @NonNull String str2, @NonNull String str3) {
                    }

                    public void onSuccess() {
                        historyTipsLayout.setVisibility(View.GONE);
                    }

                    public void c(@NonNull String str) {
                    }
                });
            }
        });
        this.historyList = (RecyclerView) view.findViewById(BandWidthResource.id.history_result_list);
        // The list scrolls with its parent instead of on its own.
        this.historyList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.historyList.setLayoutManager(layoutManager);
        this.historyList.setHasFixedSize(true);
        // Built over historyItems, the same list that loadHistory refills.
        this.historyAdapter = new BandwidthDetectCardAdapter(getContext(), this.historyItems);
        this.historyAdapter.bindToRecyclerView(this.historyList);
        this.historyAdapter.setUpFetchEnable(false);
        this.historyAdapter.disableLoadMoreIfNotFullPage();
        loadHistory();
        this.startButton.setText(getResources().getString(BandWidthResource.string.diagnose_start_speed_hint));
        this.startButton.setBackgroundResource(BandWidthResource.drawable.common_btn_gradient_bg);
        this.startButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.startButton.setEnabled(true);
        // Phase icons for the dial; the casts require these resources to be bitmap drawables.
        this.uploadIcon = ((BitmapDrawable) getResources().getDrawable(BandWidthResource.mipmap.upload)).getBitmap();
        this.downloadIcon = ((BitmapDrawable) getResources().getDrawable(BandWidthResource.mipmap.download)).getBitmap();
        View historyConclusionView = view.findViewById(BandWidthResource.id.layout_history);
        // Clips the history, download and upload panels to rounded corners of radius 4.
        historyConclusionView.setOutlineProvider(new RoundRectOutlineProvider(4.0F));
        historyConclusionView.setClipToOutline(true);
        View downloadView = view.findViewById(BandWidthResource.id.layout_downloadSpeed);
        downloadView.setOutlineProvider(new RoundRectOutlineProvider(4.0F));
        downloadView.setClipToOutline(true);
        View uploadView = view.findViewById(BandWidthResource.id.layout_uploadSpeed);
        uploadView.setOutlineProvider(new RoundRectOutlineProvider(4.0F));
        uploadView.setClipToOutline(true);
        this.networkTipText = (TextView) view.findViewById(BandWidthResource.id.text_networkTypeAndTips);
        this.networkTypeIcon = (ImageView) view.findViewById(BandWidthResource.id.image_networkType);
        // Registered after networkTipText and networkTypeIcon are bound, since the listener writes
        // to them.
        NetworkChangeObserver.INSTANCE.addListener(this.networkListener);
        this.resultLayout = view.findViewById(BandWidthResource.id.layout_result);
        this.resultBackground = view.findViewById(BandWidthResource.id.id_speedResultBackground);
        this.resultTitle = (TextView) view.findViewById(BandWidthResource.id.text_speedResultTitle);
        this.resultContent = (TextView) view.findViewById(BandWidthResource.id.text_speedResultContent);
        resetViews();
        loadSpeedLevels();
    }

    private boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Runs the task inline on the main thread and otherwise posts it to the activity. With no
     * activity attached, the task is dropped.
     */
    void runOnMainThread(Runnable runnable) {
        if (isOnMainThread()) {
            runnable.run();
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Returns null as Kotlin's Unit; it is passed as the second action to doActionWithLogin.
     */
    private static Unit noopAction() {
        return null;
    }

    /**
     * Checks, in order, that a network is up and that the bandSpeedTest privilege is still usable.
     * On a failure it shows a toast or the buy-VIP dialog and stops; otherwise it goes on to the
     * permission step. Returns null as Kotlin's Unit.
     */
    private Unit startDetectIfAllowed() {
        MnaContext instance = MnaContext.INSTANCE;
        int networkFlag = NetworkFlags.getNetworkType(instance.getAppContext());
        if (!NetworkFlags.isNetworkAvailable(networkFlag)) {
            instance.showErrorToast(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_not_found));
            return null;
        }
        LogHelper.logDebug("startBandwidthDetect onClick");
        PrivilegeManager manager = PrivilegeManager.INSTANCE;
        if (!manager.canUsePrivilege("bandSpeedTest")) {
            manager.showTimesLimitedBuyVipDialog("bandSpeedTest");
            return null;
        }

        startSpeedTestWithPermission(networkFlag);
        return null;
    }

    public void onClick(View v) {
        int clickResId = v.getId();
        if (BandWidthResource.id.click_start == clickResId) {
            // The report is sent on every start click, whatever the login step then does.
            MnaLogin.INSTANCE.doActionWithLogin(() -> startDetectIfAllowed(), () -> noopAction());
            ReportSender.reportMessage("bandwidth_detect_start", "-1000");
        } else if (BandWidthResource.id.reminer_iv == clickResId) {
            MnaContext.INSTANCE.showErrorToast(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_limited));
        }
    }

    private void refreshNetworkState() {
        int networkFlag = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
        updateNetworkViews(networkFlag);
    }

    /**
     * Without a network the icon hides and, when no test is running, the tip says no network was
     * found. With a network the icon shows Wi-Fi or mobile, and the tip shows the connected type
     * only when idle.
     */
    private void updateNetworkViews(int networkFlag) {
        if (!NetworkFlags.isNetworkAvailable(networkFlag)) {
            this.networkTypeIcon.setVisibility(View.INVISIBLE);
            if (!this.detecting) {
                this.networkTipText.setText(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_not_found));
                return;
            }
            return;
        }
        this.networkTypeIcon.setVisibility(View.VISIBLE);
        if (NetworkFlags.isWifi(networkFlag)) {
            this.networkTypeIcon.setImageResource(BandWidthResource.mipmap.ic_bandwidth_network_type_wifi);
        } else {
            this.networkTypeIcon.setImageResource(BandWidthResource.mipmap.ic_bandwidth_network_type_mobile);
        }
        if (!this.detecting) {
            this.networkTipText.setText(Html.fromHtml("<font color=#19E5D9>" + getString(BandWidthResource.string.tab_speedtest_router_connected) + "："
                    + "</font><b><font color=#19E5D9>" + NetworkFlags.getNetworkTypeName(networkFlag) + "</font></b>"));
        }
    }

    /**
     * Rebuilds the history list from the database, newest first, with at most 15 rows.
     */
    private void loadHistory() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    // Queries on a background thread. The list the adapter was built over is refilled
                    // and the adapter notified on the main thread.
                    final ArrayList<CardItem> items = new ArrayList<>();
                    List list = DatabaseHelper.getHelper().getBandWidthConclusionResult().queryBuilder().query();
                    if (list != null && list.size() > 0) {
                        Collections.sort(list, BandwidthDetectFragment.DATE_DESC_COMPARATOR);
                        for (int i = 0; i < list.size(); i++) {
                            if (i < 15) {
                                items.add(
                                        new BandWidthDetectData(
                                                ((BandWidthConclusionResult) list.get(i)).getNetType(),
                                                ((BandWidthConclusionResult) list.get(i)).getWifiSsid(),
                                                ((BandWidthConclusionResult) list.get(i)).getDate(),
                                                ((BandWidthConclusionResult) list.get(i)).getUploadResult(),
                                                ((BandWidthConclusionResult) list.get(i)).getDownloadResult())
                                );
                            }

                        }
                    }
                    runOnMainThread(new Runnable() {
                        public void run() {
                            historyItems.clear();
                            historyItems.addAll(items);
                            historyAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (SQLException e) {
                    // A query failure leaves the shown list unchanged.
                    LogHelper.logInfo("getBandWidthConclusionResult failed:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops both phases on the tester and drops it, then unregisters the network listener added in
     * initView.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.speedTester != null) {
            this.speedTester.stopUploadTestSpeed();
            this.speedTester.stopTest();
            this.speedTester = null;
        }
        NetworkChangeObserver.INSTANCE.removeListener(networkListener);
    }

    /**
     * Reapplies every static label in the new language and hides the result card, whose text was
     * built in the old one. The levels are reloaded because the default set is a localized string.
     */
    public void onLocaleChanged(@NonNull Locale lastLocale, @NonNull Locale newLocale) {
        super.onLocaleChanged(lastLocale, newLocale);
        this.startButton.setText(getResources().getString(BandWidthResource.string.diagnose_start_speed_hint));
        this.speedResultText.setText(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_result_title));
        this.downloadLabel.setText(getResources().getString(BandWidthResource.string.bandwidth_table_download));
        this.uploadLabel.setText(getResources().getString(BandWidthResource.string.bandwidth_table_upload));
        this.historyConclusionText.setText(getResources().getString(BandWidthResource.string.tab_speedtest_bandwidth_result_history));
        this.networkText.setText(getResources().getString(BandWidthResource.string.bandwidth_table_name));
        this.dateText.setText(getResources().getString(BandWidthResource.string.bandwidth_table_date));
        this.downloadHeaderText.setText(getResources().getString(BandWidthResource.string.bandwidth_table_download));
        this.uploadHeaderText.setText(getResources().getString(BandWidthResource.string.bandwidth_table_upload));
        this.resultLayout.setVisibility(View.GONE);
        refreshNetworkState();
        loadSpeedLevels();
    }

    /**
     * Builds HTML with the prefix in white and the result in amber, separated by a space.
     */
    private Spanned buildColoredHtml(String prefix, String result) {
        return Html.fromHtml("<font color=#ffffff>" + prefix + "</font> <font color=#F9B600>" + result + "</font>");
    }

    /**
     * Reads keys such as 50MB whose value is a two-string array of title and subtitle. The number
     * times 8 becomes the threshold, so 50MB gives 400, which showResult compares against the Mbps
     * results. Keys without the suffix, with a non-positive number or with another array size are
     * skipped. Any exception clears the whole list, including levels already added, and with
     * useDefaultOnError the resource set is loaded instead.
     */
    private void parseSpeedLevels(String json, boolean useDefaultOnError) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.endsWith("MB")) {
                    int threshold = NumberParser.parseInt(key.replace("MB", ""));
                    if (threshold > 0) {
                        JSONArray levelArray = object.getJSONArray(key);
                        if (levelArray.length() == 2) {
                            String title = levelArray.getString(0);
                            String subTitle = levelArray.getString(1);
                            SpeedLevel level = new SpeedLevel();
                            level.threshold = threshold * 8;
                            level.title = title;
                            level.subtitle = subTitle;
                            speedLevels.add(level);
                        }
                    }
                }
            }
            // JSON key order is not fixed, so the sort establishes the ascending order that the
            // scan in showResult relies on.
            Collections.sort(speedLevels);
        } catch (Exception e) {
            speedLevels.clear();
            if (useDefaultOnError) {
                showDefaultLevel();
            }
        }
    }

    /**
     * One rating tier. compareTo orders by threshold ascending, using the difference cast to int.
     */
    public static class SpeedLevel implements Comparable<SpeedLevel> {
        public double threshold;
        public String title;
        public String subtitle;

        public int compareTo(SpeedLevel speedLevel) {
            return (int) (this.threshold - speedLevel.threshold);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static BandwidthDetectFragment newInstance() {
        Bundle bundle = new Bundle();
        BandwidthDetectFragment fragment = new BandwidthDetectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards each network change to updateNetworkViews, which respects the detecting flag.
     */
    private final NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(@NonNull NetworkChangeEvent networkState) {
            updateNetworkViews(networkState.networkType);
        }
    };
}

/*
 * Card view holder for a game entry in an app list: initView looks up the child views, and
 * initData binds one AppInfoData to them, choosing between the accelerate button and a download,
 * launch or install flow. When the app is marked installed and the device has an equal or newer
 * version, or when it is not marked installed, the button click goes to the base holder through
 * addOnClickListener; otherwise bindProgressClick sets a local listener. That listener routes by
 * the download item's J() value, either through invokeAccClick, which checks the network type
 * first, or straight to invokeGameAction, which queues a download, starts the app or takes the
 * install path. initData dereferences the view fields that initView assigns, so those must be set
 * first.
 */
package com.mitator.xspeed.base.applist.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.zallalia.android.lib.download.DownloadItem;
import com.zallalia.android.lib.install.InstallUtils;
import com.zallalia.android.lib.notification.DownloadNotifyManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.dialog.MnaCommonDialog;
import com.mitator.xspeed.games.DomesticOverseaAccManager;
import com.mitator.xspeed.router.RouterHelper;
import com.mitator.xspeed.utils.APKUtilsExtra;

import java.util.HashMap;

import unnamed.ActionCallback;
import unnamed.AppInfoData;
import unnamed.CardItem;
import unnamed.DensityUtils;
import unnamed.DownloadRangeHelper;
import unnamed.ImageLoader;
import unnamed.NetworkFlags;
import unnamed.R;

public class AppInfoHolder extends CardBaseHolder {

    private TextView areaName;
    public ImageView areaMark;
    public ConstraintLayout progressBtnLayout;
    public ImageView progressBtnIv;
    public TextView progressBtnGameState;
    public TextView tvAppName;
    public ImageView ivLogo;

    @Override
    public void initData(CardItem data1) {
        final AppInfoData appInfo = (AppInfoData) data1;
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("gamediscoveryappid", appInfo.getAppId());
                RouterHelper.INSTANCE.openPageByRouter("game_detail_compose_activity",data);
            }
        });
        tvAppName.setText(appInfo.getAppName());
        ImageLoader.loadRoundedImage(ivLogo, appInfo.getIconUrl(), DensityUtils.dpToPx(getContext(), 12), R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        if (appInfo.isInstalled()) {
            progressBtnGameState.setVisibility(View.VISIBLE);
            // The installed flag on the data is not taken at face value: the device is checked for
            // the package, and an item marked installed whose package is absent goes to
            // bindProgressClick(appInfo, false).
            if (APKUtilsExtra.isApkInstalled(MnaContext.INSTANCE.getAppContext(), appInfo.getPackageName())) {
                // Compares the device's version code with the listed one; for example installed
                // 120 against listed 120 shows the accelerate label, while installed 120 against
                // listed 121 falls to bindProgressClick(appInfo, true).
                if (APKUtilsExtra.getInstalledVersionCode(MnaContext.INSTANCE.getAppContext(), appInfo.getPackageName()) >= appInfo.getVersionCode()) {
                    progressBtnGameState.setText(MnaContext.INSTANCE.getStringById(R.string.tab_games_card_acc));
                    progressBtnIv.setVisibility(View.VISIBLE);
                    addOnClickListener(R.id.progress_btn_layout);
                } else {
                    bindProgressClick(appInfo, true);
                }
            } else {
                bindProgressClick(appInfo, false);
            }
        } else {
            // An item not marked installed skips the package check and always gets the
            // accelerate-style button, labelled for diagnosis when isDiagnosable() is true.
            progressBtnGameState.setVisibility(View.VISIBLE);
            progressBtnGameState.setText(MnaContext.INSTANCE.getStringById(appInfo.isDiagnosable() ? R.string.tv_diagnose_game_select : R.string.tab_games_card_acc));
            progressBtnIv.setVisibility(View.VISIBLE);
            addOnClickListener(R.id.progress_btn_layout);
        }
        if (appInfo.isGameSupportDomesticOverseaAcc() && DomesticOverseaAccManager.INSTANCE.isAreaSupportDomesticOverseaAcc() && appInfo.isEnabled()) {
            areaMark.setVisibility(View.GONE);
            areaMark.setImageResource(DomesticOverseaAccManager.INSTANCE.isHMTArea() ?
                    R.mipmap.gangaotai_mark : R.mipmap.oversea_mark);
        } else {
            areaMark.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the button's click handling with a local listener and hides the button icon;
     * isInstalled is only passed through to invokeAccClick or invokeGameAction.
     */
    private void bindProgressClick(AppInfoData appInfo, boolean isInstalled) {
        progressBtnIv.setVisibility(View.GONE);
        progressBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is cast to Activity for adjustStatusBar; if the cast or the call
                // throws, the exception is printed and the click still goes on to the routing
                // below.
                try {
                    DensityUtils.adjustStatusBar((Activity)getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // J() values 0, 9, 7 and 8 go through invokeAccClick, so the network type is
                // checked first; any other value, such as 4, goes straight to invokeGameAction.
                if (appInfo.getDownloadItem().J() == 0
                        || appInfo.getDownloadItem().J() == 9
                        || appInfo.getDownloadItem().J() == 7
                        || appInfo.getDownloadItem().J() == 8) {
                    invokeAccClick(appInfo, isInstalled);
                } else {
                    invokeGameAction(appInfo, isInstalled);
                }
            }
        });
    }

    /**
     * Reads the network flags once: on a mobile flag a dialog is shown and invokeGameAction runs
     * only from its onRetry callback, on a wifi flag the action runs at once, and with neither
     * flag the click does nothing.
     */
    private void invokeAccClick(final AppInfoData appInfo, boolean isInstall) {
        int netType = NetworkFlags.getNetworkFlags(MnaContext.INSTANCE.getAppContext());
        if (NetworkFlags.isMobileFlag(netType)) {
            final MnaCommonDialog dialog = new MnaCommonDialog(getContext());
            dialog.setTitle(MnaContext.INSTANCE.getStringById(R.string.dialog_title));
            dialog.setContent(MnaContext.INSTANCE.getStringById(R.string.acc_download_dialog_desc));
            dialog.setPositive(MnaContext.INSTANCE.getStringById(R.string.dialog_button_ok));
            dialog.setNegative(MnaContext.INSTANCE.getStringById(R.string.dialog_button_cancel));
            dialog.setOnClickBottomListener(new ActionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onRetry() {
                    dialog.dismiss();
                    invokeGameAction(appInfo, isInstall);
                }
            });
            dialog.show();
        } else if (NetworkFlags.isWifiFlag(netType)) {
            invokeGameAction(appInfo, isInstall);
        }
    }

    private void invokeGameAction(AppInfoData appInfo, boolean isInstall) {
        // For J() of 0 or 9 a new DownloadItem is built from the card data and queued with
        // DownloadRangeHelper.addTask; with a null or empty download URL nothing is queued and the
        // click has no effect.
        if (appInfo.getDownloadItem().J() == 0
            || appInfo.getDownloadItem().J() == 9) {
            if (!TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.a0(appInfo.getIconUrl());
                downloadItem.f0(appInfo.getDownloadUrl());
                downloadItem.d0(appInfo.getAppName());
                downloadItem.s0(appInfo.getPackageName());
                downloadItem.B0(appInfo.getVersionCode());
                downloadItem.X(appInfo.getSizeText());
                downloadItem.i0("oversea download");
                downloadItem.y0(false);
                downloadItem.V(false);
                DownloadRangeHelper.addTask(getContext(), downloadItem, 0, -1, -1);
            }
        } else if (appInfo.getDownloadItem().J() == 1) {
            // Codes 1, 2, 3, 7 and 8 all make the same startApp call with the item's j() value.
            APKUtilsExtra.INSTANCE.startApp(appInfo.getDownloadItem().j(), appInfo.getAppName());
        } else if (appInfo.getDownloadItem().J() == 2) {
            APKUtilsExtra.INSTANCE.startApp(appInfo.getDownloadItem().j(), appInfo.getAppName());
        } else if (appInfo.getDownloadItem().J() == 3) {
            APKUtilsExtra.INSTANCE.startApp(appInfo.getDownloadItem().j(), appInfo.getAppName());
        } else if (appInfo.getDownloadItem().J() == 7) {
            APKUtilsExtra.INSTANCE.startApp(appInfo.getDownloadItem().j(), appInfo.getAppName());
        } else if (appInfo.getDownloadItem().J() == 8) {
            APKUtilsExtra.INSTANCE.startApp(appInfo.getDownloadItem().j(), appInfo.getAppName());
        } else if (appInfo.getDownloadItem().J() == 4 || appInfo.getDownloadItem().J() == 5) {
            // J() values 4 and 5 take the install path using the file path from t(); any J() value
            // not matched by a branch in this method leaves the click without effect.
            String apkPath = appInfo.getDownloadItem().t();
            InstallUtils.j(getContext(), apkPath);
            DownloadNotifyManager instance = DownloadNotifyManager.a_4;
            instance.d(getContext(), instance.g(appInfo.getDownloadItem().q()));
        }
    }

    @Override
    public void initView() {
        // Fills the view fields that initData reads; each cast must match the view type declared
        // in the layout, or it throws ClassCastException.
        tvAppName = (TextView) getView(R.id.tv_app_name);
        areaName = (TextView) getView(R.id.areaName);
        ivLogo = (ImageView) getView(R.id.iv_logo);
        areaMark = (ImageView) getView(R.id.area_mark);
        progressBtnLayout = (ConstraintLayout) getView(R.id.progress_btn_layout);
        progressBtnGameState = (TextView) getView(R.id.progress_btn_game_state);
        progressBtnIv = (ImageView) getView(R.id.progress_btn_iv);
    }

    public AppInfoHolder(View v, Context context) {
        super(v, context);
    }
}

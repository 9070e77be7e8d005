/*
 * Card view holder for a game the user already has installed: initView looks up the child views
 * and initData binds one AppInstalledInfoData to them. initData sets the name and icon, switches
 * between a launch-game area and an accelerate or diagnose button, and wires a speed-test shortcut
 * that publishes the game to GameDiagnoseAppInfoViewModel before opening the main page. It also
 * fills an optional marquee line and a row of promotion entries built at runtime. Clicks on the
 * accelerate label and the launch area go to the base holder through addOnClickListener, while the
 * other clicks open router pages directly from local listeners.
 */
package com.mitator.xspeed.base.applist.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.mitator.xspeed.acc.GameDiagnoseAppInfoViewModel;
import com.mitator.xspeed.base.ext.view.NewMarqueeTextView;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.games.DomesticOverseaAccManager;
import com.mitator.xspeed.router.RouterHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccState;
import unnamed.AppInstalledInfoData;
import unnamed.CardItem;
import unnamed.DensityUtils;
import unnamed.GameDisplayInfo;
import unnamed.ImageLoader;
import unnamed.LogHelper;
import unnamed.PortalItem;
import unnamed.R;

public class AppInstalledInfoHolder extends CardBaseHolder {
    private ConstraintLayout rootLayout;
    private ImageView iconView;
    private TextView gameAppName;
    private ImageView areaMarkView;
    private LinearLayout areaLayout;
    private TextView areaNameView;
    private ConstraintLayout accStatusLayout;
    private ImageView accStatusIcon;
    private TextView accStatusText;
    private TextView speedTestButton;
    private LinearLayout launchGameLayout;
    private View splitLine;
    private LinearLayout marqueeLayout;
    private NewMarqueeTextView marqueeText;

    private LinearLayout promoteEntryLayout;

    @Override
    public void initData(CardItem data1) {
        final AppInstalledInfoData info = (AppInstalledInfoData) data1;
        LogHelper.logDebug("AppInstalledInfoData data:" + info);

        // The icon opens the game detail page with both the app id and the scene id, whereas
        // AppInfoHolder sends only the app id.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("gamediscoveryappid", info.getAppId());
                data.put("gamediscoverysceneid", info.getSceneId());
                RouterHelper.INSTANCE.openPageByRouter("game_detail_compose_activity",data);
            }
        });

        gameAppName.setText(info.getAppName());
        ImageLoader.loadRoundedImage(iconView, info.getIconUrl(), DensityUtils.dpToPx(getContext(), 12), R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        // Exactly one of the launch area and the accelerate button is visible; INVISIBLE rather
        // than GONE keeps the hidden one's space, so the card layout does not shift between the
        // two states.
        launchGameLayout.setVisibility(info.isAccelerated() ? View.VISIBLE : View.INVISIBLE);
        accStatusLayout.setVisibility(info.isAccelerated() ? View.INVISIBLE : View.VISIBLE);
        addOnClickListener(R.id.acc_status);
        addOnClickListener(R.id.launch_game_ll);
        // isDiagnosable() switches four things together: label, icon visibility, text colour and
        // background, so a diagnose card gets the stroke background with no icon and an accelerate
        // card the gradient background with the icon.
        accStatusText.setText(getContext().getString(info.isDiagnosable() ? R.string.tv_diagnose_game_select : R.string.tab_games_card_acc));
        accStatusIcon.setVisibility(info.isDiagnosable() ? View.GONE : View.VISIBLE);
        accStatusText.setTextColor(ContextCompat.getColor(getContext(), info.isDiagnosable() ? R.color.game_select_txt_color : R.color.white));
        accStatusLayout.setBackground(ContextCompat.getDrawable(getContext(), info.isDiagnosable() ? R.drawable.common_btn_stroke_bg : R.drawable.common_btn_gradient_bg));
        speedTestButton.setVisibility(info.isSpeedTestHidden() ? View.GONE : View.VISIBLE);
        // The click copies the card's game fields into a fresh GameDisplayInfo and posts it to the
        // view model's diagnose data before asking the router for the "main" page with the speed
        // test tab, so the post is issued before navigation is requested.
        speedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDisplayInfo gameDisplayInfo = new GameDisplayInfo();
                gameDisplayInfo.setAppId(info.getAppId());
                gameDisplayInfo.setIconUrl(info.getIconUrl());
                gameDisplayInfo.setAppName(info.getAppName());
                gameDisplayInfo.setPackageName(info.getPackageName());
                gameDisplayInfo.setDownloadUrl(info.getDownloadUrl());
                gameDisplayInfo.setDownloadBackUrl(info.getDownloadBackUrl());
                gameDisplayInfo.setFileMd5(info.getFileMd5());
                gameDisplayInfo.setGameType(info.getGameType());
                gameDisplayInfo.setVersionCode(info.getVersionCode());
                gameDisplayInfo.setCountry(info.getCountry());
                gameDisplayInfo.setGameServer(info.getGameServer());
                gameDisplayInfo.setAccFree(info.isAccFree());
                gameDisplayInfo.setGameSupportDomesticOverseaAcc(info.isGameSupportDomesticOverseaAcc());
                gameDisplayInfo.setDomesticOverseaAccCountry(info.getDomesticOverseaAccCountry());
                gameDisplayInfo.setCommunityUrl(info.getCommunityUrl());
                gameDisplayInfo.setCommunityDesc(info.getCommunityDesc());
                GameDiagnoseAppInfoViewModel.INSTANCE.getGameDiagnoseAppInfoData().postValue(gameDisplayInfo);
                HashMap<String, String> data = new HashMap<>();
                data.put("tab", "speed_test_tab");
                RouterHelper.INSTANCE.openPageByRouter("main",data);
            }
        });
        // Computed here but only read at the end of initData, where it picks the area mark branch.
        boolean isSupportDomesticOversea = DomesticOverseaAccManager.INSTANCE.isAreaSupportDomesticOverseaAcc()
                && info.isGameSupportDomesticOverseaAcc();
        areaLayout.setVisibility(View.VISIBLE);
        // A null or empty game server falls back to the domestic label; for example "" shows
        // tab_games_domestic instead of a blank area name.
        areaNameView.setText(!TextUtils.isEmpty(info.getGameServer()) ? info.getGameServer() : MnaContext.INSTANCE.getStringById(R.string.tab_games_domestic));
        areaLayout.setClickable(false);

        // The marquee and its split line appear only with non-empty content; with null or empty
        // content both are hidden and scrolling is not started.
        if (!TextUtils.isEmpty(info.getMarqueeContent())) {
            splitLine.setVisibility(View.VISIBLE);
            marqueeLayout.setVisibility(View.VISIBLE);
            marqueeText.setText(info.getMarqueeContent());
            marqueeText.startScroll();
            if (!TextUtils.isEmpty(info.getMarqueeJumpUrl())) {
                marqueeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.INSTANCE.openPageBothRouterAndHttpUrl(info.getMarqueeJumpUrl());
                    }
                });
            } else {
                // Clearing the listener matters if this holder is bound again: an item without a
                // jump URL must not keep the previous item's click target.
                marqueeLayout.setOnClickListener(null);
            }
        } else {
            splitLine.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);
        }

        // A null or empty promotion list hides the row; otherwise the row is rebuilt from scratch,
        // and removeAllViews keeps a repeated bind from appending a second set of views.
        if (info.getPromoteEntries() == null || info.getPromoteEntries().size() <= 0) {
            promoteEntryLayout.setVisibility(View.GONE);

        } else {
            promoteEntryLayout.removeAllViews();
            promoteEntryLayout.setVisibility(View.VISIBLE);
            // The helper avatar, when supported, is added before the text entries so it sits first
            // in the row, and it only appears when at least one promotion entry exists.
            if (info.isSupportGameHelper()) {
                final ImageView avatarView = new ImageView(getContext());
                int size = DensityUtils.dpToPx(getContext(), 32);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.gravity = Gravity.CENTER;
                avatarView.setLayoutParams(layoutParams);
                ImageLoader.loadImage(avatarView, info.getVoiceItemAvatarUrl(), R.mipmap.ic_record_head_tts, R.mipmap.ic_record_head_tts);
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down_up);
                // The scale animation is started through post, so it runs later from the view's
                // message queue rather than during this bind.
                avatarView.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.startAnimation(animation);
                    }
                });
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> data = new HashMap<>(2);
                        data.put("appid",info.getAppId());
                        // The acceleration state is read when the avatar is tapped, not when the
                        // card is bound, so "1" is sent only if acceleration is on at that moment.
                        data.put("isacc", AccState.INSTANCE.isAccOn() ? "1" : "0");
                        RouterHelper.INSTANCE.openPageByRouter("helper", data);
                    }
                });
                promoteEntryLayout.addView(avatarView);
            }
            for (int index = 0; index < info.getPromoteEntries().size(); index++) {
                // Each list element is cast to PortalItem; an element of another type throws
                // ClassCastException during the bind.
                final PortalItem entry = (PortalItem) info.getPromoteEntries().get(index);
                TextView tp = new TextView(getContext());
                tp.setText(entry.getText());
                // setTextSize(12) is in sp, while the 30 passed to setPadding is raw pixels, so
                // the vertical padding does not scale with the text across screen densities.
                tp.setTextSize(12);
                tp.setTextColor(getContext().getResources().getColor(R.color.my_reserve_btn_color));
                tp.setGravity(Gravity.CENTER);
                tp.setPadding(0, 30, 0, 30);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Weight 1 on every text entry splits the row's spare width equally between the
                // entries.
                layoutParams.weight = 1;
                tp.setLayoutParams(layoutParams);
                tp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.INSTANCE.openPageBothRouterAndHttpUrl(entry.getUrl());
                    }
                });
                promoteEntryLayout.addView(tp);
                // A 1 by 10 dp separator follows each entry except the last; with three entries
                // the row holds text, separator, text, separator, text, plus the avatar at the
                // front when the helper is supported.
                if (index != info.getPromoteEntries().size() - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.promote_entry_split_color));
                    LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dpToPx(getContext(), 1),
                            DensityUtils.dpToPx(getContext(), 10));
                    viewLayoutParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(viewLayoutParams);
                    promoteEntryLayout.addView(view);
                }
            }
        }
        if (isSupportDomesticOversea) {
            areaMarkView.setVisibility(View.GONE);
            areaMarkView.setImageResource(DomesticOverseaAccManager.INSTANCE.isHMTArea() ?
                    R.mipmap.gangaotai_mark : R.mipmap.oversea_mark);
        } else {
            areaMarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Fills the fields initData reads; each cast must match the view type declared in the
        // layout, or it throws ClassCastException.
        rootLayout = (ConstraintLayout) getView(R.id.root_cl);
        gameAppName = (TextView) getView(R.id.gameDetailAppName);
        iconView = (ImageView) getView(R.id.iconIv);
        areaMarkView = (ImageView) getView(R.id.areaMark);
        areaLayout = (LinearLayout) getView(R.id.area_ll);
        areaNameView = (TextView) getView(R.id.areaName);
        accStatusLayout = (ConstraintLayout) getView(R.id.acc_status_layout);
        accStatusIcon = (ImageView) getView(R.id.acc_status_iv);
        accStatusText = (TextView) getView(R.id.acc_status);
        launchGameLayout = (LinearLayout) getView(R.id.launch_game_ll);
        splitLine = getView(R.id.installed_app_list_split_line);
        marqueeLayout = (LinearLayout) getView(R.id.marquee_ll);
        marqueeText = (NewMarqueeTextView) getView(R.id.marquee_content);
        speedTestButton = (TextView) getView(R.id.speed_test);
        promoteEntryLayout = (LinearLayout) getView(R.id.promote_entry_ll);
    }

    public AppInstalledInfoHolder(View v, Context context) {
        super(v, context);
    }
}

/*
 * Base splash flow. onCreate may take a target route from the "url" extra, then waits for privacy
 * agreement before doNext. doNext does a local login, builds the guide pager from the subclass's
 * initViews and picks a path. When MnaContext reports first start value 3, the guide and skip
 * button are shown; otherwise the app routes on, through the ad page when ADManager asks for it. A
 * SplashTimer task that calls enterMainActivity serves as a fallback and is cancelled in
 * onDestroy.
 */
package com.tencent.xriver.common.splash;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalia.android.framework.router.RouterAction;
import com.zallalia.android.lib.log.ZLog;
import com.mitator.xspeed.base.init.router.MnaRouter;
import com.mitator.xspeed.core.MnaBaseActivity;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.privacy.AgreementPrivacy;
import com.mitator.xspeed.router.RouterHelper;
import com.tencent.mocmna.base.ad.core.ADManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import unnamed.LogHelper;
import unnamed.R;
import unnamed.ReportSender;
import unnamed.SplashTimer;
import unnamed.StartupHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseSplashActivity extends MnaBaseActivity {
    public static final String TAG = "SplashActivity:::";
    /**
     * Static, so it is shared by all instances and keeps its value for the life of the process.
     * onCreate replaces it only when the intent has a "url" extra.
     */
    protected static String nextRouter;
    protected View mEnterBt;
    protected TextView mGoBt;
    private SplashTimer mTimer;
    private TimerTask mTimerTask;
    private List<View> views;
    private ViewPager viewPager;
    /**
     * Keeps the adapter built over views in initView.
     */
    private WelcomePagerAdapter adapter;

    static {
        nextRouter = RouterAction.a_4.e() + "://main";
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        // The skip button is hidden on the last guide page.
        @Override
        public void onPageSelected(int i) {
            if (i == views.size() - 1) {
                mGoBt.setVisibility(View.INVISIBLE);
            } else {
                mGoBt.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean doNextSpecial() {
        return false;
    }

    /**
     * z false: route on, finish, and schedule the fallback after 1000 ms. z true: show the guide
     * pager and skip button, with the fallback after 600000 ms (ten minutes).
     */
    private void doTransitionTask(boolean z) {
        LogHelper.logTaggedDebug(TAG, "doTransitionTask flag:" + z);
        if (!z) {
            if (ADManager.INSTANCE.needShowAD(true)) {
                ADManager.INSTANCE.startADPage(getNextRouterUri());
            } else {
                MnaRouter.INSTANCE.openRouterUri(getNextRouterUri());
            }
            finish();
            this.mTimer.schedule(this.mTimerTask, 1000);
            return;
        }
        this.viewPager.setVisibility(View.VISIBLE);
        this.mGoBt.setVisibility(View.VISIBLE);
        this.mTimer.schedule(this.mTimerTask, 600000);
    }

    /**
     * An empty nextRouter falls back to "main", as in enterMainActivity.
     */
    private Uri getNextRouterUri() {
        return Uri.parse(TextUtils.isEmpty(nextRouter) ? "main" : nextRouter);
    }

    /**
     * The subclass fills views before the adapter is built, so the adapter sees every page. The
     * pager and skip button start hidden, and only the first-start branch of doTransitionTask
     * shows them.
     */
    private void initView() {
        this.views = new ArrayList();
        TextView textView = (TextView) findViewById(R.id.go_guide_tg);
        this.mGoBt = textView;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterMainActivity();
                    ReportSender.reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), "skip_guide", "1", "-1000", "-1000", "-1000", "-1000", "-1000");
                }
            });
        }
        initViews(this.views);
        this.viewPager = (ViewPager) findViewById(R.id.vp_guide);
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(this.views);
        this.adapter = welcomePagerAdapter;
        this.viewPager.setAdapter(welcomePagerAdapter);
        this.viewPager.addOnPageChangeListener(new PageChangeListener());
        this.viewPager.setVisibility(View.GONE);
        this.mGoBt.setVisibility(View.GONE);
    }

    protected abstract void initViews(List<View> list);

    /**
     * doNextSpecial always returns false, so the views, timer and task are always created before
     * doTransitionTask, which schedules that task.
     */
    protected void doNext() {
        ZLog.h(TAG, "doNext");
        MnaLogin.INSTANCE.localLogin();
        boolean z = false;
        if (MnaContext.INSTANCE.getFirstStart() == 3) {
            z = true;
        }
        if (z) {
            ReportSender.reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), "first_install", "1", "-1000", "-1000", "-1000", "-1000", "-1000");
        }
        if (!doNextSpecial()) {
            initView();
            this.mTimer = new SplashTimer();
            this.mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    enterMainActivity();
                }
            };
            doTransitionTask(z);
        }
    }

    /**
     * Used by the skip button, the subclass's enter button and the timer task. An empty nextRouter
     * opens "main" by router only; any other value goes to the call that accepts either a router
     * or an HTTP URL.
     */
    protected void enterMainActivity() {
        ZLog.h(TAG, "enterMainActivity nextRouter:" + nextRouter);
        if (TextUtils.isEmpty(nextRouter)) {
            RouterHelper.INSTANCE.openPageByRouter("main");
        } else {
            RouterHelper.INSTANCE.openPageBothRouterAndHttpUrl(nextRouter);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        Log.d(TAG, "SplashActivity onCreate");
        try {
            // If reading the extra throws, the exception is printed and the earlier nextRouter
            // stays in use.
            if (getIntent() != null && getIntent().hasExtra("url")) {
                nextRouter = getIntent().getStringExtra("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AgreementPrivacy agreementPrivacy = AgreementPrivacy.INSTANCE;
        Log.d(TAG, "hasAgreedPrivacy:" + agreementPrivacy.hasAgreedPrivacy());
        // Without agreement, doNext runs only from the privacy callback. StartupHelper.initSplash
        // runs right away in both cases.
        if (!agreementPrivacy.hasAgreedPrivacy()) {
            agreementPrivacy.showPrivacy(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    doNext();
                    return null;
                }
            });
        } else {
            doNext();
        }
        StartupHelper.initSplash(this);
    }

    @Override
    protected void onDestroy() {
        LogHelper.logDebug("SplashActivity:::SplashActivity onDestroy");
        // Cancels the pending fallback so it does not call enterMainActivity after the activity is
        // destroyed; mTimer is null when doNext never ran.
        SplashTimer splashTimer = this.mTimer;
        if (splashTimer != null) {
            splashTimer.cancel(this.mTimerTask);
        }
        super.onDestroy();
    }

    // The back key is swallowed on the splash screen.
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return i == 4 || super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

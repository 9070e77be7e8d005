/*
 * Runs the app's main screen: it hosts one MainFragment that switches between tabs, controls the
 * status bar colour, and ties the screen to login and user state. A "tab" extra on the launch or a
 * new intent picks a tab. If the fragment does not exist yet, the name is kept in mSelectTabName
 * and applied in onResume. onCreate starts auto-login and registers mLoginListener, which
 * onDestroy removes. Each login result goes through checkVip, which shows the VIP dialogs at most
 * once per account id. Each user-info update from MnaUser is passed through initUserInfo for
 * expired-user handling.
 */
package com.tencent.xriver.base.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.zallalia.android.framework.ui.BaseFragment;
import com.zallalia.android.lib.router.annotation.APPMain;
import com.zallalia.android.lib.router.annotation.Module;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.report.CommonReport;
import com.mitator.xspeed.base.vip.VipManager;
import com.mitator.xspeed.core.MnaBaseActivity;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.core.user.MnaUser;
import com.mitator.xspeed.data.user.UserInfo;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import unnamed.BaseResponse;
import unnamed.ReportSender;
import unnamed.ResultCallback2;
import unnamed.VipActivityManager;

@APPMain
@Module(value = "main")
public class MainActivity extends MnaBaseActivity {
    private static final String TAG = "MainActivity:::";
    private String mSelectTabName = "";
    private String lastOpenID = "";
    /**
     * Current status bar colour; getStatusBarColor reports it and updateStatusBarColor replaces
     * it.
     */
    private int mStatusBarColor = Color.parseColor("#0B0E15");
    // Added in onCreate, removed in onDestroy, so the login manager never keeps a destroyed activity.
    private final MnaLogin.LoginListener mLoginListener = new MnaLogin.LoginListener() {
        @Override
        public void OnLoginNotify(@NonNull UserLoginRet userLoginRet) {
            checkVip(userLoginRet);
        }
    };

    /**
     * Saves the colour for getStatusBarColor and applies it twice: once at once, and once from a
     * task posted to the decor view, which runs only after work already queued on the UI thread.
     */
    public void updateStatusBarColor(int statusBarColor) {
        this.mStatusBarColor = statusBarColor;
        applyStatusBarColor(statusBarColor);

        Window window = getWindow();
        window.getDecorView().post(() -> {
            applyStatusBarColor(statusBarColor);
        });
    }

    /**
     * The platform draws the setStatusBarColor colour only when translucent status is off and the
     * window draws system bar backgrounds. Clearing LAYOUT_FULLSCREEN lays content out below the
     * status bar rather than under it.
     */
    private void applyStatusBarColor(int statusBarColor) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    // Only runs once per newly logged-in account.
    private void checkVip(UserLoginRet it) {
        // The assignment inside the condition runs only when the id differs (case-insensitively)
        // from lastOpenID, thanks to short-circuit evaluation. Example: lastOpenID "" and userId
        // "abc" gives a new, non-empty id, so both dialogs show; a later "ABC" matches and nothing
        // happens. An empty id equal to "" is skipped.
        if (!it.userId.equalsIgnoreCase(this.lastOpenID) && !TextUtils.isEmpty(lastOpenID = it.userId)) {
            VipActivityManager.INSTANCE.showUserActivityDialog("getActivityInfo");
            VipManager.INSTANCE.checkAndShowBuyVipDialogByServer("entry_app", "", null);
        }
    }

    /**
     * handleIntent runs in onCreate before loadFragment, so there the fragment is null and only
     * mSelectTabName is set. From onNewIntent the tab switches at once, and onResume switches to
     * it again and clears the name. A missing extra stores null, which onResume's isEmpty check
     * treats as no tab.
     */
    private void handleIntent(Intent intent) {
        final MainFragment mainFragment = findFragment(MainFragment.class);
        String stringExtra = intent.getStringExtra("tab");
        mSelectTabName = stringExtra;
        if (mainFragment != null && stringExtra != null) {
            mainFragment.switchFragment(stringExtra, false);
        }
    }

    /**
     * MnaUser decides how to handle the given user info. Only a success callback with error code 0
     * repeats the login-success handling, using MnaLogin's current login result.
     */
    private void initUserInfo(UserInfo userInfo) {
        MnaUser.INSTANCE.handleExpiredUser(userInfo, this, new ResultCallback2<BaseResponse>() {
            @Override
            public void onSuccess(@NotNull BaseResponse baseResponse) {
                if (baseResponse.getErrCode() == 0) {
                    MnaUser.INSTANCE.onLoginSucceeded(MnaLogin.INSTANCE.getLoginRet());
                }
            }
        });
    }

    /**
     * Adds a MainFragment only when none is found, so a repeat call does not stack a second root.
     * The new fragment receives the launch intent's extras through onNewBundle. Any exception is
     * printed, and the screen is left without the fragment.
     */
    protected void loadFragment() {
        try {
            MainFragment mainFragment = findFragment(MainFragment.class);
            if (mainFragment == null) {
                BaseFragment baseFragment = new MainFragment();
                loadRootFragment(AppResources.id.common_fragment_content, baseFragment);
                baseFragment.onNewBundle(getIntent().getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 0 is forwarded to AccelerateManager; other codes go to super alone.
        if (i == 0) {
            AccelerateManager.INSTANCE.onActivityResult(this, i, i2, intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.layout.activity_main);
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        loadFragment();
        CommonReport.INSTANCE.parseDomainListAndReport();
        MnaLogin mnaLogin = MnaLogin.INSTANCE;
        // After autoLogin, an account that is already logged in is checked directly, and the
        // listener added below catches later logins. If both report the same account, checkVip's
        // id comparison keeps the dialogs from showing twice.
        mnaLogin.autoLogin();
        if (mnaLogin.isLogin()) {
            checkVip(mnaLogin.getLoginRet());
        }
        mnaLogin.addNotifyAlwaysLoginListener(mLoginListener);
        MnaUser mnaUser = MnaUser.INSTANCE;
        // Handles the current user info once now. LiveData then calls the observer on each change,
        // for as long as this activity's lifecycle allows.
        initUserInfo(mnaUser.getUserInfo());
        mnaUser.getLoginUserLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                initUserInfo(userInfo);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MnaLogin.INSTANCE.removeLoginListener(mLoginListener);
    }

    @Override
    public void onLocaleChanged(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
        // Passes the locale change on only when the fragment exists; otherwise nothing is
        // refreshed.
        if (findFragment(MainFragment.class) != null) {
            findFragment(MainFragment.class).onLocaleChanged(oldLocale, newLocale);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // onNewIntent and onRestart send the same start report; onCreate does not send it.
        ReportSender.reportAppStart("1");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ReportSender.reportAppStart("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (findFragment(MainFragment.class) != null) {
                // Marks the fragment visible each time the activity resumes. Exceptions from the
                // fragment are printed, so resuming still completes.
                findFragment(MainFragment.class).setUserVisibleHint(true);
                // the tab asked for before the fragment stood (handleIntent in onCreate)
                if (!TextUtils.isEmpty(mSelectTabName)) {
                    findFragment(MainFragment.class).switchFragment(mSelectTabName, false);
                    mSelectTabName = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

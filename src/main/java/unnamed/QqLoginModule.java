/*
 * Drives login on the QQ platform through the Tencent open SDK in four ways: interactive or
 * QR-code SDK login, login from the stored session, automatic login from it, and login from tokens
 * carried in a launch intent. The public entry points only post messages, and two handlers on
 * background executor loopers 0 and 1 do the work, with QR login on its own looper. Each path
 * builds a QQUserLoginRet and passes it to the supplied LoginCallback in handleLoginAttempt when
 * one was given. It then ends in notifyLoginResult, which stamps a login mode, caches the result
 * and converts it for the UserLoginListener. All paths share one QqLoginCallback and its single
 * LoginAttempt, so each path sets the type and result on it just before handing it on. A persisted
 * logout flag in KeyValueStore makes stored sessions read as logged out until an SDK login
 * completes with ret 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zallalia.android.lib.file.provider.ZixieFileProvider;
import com.zallalia.android.lib.log.ZLog;
import com.zallalia.android.lib.utils.os.ManufacturerUtil;
import com.mitator.xspeed.common.login.impl.qq.QQUserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginModule implements LoginModule {
    /**
     * Six days in seconds (518400), used as the pay-token lifetime wherever a pay token is
     * recorded.
     */
    public static final int SIX_DAYS_SECONDS = 60 * 60 * 24 * 6;
    /**
     * Ninety days in seconds (7776000), the access-token lifetime assigned to tokens taken from a
     * launch intent, since no expiry is read from the intent.
     */
    public static final int NINETY_DAYS_SECONDS = 60 * 60 * 24 * 90;
    /**
     * Key of the persisted boolean that marks an explicit logout; logout sets it, readLastLoginRet
     * checks it, and it is cleared only when an SDK login of type ZERO completes with ret 0.
     */
    private static final String LOGOUT_FLAG_KEY = "com.sample.login.lib.user.impl.qq.logout.new";
    /**
     * LAUNCH, LOGIN and LOCAL messages go to localHandler, while QRCODE goes to qrHandler.
     */
    private static final int MSG_LAUNCH_LOGIN = 3;
    private static final int MSG_QRCODE_LOGIN = 4;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_LOCAL_LOGIN = 2;
    /**
     * One shared SDK listener whose single LoginAttempt is reused by every login path, so each
     * path sets type and result on it immediately before use.
     */
    private final QqLoginCallback callback = new QqLoginCallback();
    /**
     * Stays null if SDK creation throws in the constructor; the methods that call into it check
     * for null first and report an error result instead.
     */
    private Tencent tencent = null;
    private Context context = null;
    private String appId = "";
    private Handler qrHandler = null;
    private Handler localHandler = null;
    private UserLoginListener userListener = null;
    /**
     * Cached stored-session result: loadLoginRet refreshes it, each notified result replaces it
     * while a listener is set, and logout clears it.
     */
    private QQUserLoginRet loginRet = null;
    /**
     * Launch-intent record, set only by parseIntent and consumed by loginWithLaunchToken.
     */
    private QQUserLoginRet launchRet = null;
    private LoginManager.LoginCallback loginCallback = null;

    /**
     * Creates the SDK instance, sets up both handlers and primes loginRet from the saved session,
     * so construction already reads the saved session and the logout flag.
     */
    public QqLoginModule(Context context, String appId, LoginManager.LoginCallback loginCallback) {
        ZLog.q("LoginModule ", "LoginModule QQUserModule start");

        this.context = context;
        this.appId = appId;
        this.loginCallback = loginCallback;
        try {
            // Any exception from SDK setup is swallowed here, leaving tencent null, and later
            // calls then report error results rather than throwing.
            Tencent.setIsPermissionGranted(true, ManufacturerUtil.INSTANCE.getMODEL());
            tencent = Tencent.createInstance(appId, this.context, ZixieFileProvider.getZixieFileProvider(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.q("LoginModule ", "LoginModule OpenSDK: 3.5.16.lite");

        // Indexes 0 and 1 put QR login and the other requests on separate loopers from the
        // executor.
        Looper looper = BackgroundExecutor.getInstance().getLooper(0);
        qrHandler = new QrLoginHandler(looper);

        Looper looper1 = BackgroundExecutor.getInstance().getLooper(1);
        localHandler = new LocalLoginHandler(looper1);
        loginRet = loadLoginRet(true);
        ZLog.q("LoginModule ", "LoginModule QQUserModule end");
    }

    /**
     * Runs on localHandler. A launch record with status 0 and platform QQ_CODE is submitted as
     * type THREE; a missing or failed record reports 3100 with a launch-token message.
     */
    private void loginWithLaunchToken() {
        if ((launchRet != null) && (launchRet.getLoginStatus() == 0)) {
            if (launchRet.platform == ePlatform.QQ_CODE) {
                // Without an SDK instance the launch token cannot be applied, so it fails the same
                // way as an invalid record.
                if (tencent != null) {
                    callback.attempt.result = launchRet;
                    callback.setLoginType(LoginAttempt.KIND_THREE);
                    handleLoginAttempt(callback.attempt);
                } else {
                    QQUserLoginRet ret = new QQUserLoginRet();
                    ret.platform = ePlatform.QQ_CODE;
                    ret.setLoginStatus(1);
                    ret.errorCode = 3100;
                    ret.errorMsg = "qq launch token invalid";
                    notifyLoginResult(ret, LoginAttempt.KIND_THREE);
                }
            }
        } else {
            QQUserLoginRet ret = new QQUserLoginRet();
            ret.platform = ePlatform.QQ_CODE;
            ret.setLoginStatus(1);
            ret.errorCode = 3100;
            ret.errorMsg = "qq launch token invalid";
            notifyLoginResult(ret, LoginAttempt.KIND_THREE);
        }
    }

    /**
     * Runs on localHandler and forces a re-read of the stored session; a record accepted by
     * isSuccess(true) is submitted as type ONE, and any other record reports 3100.
     */
    private void localLogin() {
        ZLog.q("LoginModule ", "LoginModule localLoginAsync");
        QQUserLoginRet ret = loadLoginRet(true);
        if (ret.isSuccess(true)) {
            callback.attempt.result = ret;
            callback.setLoginType(LoginAttempt.KIND_ONE);
            handleLoginAttempt(callback.attempt);
        } else {
            QQUserLoginRet ret1 = new QQUserLoginRet();
            ret1.platform = ePlatform.QQ_CODE;
            ret1.setLoginStatus(1);
            ret1.errorCode = 3100;
            ret1.errorMsg = "qq local token invalid";
            notifyLoginResult(ret1, LoginAttempt.KIND_ONE);
        }
    }

    private void notifyLoginResult(QQUserLoginRet ret, int kind) {
        if (ret == null) {
            ret = new QQUserLoginRet();
            ret.setLoginStatus(1);
            ret.errorCode = 1003;
            ret.errorMsg = "notify game login ret is null";
        }
        // 根据登录方式设置登录模式
        switch (kind) {
            case LoginAttempt.KIND_ZERO:
                ret.setLoginMode(1);
                break;
            case LoginAttempt.KIND_ONE:
                ret.setLoginMode(2);
                break;
            case LoginAttempt.KIND_TWO:
                ret.setLoginMode(3);
                break;
            case LoginAttempt.KIND_THREE:
                ret.setLoginMode(1);
                break;
        }

        // loginRet is only replaced while a listener is present, so without one the cached record
        // keeps its previous value.
        if (this.userListener != null) {
            this.loginRet = ret;
            UserLoginRet tmp = toUserLoginRet(ret);
            this.userListener.OnLoginNotify(tmp);
        }
        onLoginFinished(ret, kind);
    }

    /**
     * Loads the SDK's saved session for appId, seeds the SDK session cache with it, then parses
     * it; with no SDK the JSON stays null and parseSession returns a default result.
     */
    private QQUserLoginRet readLastLoginRet() {
        ZLog.q("LoginModule ", "LoginModule read Last QQUserLoginRet Form DB");
        JSONObject jsonobj = null;
        if (tencent != null) {
            jsonobj = tencent.loadSession(appId);
            tencent.initSessionCache(jsonobj);
        }
        QQUserLoginRet ret = parseSession(jsonobj);

        // An explicit logout overrides whatever is stored: only the user id survives, with failure
        // status and 3100.
        if (isLoggedOut()) {
            QQUserLoginRet ret2 = new QQUserLoginRet();
            ret2.userId = ret.userId;
            ret2.setLoginStatus(1);
            ret2.errorCode = 3100;
            ret2.errorMsg = "user has logout before";
            return ret2;
        }
        return ret;
    }

    private void onLoginFinished(UserLoginRet ret, int kind) {
    }

    /**
     * Pushes an id and token into the SDK session, taking expires_in as an absolute time in
     * seconds. Example: an expiry 1000 seconds after now becomes "1000". startLogin passes empty
     * strings and 0, so the SDK gets empty credentials and a negative lifetime before a fresh
     * login.
     */
    private void saveSession(String openid, String access_token, long expires_in) {
        // Nulls become empty strings so the SDK setters never receive null.
        if (openid == null)
            openid = "";
        if (access_token == null)
            access_token = "";
        if (tencent != null) {
            tencent.setOpenId(openid);
            long cur_time = System.currentTimeMillis() / 1000;
            // 绝对过期时间换算为剩余秒数
            long access_token_exp = expires_in - cur_time;
            tencent.setAccessToken(access_token, access_token_exp + "");
        }
    }

    /**
     * Wraps the QQ result and attaches two LoginAccount entries: type 1 carries the access token
     * and type 2 the pay token, each with its absolute expiry. For null input no accounts are
     * added.
     */
    private UserLoginRet toUserLoginRet(QQUserLoginRet qqRet) {
        ZLog.q("LoginModule ", "LoginModule QQUserLoginRet2UserLoginRet");
        UserLoginRet ret = new UserLoginRet(qqRet);
        ret.platform = ePlatform.QQ_CODE;
        if (qqRet != null) {
            LoginAccount account = new LoginAccount();
            account.type = 1;
            account.value = qqRet.accessToken;
            account.expire = qqRet.accessTokenExpire;
            ret.accounts.add(account);

            LoginAccount payAccount = new LoginAccount();
            payAccount.type = 2;
            payAccount.value = qqRet.payToken;
            payAccount.expire = qqRet.payTokenExpire;
            ret.accounts.add(payAccount);
        }
        return ret;
    }

    /**
     * Converts the SDK session JSON into a result; for null JSON the default QQUserLoginRet is
     * returned without changes.
     */
    private QQUserLoginRet parseSession(JSONObject jsonobj) {
        QQUserLoginRet qqret = new QQUserLoginRet();
        if (jsonobj != null) {
            try {
                // Expiries are kept as absolute seconds: at now = T, an expires_in of 3600 gives T
                // + 3600.
                long cur_time = System.currentTimeMillis() / 1000;
                String openid = jsonobj.getString("openid");
                String access_token = jsonobj.getString("access_token");
                // Integer.valueOf throws NumberFormatException on a non-numeric value, which is
                // not a JSONException and so propagates to the caller.
                int expire_in = Integer.valueOf(jsonobj.getString("expires_in"));
                String pay_token = jsonobj.getString("pay_token");
                // The values of pf and pfkey are discarded; reading them only makes a session that
                // lacks either key throw and end as 101003.
                jsonobj.getString("pf");
                jsonobj.getString("pfkey");

                qqret.userId = openid;
                // An empty token marks failure 101000, but the user id and pay token are still
                // recorded.
                if ((access_token == null) || access_token.equals("")) {
                    qqret.setLoginStatus(1);
                    qqret.errorCode = 101000;
                } else {
                    qqret.setLoginStatus(0);
                    qqret.errorCode = 0;
                    qqret.accessToken = access_token;
                    qqret.accessTokenExpire = cur_time + expire_in;
                }
                qqret.payToken = pay_token;
                // The pay-token expiry ignores the JSON and is always six days from now.
                qqret.payTokenExpire = cur_time + SIX_DAYS_SECONDS;
                qqret.timestamp = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
                qqret.platform = ePlatform.QQ_CODE;
                qqret.setLoginStatus(1);
                qqret.errorCode = 101003;
                qqret.errorMsg = e.toString();
            }
        }
        return qqret;
    }

    /**
     * Runs on a handler thread: clears the SDK session and logs out before starting SDK login with
     * scope all. The outcome arrives later in callback as type ZERO.
     */
    private void startLogin(boolean useQrLogin) {
        // The current activity comes from UserLoginManager2; if it or the SDK is missing, 1003 is
        // reported with a message naming which one.
        Activity activity = UserLoginManager2.getInstance().getActivity();
        if ((tencent != null) && (activity != null)) {
            saveSession("", "", 0L);
            ZLog.e(activity.toString());
            tencent.logout(activity);
            callback.setLoginType(LoginAttempt.KIND_ZERO);
            try {
                if (useQrLogin) {
                    // The KEY_FORCE_QR_LOGIN extra is set for QR login and removed otherwise, so
                    // an earlier QR request does not carry over on the same activity intent.
                    activity.getIntent().putExtra("KEY_FORCE_QR_LOGIN", true);
                } else {
                    activity.getIntent().removeExtra("KEY_FORCE_QR_LOGIN");
                }
                // Only a synchronous exception is reported here; results and errors normally come
                // back through callback.
                tencent.login(activity, "all", callback, true);
            } catch (Exception e) {
                QQUserLoginRet ret = new QQUserLoginRet();
                ret.platform = ePlatform.QQ_CODE;
                ret.setLoginStatus(1);
                ret.errorCode = 1003;
                ret.errorMsg = "qq sdk login throw exception";
                notifyLoginResult(ret, LoginAttempt.KIND_ZERO);
            }
        } else {
            if (tencent == null) {
                QQUserLoginRet loginRet = new QQUserLoginRet();
                loginRet.platform = ePlatform.QQ_CODE;
                loginRet.setLoginStatus(1);
                loginRet.errorCode = 1003;
                loginRet.errorMsg = "qq sdk setLoginActivity failed";
                notifyLoginResult(loginRet, LoginAttempt.KIND_ZERO);
            } else if (activity == null) {
                QQUserLoginRet loginRet = new QQUserLoginRet();
                loginRet.platform = ePlatform.QQ_CODE;
                loginRet.setLoginStatus(1);
                loginRet.errorCode = 1003;
                loginRet.errorMsg = "qq login activity is null";
                notifyLoginResult(loginRet, LoginAttempt.KIND_ZERO);
            }
        }
    }

    /**
     * Same as localLogin but typed TWO, which gives login mode 3 and lets onError in
     * handleLoginAttempt keep the local state quietly for some codes.
     */
    private void autoLogin() {
        ZLog.q("LoginModule ", "LoginModule autoLoginAsync");
        QQUserLoginRet ret = loadLoginRet(true);
        if (ret.isSuccess(true)) {
            callback.attempt.result = ret;
            callback.setLoginType(LoginAttempt.KIND_TWO);
            handleLoginAttempt(callback.attempt);
        } else {
            QQUserLoginRet ret1 = new QQUserLoginRet();
            ret1.platform = ePlatform.QQ_CODE;
            ret1.setLoginStatus(1);
            ret1.errorCode = 3100;
            ret1.errorMsg = "qq local token invalid";
            this.notifyLoginResult(ret1, LoginAttempt.KIND_TWO);
        }
    }

    /**
     * Without a LoginCallback the attempt's result is reported directly. Otherwise
     * loginCallback.login receives it, and its answer decides what is saved to the SDK session and
     * reported.
     */
    private void handleLoginAttempt(final LoginAttempt attempt) {
        if (this.loginCallback == null) {
            notifyLoginResult(attempt.result, attempt.loginType);
        } else {
            // Types ZERO and THREE are set to mode 1 before the callback sees them, the same mode
            // notifyLoginResult assigns later.
            if ((LoginAttempt.KIND_ZERO == attempt.loginType) || (LoginAttempt.KIND_THREE == attempt.loginType)) {
                attempt.result.setLoginMode(1);
            }
            this.loginCallback.login(attempt.result, new LoginManager.ResultCallback() {
                @Override
                public void onResult(QQUserLoginRet ret) {
                    // Status 0 with code 0 or 100001 (the code loadLoginRet gives local records),
                    // or code 1200 whatever the status, saves the session and reports the returned
                    // result. Anything else becomes 3105 carrying the message and user id.
                    if (ret.getLoginStatus() == 0 && (ret.errorCode == 0 || 100001 == ret.errorCode)) {
                        saveSession(ret.userId, ret.accessToken, ret.accessTokenExpire);
                        notifyLoginResult(ret, attempt.loginType);
                    } else if (1200 == ret.errorCode) {
                        saveSession(ret.userId, ret.accessToken, ret.accessTokenExpire);
                        notifyLoginResult(ret, attempt.loginType);
                    } else {
                        QQUserLoginRet ret2 = new QQUserLoginRet();
                        ret2.setLoginStatus(1);
                        ret2.errorCode = 3105;
                        ret2.errorMsg = ret.errorMsg;
                        ret2.userId = ret.userId;
                        notifyLoginResult(ret2, attempt.loginType);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // The attempt's result is changed in place; for local and auto logins it is
                    // the same object cached in loginRet.
                    QQUserLoginRet ret = attempt.result;
                    ret.setLoginStatus(1);
                    ret.errorCode = 3105;
                    // 这些错误码下保留本地登录态
                    if ((100001 == code) || (100101 == code) || (100102 == code)) {
                        ret.setLoginStatus(0);
                        ret.errorCode = 3104;
                        if (LoginAttempt.KIND_TWO == attempt.loginType) {
                            LoginReporter.getInstance().report("AutoLogin");
                            return;
                        }
                    }

                    ret.userId = ret.userId;
                    QqLoginModule.this.notifyLoginResult(ret, attempt.loginType);
                }
            });
        }
    }

    /**
     * Returns the cached loginRet, re-reading storage when forced or when nothing is cached. A
     * record with both user id and token gets status 0 and 100001. A logged-out or tokenless
     * record stays a failure.
     */
    private QQUserLoginRet loadLoginRet(boolean forceUpdate) {
        ZLog.q("LoginModule ", "LoginModule getQQUserLoginRet");
        if ((this.loginRet == null) || forceUpdate) {
            this.loginRet = readLastLoginRet();
            if (!(TextUtils.isEmpty(this.loginRet.userId)) && !TextUtils.isEmpty(this.loginRet.accessToken)) {
                this.loginRet.setLoginStatus(0);
                this.loginRet.errorCode = 100001;
                this.loginRet.errorMsg = "read from local, without server check";
            }
        }
        ZLog.q("LoginModule ", "LoginModule getQQUserLoginRet：" + this.loginRet);
        return this.loginRet;
    }

    /**
     * Takes openid from the extras, falling back to current_uin, plus atoken and ptoken. Only when
     * both tokens are present does the record get status 0 with 90-day and six-day expiries. The
     * record goes into launchRet, while the returned LaunchIntentResult holds just platform and
     * user id.
     */
    private LaunchIntentResult parseIntent(Intent intent) {
        BaseBundle bundle = intent.getExtras();
        String openId = bundle.getString("openid");
        if (TextUtils.isEmpty(openId)) {
            openId = bundle.getString("current_uin");
        }
        LaunchIntentResult launchret = new LaunchIntentResult();
        launchret.platform = ePlatform.QQ_CODE;
        launchret.userId = openId;
        QQUserLoginRet qqLaunchRet = new QQUserLoginRet();
        qqLaunchRet.platform = ePlatform.QQ_CODE;
        qqLaunchRet.userId = openId;
        String accessToken = bundle.getString("atoken");
        String payToken = bundle.getString("ptoken");
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(payToken)) {
            long cur_time = System.currentTimeMillis() / 1000;
            qqLaunchRet.accessToken = accessToken;
            qqLaunchRet.accessTokenExpire = cur_time + NINETY_DAYS_SECONDS;
            qqLaunchRet.payToken = payToken;
            qqLaunchRet.payTokenExpire = cur_time + SIX_DAYS_SECONDS;

            qqLaunchRet.setLoginStatus(0);
            qqLaunchRet.errorCode = 0;
        }
        launchRet = qqLaunchRet;
        return launchret;
    }

    /**
     * Reads the persisted logout flag, which is false until first written.
     */
    public boolean isLoggedOut() {
        return KeyValueStore.getBoolean(LOGOUT_FLAG_KEY, false);
    }

    @Override
    public void logout() {
        ZLog.q("LoginModule ", "LoginModule QQ OK-logout");
        loginRet = null;
        launchRet = null;
        KeyValueStore.putBoolean(LOGOUT_FLAG_KEY, true);
        if ((tencent != null) && tencent.isSessionValid()) {
            tencent.logout(context);
        }
    }

    @Override
    public void loginWithLocalRecord(boolean isAuto) {
        ZLog.q("LoginModule ", "LoginModule QQ OK-loginWithLocalRecord");
        Message msg = new Message();
        msg.what = MSG_LOCAL_LOGIN;
        msg.obj = isAuto;
        localHandler.sendMessage(msg);
    }

    @Override
    public void qrcodeLogin() {
        ZLog.q("LoginModule ", "LoginModule QQ OK-qrcodeLogin");
        Message msg = new Message();
        msg.what = MSG_QRCODE_LOGIN;
        qrHandler.sendMessage(msg);
    }

    @Override
    public void loginWithLaunchRecord() {
        ZLog.q("LoginModule ", "LoginModule QQ OK-loginWithLaunchRecord");
        Message msg = new Message();
        msg.what = MSG_LAUNCH_LOGIN;
        localHandler.sendMessage(msg);
    }

    @Override
    public void login() {
        ZLog.q("LoginModule ", "LoginModule QQ OK-login");
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        localHandler.sendMessage(msg);
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return launchRet;
    }

    @Override
    public Object getModuleObj() {
        return tencent;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        ZLog.q("LoginModule ", "LoginModule QQ OK-getLoginRecord");
        QQUserLoginRet loginRet = loadLoginRet(false);
        return toUserLoginRet(loginRet);
    }

    @Override
    public int mapLoginCode(int errCode) {
        int ret;
        switch (errCode) {
            case 101001:
            case 101002:
            case 3100:
                ret = 3100;
                break;
            case 100001:
            case 3104:
                ret = 3104;
                break;
            case 0:
            case 1000:
            case 1001:
            case 1002:
            case 1004:
            case 3105:
                ret = errCode;
                break;
            default:
                ret = 1003;
                break;
        }
        return ret;
    }

    @Override
    public LaunchIntentResult handleIntent(Intent intent) {
        LaunchIntentResult ret = null;
        ZLog.q("LoginModule ", "LoginModule QQ handleLauncherIntent");
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle == null) {
                return ret;
            }
            String platId = bundle.getString("platformId");
            if (TextUtils.isEmpty(platId)) {
                platId = bundle.getString("platform");
            }
            if ("qq".equals(platId)) {
                ret = parseIntent(intent);
            } else {
                String openId = bundle.getString("current_uin");
                if (!TextUtils.isEmpty(openId)) {
                    ret = parseIntent(intent);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ZLog.q("LoginModule ", "LoginModule onActivityResult requestCode:" + requestCode);
        ZLog.q("LoginModule ", "LoginModule onActivityResult resultCode:" + resultCode);
        boolean ret;
        switch (requestCode) {
            case 11101:
            case 10102:
                callback.setLoginType(LoginAttempt.KIND_ZERO);
                Tencent.onActivityResultData(requestCode, resultCode, data, callback);
                ret = true;
                break;
            default:
                ret = false;
        }
        return ret;
    }

    @Override
    public void setUserListener(UserLoginListener listener) {
        ZLog.q("LoginModule ", "LoginModule QQ OK-setUserListener");
        userListener = listener;
    }

    /**
     * Mutable record of one attempt. Its type chooses the login mode and error handling,
     * setLoginType stamps startTime, and result holds the record being submitted.
     */
    protected class LoginAttempt {
        private static final int KIND_ONE = 1;
        private static final int KIND_TWO = 2;
        private static final int KIND_THREE = 3;
        private static final int KIND_ZERO = 0;
        public int loginType;
        public long startTime;
        public QQUserLoginRet result;
    }

    /**
     * Handles only MSG_QRCODE_LOGIN and ignores every other code.
     */
    private class QrLoginHandler extends Handler {
        public QrLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QRCODE_LOGIN) {
                startLogin(true);
            }
        }
    }

    /**
     * Handles LOGIN, LAUNCH and LOCAL messages, and a LOCAL message's Boolean chooses between auto
     * and local login.
     */
    private class LocalLoginHandler extends Handler {
        public LocalLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN:
                    startLogin(false);
                    break;
                case MSG_LAUNCH_LOGIN:
                    loginWithLaunchToken();
                    break;
                case MSG_LOCAL_LOGIN:
                    Object obj = msg.obj;
                    // Anything other than Boolean true, including a null obj, falls back to
                    // localLogin.
                    if ((obj != null) && (obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
                        ZLog.q("LoginModule ", "LoginModule localLoginAsync is auto!!!");
                        autoLogin();
                    } else {
                        ZLog.q("LoginModule ", "LoginModule localLoginAsync is not auto!!!");
                        localLogin();
                    }
                    break;
            }
        }
    }

    /**
     * Receives SDK login outcomes and also holds the shared attempt that the other paths fill in.
     */
    private class QqLoginCallback implements IUiListener {
        private final LoginAttempt attempt = new LoginAttempt();

        /**
         * The start time is stamped on every type change, so it marks the most recent path to
         * touch the attempt.
         */
        public void setLoginType(int type) {
            attempt.startTime = System.currentTimeMillis();
            attempt.loginType = type;
        }

        @Override
        public void onCancel() {
            ZLog.q("LoginModule ", "LoginModule QQLoginCallback onCancel");
            QQUserLoginRet ret = new QQUserLoginRet();
            ret.setLoginStatus(1);
            ret.errorCode = 1002;
            ret.errorMsg = "qq login user canceled";
            notifyLoginResult(ret, attempt.loginType);
        }

        @Override
        public void onComplete(Object arg0) {
            ZLog.q("LoginModule ", "LoginModule QQLoginCallback onComplete");
            QQUserLoginRet ret = new QQUserLoginRet();
            if (arg0 instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) arg0;
                int _ret = jsonObject.optInt("ret", -1);
                if (_ret == 0) {
                    if (attempt.loginType == LoginAttempt.KIND_ZERO) {
                        KeyValueStore.putBoolean(LOGOUT_FLAG_KEY, false);
                        QQUserLoginRet ret2 = parseSession(jsonObject);
                        attempt.result = ret2;
                        handleLoginAttempt(attempt);
                    } else {
                        loginRet = loadLoginRet(true);
                        attempt.result = loginRet;
                        handleLoginAttempt(attempt);
                    }
                } else {
                    // token 过期或其他错误
                    ret.setLoginStatus(1);
                    ret.errorCode = 101001;
                    ret.errorMsg = "QQLoginCallback onComplete ，token expired ";
                    notifyLoginResult(ret, attempt.loginType);
                }
            } else {
                ZLog.q("LoginModule ", "LoginModule QQLoginCallback onComplete ，arg0 instanceof JSONObject ");
                ret.setLoginStatus(1);
                ret.errorCode = 101003;
                ret.errorMsg = "QQLoginCallback onComplete ，arg0 instanceof JSONObject ";
                notifyLoginResult(ret, attempt.loginType);
            }
        }

        @Override
        public void onError(UiError arg0) {
            QQUserLoginRet ret = new QQUserLoginRet();
            ret.platform = ePlatform.QQ_CODE;
            ret.setLoginStatus(1);
            ret.errorCode = 1003;
            ret.errorMsg = "QQLoginCallback onError " + arg0.errorCode + " " + arg0.errorDetail;
            notifyLoginResult(ret, attempt.loginType);
        }

        @Override
        public void onWarning(int arg0) {
            ZLog.q("LoginModule ", "LoginModule QQLoginCallback onCancel");
            QQUserLoginRet ret = new QQUserLoginRet();
            ret.setLoginStatus(1);
            ret.errorCode = 1003;
            ret.errorMsg = "qq login onWarning " + arg0;
            notifyLoginResult(ret, attempt.loginType);
        }
    }
}

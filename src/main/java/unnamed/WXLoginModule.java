/*
 * Drives WeChat login for the app's login layer: public entry points post messages to two handlers
 * on background loopers, one that asks WeChat to authorize and one that works from the stored
 * record or the latest WeChat callback. handleIntent parses a WeChat callback intent into
 * pendingRet, which a later loginWithLaunchRecord consumes once. Local records come from memory or
 * WxLoginStorage and go to the LoginCallbacks handler for a token check, a code login or a token
 * refresh. Its CheckCallback saves good results, and most paths end in notifyGameLogin, which tags
 * the result with a login mode and converts it for the listener. When no callback handler is set,
 * requests are reported to the listener unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zallalia.android.lib.log.ZLog;
import com.mitator.xspeed.common.login.impl.wx.WXUserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录模块：拉起微信授权，处理微信回调，读取本地登录记录并向后台校验或刷新token
 */
public class WXLoginModule implements LoginModule {
    /**access token 微信过期时间，7200s*/
    public static final int ACCESS_TOKEN_EXPIRE_SECONDS = 7200;
    /**refresh token 微信过期时间，30天*/
    public static final int REFRESH_TOKEN_EXPIRE_SECONDS = 3600 * 24 * 30;

    /**请求唯一标志*/
    public static final String AUTH_TRANSACTION = "MnaAuthLogin";
    /**微信授权请求scope*/
    public static final String AUTH_SCOPE = "snsapi_userinfo,snsapi_friend,snsapi_message";
    private static final int ONE_HOUR_SECONDS = 3600;
    /**
     * Mode passed to handleLoginResult for check, auto-login and wake-up token requests;
     * refreshWXToken passes 0 instead.
     */
    private static final int MODE_ASYNC = 1;
    private static final int MODE_CHECK = 2;
    private static final int MODE_REFRESH = 3;
    /**
     * 5分钟
     */
    private static final int CHECK_INTERVAL_SECONDS = 5 * 60;
    private static final int MODE_WAKEUP = 4;
    /**
     * 成功
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_FLAG = 1;

    // 登录结果监听回调
    private UserLoginListener userListener;

    /**
     * Used in the constructor to create the WeChat API object.
     */
    private Context context = null;

    /**
     * Created and registered with appId in the constructor; loginAsync and getModuleObj use it.
     */
    private final IWXAPI api;
    /**
     * 拉起微信登录
     */
    private final Handler loginHandler;
    /**
     * 本地登录：读取数据库，检查token凭证
     */
    private final Handler localLoginHandler;
    private String appId = "";

    /**
     * 当前微信登录记录（内存或数据库中读取）
     */
    private WXUserLoginRet loginRecord = null;
    /**
     * 微信回调得到的待处理登录记录
     */
    private volatile WXUserLoginRet pendingRet = null;
    /**
     * 向后台校验code/token
     */
    private LoginCallbacks.LoginHandler loginCallback = null;
    /**
     * May be null: then nothing is persisted, readLastLoginRetFromDb returns a blank record, and
     * logout logs 0 as the user count.
     */
    private WxLoginStorage loginStorage = null;
    /**
     * 是否收到微信授权回调
     */
    private boolean wakeupFlag = false;
    /**
     * 记录上一次token刷新的时间（秒）
     * 刷新不超过1分钟
     */
    private long lastRefreshTime = 0L;

    /**
     * Order matters: the API is created before registerApp, and loginCallback and loginStorage
     * must be set before getLocalLoginRecord, which reads storage to fill loginRecord.
     */
    public WXLoginModule(Context context, String appId, LoginCallbacks.LoginHandler callback, WxLoginStorage loginStorage) {
        ZLog.q("LoginModule ", "LoginModule WXUserModule initCore start");
        this.context = context;
        this.appId = appId;
        this.api = WXAPIFactory.createWXAPI(this.context, this.appId);
        this.api.registerApp(this.appId);
        ZLog.q("LoginModule ", "LoginModule WeixinSDKVersionName: android 6.8.0");
        ZLog.q("LoginModule ", "LoginModule WeixinSDKVersionCode: 638058496");

        // The two handlers are bound to loopers taken from the shared executor by index, 0 for
        // WeChat authorization and 2 for local and launch logins.
        Looper tempLooper = BackgroundExecutor.getInstance().getLooper(0);
        this.loginHandler = new LoginHandler(tempLooper);

        tempLooper = BackgroundExecutor.getInstance().getLooper(2);
        this.localLoginHandler = new LocalLoginHandler(tempLooper);
        // 本地数据决策。是否从数据库获取 loginRecord：有效认证数据
        this.loginCallback = callback;
        this.loginStorage = loginStorage;
        this.loginRecord = this.getLocalLoginRecord();
        ZLog.q("LoginModule ", "LoginModule WXUserModule initCore start");
    }

    /**
     * Clears only the in-memory records; data in loginStorage is not touched, so the next
     * getLocalLoginRecord reloads it from storage.
     */
    @Override
    public void logout() {
        ZLog.q("LoginModule ", "LoginModule logout");
        this.loginRecord = null;
        this.pendingRet = null;

        ZLog.q("LoginModule ", "LoginModule logoutAsync userNum:" + (this.loginStorage != null ? this.loginStorage.getLoginStatus() : 0));
    }

    /**
     * Handles no activity result and always returns false.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Posts message 2 to the local handler; arg1 of 1 selects autoLoginAsync and 0 selects
     * localLoginAsync.
     */
    @Override
    public void loginWithLocalRecord(boolean auto) {
        ZLog.q("LoginModule ", "LoginModule WX OK-loginWithLocalRecord");
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = auto ? 1 : 0;
        this.localLoginHandler.sendMessage(msg);
    }

    @Override
    public void qrcodeLogin() {
        ZLog.p("qrcodeLogin");
    }

    @Override
    public void setUserListener(UserLoginListener listener) {
        ZLog.q("LoginModule ", "LoginModule WX OK-setUserListener");
        this.userListener = listener;
    }

    /**
     * Posts message 3 so that launchLoginAsync consumes pendingRet on the local-login looper.
     */
    @Override
    public void loginWithLaunchRecord() {
        ZLog.q("LoginModule ", "LoginModule WX OK-loginWithLaunchRecord");
        Message msg = new Message();
        msg.what = 3;
        this.localLoginHandler.sendMessage(msg);
    }

    /**
     * Posts message 1 to loginHandler, which runs loginAsync on that handler's looper.
     */
    @Override
    public void login() {
        ZLog.q("LoginModule ", "LoginModule WX OK-login");
        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    /**
     * Returns the unconsumed callback record, or null once launchLoginAsync has used it or logout
     * has cleared it.
     */
    @Override
    public UserLoginRet getLaunchRecord() {
        return this.pendingRet;
    }

    @Override
    public Object getModuleObj() {
        return this.getApi();
    }

    /**
     * Passing true lets toUserLoginRet start a token refresh when the record carries code 102002,
     * so this getter can send a network request.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        ZLog.q("LoginModule ", "LoginModule WX OK-getLoginRecord");
        return this.toUserLoginRet(this.getLocalLoginRecord(), true);
    }

    /**
     * Collapses backend and local codes into the platform's set: for example 102002 (access token
     * expired) becomes 0, 102003 becomes 3100, 100001 becomes 3104, and an unlisted code such as
     * 5000 becomes 2004.
     */
    @Override
    public int mapLoginCode(int serverCode) {
        switch (serverCode) {
            case 0: // 微信登录成功 or token有效
            case 102001:
            case 102002: // access token过期
                return 0;
            case 2000: // 微信未安装
            case 2001: // 微信不支持
            case 2002: // 用户取消授权登录
            case 2003: // 用户拒绝授权登录
            case 3105:
                return serverCode;
            case 3100: // 本地token无效
            case 102003:
                return 3100;
            case 3104: // 从本地恢复的登录
            case 100001:
                return 3104;
            default: // 其他失败
                return 2004;
        }
    }

    /**
     * Returns null when the intent is not a WeChat callback; otherwise the returned WakeupRet
     * describes the wake-up while the parsed login data is kept in pendingRet.
     */
    @Override
    public WakeupRet handleIntent(Intent intent) {
        ZLog.q("LoginModule ", "LoginModule WX handleIntent");

        // Extras are copied into a fresh Bundle; if copying throws, the empty bundle fails the
        // filter below and null is returned.
        Bundle bundle = new Bundle();
        try {
            if (intent == null || intent.getExtras() == null) {
                ZLog.w("LoginModule ", "LoginModule WX handleIntent Bundle EMPTY");
                return null;
            } else {
                bundle.putAll(intent.getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 0.基础过滤：不是微信回调的直接返回
        if (!bundle.containsKey("wx_callback") && !"wx".equals(bundle.getString("platformId"))) {
            return null;
        }

        // 0.1.状态码
        String wxCallback = bundle.getString("wx_callback");
        String transaction = bundle.getString("wx_transaction");
        // getInt yields 0 when wx_errCode is absent, which handleLoginIntent treats as a
        // successful authorization.
        int errCode = bundle.getInt("wx_errCode");
        String errStr = bundle.getString("wx_errStr");

        // 0.2.信息汇总
        ZLog.q("LoginModule ", "LoginModule handleWXCallback flag: " + errCode);
        ZLog.q("LoginModule ", "LoginModule handleWXCallback wxCallbackFlag: " + wxCallback);
        ZLog.q("LoginModule ", "LoginModule handleWXCallback transaction: " + transaction);

        // 1.过滤分发
        if ("onReq".equals(wxCallback)) {
            return handleOnReqIntent(errCode, errStr, bundle);
        } else if (AUTH_TRANSACTION.equals(transaction)) {
            return handleLoginIntent(errCode, errStr, bundle);
        }

        return null;
    }

    /**
     * 自动登录流程
     * 1)读取本地Token持久化凭证
     * 2)校验，未通过逻辑通知登录重连
     */
    public void autoLoginAsync() {
        // Same decision as localLoginAsync but with the auto types, so results get login mode 3: a
        // record with status 0 is checked, one with code 102002 is refreshed, anything else fails
        // with 3100.
        ZLog.q("LoginModule ", "LoginModule autoLoginAsync");
        WXUserLoginRet loginRet = this.getLocalLoginRecord();
        // A stored record with openId and both tokens set comes back with status 0 and code 3104,
        // so it takes this branch.
        if (loginRet != null && loginRet.status == RESULT_OK) {
            ZLog.q("LoginModule ", "LoginModule REQUEST_TICKET_AUTO_LOGIN");
            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            request.loginType = LoginRequest.TYPE_AUTO_LOGIN;
            request.loginRet = loginRet;
            this.sendLoginRequest(request, MODE_ASYNC);
        } else if (loginRet != null && 102002 == loginRet.code) {
            this.refreshWXToken(LoginRequest.TYPE_AUTO_REFRESH, loginRet);
        } else {
            WXUserLoginRet ret = new WXUserLoginRet();
            ret.platform = ePlatform.WX_CODE;
            ret.status = 1;
            ret.code = 3100;
            ret.message = "wx local token invalid";
            this.notifyGameLogin(ret, LoginRequest.TYPE_AUTO_FAILED);
        }
    }

    /**
     * 本地登录逻辑
     * 1.本地记录有效，向后台检查token
     * 2.access token过期，刷新token
     * 3.否则通知登录失败
     */
    public void localLoginAsync() {
        // Failures here are notified with TYPE_WAKEUP_CODE_LOGIN, which notifyGameLogin maps to
        // login mode 2 like the check and refresh requests.
        ZLog.q("LoginModule ", "LoginModule wx localLoginAsync");
        WXUserLoginRet loginRet = this.getLocalLoginRecord();
        if (loginRet != null && loginRet.status == RESULT_OK) {
            ZLog.q("LoginModule ", "LoginModule wx REQUEST_TICKET_CHECK_TOKEN");
            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            request.loginType = LoginRequest.TYPE_CHECK_TOKEN;
            request.loginRet = loginRet;
            this.sendLoginRequest(request, MODE_ASYNC);
        } else if (loginRet != null && 102002 == loginRet.code) {
            // local check and refresh
            this.refreshWXToken(LoginRequest.TYPE_REFRESH_TOKEN, loginRet);
        } else {
            WXUserLoginRet ret = new WXUserLoginRet();
            ret.platform = ePlatform.WX_CODE;
            ret.status = 1;
            ret.code = 3100;
            ret.message = "wx local token invalid";
            this.notifyGameLogin(ret, LoginRequest.TYPE_WAKEUP_CODE_LOGIN);
        }
    }

    /**
     * 唤醒、微信客户端登录流程
     * 1) 有token - 向后台校验token
     * 2) 有code - 用code登录
     * 3) 否则通知唤醒登录失败
     */
    private void launchLoginAsync() {
        // Reads pendingRet once into a local, so a callback arriving during the method does not
        // change which record is used.
        ZLog.q("LoginModule ", "LoginModule launchLoginAsync");
        WXUserLoginRet launchRet = this.pendingRet;
        if (launchRet != null && !TextUtils.isEmpty(launchRet.accessToken) && !TextUtils.isEmpty(launchRet.refreshToken2)) {
            // 唤醒登录的检查： 校验access_token
            ZLog.q("LoginModule ", "LoginModule REQUEST_TICKET_WAKEUP_TOKEN_LOGIN");

            LoginRequest request = new LoginRequest();
            request.loginRet = launchRet;
            request.timestamp = System.currentTimeMillis();
            request.loginType = LoginRequest.TYPE_WAKEUP_TOKEN;
            this.sendLoginRequest(request, MODE_ASYNC);
        } else if (launchRet != null && !TextUtils.isEmpty(launchRet.wxCode)) {
            // 唤醒登录的连接： code登录
            ZLog.q("LoginModule ", "LoginModule REQUEST_TICKET_WAKEUP_CODE_LOGIN");

            LoginRequest request = new LoginRequest();
            request.timestamp = System.currentTimeMillis();
            // wakeupFlag is only ever set to true in this class, so after the first authorization
            // callback every later code login uses TYPE_WAKEUP_CODE_CACHED.
            if (wakeupFlag) {
                request.loginType = LoginRequest.TYPE_WAKEUP_CODE_CACHED;
            } else {
                request.loginType = LoginRequest.TYPE_WAKEUP_CODE;
            }
            request.loginRet = launchRet;
            this.loginWithCode(request);
        } else {
            ZLog.q("LoginModule ", "LoginModule wake up login failed, token is not good!");
            WXUserLoginRet ret = new WXUserLoginRet();
            ret.status = 1;
            ret.platform = ePlatform.WX_CODE;
            ret.message = "wake up login failed, token is not good!";

            // Without a received authorization callback the failure is reported as
            // TYPE_WAKEUP_FAILED; both types give login mode 1.
            int loginType = LoginRequest.TYPE_WAKEUP_CODE_CACHED;
            if (!wakeupFlag) {
                loginType = LoginRequest.TYPE_WAKEUP_FAILED;
            }
            this.notifyGameLogin(ret, loginType);
        }
        // Cleared after every branch unless a newer callback arrived meanwhile, so each WeChat
        // callback is used once. A second
        // loginWithLaunchRecord without a new intent takes the failure branch.
        synchronized (this) {
            if (this.pendingRet == launchRet) {
                this.pendingRet = null;
            }
        }
    }

    /**
     * 直接拉起微信登录流程  -> 生产微信认证信息
     * 1.微信未安装、未支持直接返回失败
     * 2.通知微信发起认证请求
     */
    private void loginAsync() {
        // A code of 0 from checkWxEnv falls to the default branch and sends the request; 2000 and
        // 2001 are reported as failures without launching WeChat.
        ZLog.q("LoginModule ", "LoginModule loginAsync");
        IWXAPI api = this.getApi();
        int code = this.checkWxEnv(api);

        WXUserLoginRet loginRet = new WXUserLoginRet();
        loginRet.platform = ePlatform.WX_CODE;
        ZLog.q("LoginModule ", "LoginModule code :" + code);

        switch (code) {
            default:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = AUTH_SCOPE;
                // The transaction is what handleIntent compares against AUTH_TRANSACTION to route
                // the reply to handleLoginIntent.
                req.state = "none";
                req.transaction = AUTH_TRANSACTION;
                ZLog.q("LoginModule ", "LoginModule wexin sendReq");
                boolean result = api.sendReq(req);
                ZLog.q("LoginModule ", "LoginModule lauchWXPlatForm wx SendReqRet: " + result);
                // Only a false return is reported; on true nothing is notified here and the
                // outcome depends on a later callback intent.
                if (!result) {
                    loginRet.status = 1;
                    loginRet.code = 2004;
                    loginRet.message = "Weixin login fail, sendReq false";
                    this.notifyGameLogin(loginRet, LoginRequest.TYPE_WAKEUP_CODE_CACHED);
                }
                break;
            case 2000:
                loginRet.status = 1;
                loginRet.code = code;
                loginRet.message = "Weixin NOT Installed";
                this.notifyGameLogin(loginRet, LoginRequest.TYPE_WAKEUP_CODE_CACHED);
                break;
            case 2001:
                loginRet.status = 1;
                loginRet.code = code;
                loginRet.message = "Weixin API NOT Support";
                this.notifyGameLogin(loginRet, LoginRequest.TYPE_WAKEUP_CODE_CACHED);
                break;
        }
    }

    /**
     * 通知用户登录结果
     * 1.设置恢复数据获取方式
     * 2.转换微信数据到平台数据，通知上层
     */
    public void notifyGameLogin(WXUserLoginRet loginRet, int type) {
        // A null result is replaced by a failure with code 2004, so the listener never receives
        // null.
        if (loginRet == null) {
            loginRet = new WXUserLoginRet();
            loginRet.status = 1;
            loginRet.code = 2004;
            loginRet.message = "notify game login ret is null";
        }

        // Mode 1 covers wake-up results, 2 local check and refresh, 3 auto login; for example
        // TYPE_REFRESH_TOKEN (3) sets mode 2. Unlisted types such as 0 leave the mode as it was.
        switch (type) {
            case LoginRequest.TYPE_WAKEUP_CODE_CACHED:
            case LoginRequest.TYPE_WAKEUP_CODE:
            case LoginRequest.TYPE_WAKEUP_TOKEN:
            case LoginRequest.TYPE_WAKEUP_FAILED:
                loginRet.setLoginMode(1);
                break;
            case LoginRequest.TYPE_CHECK_TOKEN:
            case LoginRequest.TYPE_REFRESH_TOKEN:
            case LoginRequest.TYPE_WAKEUP_CODE_LOGIN:
                loginRet.setLoginMode(2);
                break;
            case LoginRequest.TYPE_AUTO_LOGIN:
            case LoginRequest.TYPE_AUTO_REFRESH:
            case LoginRequest.TYPE_AUTO_FAILED:
                loginRet.setLoginMode(3);
                break;
            default:
                break;
        }

        ZLog.q("LoginModule ", "LoginModule wx notifyGameLogin:" + loginRet);
        if (userListener != null) {
            // Passing false keeps this conversion from starting another token refresh.
            UserLoginRet ret = this.toUserLoginRet(loginRet, false);
            userListener.OnLoginNotify(ret);
            ZLog.q("LoginModule ", "LoginModule mWXUserListener.OnLoginNotify");
        } else {
            ZLog.w("LoginModule ", "LoginModule mWXUserListener not set");
        }
    }

    /**
     * 通过微信Code 在后台登录，成功后在NotifyGameLogin
     */
    private void loginWithCode(LoginRequest request) {
        // Without a callback handler the unchecked callback record is reported as is, with the
        // status handleLoginIntent gave it.
        if (loginCallback != null) {
            loginCallback.loginWithWechat(request.loginRet.wxCode, new CheckCallback(request));
        } else {
            this.notifyGameLogin(request.loginRet, request.loginType);
        }
    }

    /**
     * 发送网络请求
     *
     * @param request
     * @param mode        请求方式（刷新token时为0）
     */
    private void sendLoginRequest(LoginRequest request, int mode) {
        // The record is converted with false so an expired access token does not trigger a nested
        // refresh; CheckCallback keeps the request so its type reaches notifyGameLogin.
        if (loginCallback != null) {
            loginCallback.handleLoginResult(toUserLoginRet(request.loginRet, false), mode, new CheckCallback(request));
        } else {
            this.notifyGameLogin(request.loginRet, request.loginType);
        }
    }

    /**
     * 检查微信是否安装
     *
     * @param api
     * @return
     */
    private int checkWxEnv(IWXAPI api) {
        // Returns 2000 when WeChat is not installed and RESULT_OK otherwise.
        ZLog.p("checkWXEnv");

        // 判断是否存在微信
        if (!api.isWXAppInstalled()) {
            ZLog.q("LoginModule ", "LoginModule weixin not install");
            return 2000;
        }

        return RESULT_OK;
    }

    /**
     * 原生数据转换成平台标准数据
     *
     * @param wxUserLoginRet   原生数据
     * @param isFromLocalCheck 为true时access token过期会自动刷新
     * @return
     */
    private UserLoginRet toUserLoginRet(WXUserLoginRet wxUserLoginRet, boolean isFromLocalCheck) {
        // Tokens are attached as two accounts, type 3 for the access token and type 4 for the
        // refresh token, each with its expiry; without both tokens no accounts are added.
        ZLog.q("LoginModule ", "LoginModule WXUserLoginRet2UserLoginRet");
        // 1.初始数据
        UserLoginRet ret = new UserLoginRet(wxUserLoginRet);
        ret.platform = ePlatform.WX_CODE;

        // 2.二级校验逻辑
        // 2.1.out:无效凭证
        if (wxUserLoginRet == null || TextUtils.isEmpty(wxUserLoginRet.accessToken) || TextUtils.isEmpty(wxUserLoginRet.refreshToken2)) {
            return ret;
        }
        // 2.2.accountToken
        LoginAccount account = new LoginAccount();
        account.type = 3;
        account.value = wxUserLoginRet.accessToken;
        account.expire = wxUserLoginRet.accessTokenExpire;
        ret.accounts.add(account);
        // 2.3.refreshToken2
        LoginAccount account1 = new LoginAccount();
        account1.type = 4;
        account1.value = wxUserLoginRet.refreshToken2;
        account1.expire = wxUserLoginRet.refreshTokenExpire;
        ret.accounts.add(account1);

        // 2.3.token有效性校验
        if (102002 == wxUserLoginRet.code && isFromLocalCheck) {
            ZLog.q("LoginModule ", "LoginModule getWXUserLoginRet, access token expired, auto refresh");
            ret.code = 3102;
            ret.message = wxUserLoginRet.message + "Login_CheckingToken now";
            this.refreshWXToken(LoginRequest.TYPE_REFRESH_TOKEN, loginRecord);
        }

        return ret;
    }

    /**
     * get微信登录对象（有效信息集合）：
     * 1.内存获取
     * 2.数据库获取
     *
     * @return
     */
    private WXUserLoginRet getLocalLoginRecord() {
        ZLog.q("LoginModule ", "LoginModule getWXUserLoginRet");
        // Storage is read only while loginRecord is null, so after a save or a first read the
        // memory copy is used until logout clears it.
        if (this.loginRecord == null) {
            this.loginRecord = this.readLastLoginRetFromDb();
            // A record with openId and both tokens is marked status 0 and code 3104, meaning read
            // locally but not yet checked by the server.
            if (!TextUtils.isEmpty(loginRecord.openId) && !TextUtils.isEmpty(loginRecord.accessToken) && !TextUtils.isEmpty(loginRecord.refreshToken2)) {
                this.loginRecord.status = RESULT_OK;
                this.loginRecord.code = 3104;
                this.loginRecord.message = "read local record,but not check！";
            }
        }
        ZLog.q("LoginModule ", "LoginModule getWXUserLoginRet：" + loginRecord);
        return loginRecord;
    }

    /**
     * 持久化DB并更新内存记录
     *
     * @param loginRet
     */
    private void saveLoginRet(WXUserLoginRet loginRet) {
        // Memory is updated first, so later getLocalLoginRecord calls see the new record even when
        // loginStorage is null.
        ZLog.q("LoginModule ", "LoginModule save WXUserLoginRet To DB");
        this.loginRecord = loginRet;
        if (this.loginStorage != null) {
            this.loginStorage.checkLogin(loginRet);
        }
    }


    /**
     * 刷新微信token，一分钟内只发送一次
     */
    private void refreshWXToken(int loginType, WXUserLoginRet loginRet) {
        ZLog.q("LoginModule ", "LoginModule refreshWXToken");
        // Time is in seconds; a call within 60 s of the last sent refresh is dropped, e.g. last at
        // 1000 and now 1059 gives 59 < 60, and it returns without notifying anyone.
        long timestamp = System.currentTimeMillis() / 1000;
        if (timestamp - this.lastRefreshTime < 60) {
            ZLog.q("LoginModule ", "LoginModule a refreshWXToken send less than one minute, this one is abandoned");
            return;
        }

        // 记录本次刷新时间（秒）
        this.lastRefreshTime = System.currentTimeMillis() / 1000;
        LoginRequest request = new LoginRequest();
        request.timestamp = System.currentTimeMillis();
        request.loginType = loginType;
        request.loginRet = loginRet;
        this.sendLoginRequest(request, 0);
    }

    /**
     * Builds a WakeupRet from the request extras and stores a record holding only openId as
     * pendingRet; the WeChat flag is copied to the WakeupRet code.
     */
    private WakeupRet handleOnReqIntent(int flag, String errStr, Bundle extras) {
        ZLog.q("LoginModule ", "LoginModule handleOnReqIntent errCode: " + flag);

        String wxMtStr = extras.getString("wx_mediaTagName");
        String wxExt = extras.getString("messageExt");
        String openId = extras.getString("wx_openId");
        String country = extras.getString("country");
        String lang = extras.getString("lang");

        // 1.设置返回list各种数据
        WakeupRet ret = new WakeupRet();
        ret.status = RESULT_OK;
        ret.platform = ePlatform.WX_CODE;
        ret.openId = openId == null ? "" : openId;
        ret.code = flag;

        WXUserLoginRet wxRet = new WXUserLoginRet();
        wxRet.openId = openId == null ? "" : openId;

        // Optional fields are copied only when non-empty, while a missing openId becomes an empty
        // string.
        if (!TextUtils.isEmpty(wxMtStr)) {
            ZLog.q("LoginModule ", "LoginModule handleWXCallback mediaTagName : " + wxMtStr);
            ret.mediaTagName = wxMtStr;
        } else {
            ZLog.q("LoginModule ", "LoginModule handleWXCallback mediaTagName null or empty");
        }
        if (!TextUtils.isEmpty(wxExt)) {
            ZLog.q("LoginModule ", "LoginModule handleWXCallback messageExt : " + wxExt);
            ret.messageExt = wxExt;
        }
        if (!TextUtils.isEmpty(country)) {
            ZLog.q("LoginModule ", "LoginModule handleWXCallback country : " + country);
            ret.country = country;
        }
        if (!TextUtils.isEmpty(lang)) {
            ZLog.q("LoginModule ", "LoginModule handleWXCallback lang : " + lang);
            ret.lang = lang;
        }

        // Written under the same lock that launchLoginAsync uses to clear pendingRet, so a newer
        // record cannot be cleared by a run that read an older one.
        synchronized (this) {
            this.pendingRet = wxRet;
        }
        return ret;
    }

    private WakeupRet handleLoginIntent(int flag, String errStr, Bundle extras) {
        ZLog.q("LoginModule ", "LoginModule handleLoginIntent errCode: " + flag);

        // 0.设置微信唤醒标记
        this.wakeupFlag = true;

        String openId = extras.getString("wx_openId");
        String wxCode = extras.getString("wx_code");
        // 1.设置返回list各种数据
        WakeupRet ret = new WakeupRet();
        ret.status = RESULT_OK;
        ret.platform = ePlatform.WX_CODE;
        ret.openId = openId == null ? "" : openId;
        // The WakeupRet always carries 103002; the WeChat error code is translated into the stored
        // record instead.
        ret.code = 103002;

        WXUserLoginRet wxRet = new WXUserLoginRet();
        wxRet.openId = openId == null ? "" : openId;
        wxRet.wxCode = wxCode == null ? "" : wxCode;
        // Maps WeChat errCode to platform codes: 0 is success, -2 gives 2002, -4 gives 2003, -5
        // gives 2001, and any other value such as -1 gives 2004.
        switch (flag) {
            case 0: // 授权成功
                wxRet.status = 0;
                wxRet.code = 0;
                wxRet.message = "wc code:" + wxCode;
                break;
            default: // 其他错误
                wxRet.status = 1;
                wxRet.code = 2004;
                wxRet.message = "login failed:;errCode: " + flag + ";errMsg: " + errStr;
                break;
            case -2: // user cancle
                wxRet.status = 1;
                wxRet.code = 2002;
                wxRet.message = "user cancle this login:;errCode: " + flag + ";errMsg: " + errStr;
                break;
            case -4: // user decline
                wxRet.status = 1;
                wxRet.code = 2003;
                wxRet.message = "user deny this login:;errCode: " + flag + ";errMsg: " + errStr;
                break;
            case -5: // system not support
                wxRet.status = 1;
                wxRet.code = 2001;
                wxRet.message = "login api unsupport:;errCode: " + flag + ";errMsg: " + errStr;
                break;
        }
        synchronized (this) {
            this.pendingRet = wxRet;
        }
        return ret;
    }

    private IWXAPI getApi() {
        return this.api;
    }

    /**
     * Without storage it returns a blank record, which getLocalLoginRecord then caches, so later
     * calls do not read again.
     */
    private WXUserLoginRet readLastLoginRetFromDb() {
        ZLog.q("LoginModule ", "LoginModule read Last WXUserLoginRet Form DB");

        WXUserLoginRet loginRet = null;
        if (this.loginStorage != null) {
            loginRet = loginStorage.getLoginRet();
        } else {
            return new WXUserLoginRet();
        }

        if (!TextUtils.isEmpty(loginRet.openId) &&
                !TextUtils.isEmpty(loginRet.accessToken) && !TextUtils.isEmpty(loginRet.refreshToken2)) {
            loginRet.status = RESULT_OK;
            loginRet.code = 3104;
            loginRet.message = "read from local, without server check";
        }
        return loginRet;
    }

    /**
     * Handles only message 1; other message codes are ignored.
     */
    private class LoginHandler extends Handler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ZLog.q("LoginModule ", "LoginModule loginAsync");
                loginAsync();
            }
        }
    }

    /**
     * Message 2 runs auto or local login depending on arg1, and message 3 consumes the callback
     * record; running both on one looper keeps them from overlapping each other.
     */
    private class LocalLoginHandler extends Handler {
        public LocalLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.arg1 > 0) {// 自动登录分支
                        ZLog.w("LoginModule ", "LoginModule wx localLoginAsync is auto!!!");
                        autoLoginAsync();
                    } else { // 正常login本地分支
                        ZLog.w("LoginModule ", "LoginModule wx localLoginAsync is not auto!!!");
                        localLoginAsync();
                    }
                    break;
                case 3:
                    launchLoginAsync();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Carries a record and a type from the start of a request to CheckCallback; the type decides
     * the login mode notifyGameLogin sets.
     */
    protected class LoginRequest {
        /**
         * 微信授权回调后的code登录，及拉起微信失败
         */
        protected static final int TYPE_WAKEUP_CODE_CACHED = 1;
        /**
         * 唤醒，code登录（未收到本次授权回调）
         */
        protected static final int TYPE_WAKEUP_CODE = 6;
        /**
         * 唤醒，token向平台校验
         */
        protected static final int TYPE_WAKEUP_TOKEN = 7;
        /**
         * 唤醒失败
         */
        protected static final int TYPE_WAKEUP_FAILED = 8;

        /**
         * 本地登录，校验token
         */
        protected static final int TYPE_CHECK_TOKEN = 2;
        /**
         * 刷新token
         */
        protected static final int TYPE_REFRESH_TOKEN = 3;

        /**
         * 本地登录失败
         */
        protected static final int TYPE_WAKEUP_CODE_LOGIN = 5;

        /**
         * 自动登录
         */
        protected static final int TYPE_AUTO_LOGIN = 9;
        /**
         * 自动登录
         * access token过期，刷新token
         */
        protected static final int TYPE_AUTO_REFRESH = 10;
        /**
         * 自动登录
         * 本地token无效
         */
        protected static final int TYPE_AUTO_FAILED = 11;

        protected static final int TYPE_LAST = 12;

        /**
         * Starts as a blank record; each place that builds a request sets its own record.
         */
        public WXUserLoginRet loginRet = new WXUserLoginRet();
        public int loginType = 0;
        public long timestamp;
    }

    /**
     * 处理后台校验结果，保存并通知登录结果
     */
    private class CheckCallback implements LoginCallbacks.WxLoginCallback {
        private LoginRequest request;

        public CheckCallback(LoginRequest request) {
            this.request = request;
        }

        /**
         * Status 0, or a failure with code 1200, is saved to loginRecord and storage and passed
         * on; any other failure is replaced by code 3105, keeping only the message and openId.
         */
        @Override
        public void onSuccess(WXUserLoginRet loginRet) {
            ZLog.w("LoginModule ", "LoginModule onCheckSuccess:" + loginRet);

            if (loginRet.status == RESULT_OK) {
                saveLoginRet(loginRet);
                notifyGameLogin(loginRet, this.request.loginType);
            } else {
                if (1200 == loginRet.code) {
                    saveLoginRet(loginRet);
                    notifyGameLogin(loginRet, this.request.loginType);
                } else {
                    WXUserLoginRet ret = new WXUserLoginRet();
                    ret.status = 1;
                    ret.code = 3105;
                    ret.message = loginRet.message;
                    ret.openId = loginRet.openId;
                    notifyGameLogin(ret, this.request.loginType);
                }
            }
        }

        @Override
        public void onError(int code, String reason) {
            // Defaults to 3105; codes 100001, 100101 and 100102 become 3104, and for auto login or
            // auto refresh they are only reported to LoginReporter, with no listener notification.
            WXUserLoginRet ret = new WXUserLoginRet();
            ret.status = 1;
            ret.code = 3105;

            if ((100001 == code) || (100101 == code) || (100102 == code)) {
                ret.code = 3104;
                if (LoginRequest.TYPE_AUTO_LOGIN == this.request.loginType || LoginRequest.TYPE_AUTO_REFRESH == this.request.loginType) {
                    LoginReporter.getInstance().report("AutoLogin");
                    return;
                }
            }
            ret.openId = this.request.loginRet.openId;
            notifyGameLogin(ret, this.request.loginType);
        }
    }
}

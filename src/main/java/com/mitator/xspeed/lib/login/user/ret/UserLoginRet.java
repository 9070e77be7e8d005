/*
 * Holds the outcome of a user login for one platform: base result status and code, identifiers, a
 * password, tokens and a list of typed accounts. The platform code decides which account type
 * getToken, getSecret and getSecondaryToken read through findAccount. It also decides which
 * accounts isSameAs compares and which non-zero result codes isSuccess still accepts. Both copy
 * paths build a new LoginAccount for each entry instead of sharing the source objects, and
 * toString serializes the whole object to JSON.
 */
package com.mitator.xspeed.lib.login.user.ret;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Vector;

import unnamed.BaseLoginRet;
import unnamed.JsonUtil;
import unnamed.LoginAccount;
import unnamed.UserAgentHelper;

public class UserLoginRet extends BaseLoginRet implements Serializable {
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_ENABLED = 1;
    /**
     * Default password value; isPasswordEmpty treats it the same as a null or empty password.
     */
    public static final String EMPTY_CODE = "00000000";
    /**
     * 登陆平台QQ/WX/GOOGLE
     */
    public int platform = ePlatform.None.getCode();
    public String userId = ""; //用户ID
    public String openId = "";
    public String sessionId = "";
    public int errorCode = KIND_ZERO;
    public String errorMsg = "";
    public long timestamp = 0;
    /**
     * Searched by type through findAccount, where the first entry with a matching type wins, so a
     * later entry of the same type is never returned.
     */
    public Vector<LoginAccount> accounts = new Vector<>();
    private int loginStatus = KIND_ZERO;
    private String password = EMPTY_CODE;
    /**
     * Any value other than KIND_ONE lets isSuccess accept the extra platform and direct-login
     * codes; KIND_ONE limits success to status 0 with code 0.
     */
    private int loginMode = KIND_TWO;
    private String refreshToken = "";
    private String salt = "";

    public UserLoginRet(int resultCode, int subResultCode, String msg, int platform) {
        super(resultCode, subResultCode, msg);
        // Overrides the field default of ePlatform.None's code, 0.
        this.platform = platform;
    }

    /**
     * Accounts are replaced by copies of the given entries; entries already present are removed.
     * loginMode and openId are left as they were on this object.
     */
    public void copyFrom(UserLoginRet ret) {
        // copyBase runs before the null check, so a null ret still reaches the base class; only
        // the fields below are guarded.
        super.copyBase(ret);
        if (null != ret) {
            platform = ret.platform;
            userId = ret.userId;
            this.loginStatus = ret.loginStatus;
            password = ret.password;
            errorMsg = ret.errorMsg;
            refreshToken = ret.refreshToken;
            salt = ret.salt;
            timestamp = ret.timestamp;
            sessionId = ret.sessionId;
            errorCode = ret.errorCode;

            // Clearing first makes the result mirror ret's list rather than append to the existing
            // entries.
            accounts.clear();
            for (LoginAccount account : ret.accounts) {
                accounts.add(new LoginAccount(account));
            }
        }
    }


    /**
     * Account type by platform: WX reads 3, QQ reads 1, Guest reads 6, and every other code,
     * including None, reads 5. With no matching account, findAccount returns a fresh LoginAccount,
     * so the token is that object's default value.
     */
    public String getToken() {
        String token;
        if (platform == ePlatform.WX.getCode()) {
            token = findAccount(3).value;
        } else if (platform == ePlatform.QQ.getCode()) {
            token = findAccount(1).value;
        } else if (platform == ePlatform.Guest.getCode()) {
            token = findAccount(6).value;
        } else {
            token = findAccount(5).value;
        }

        return token;
    }

    public int getLoginMode() {
        return loginMode;
    }

    /**
     * WX reads type 3, the same entry getToken uses; QQ reads type 2; any other platform gets a
     * default LoginAccount value.
     */
    public String getSecret() {
        String secret;
        if (platform == ePlatform.WX.getCode()) {
            secret = findAccount(3).value;
        } else if (platform == ePlatform.QQ.getCode()) {
            secret = findAccount(2).value;
        } else {
            secret = new LoginAccount().value;
        }

        return secret;
    }

    /**
     * For QQ (code 1) the tag is "desktop_m_qq-2001-android-2011-" plus the agent suffix. An
     * unknown code maps to None, whose short name is "desktop".
     */
    public String getUserAgentTag() {
        String tag = ePlatform.DESKTOP_MOBILE_KEY + "_" + ePlatform.fromCode(platform).getShortName()
                + "-" + "2001" + "-" + "android" + "-" + "2011"
                + "-" + UserAgentHelper.helper.getAgentSuffix();
        return tag;
    }

    public String getCookieKey() {
        String key = "pfKey";
        return key;
    }

    /**
     * Only WX has a secondary token (type 4); other platforms get the default LoginAccount value.
     */
    public String getSecondaryToken() {
        String secondaryToken;
        if (platform == ePlatform.WX.getCode()) {
            secondaryToken = findAccount(4).value;
        } else {
            secondaryToken = new LoginAccount().value;
        }

        return secondaryToken;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Linear scan that returns the stored object itself, so changes to it show up in this result.
     * When no entry matches, it returns a new LoginAccount rather than null.
     */
    public LoginAccount findAccount(int kind) {
        int count = accounts.size();
        for (int i = 0; i < count; i++) {
            if (accounts.get(i).type == kind) {
                return accounts.get(i);
            }
        }
        return new LoginAccount();
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * True for null, "" or EMPTY_CODE.
     */
    public boolean isPasswordEmpty() {
        if (TextUtils.isEmpty(password)) {
            return true;
        }

        return EMPTY_CODE.equals(password);
    }

    /**
     * userId, refreshToken and salt are compared ignoring case, and password exactly. Accounts are
     * compared only for QQ (types 1 and 2) and WX (types 3 and 4), with checkAllFields passed on
     * to LoginAccount.isSameAs. errorCode, errorMsg, sessionId, openId, timestamp and loginMode do
     * not take part.
     */
    public boolean isSameAs(UserLoginRet other, Boolean checkAllFields) {
        if (other == null) {
            return false;
        }
        if (platform != other.platform) {
            return false;
        }
        if (!userId.equalsIgnoreCase(other.userId)) {
            return false;
        }

        if (loginStatus != other.loginStatus) {
            return false;
        }

        if (!TextUtils.equals(password, other.password)) {
            return false;
        }

        if (platform == ePlatform.QQ.getCode()) {
            if (!findAccount(1).isSameAs(other.findAccount(1), checkAllFields)
                    || !findAccount(2).isSameAs(other.findAccount(2), checkAllFields)) {
                return false;
            }
        } else if (platform == ePlatform.WX.getCode()) {
            if (!findAccount(3).isSameAs(other.findAccount(3), checkAllFields)
                    || !findAccount(4).isSameAs(other.findAccount(4), checkAllFields)) {
                return false;
            }
        }

        if (!refreshToken.equalsIgnoreCase(other.refreshToken)) {
            return false;
        }

        if (!salt.equalsIgnoreCase(other.salt)) {
            return false;
        }

        return true;
    }

    /**
     * Example: QQ with loginMode 2, status 5 and code 1004 returns true; the same values with
     * loginMode KIND_ONE return false. WX additionally needs status 0 with code 102002. In direct
     * mode, codes 3104 and 100001 pass on any platform.
     */
    public boolean isSuccess(boolean directLoginMode) {
        if (status == 0 && code == 0) {
            return true;
        } else {
            if (directLoginMode && loginMode != KIND_ONE) {
                if (3104 == code || 100001 == code) {
                    return true;
                }
            }
            if (platform == ePlatform.WX.getCode() && loginMode != KIND_ONE) {
                if (status == 0 && 102002 == code) {
                    return true;
                }
            } else if (platform == ePlatform.QQ.getCode() && loginMode != KIND_ONE) {
                if (1004 == code) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public String toString() {
        // Uses JsonUtil.GsonInstance, so every serializable field of this object, private ones
        // included, ends up in the text.
        return JsonUtil.GsonInstance.toJson(this);
    }

    /**
     * Leaves every field at its declared default.
     */
    public UserLoginRet() {

    }

    /**
     * Unlike copyFrom, this also takes loginMode and openId. Accounts are appended to the new,
     * empty vector. A null ret only reaches the base constructor.
     */
    public UserLoginRet(UserLoginRet ret){
        super(ret);
        if (null != ret) {
            platform = ret.platform;
            userId = ret.userId;
            this.loginStatus = ret.loginStatus;
            password = ret.password;
            loginMode = ret.loginMode;
            errorMsg = ret.errorMsg;
            refreshToken = ret.refreshToken;
            salt = ret.salt;
            timestamp = ret.timestamp;
            openId = ret.openId;
            sessionId = ret.sessionId;
            errorCode = ret.errorCode;

            for (LoginAccount account : ret.accounts) {
                accounts.add(new LoginAccount(account));
            }
        }

    }
}

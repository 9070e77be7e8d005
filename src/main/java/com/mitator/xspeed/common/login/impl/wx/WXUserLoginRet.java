/*
 * Holds the login result for platform code 2: a code, an access token and a refresh token, each
 * token with an expiry. `isSuccess` also accepts some error codes as success.
 */
package com.mitator.xspeed.common.login.impl.wx;

import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;

import java.io.Serializable;

public class WXUserLoginRet extends UserLoginRet implements Serializable {
    /**
     * Empty until the login flow supplies a code; `toString` prints it.
     */
    public String wxCode = "";

    public String accessToken = "";
    public long accessTokenExpire = 0;
    public String refreshToken2 = "";
    public long refreshTokenExpire = 0;

    public WXUserLoginRet() {
        super();
        // `setLoginCookies` maps this code to the platform and app-id cookies.
        this.platform = 2;
    }

    @Override
    public boolean isSuccess(boolean checkNetwork) {
        if (this.status == 0 && this.errorCode == 0) {
            //登录成功
            return true;
        }
        // Same network rule as `QQUserLoginRet`: with `checkNetwork` set and mode not 1, codes
        // 3104 and 100001 pass.
        if (checkNetwork && getLoginMode() != 1) {
            if (3104 == this.errorCode || 100001 == this.errorCode) {
                return true;
            }
        }
        if (getLoginMode() != 1) {

            // Unlike the `QQUserLoginRet` check, this one also requires status 0. For example,
            // status 0 with code 102002 in mode 2 gives true, while status 1 with the same code
            // gives false.
            if (0 == this.status
                    && 102002 == this.errorCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints `refreshToken2` under the label "refresh_token" and leaves out the superclass's
        // string.
        return "WXUserLoginRet{access_token='" + accessToken + "'" +
                ",access_token_expire=" + accessTokenExpire +
                ",refresh_token='" + refreshToken2 + "'" +
                ",wx_code=" + wxCode + "} ";
    }
}

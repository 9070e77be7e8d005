/*
 * Holds the login result for platform code 1: an access token and a pay token, each with an
 * expiry. `isSuccess` also accepts some error codes as success.
 */
package com.mitator.xspeed.common.login.impl.qq;

import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;

import java.io.Serializable;

/*
 * QQ用户登录返回结构
 */
public class QQUserLoginRet extends UserLoginRet implements Serializable {

    /**
     * These stay empty or 0 until the login flow fills them.
     */
    public String accessToken = "";
    public long accessTokenExpire = 0;
    public String payToken = "";
    public long payTokenExpire = 0;

    public QQUserLoginRet() {
        super();
        // `setLoginCookies` maps this code to the platform and app-id cookies.
        this.platform = 1;
    }

    @Override
    public boolean isSuccess(boolean checkNetwork) {
        if (this.status == 0 && this.errorCode == 0) {
            //登录成功
            return true;
        }
        // Only when `checkNetwork` is true and the login mode is not 1 do codes 3104 and 100001
        // count as success.
        if (checkNetwork && getLoginMode() != 1) {
            if (3104 == this.errorCode || 100001 == this.errorCode) {
                return true;
            }
        }
        // This check ignores `checkNetwork` and `status`. For example, mode 2 with code 1004 gives
        // true, while mode 1 with code 1004 gives false.
        if (getLoginMode() != 1) {
            if (1004 == this.errorCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Includes both tokens and then the superclass's string.
        return "QQUserLoginRet{access_token='" + accessToken + "'" +
                "access_token_expire=" + accessTokenExpire +
                "pay_token='" + payToken + "'" +
                "pay_token_expire=" + payTokenExpire + "} " + super.toString();
    }
}

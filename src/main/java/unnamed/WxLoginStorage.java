/*
 * Declares a login check, a login-result getter and a status query.
 */
package unnamed;

import com.mitator.xspeed.common.login.impl.wx.WXUserLoginRet;

public interface WxLoginStorage {
    boolean checkLogin(WXUserLoginRet loginRet);

    WXUserLoginRet getLoginRet();

    int getLoginStatus();
}

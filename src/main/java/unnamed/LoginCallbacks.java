/*
 * Two callback contracts: LoginHandler starts a login from a code or handles a login result, and
 * reports to a WxLoginCallback as either a success object or an error code with a message.
 */
package unnamed;

import com.mitator.xspeed.common.login.impl.wx.WXUserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;

public class LoginCallbacks {
    public interface WxLoginCallback {
        void onSuccess(WXUserLoginRet ret);
        void onError(int errcode, String errmsg);
    }

    public interface LoginHandler {
        void handleLoginResult(UserLoginRet ret, int errcode, WxLoginCallback callback);
        void loginWithWechat(String wxcode, WxLoginCallback callback);
    }
}

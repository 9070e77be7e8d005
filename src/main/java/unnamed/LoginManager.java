package unnamed;

import com.mitator.xspeed.common.login.impl.qq.QQUserLoginRet;

/**
 * The server side of a QQ login: the QQ module hands the login it got from QQ to a LoginCallback,
 * which checks it with the server and answers through a ResultCallback.
 */
public class LoginManager {

    public interface LoginCallback {
        void login(QQUserLoginRet ret, ResultCallback callback);
    }

    public interface ResultCallback {
        /** The server answered; ret carries loginStatus / errorCode of the check. */
        void onResult(QQUserLoginRet ret);

        /** The server could not be asked (100001: network). */
        void onError(int code, String msg);
    }
}

/*
 * A lazily created singleton that forwards login operations to a UserModule held as userInterface,
 * and keeps the Activity given through setActivity. Most methods guard against a null
 * userInterface and return None, false, null or a status-1 record instead. login and qrcodeLogin
 * also need setActivity to have been given a non-null Activity first; otherwise they only log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallalia.android.lib.log.ZLog;
import com.mitator.xspeed.lib.login.user.inner.UserModule;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;

public class UserLoginManager2 {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully set-up instance to
     * other threads.
     */
    private static volatile UserLoginManager2 instance = null;
    /**
     * Holds a strong reference to the Activity passed to setActivity until it is replaced; login
     * and qrcodeLogin check that it is non-null before going on.
     */
    private Activity loginActivity = null;
    private UserLoginManager userInterface;

    private UserLoginManager2() {
    }

    public static UserLoginManager2 getInstance() {
        if (instance == null) {
            synchronized (UserLoginManager2.class) {
                if (instance == null) {
                    UserLoginManager2 inst = new UserLoginManager2();
                    // userInterface is assigned before instance is published, and nothing else
                    // writes it, so an instance from getInstance has it non-null;
                    // registerInterface and init call it without a check.
                    inst.userInterface = new UserModule();
                    instance = inst;
                }
            }
        }
        return instance;
    }

    public void registerInterface(ePlatform type, LoginModule module) {
        this.userInterface.addUserInnerInterface(type, module);
    }

    public void tryAutoLogin() {
        if (this.userInterface != null) {
            this.userInterface.autoLogin();
        }
    }

    public Activity getActivity() {
        return this.loginActivity;
    }

    public ePlatform getLoginPlatform() {
        return this.userInterface != null ? this.userInterface.getLoginPlatform() : ePlatform.None;
    }

    public UserLoginRet getLoginRecord() {
        if (this.userInterface != null) {
            return this.userInterface.getLoginRecord();
        }
        // Fallback record when no module is present: a new UserLoginRet with status 1.
        UserLoginRet res = new UserLoginRet();
        res.status = 1;
        return res;
    }

    public Object getModuleObject(ePlatform type) {
        if (this.userInterface != null) {
            return this.userInterface.getModuleObj(type);
        }
        ZLog.v("userInterfaceImp is null");
        return null;
    }

    public ePlatform getStartPlatform() {
        return this.userInterface != null ? this.userInterface.getStartPlatform() : ePlatform.None;
    }

    /**
     * Returns false when no module is present; otherwise the module decides whether the intent was
     * handled.
     */
    public boolean handleIntent(Intent intent) {
        return this.userInterface != null && this.userInterface.handleIntent(intent);
    }


    public void init(Context context) {
        this.userInterface.init(context);
    }

    public boolean isLoggedIn() {
        return this.userInterface != null && this.userInterface.isLoginNow();
    }


    public void localLogin() {
        if (this.userInterface != null) {
            this.userInterface.localLogin();
        }
    }

    public void login(ePlatform platform) {
        ZLog.e("LibLoginApi login");
        // Requires a prior setActivity with a non-null Activity; otherwise the request is dropped
        // after a verbose log, and this class makes no callback.
        if (this.userInterface != null && getActivity() != null) {
            this.userInterface.login(platform);
            return;
        }
        ZLog.v("LibLoginApi loginActivity is null");
    }

    public void logout(boolean isNeedBroadCast) {
        if (this.userInterface != null) {
            this.userInterface.logout(isNeedBroadCast);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.userInterface != null) {
            this.userInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        if (this.userInterface != null) {
            this.userInterface.onPause();
        }
    }

    public void qrcodeLogin(ePlatform platform) {
        ZLog.e("qrlogin");
        if (this.userInterface != null && getActivity() != null) {
            this.userInterface.qrcodeLogin(platform);
            return;
        }
        ZLog.v("loginActivity is null");
    }

    public void setActivity(Activity activity) {
        this.loginActivity = activity;
    }

    public void setLoginPlatform(ePlatform platform) {
        // A null platform is ignored, so this path leaves the module's current platform as it was.
        if (this.userInterface != null && platform != null) {
            this.userInterface.setLoginPlatform(platform);
        }
    }

    public void setUserListener(UserLoginListener listener) {
        ZLog.e("setUserListener");
        if (this.userInterface != null) {
            this.userInterface.setUserListener(listener);
        }
    }

    /**
     * Returns the module's result, or false when there is no module.
     */
    public boolean switchUser(boolean isPrepared) {
        if (this.userInterface != null) {
            return this.userInterface.switchUser(isPrepared);
        }
        return false;
    }
}

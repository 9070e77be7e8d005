package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One credential of a login: its kind (type: 1 QQ access token, 2 QQ pay token, 3 WX access token,
 * 4 WX refresh token, 5 other, 6 guest), its value and when it expires.
 */
public class LoginAccount implements Serializable {
    public int type = 0;
    public String value = "";
    public long expire = 0;

    public LoginAccount() {
    }

    public LoginAccount(int type, String value, long expire) {
        this.type = type;
        this.value = value == null ? "" : value;
        this.expire = expire;
    }

    public LoginAccount(LoginAccount account) {
        if (account != null) {
            type = account.type;
            value = account.value;
            expire = account.expire;
        }
    }

    /**
     * Same kind and value; with checkAllFields the expiry must match too.
     */
    public boolean isSameAs(LoginAccount other, Boolean checkAllFields) {
        if (other == null) {
            return false;
        }
        if (type != other.type || !TextUtils.equals(value, other.value)) {
            return false;
        }
        return checkAllFields == null || !checkAllFields || expire == other.expire;
    }

    @Override
    public String toString() {
        return "LoginAccount{type=" + type + ", expire=" + expire + "}";
    }
}

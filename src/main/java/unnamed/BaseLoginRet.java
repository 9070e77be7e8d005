package unnamed;

import java.io.Serializable;

/**
 * Result of a login step: status 0 with code 0 is a success; otherwise code says what failed and
 * message how.
 */
public class BaseLoginRet implements Serializable {
    public int status = 0;
    public int code = 0;
    public String message = "";

    public BaseLoginRet() {
    }

    public BaseLoginRet(int status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public BaseLoginRet(BaseLoginRet ret) {
        copyBase(ret);
    }

    public void copyBase(BaseLoginRet ret) {
        if (ret != null) {
            status = ret.status;
            code = ret.code;
            message = ret.message;
        }
    }
}

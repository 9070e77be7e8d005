package unnamed;

import java.io.Serializable;

/**
 * What a launch Intent from another app says about a login: the platform, the user and the kind
 * of wake-up (code: 103001 no user, 103002 launch user, 103003 another user, 103004 local user).
 */
public class LaunchIntentResult implements Serializable {
    public int platform = 0;
    public String userId = "";
    public int code = 0;

    @Override
    public String toString() {
        return "LaunchIntentResult{platform=" + platform + ", userId='" + userId + "', code=" + code + "}";
    }
}

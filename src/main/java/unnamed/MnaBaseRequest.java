/*
 * Base body for API requests. The constructor fills common fields from MnaContext, the current
 * login and the language setting, and toJson serializes the public fields under their
 * SerializedName keys through JsonUtil. Subclasses customise the request by overriding
 * needServerToken and overridedAction and by adding their own fields.
 */
package unnamed;

import com.mitator.xspeed.api.MnaNetWorkApi;
import com.mitator.xspeed.core.AAFComposeStateManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;
import com.google.gson.annotations.SerializedName;

public class MnaBaseRequest {

    public MnaBaseRequest() {
        mnaversion = String.valueOf(MnaContext.INSTANCE.getVersionCode());
        // os is always "1" for every request.
        os = String.valueOf(1);
        devKey = String.valueOf(MnaContext.INSTANCE.getDeviceIdHash());

        channel = MnaContext.INSTANCE.getChannel();
        source = "anroidApp";

        UserLoginRet loginRet = MnaLogin.INSTANCE.getLoginRet();
        // overridedAction and needServerToken run here, before subclass field initializers, so
        // their overrides must not depend on subclass instance fields. A null action is stored as
        // an empty string.
        action = overridedAction() == null ? "" : overridedAction();
        openid = loginRet.userId;
        accessToken = loginRet.getToken();
        // platform is sent as the short name of the ePlatform for the login's platform code, and
        // p_appid is the app id that MnaContext holds for that same code.
        platform = ePlatform.fromCode(loginRet.platform).getShortName();
        platformAppid = MnaContext.INSTANCE.getAppIdByPlatform(loginRet.platform);
        pf = MnaLogin.INSTANCE.getLoginRet().getUserAgentTag();

        if (needServerToken()) {
            // token stays null unless a subclass returns true from needServerToken.
            token = MnaNetWorkApi.INSTANCE.createServerToken();
        }

        lang = AAFComposeStateManager.INSTANCE.getLanguageConfigString();
    }

    public boolean needServerToken() {
        return false;
    }

    public String overridedAction() {
        return "";
    }

    @SerializedName("mnaversion")
    public final String mnaversion;
    @SerializedName("reqsource")
    public final String source;

    @SerializedName("os")
    public final String os;
    @SerializedName("action")
    public String action;
    @SerializedName("openid")
    public String openid;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("platform")
    public String platform;
    @SerializedName("p_appid")
    public String platformAppid;
    @SerializedName("devkey")
    public final String devKey;
    @SerializedName("pf")
    public String pf;
    @SerializedName("token")
    public String token;
    @SerializedName("channel")
    public final String channel;
    @SerializedName("lang")
    public String lang;

    public String toJson() {
        return JsonUtil.INSTANCE.toJson(this);
    }

}

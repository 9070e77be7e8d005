// Stand-in for the WeChat app on the device, behind the WeChat SDK's API (BaseWXApiImplV10): installed, and its user accepts a sign-in request.
package backend.shadows;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * A device stand-in: WeChat counts as installed and takes the app's registration. A sign-in
 * request (SendAuth.Req) is answered as by a WeChat user who accepts: WeChat starts the app's
 * <package>.wxapi.WXEntryActivity with a SendAuth.Resp (a one-time code, the request's
 * transaction and state, errCode 0) in the message form the SDK's handleIntent checks (its
 * token, sender package, SDK version, content and checksum). Other requests are not answered.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
public class ShadowWXApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    @RealObject
    private IWXAPI real;

    @Implementation
    protected boolean registerApp(String appId) {
        return true;
    }

    @Implementation
    protected boolean registerApp(String appId, long flags) {
        return true;
    }

    @Implementation
    protected boolean isWXAppInstalled() {
        return true;
    }

    @Implementation
    protected int getWXAppSupportAPI() {
        return Build.SDK_INT;
    }

    @Implementation
    protected boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req) || !req.checkArgs()) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = auth.transaction;
        resp.state = auth.state;
        resp.code = newCode();
        Bundle extras = new Bundle();
        resp.toBundle(extras);

        Context context = ReflectionHelpers.getField(real, "context");
        String appId = ReflectionHelpers.getField(real, "appId");
        String content = "weixin://sendresp?appid=" + appId;
        String sender = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        Intent answer = new Intent()
                .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.APP_PACKAGE, sender)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, sender))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    /** A one-time authorization code, as WeChat gives for an accepted request (the server turns it into an account). */
    static String newCode() {
        return new BigInteger(128, RANDOM).toString(16);
    }
}

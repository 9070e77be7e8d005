/*
 * Passes the intent WeChat delivers to the IWXAPI object that the login manager holds for the WX
 * platform, then finishes at once. onResp copies the response into a new Intent and hands it to
 * IntentCallbackHolder.
 */
package com.tencent.xriver.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.IntentCallbackHolder
import unnamed.UserLoginManager2
import unnamed.WxMessageKeys

/**
 * WeChat answers a sign-in request here (<package>.wxapi.WXEntryActivity); the answer goes on to the open
 * login page with the extras WXLoginModule.handleIntent reads.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (UserLoginManager2.getInstance().getModuleObject(ePlatform.WX) as? IWXAPI)?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        val answer = Intent().putExtra(WxMessageKeys.PLATFORM_ID, "wx")
            .putExtra(WxMessageKeys.TRANSACTION, resp.transaction)
            .putExtra(WxMessageKeys.ERR_CODE, resp.errCode)
            .putExtra(WxMessageKeys.ERR_STR, resp.errStr)
            .putExtra(WxMessageKeys.OPEN_ID, resp.openId)
        // Only auth responses carry a code; other responses go on with just the common fields.
        if (resp is SendAuth.Resp) answer.putExtra(WxMessageKeys.CODE, resp.code)
        IntentCallbackHolder.notifyNewIntent(answer)
    }
}

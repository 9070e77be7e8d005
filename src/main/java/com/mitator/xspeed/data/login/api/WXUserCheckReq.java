/*
 * Request for the backend action getWxToken that sends a user code and a login type, which
 * defaults to 1. The instance initializer sets the inherited platformAppid from
 * MnaContext.getWxAppId().
 */
package com.mitator.xspeed.data.login.api;

import com.mitator.xspeed.core.MnaContext;
import com.google.gson.annotations.SerializedName;

import unnamed.MnaBaseRequest;

/**
 * @Description: WXUserCheckReq
 */
public class WXUserCheckReq extends MnaBaseRequest {

    @SerializedName("usrCode")
    public String userCode = "";

    @SerializedName("loginType")
    public int loginType = 1;

    {
        platformAppid = MnaContext.INSTANCE.getWxAppId();
    }

    @Override
    public String overridedAction() {
        return "getWxToken";
    }

}

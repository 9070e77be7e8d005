// Stand-in for the GDT/Tangram ad SDK's request parameters (com.qq.e.comm.constants.LoadAdParams).
package com.qq.e.comm.constants;

public class LoadAdParams {
    private LoginType loginType = LoginType.Unknow;
    private String loginOpenid;
    private String loginAppId;
    private String mediaSource;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    @Override
    public String toString() {
        return "LoadAdParams{loginType=" + loginType + ", loginAppId=" + loginAppId + ", mediaSource=" + mediaSource + "}";
    }
}

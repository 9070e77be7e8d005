/*
 * Gson-mapped display data for one VIP type: an icon, logo, name, avatar frame, privilege text,
 * URL and optional DialogBean. The JSON key vipIcon fills the field vipLabel, which getVipLabel
 * returns. String fields default to empty.
 */
package com.mitator.xspeed.data.user.vip;

import com.google.gson.annotations.SerializedName;

public class VipWithPrivilegeInfo {

    @SerializedName("vipType")
    private String vipType = "";

    @SerializedName("vipIcon")
    private String vipLabel = "";

    @SerializedName("vipLogo")
    private String vipLogo = "";

    @SerializedName("vipName")
    private String vipName = "";

    @SerializedName("avatarFrame")
    private String avatarFrame = "";

    @SerializedName("privilege")
    private String privilege = "";

    @SerializedName("url")
    private String url = "";


    /**
     * This has no default, so it is null when the JSON omits dialog.
     */
    @SerializedName("dialog")
    private DialogBean dialog;


    public String getAvatarFrame() {
        return avatarFrame;
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getUrl() {
        return url;
    }

    public String getVipLabel() {
        return vipLabel;
    }

    public String getVipLogo() {
        return vipLogo;
    }

    public String getVipName() {
        return vipName;
    }

    public String getVipType() {
        return vipType;
    }

    /**
     * setDialog, setUrl and setVipType are the only setters; the other fields keep whatever Gson
     * parsed.
     */
    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}

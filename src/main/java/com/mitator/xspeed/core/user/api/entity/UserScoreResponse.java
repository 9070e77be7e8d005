/*
 * Gson-mapped score response for one user: openid, int account flags, rights and privilege
 * strings, a nested LevelScore, an update time and a VipInfo. Gson fills the private fields by
 * their serialized names. Setters exist only for openid, right and vip, and updateTime has no
 * getter, so toString is its only reader.
 */
package com.mitator.xspeed.core.user.api.entity;

import com.mitator.xspeed.data.user.vip.VipInfo;
import com.google.gson.annotations.SerializedName;

public class UserScoreResponse {


    @SerializedName("openid")
    private String openid;

    /**
     * This is an int flag, not a boolean, and it stays 0 when the key is absent.
     */
    @SerializedName("isLightUser")
    private int isLightUser = 0;

    @SerializedName("logOff")
    private int logOff = 0;

    @SerializedName("accUserType")
    private int accUserType;

    @SerializedName("right")
    private String right;

    @SerializedName("privilege")
    private String privilege;


    /**
     * This is null when the response has no levelScore object, so check it before reading its
     * fields.
     */
    @SerializedName("levelScore")
    private LevelScore levelScore;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * It starts as an empty string, but an explicit JSON null makes Gson overwrite it with null.
     */
    @SerializedName("txcUserData")
    private String txcUserData = "";

    @SerializedName("vip")
    private VipInfo vip;

    public int getAccUserType() {
        return accUserType;
    }

    public int getIsLightUser() {
        return isLightUser;
    }

    public LevelScore getLevelScore() {
        return levelScore;
    }

    public int getLogOff() {
        return logOff;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getRight() {
        return right;
    }

    public String getTxcUserData() {
        return txcUserData;
    }

    public VipInfo getVip() {
        return vip;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRight(String right) {
        this.right = right;
    }



    public void setVip(VipInfo vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "UserScoreResponse{" +
                "openid='" + openid + '\'' +
                "isLightUser=" + isLightUser  +
                "logOff=" + logOff +
                "levelScore=" + levelScore+
                "updateTime='" + updateTime + '\'' +
                "right='" + right + '\'' +
                "txcUserData='" + txcUserData + '\'' +
                "privilege='" + privilege + '\'' +
                "}";
    }
}

/*
 * Gson-mapped description of a dialog: an image, a general jump URL and an Android one, two button
 * labels, and the interal and times counts, which default to 1 and 2. Some Java names differ from
 * the JSON keys: bottomButton fills negativeButton and topButton fills positiveButton. Fields are
 * readable only through getters, and toString turns the object back into JSON with JsonUtil.
 */
package com.mitator.xspeed.data.user.vip;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtil;

public class DialogBean {
    @SerializedName("img_url")
    private String imgUrl = "";

    @SerializedName("jump_url")
    private String jumpUrl = "";

    @SerializedName("jump_url_android")
    private String jumpUrlAndroid = "";

    @SerializedName("bottomButton")
    private String negativeButton = "";

    @SerializedName("topButton")
    private String positiveButton = "";

    @SerializedName("interal")
    private int interal = 1;//间隔

    @SerializedName("times")
    private int times = 2;//次数

    public DialogBean() {}


    public String getImgUrl() {
        return imgUrl;
    }

    public int getInteral() {
        return interal;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpUrlAndroid() {
        return jumpUrlAndroid;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public int getTimes() {
        return times;
    }

    @NonNull
    @Override
    public String toString() {
        return JsonUtil.INSTANCE.toJson(this);
    }
}

/*
 * Gson-mapped, serializable entry for one VIP type with its exp value and its validity and
 * purchase flags; isBuy stays true when the key is absent.
 */
package com.mitator.xspeed.data.user.vip;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.JsonUtil;

public class VipItem implements Serializable, Cloneable {
    @SerializedName("type")
    public String vipType = "";

    @SerializedName("exp")
    public long vipExp = 0;

    @SerializedName("isValid")
    public boolean isValid = false;

    @SerializedName("isBuy")
    public boolean isBuy = true;//default is buy

    public VipItem() {}


    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies shallowly, but every field is a String or a primitive, so the copy
        // shares nothing mutable with the original.
        return super.clone();
    }

    @Override
    public String toString() {
        return JsonUtil.INSTANCE.toJson(this);
    }
}

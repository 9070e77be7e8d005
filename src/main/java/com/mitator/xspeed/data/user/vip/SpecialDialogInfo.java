/*
 * Gson-mapped pair of a key and a title with an optional DialogBean; the KEY_ constants hold three
 * known key strings.
 */
package com.mitator.xspeed.data.user.vip;

import com.google.gson.annotations.SerializedName;

public class SpecialDialogInfo {

    @SerializedName("key")
    private String key = "";

    public static final String KEY_VIDEO_SPEED = "dialogVideoSpeed";
    public static final String KEY_FLOW_SAVE = "dialogFlowSave";
    public static final String KEY_NO_VIP_NO_ESPORT = "dialogNoVIPNoEsport";

    @SerializedName("title")
    private String title = "";

    /**
     * This stays null unless the JSON supplies a dialog object.
     */
    @SerializedName("dialog")
    private DialogBean dialog = null;

    public DialogBean getDialog() {
        return dialog;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}

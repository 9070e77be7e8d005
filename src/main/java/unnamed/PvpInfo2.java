/*
 * Gson-mapped holder of three string ids read from the JSON keys pvpid, openid and userid. Each
 * field starts as an empty string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PvpInfo2 {

    @SerializedName("pvpid")
    private String pvpId = "";

    @SerializedName("openid")
    private String openId = "";

    @SerializedName("userid")
    private String userId = "";

    public String getOpenId() {
        return openId;
    }

    public String getPvpId() {
        return pvpId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The segments are appended with no separator between them, giving for example
        // PVPInfo{pvpid='1'openid='2'userid='3'}.
        final StringBuilder sb = new StringBuilder("PVPInfo{");
        sb.append("pvpid='").append(pvpId).append('\'');
        sb.append("openid='").append(openId).append('\'');
        sb.append("userid='").append(userId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

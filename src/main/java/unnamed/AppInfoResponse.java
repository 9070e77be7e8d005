/*
 * Gson-mapped response that reads the "appid" field as a String.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppInfoResponse extends MnaBaseRequest {

    @SerializedName(value = "appid")
    public String appId;
}

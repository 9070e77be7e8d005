/*
 * Gson-mapped response that reads the "appid" field as a long.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppIdResponse extends MnaBaseRequest {

    @SerializedName(value = "appid")
    public long appId;
}

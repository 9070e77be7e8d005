/*
 * Gson request carrying the lastMaxNum and tag fields, whose action name is getAppListCN.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppListCnRequest extends MnaBaseRequest {
    @SerializedName("lastMaxNum")
    public int lastMaxNum;

    @SerializedName("tag")
    public String tag;

    @Override
    public String overridedAction() {
        return "getAppListCN";
    }
}

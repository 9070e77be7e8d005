package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the games list filtered to what is installed: the tag and where the last page ended.
 */
public class AppListInstalledRequest extends MnaBaseRequest {
    @SerializedName("lastMaxNum")
    public int lastMaxNum;

    @SerializedName("tag")
    public String tag;

    @Override
    public String overridedAction() {
        return "getAppListInstalled";
    }
}

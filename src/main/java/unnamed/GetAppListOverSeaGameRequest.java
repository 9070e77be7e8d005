/*
 * Request body for the getAppListOverSeaGame action, carrying lastMaxNum and tag under those JSON
 * names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GetAppListOverSeaGameRequest extends MnaBaseRequest {
  @SerializedName("lastMaxNum")
  public int lastMaxNum;
  @SerializedName("tag")
  public String tag;
  @Override
  public String overridedAction() {
    return "getAppListOverSeaGame";
  }
}

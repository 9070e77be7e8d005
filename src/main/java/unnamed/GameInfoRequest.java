package unnamed;

import com.google.gson.annotations.SerializedName;

public class GameInfoRequest extends MnaBaseRequest {
  /**
   * Gson uses "gameID" as the JSON name, so renaming the field does not change it.
   */
  @SerializedName("gameID")
  public String gameId;
  @Override
  public String overridedAction() {
    return "getGameInfoId";
  }
}

package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a game's acceleration details by its package name (GameInfoRequest asks by app id).
 */
public class GameAccInfoRequest extends MnaBaseRequest {
    @SerializedName("gameID")
    public String gameId;

    @Override
    public String overridedAction() {
        return "getGameInfoPackage";
    }
}

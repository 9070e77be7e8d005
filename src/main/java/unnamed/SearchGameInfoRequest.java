package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A game search: the typed keyword and the page to fetch.
 */
public class SearchGameInfoRequest extends MnaBaseRequest {
    @SerializedName("keyword")
    public String keyword;

    @SerializedName("pageIndex")
    public int pageIndex;

    @Override
    public String overridedAction() {
        return "getGameInfoSearch";
    }
}

package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A game's score detail in a game-detail answer ("gameScoreDetail"): the minimum system, the
 * editor's note, the update note with its delimiter, and the share url and thumbnail the detail
 * page shows. A missing key leaves null.
 */
public class GameMediaInfo {
    @SerializedName("minSystem")
    private String minSystem;
    @SerializedName("editor")
    private String editor;
    @SerializedName("updateNote")
    private String updateNote;
    @SerializedName("delimiter")
    private String delimiter;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getMinSystem() {
        return minSystem;
    }

    public String getEditor() {
        return editor;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

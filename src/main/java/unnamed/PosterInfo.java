/*
 * Gson data object for one poster entry. Each field is filled from the JSON key named in its
 * @SerializedName, and the getters and setters only read and write those fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PosterInfo {
    /**
     * Gson writes these fields by reflection rather than through the setters, so keys missing from
     * the JSON leave the ints at 0 and the strings at null.
     */
    @SerializedName("displayOrder")
    private int displayOrder;
    @SerializedName("posterHeight")
    private int posterHeight;
    @SerializedName("posterId")
    private String posterId;
    @SerializedName("posterUrl")
    private String posterUrl;
    @SerializedName("posterWidth")
    private int posterWidth;
    @SerializedName("sourcePosterUrl")
    private String sourcePosterUrl;
    /**
     * Kept as the raw JSON string, and nothing here parses it into a date.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public int getPosterHeight() {
        return this.posterHeight;
    }

    public String getPosterId() {
        return this.posterId;
    }

    public String getPosterUrl() {
        return this.posterUrl;
    }

    public int getPosterWidth() {
        return this.posterWidth;
    }

    public String getSourcePosterUrl() {
        return this.sourcePosterUrl;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setPosterHeight(int posterHeight) {
        this.posterHeight = posterHeight;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setPosterWidth(int posterWidth) {
        this.posterWidth = posterWidth;
    }

    public void setSourcePosterUrl(String sourcePosterUrl) {
        this.sourcePosterUrl = sourcePosterUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}

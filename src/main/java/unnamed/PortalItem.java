package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One resident portal entry of the games tab (NewsConfig "residentPortal"): the text shown and
 * the page or route it opens.
 */
public class PortalItem {
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }
}

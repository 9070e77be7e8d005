/*
 * Gson-mapped model for a scrolling news text, its URL and a list of portal items. Each field
 * reads the JSON key of the same name and stays null when that key is missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsConfig {
    @SerializedName("scrollingNews")
    private String scrollingNews;
    @SerializedName("scrollingUrl")
    private String scrollingUrl;
    @SerializedName("residentPortal")
    private List<PortalItem> residentPortal;

    public List<PortalItem> getResidentPortal() {
        // Returns the stored list itself, so changes made by the caller show up here.
        return this.residentPortal;
    }

    public String getScrollingNews() {
        return this.scrollingNews;
    }

    public String getScrollingUrl() {
        return this.scrollingUrl;
    }

    public void setResidentPortal(List<PortalItem> list) {
        this.residentPortal = list;
    }

    public void setScrollingNews(String news) {
        this.scrollingNews = news;
    }

    public void setScrollingUrl(String url) {
        this.scrollingUrl = url;
    }
}

package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a game's "tagCdnChannelUrls": the CDN addresses of its package (main, backup and
 * extra download), its icon, and the three tag CDN urls the search list carries. A key missing
 * from the JSON leaves "" rather than null.
 */
public class ChannelUrls {
    @SerializedName("downloadUrl")
    private String downloadUrl = "";

    @SerializedName("downloadBackUrl")
    private String downloadBackUrl = "";

    @SerializedName("extraUrl")
    private String extraUrl = "";

    @SerializedName("iconUrl")
    private String iconUrl = "";

    @SerializedName("firstUrl")
    private String firstUrl = "";

    @SerializedName("secondUrl")
    private String secondUrl = "";

    @SerializedName("thirdUrl")
    private String thirdUrl = "";

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadBackUrl() {
        return downloadBackUrl;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    @Override
    public String toString() {
        return "ChannelUrls{downloadUrl='" + downloadUrl + "', downloadBackUrl='" + downloadBackUrl
                + "', extraUrl='" + extraUrl + "', iconUrl='" + iconUrl + "', firstUrl='" + firstUrl
                + "', secondUrl='" + secondUrl + "', thirdUrl='" + thirdUrl + "'}";
    }
}

package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The "user information" entry of the settings page, from the cloud setting userInfoFlow: a
 * title and the web page it opens.
 */
public class UserInfo {
    @SerializedName("title")
    private String title = "";
    @SerializedName("url")
    private String url = "";

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return "UserInfo{title='" + title + "', url='" + url + "'}";
    }
}

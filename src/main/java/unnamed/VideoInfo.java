/*
 * Gson model for one video entry. Each field is filled from the JSON key named in its annotation,
 * and the accessors only read and write those fields without checks. Keys absent from the JSON
 * leave numbers at 0 and strings at null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
    @SerializedName("displayOrder")
    private int displayOrder;

    /**
     * Each URL field is an independent string; the class does not check that any of them is
     * present or well formed.
     */
    @SerializedName("sourceM3u8Url")
    private String sourceM3u8Url;

    @SerializedName("sourceThumbUrl")
    private String sourceThumbUrl;

    @SerializedName("thumbUrl")
    private String thumbUrl;

    /**
     * Kept as raw text; nothing here parses it into a date, so any ordering by it compares
     * strings.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * videoDurationS and videoSizeMb are doubles, so a JSON value like 12.5 keeps its fraction,
     * unlike the int fields.
     */
    @SerializedName("videoDurationS")
    private double videoDurationS;

    /**
     * Width and height are ints, so a fractional JSON value such as 720.5 fails the whole parse.
     */
    @SerializedName("videoHeight")
    private int videoHeight;

    @SerializedName("videoId")
    private String videoId;

    @SerializedName("videoSizeMb")
    private double videoSizeMb;

    @SerializedName("videoUrl")
    private String videoUrl;

    @SerializedName("videoWidth")
    private int videoWidth;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getSourceM3u8Url() {
        return sourceM3u8Url;
    }

    public String getSourceThumbUrl() {
        return sourceThumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public double getVideoDurationS() {
        return videoDurationS;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public double getVideoSizeMb() {
        return videoSizeMb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Setters let code build or edit an entry; they accept any value, including negative sizes or
     * null URLs.
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setSourceM3u8Url(String sourceM3u8Url) {
        this.sourceM3u8Url = sourceM3u8Url;
    }

    public void setSourceThumbUrl(String sourceThumbUrl) {
        this.sourceThumbUrl = sourceThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVideoDurationS(double videoDurationS) {
        this.videoDurationS = videoDurationS;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoSizeMb(double videoSizeMb) {
        this.videoSizeMb = videoSizeMb;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}

/*
 * Carries an ad-view reward record as a request body. Gson maps each public field to the
 * snake_case key in its annotation, and the class adds these fields to whatever MnaBaseRequest
 * already defines.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdRewardInfo extends MnaBaseRequest {
    
    @SerializedName("ad_id")
    public String adId;
    
    @SerializedName("view_duration")
    public int viewDuration;
    
    @SerializedName("stay_duration")
    public int stayDuration;
    
    @SerializedName("reward")
    public boolean reward;
    
    @SerializedName("video_complete")
    public boolean videoComplete;
    
    @SerializedName("activity_id")
    public String activityId;
    
    @SerializedName("coin_reward")
    public String coinReward;
    
    @SerializedName("ad_tag_id")
    public String adTagId;
    
    /**
     * ecpm is held as a string, as coinReward is, not as a number.
     */
    @SerializedName("ecpm")
    public String ecpm;
    
    @SerializedName("ad_config_id")
    public String adConfigId;
}

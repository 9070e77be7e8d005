/*
 * Gson model whose "data" object carries a reward status flag and a tips text.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RewardResponse extends BaseResponse {
    /**
     * Pre-filled so data is non-null on a new response; its fields default to false and an empty
     * string.
     */
    @SerializedName(value = "data")
    public RewardData data = new RewardData();

    public class RewardData extends BaseResponse {

        /**
         * 奖励状态
         */
        @SerializedName(value = "revard_status")
        private boolean rewardStatus = false;

        /**
         * 奖励提示信息
         */
        @SerializedName(value = "revard_tips")
        private String rewardTips = "";

        public String getRewardTips() {
            return this.rewardTips;
        }

        public boolean getRewardStatus() {
            return this.rewardStatus;
        }
    }
}

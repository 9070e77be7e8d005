/*
 * Gson request body that adds an ad position and a shake flag to the base request fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdConfigRequest extends MnaBaseRequest {

    @SerializedName("ad_position")
    public String adPosition;

    @SerializedName("forbid_shake_enable")
    private int forbidShakeEnable = 1;

    public void setForbidShakeEnable(Boolean forbidShakeEnable){
        // Inverted mapping: true stores 0, false stores 1, and a null Boolean throws on unboxing.
        this.forbidShakeEnable = forbidShakeEnable ? 0 : 1;
    }
}

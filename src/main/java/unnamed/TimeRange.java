/*
 * Gson model exposing a single endTime field, which stays 0 when the JSON omits it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TimeRange {
    @SerializedName("endTime")
    private long endTime = 0;

    public long getEndTime() {
        return endTime;
    }
}

/*
 * Gson model whose JSON "content" object maps onto a TimeRange, read back through getContent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ContentWrapper extends BaseResponse {
    /**
     * Starts non-null, so getContent still has a value when the key is absent.
     */
    @SerializedName("content")
    private TimeRange content = new TimeRange();

    public TimeRange getContent() {
        return this.content;
    }
}

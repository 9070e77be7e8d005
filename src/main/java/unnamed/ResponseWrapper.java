/*
 * Adapts a raw response object into the ResponseResult view. An ApiResponse supplies its error
 * code, type, data and cost. Any other non-null object is wrapped as data with error code -600 and
 * type 8. A null response leaves every field at its default, so isSuccess returns false.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseWrapper implements ResponseResult {
    /**
     * Integer.MIN_VALUE marks a value that was never set. Only an error code of exactly 0 counts
     * as success.
     */
    private long errorCode = Integer.MIN_VALUE;
    private long costMs = Integer.MIN_VALUE;
    private Object data = null;
    private String hash = null;
    private int type = 0;

    public ResponseWrapper(Object response, String hash) {
        if (response instanceof ApiResponse) {
            ApiResponse r = (ApiResponse) response;
            this.errorCode = r.getErrorCode();
            this.type = r.getType();
            // A type 2 response with a JSONObject payload is unwrapped: hash comes from its "hash"
            // key and data from its "raw" key, and the hash argument is ignored.
            if (type == 2 && r.getData() instanceof JSONObject) {
                JSONObject detail = (JSONObject) r.getData();
                this.hash = detail.optString("hash");
                this.data = detail.opt("raw");
            } else {
                this.hash = hash;
                this.data = r.getData();
            }
            this.costMs = r.getCostMs();
        } else if (response != null) {
            this.errorCode = -600L;
            this.data = response;
            this.hash = hash;
            this.type = 8;
        }
    }

    @Override
    public long getCostMs() {
        return costMs;
    }

    @Override
    public long getErrorCode() {
        return errorCode;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public boolean isSuccess() {
        return errorCode == 0L;
    }

    @Override
    public int getType() {
        return type;
    }
}

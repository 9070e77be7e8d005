/*
 * Returns the error code and payload given at construction through ApiResponse. The type is fixed
 * at 0 and the cost at 0 ms, whatever the payload holds.
 */
package unnamed;

/** A device-info answer that carries the app's package name or version. */
public class PackageInfoResponse implements ApiResponse {
    private final long errorCode;
    private final Object data;

    public PackageInfoResponse(long errorCode, Object data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    @Override
    public long getErrorCode() {
        return errorCode;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public long getCostMs() {
        return 0L;
    }
}

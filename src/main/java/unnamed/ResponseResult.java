package unnamed;

/** A device-info answer as the caller reads it. */
public interface ResponseResult {
    long getCostMs();

    long getErrorCode();

    Object getData();

    String getHash();

    boolean isSuccess();

    int getType();
}

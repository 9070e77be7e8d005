package unnamed;

/** One answer of a device-info provider: its error code (0 is success), kind, data and how long it took. */
public interface ApiResponse {
    long getErrorCode();

    int getType();

    Object getData();

    long getCostMs();
}

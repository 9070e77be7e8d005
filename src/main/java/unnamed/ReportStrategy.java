package unnamed;

/**
 * Hears the crash reporter sending reports: the start of an upload and its outcome (result code,
 * sizes, whether it succeeded, and the server's answer).
 */
public interface ReportStrategy {
    void onUploadStart(int requestKey);

    void onUploadEnd(int requestKey, int responseKey, long sentBytes, long receivedBytes, boolean success, String failReason, String responseText, long costMillis);
}

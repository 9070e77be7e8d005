package unnamed;

/**
 * Hears the crash reporter while it handles a crash: extra text and data to attach, the start and
 * end of the handling, and the finished report (return true to keep it from being sent).
 */
public interface ReportListener {
    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime);

    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime);

    boolean onCrashHandleStart(boolean isNativeCrashed);

    void onCrashHandleEnd(boolean isNativeCrashed);

    boolean onCrashReport(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, String crashMessage, int nativeSiCode, long crashTime, String userId, String deviceId, String crashUuid, String processName);
}

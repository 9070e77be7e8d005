package unnamed;

public class LogFacade {

    /**
     * Until a delegate is set, every call is silently dropped.
     */
    static LogDelegate delegate;
	
	public static void logError(String str, String str2){
		if (delegate != null) {
            delegate.error(str, str2);
        }
	}
	
    public static void logWarn(String str, String str2) {
        if (delegate != null) {
            delegate.warn(str, str2);
        }
    }
    
    public static void logInfo(String str, String str2) {
        if (delegate != null) {
            delegate.info(str, str2);
        }
    }
    
    public static void logDebug(String str, String str2) {
        if (delegate != null) {
            delegate.debug(str, str2);
        }
    }

}

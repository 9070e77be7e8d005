/*
 * Forwards tagged log calls to a LogDelegate set within the package. While delegate is null every
 * call is dropped silently, with no fallback to the system log.
 */
package unnamed;

public class LogFacade {

    static LogDelegate delegate;
	
	public static void logError(String tag, String msg){
		if (delegate != null) {
            delegate.error(tag, msg);
        }
	}
	
    public static void logWarn(String tag, String msg) {
        if (delegate != null) {
            delegate.warn(tag, msg);
        }
    }
    
    public static void logInfo(String tag, String msg) {
        if (delegate != null) {
            delegate.info(tag, msg);
        }
    }
    
    public static void logDebug(String tag, String msg) {
        if (delegate != null) {
            delegate.debug(tag, msg);
        }
    }

}

package unnamed

/**
 * The app's crash handling callback, handed to the crash reporter as its ReportListener.
 */
interface CrashHandleCallback : ReportListener

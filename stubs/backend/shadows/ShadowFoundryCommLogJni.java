// Stand-in for the native foundrycomm log library behind com.talrolor.mnafoundrycomm.jni.log.FoundryCommLogJni: the log switches are kept here.
package backend.shadows;

import com.talrolor.mnafoundrycomm.jni.log.FoundryCommLogJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FoundryCommLogJni.class, isInAndroidSdk = false)
public class ShadowFoundryCommLogJni {

    private static volatile boolean debugLog;
    private static volatile boolean consoleOpen;

    /** The libraries are not loaded: this class stands in for them. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void setDebugLog(boolean isOpen) {
        debugLog = isOpen;
    }

    @Implementation
    protected static void setLogConsoleOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }
}

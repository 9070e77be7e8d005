// Stand-in for the native stdcomm library behind com.talrolor.mna.stdcomm.jni.StdCommJni: the log switch is kept here.
package backend.shadows;

import com.talrolor.mna.stdcomm.jni.StdCommJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = StdCommJni.class, isInAndroidSdk = false)
public class ShadowStdCommJni {

    private static volatile boolean debugLog;

    /** The library is not loaded: this class stands in for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void setDebugLog(boolean isDebug) {
        debugLog = isDebug;
    }
}

// Stand-in for the native C++ runtime load in com.talrolor.mna.stdcomm.wrapper.StdComm's static initialiser (the runtime is not loaded here).
package backend.shadows;

import com.talrolor.mna.stdcomm.wrapper.StdComm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = StdComm.class, isInAndroidSdk = false)
public class ShadowStdComm {

    @Implementation
    protected static void __staticInitializer__() {
    }
}

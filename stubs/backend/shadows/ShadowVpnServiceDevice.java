// Stand-in for the device's VPN routing behind VpnService.protect(int) (the native NetworkUtilsInternal.protectFromVpn): sockets here are the JVM's own on loopback and no tunnel captures them.
package backend.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device stand-in: on a device protect(fd) marks a socket to bypass the app's own tunnel
 * through a native call. No tunnel routes the JVM's sockets here, so every socket the engine
 * stand-in (NativeNet) opened already goes out directly; others are refused.
 */
@Implements(className = "com.android.internal.net.NetworkUtilsInternal", isInAndroidSdk = false)
public class ShadowVpnServiceDevice {

    @Implementation
    protected static boolean protectFromVpn(int socket) {
        return NativeNet.isOpen(socket);
    }
}

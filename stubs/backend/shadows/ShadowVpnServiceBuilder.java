// Stand-in for the device's VPN service (VpnService.Builder.establish): there is no TUN device here, so the tunnel is a local pipe end.
package backend.shadows;

import android.net.VpnService;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * A device stand-in: the system would create the TUN interface from the builder's addresses and
 * routes once the user has consented; here establish hands back one end of a pipe, which the
 * engine stand-in (ShadowVpnCommJni) takes as the tunnel. No packet goes through it.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    @RealObject
    private VpnService.Builder real;

    // The String forms parse with Android's InetAddress.parseNumericAddress, which a JVM lacks;
    // a numeric literal parses the same with getByName, without a lookup.
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
        return real.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        return real.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
        return real.addDnsServer(InetAddress.getByName(address));
    }

    /** The system checks the package is installed; no tunnel here, so nothing else is kept. */
    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        app.getPackageManager().getApplicationInfo(packageName, 0);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            return pipe[0];
        } catch (IOException e) {
            return null;
        }
    }
}

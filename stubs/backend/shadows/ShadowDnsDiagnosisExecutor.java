// Stand-in for the public DNS servers DnsDiagnosisExecutor queries by their fixed IPs (UDP port 53): none is called here; each answers as the JVM's resolver does, like the HTTP DNS stand-in.
package backend.shadows;

import com.mitator.xspeed.base.network.diagnose.executor.DnsDiagnosisExecutor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DnsDiagnosisExecutor.class, isInAndroidSdk = false)
public class ShadowDnsDiagnosisExecutor {

    /** The A records of domain (Kotlin's name for the internal resolveWithDnsServer); none for a name the resolver doesn't know. */
    @Implementation
    protected List<String> resolveWithDnsServer$xriver(String domain, String dnsServer) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(domain)) {
                if (a instanceof Inet4Address) {
                    ips.add(a.getHostAddress());
                }
            }
        } catch (UnknownHostException ignored) {
        }
        return ips;
    }
}

// Stand-in for the HTTP DNS service (GET /d?dn=NAME[&type=AAAA]&clientip=1&ttl=1), answered through the JVM's resolver.
package backend;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Answers "ip;ip,ttl|clientip" as HttpDnsQuery parses it; an unknown name answers "0". */
final class HttpDns {

    static final int TTL_SECONDS = 60;

    private HttpDns() {
    }

    static byte[] answer(Map<String, String> query, InetSocketAddress client) {
        String name = query.getOrDefault("dn", "").trim();
        boolean v6 = "AAAA".equalsIgnoreCase(query.getOrDefault("type", "A"));
        List<String> ips = new ArrayList<>();
        if (!name.isEmpty()) {
            try {
                for (InetAddress a : InetAddress.getAllByName(name)) {
                    if (v6 ? a instanceof Inet6Address : a instanceof Inet4Address) {
                        ips.add(a.getHostAddress());
                    }
                }
            } catch (UnknownHostException ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(ips.isEmpty() ? "0" : String.join(";", ips));
        if ("1".equals(query.get("ttl"))) {
            sb.append(',').append(TTL_SECONDS);
        }
        if ("1".equals(query.get("clientip"))) {
            sb.append('|').append(client.getAddress().getHostAddress());
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}

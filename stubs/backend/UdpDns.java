// Stand-in for the public DNS servers the network diagnosis asks over UDP: one DNS server on loopback answering A queries through the JVM's resolver.
package backend;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Answers one DNS query message (RFC 1035) with the A records the JVM's resolver gives its name; a name it doesn't know answers NXDOMAIN. */
final class UdpDns {

    private UdpDns() {
    }

    /** The answer to query (its first length bytes), or null when it is no query of one question. */
    static byte[] answer(byte[] query, int length) {
        if (length < 12) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(query, 0, length);
        short id = in.getShort();
        short flags = in.getShort();
        if ((flags & 0x8000) != 0 || in.getShort() != 1) {
            return null;
        }
        in.position(12);
        StringBuilder name = new StringBuilder();
        int len;
        while (in.hasRemaining() && (len = in.get() & 0xFF) != 0) {
            if (len > in.remaining()) {
                return null;
            }
            byte[] label = new byte[len];
            in.get(label);
            name.append(name.length() == 0 ? "" : ".").append(new String(label, java.nio.charset.StandardCharsets.US_ASCII));
        }
        if (in.remaining() < 4) {
            return null;
        }
        int type = in.getShort() & 0xFFFF;
        in.getShort();
        int questionEnd = in.position();
        List<byte[]> ips = new ArrayList<>();
        boolean known = false;
        try {
            for (InetAddress a : InetAddress.getAllByName(name.toString())) {
                known = true;
                if (type == 1 && a instanceof Inet4Address) {
                    ips.add(a.getAddress());
                }
            }
        } catch (UnknownHostException ignored) {
        }
        ByteBuffer out = ByteBuffer.allocate(questionEnd + ips.size() * 16);
        out.putShort(id);
        // response, recursion desired and available; rcode 3 (NXDOMAIN) for an unknown name
        out.putShort((short) (0x8180 | (flags & 0x0100) | (known ? 0 : 3)));
        out.putShort((short) 1).putShort((short) ips.size()).putShort((short) 0).putShort((short) 0);
        out.put(query, 12, questionEnd - 12);
        for (byte[] ip : ips) {
            // the name as a pointer to the question's name at offset 12
            out.putShort((short) 0xC00C).putShort((short) 1).putShort((short) 1).putInt(HttpDns.TTL_SECONDS).putShort((short) 4).put(ip);
        }
        return out.array();
    }
}

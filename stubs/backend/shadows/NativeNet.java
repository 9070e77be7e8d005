// Stand-in for the sockets of the native netcomm/vpncomm libraries: int fds mapped to JVM sockets, probes sent to the backend stand-in's UDP echo.
package backend.shadows;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.KeyValueStore;

/**
 * The network the native code would use is the backend stand-in: its address is the app's own
 * cloud setting (KeyValueStore "cloudHost" / "cloudPort"), and its UDP echo listens on the same
 * port number. Without that setting no probe gets an answer.
 */
public final class NativeNet {

    /** Returned by the delay probes when no echo came back in time. */
    public static final int NO_REPLY = -1;

    private static final AtomicInteger NEXT_FD = new AtomicInteger(1000);
    private static final Map<Integer, Object> FDS = new ConcurrentHashMap<>();

    private NativeNet() {
    }

    /** A new UDP socket on loopback; its handle is always positive. */
    public static int newUdpFd() {
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int fd = NEXT_FD.getAndIncrement();
            FDS.put(fd, socket);
            return fd;
        } catch (IOException e) {
            return -1;
        }
    }

    /** A new, unconnected TCP socket. */
    public static int newTcpFd() {
        int fd = NEXT_FD.getAndIncrement();
        FDS.put(fd, new Socket());
        return fd;
    }

    public static boolean isOpen(int fd) {
        return FDS.containsKey(fd);
    }

    public static void close(int fd) {
        Object socket = FDS.remove(fd);
        try {
            if (socket instanceof DatagramSocket) {
                ((DatagramSocket) socket).close();
            } else if (socket instanceof Socket) {
                ((Socket) socket).close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The backend stand-in (host, port) from the app's settings, or null when none is set. */
    public static InetSocketAddress standIn() {
        String host = KeyValueStore.readConfig("cloudHost", "");
        int port = KeyValueStore.readIntConfig("cloudPort", 0);
        if (host == null || host.isEmpty() || port <= 0) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }

    /**
     * One UDP round trip on fd to the stand-in's echo, carrying seq, the probed target and content.
     *
     * @return the round trip in ms (at least 1), or {@link #NO_REPLY}
     */
    public static int probe(int fd, int seq, String target, String content, int timeoutMs) {
        Object socket = FDS.get(fd);
        InetSocketAddress echo = standIn();
        if (!(socket instanceof DatagramSocket) || echo == null || echo.isUnresolved()) {
            return NO_REPLY;
        }
        DatagramSocket udp = (DatagramSocket) socket;
        byte[] text = (target + "|" + (content == null ? "" : content)).getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(4 + text.length);
        out.putInt(seq).put(text);
        long start = System.nanoTime();
        synchronized (udp) {
            try {
                udp.setSoTimeout(Math.max(1, timeoutMs));
                udp.send(new DatagramPacket(out.array(), out.capacity(), echo));
                byte[] buffer = new byte[2048];
                while (true) {
                    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                    udp.receive(in);
                    if (in.getLength() >= 4 && ByteBuffer.wrap(buffer, 0, 4).getInt() == seq) {
                        long ms = (System.nanoTime() - start + 999_999) / 1_000_000;
                        return (int) Math.max(1, ms);
                    }
                    if ((System.nanoTime() - start) / 1_000_000 >= timeoutMs) {
                        return NO_REPLY;
                    }
                }
            } catch (SocketTimeoutException e) {
                return NO_REPLY;
            } catch (IOException e) {
                return NO_REPLY;
            }
        }
    }

    /** Sends one datagram on fd to the stand-in's echo without waiting. */
    public static boolean send(int fd, byte[] data) {
        Object socket = FDS.get(fd);
        InetSocketAddress echo = standIn();
        if (!(socket instanceof DatagramSocket) || echo == null || echo.isUnresolved()) {
            return false;
        }
        try {
            ((DatagramSocket) socket).send(new DatagramPacket(data, data.length, echo));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Receives one datagram on fd, or null after timeoutMs. */
    public static byte[] receive(int fd, int timeoutMs) {
        Object socket = FDS.get(fd);
        if (!(socket instanceof DatagramSocket)) {
            return null;
        }
        DatagramSocket udp = (DatagramSocket) socket;
        try {
            udp.setSoTimeout(Math.max(1, timeoutMs));
            byte[] buffer = new byte[65535];
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            udp.receive(in);
            byte[] data = new byte[in.getLength()];
            System.arraycopy(buffer, 0, data, 0, in.getLength());
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Resolves host with the JVM's resolver, then opens the TCP connection of fd to the stand-in
     * (the only network here).
     *
     * @return 0 when connected, -1 otherwise
     */
    public static int tcpConnect(String host, int fd, int timeoutMs) {
        Object socket = FDS.get(fd);
        InetSocketAddress standIn = standIn();
        if (!(socket instanceof Socket) || standIn == null || standIn.isUnresolved()) {
            return -1;
        }
        try {
            InetAddress.getByName(host);
        } catch (IOException e) {
            return -1;
        }
        Socket tcp = (Socket) socket;
        try {
            if (tcp.isConnected()) {
                tcp.close();
                tcp = new Socket();
                FDS.put(fd, tcp);
            }
            tcp.connect(standIn, Math.max(1, timeoutMs));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** "a.b.c.d" of an address packed into an int as IpAddressUtils packs it (first octet high). */
    public static String ipOf(int packed) {
        return ((packed >>> 24) & 0xff) + "." + ((packed >>> 16) & 0xff) + "." + ((packed >>> 8) & 0xff) + "." + (packed & 0xff);
    }
}

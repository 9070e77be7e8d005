/*
 * Static helpers that send simple network traffic to an address. ping repeats
 * InetAddress.isReachable probes and ignores the answers, and sendUdpPacket sends one UDP
 * datagram. Both catch and log every failure, so callers never see an exception.
 */
package unnamed;

import com.zallalia.android.lib.log.ZLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

//发送arp包使用
public class ArpSender {

    public static final int PING_COUNT = 5;
    public static final String ARP_COMMAND = "getArp";
    public static final int ECHO_PORT = 7;

    public static void pingOnce(final String ip) {
        ping(ip, 1);
    }

    public static void ping(final String ip, int count) {
        try {
            InetAddress inetAddress = IpAddressUtils.getInetAddress(ip);
            if (inetAddress != null) {
                for (int j = 0; j < count; j++) {
                    // isReachable takes a timeout in milliseconds, so each probe waits at most 5
                    // ms. A count of 0 or less sends nothing.
                    inetAddress.isReachable(PING_COUNT);
                }
            }
        } catch (Exception e) {
            ZLog.e("sendArpReqPacketerr" + e.toString());
        }
    }

    public static void sendUdpPacket(String ip, int port, String data) {
        DatagramSocket socket = null;


        try {
            // The unbound socket gets an ephemeral local port, and finally closes it even when
            // encoding or sending fails.
            socket = new DatagramSocket();
            byte[] buffer = data.getBytes(CharsetConstants.DEFAULT_CHARSET);
            InetAddress addr = InetAddress.getByName(ip);

            DatagramPacket dp = new DatagramPacket(buffer, buffer.length, addr, port);
            socket.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}

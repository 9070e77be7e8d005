/*
 * Counts other devices on the current Wi-Fi subnet by making the system resolve their addresses
 * and then reading the neighbours it resolved. scan sends a one-byte UDP packet to each host
 * address around the device's own IP, waits for ARP to settle, and asks TerminalUtils for the
 * resolved neighbours with that prefix, minus this device and the gateway. The subnet is always
 * taken as the first three octets of the device's address.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 扫描当前 WiFi 网段内的终端数量：向网段内每个地址发一个 UDP 探测包促使系统完成 ARP 解析，
 * 再统计 ARP 表中该网段的已解析邻居（不含本机与网关）
 */
public class WifiTerminalScanner {
    /**
     * Port 9 is the discard port; whether anything listens there does not matter, because sending
     * the packet is what triggers address resolution.
     */
    private static final int PROBE_PORT = 9;
    private static final long ARP_SETTLE_MILLIS = 1500;

    /** 与本机共享该 WiFi 的终端数 */
    public final int terminalCount;

    private WifiTerminalScanner(int terminalCount) {
        this.terminalCount = terminalCount;
    }

    /**
     * 阻塞执行一次扫描，需在后台线程调用；没有连接 WiFi 时结果为 0
     */
    public static WifiTerminalScanner scan(Application application) {
        WifiManager wifiManager = (WifiManager) application.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return new WifiTerminalScanner(0);
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0) {
            return new WifiTerminalScanner(0);
        }
        String selfIp = intToIp(dhcpInfo.ipAddress);
        String gatewayIp = intToIp(dhcpInfo.gateway);
        String prefix = selfIp.substring(0, selfIp.lastIndexOf('.') + 1);

        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] payload = new byte[1];
            for (int i = 1; i < 255; i++) {
                String ip = prefix + i;
                if (ip.equals(selfIp)) {
                    continue;
                }
                try {
                    socket.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(ip), PROBE_PORT));
                } catch (Exception ignored) {
                    // 个别地址发送失败不影响其余探测
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug("WifiTerminalScanner probe failed: " + e.getMessage());
        }
        try {
            // An interrupt cuts the wait short, but the count is still taken, and the interrupt
            // flag is restored for the caller.
            Thread.sleep(ARP_SETTLE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        java.util.Set<String> neighbors = TerminalUtils.readResolvedNeighbors(prefix);
        neighbors.remove(selfIp);
        neighbors.remove(gatewayIp);
        return new WifiTerminalScanner(neighbors.size());
    }

    private static String intToIp(int address) {
        // DhcpInfo 中的地址为小端序
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }
}

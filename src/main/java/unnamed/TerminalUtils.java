/*
 * Counts devices on the local network by reading the kernel ARP table at /proc/net/arp line by
 * line. readResolvedNeighbors keeps the IP of each row whose flags have the 0x2 bit set and whose
 * hardware address is not all zeros, optionally only IPs with a given prefix. getTerminalCount
 * returns how many it found. A read failure is logged, and whatever was collected before it is
 * returned.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 局域网终端数量：读取系统 ARP 表中已解析的邻居
 */
public final class TerminalUtils {
    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String EMPTY_MAC = "00:00:00:00:00:00";

    private TerminalUtils() {
    }

    /**
     * 当前 ARP 表中已解析（flags 含 0x2）的邻居 IP 数；系统不允许读取 ARP 表时返回 0
     */
    public static int getTerminalCount(Context context) {
        return readResolvedNeighbors(null).size();
    }

    /**
     * 读取 ARP 表中已解析的邻居 IP
     *
     * @param prefix 只保留以此开头的 IP，null 表示不过滤
     */
    static Set<String> readResolvedNeighbors(String prefix) {
        // A set, so an IP listed twice counts once.
        Set<String> result = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            // 第一行是表头：IP address HW type Flags HW address Mask Device
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // Columns are IP, HW type, Flags, HW address and so on; rows with fewer than four
                // fields are skipped.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4) {
                    continue;
                }
                int flags;
                try {
                    // Integer.decode reads the "0x" form as hex; a flag it cannot read skips the
                    // row.
                    flags = Integer.decode(parts[2]);
                } catch (NumberFormatException e) {
                    continue;
                }
                // Example: flags "0x2" with a real MAC is kept, while "0x0", or any row with an
                // all-zero MAC, is dropped.
                if ((flags & 0x2) == 0 || EMPTY_MAC.equals(parts[3])) {
                    continue;
                }
                if (prefix == null || parts[0].startsWith(prefix)) {
                    result.add(parts[0]);
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug("TerminalUtils read arp failed: " + e.getMessage());
        }
        return result;
    }
}

// Stand-in for the device's traffic counters (TrafficStats.getUidRx/TxBytes, getTotalRx/TxBytes: kernel counters on a device): this machine's real counters from /proc/net/dev, every interface, loopback included.
package backend.shadows;

import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The app is the only one here, so its counters are the machine's. */
@Implements(TrafficStats.class)
public class ShadowDeviceTrafficStats {

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return netDevColumn(0);
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return netDevColumn(8);
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return netDevColumn(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return netDevColumn(8);
    }

    /** The sum over the interfaces of one /proc/net/dev column (0 received bytes, 8 sent bytes); -1 (UNSUPPORTED) when unreadable. */
    private static long netDevColumn(int column) {
        try {
            long sum = 0;
            for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    sum += Long.parseLong(line.substring(colon + 1).trim().split("\\s+")[column]);
                }
            }
            return sum;
        } catch (IOException | RuntimeException e) {
            return TrafficStats.UNSUPPORTED;
        }
    }
}

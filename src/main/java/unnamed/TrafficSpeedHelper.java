/*
 * Computes device-wide download and upload speed from the TrafficStats total counters. Each
 * TrafficInfo holds the previous reading. updateDownloadSpeed or updateUploadSpeed passes the new
 * counter value to update, which sets speed from the difference and then takes the new reading as
 * the base for the next call.
 */
package unnamed;

import android.net.TrafficStats;

/**
 * 由设备总流量计数计算实时上下行速度
 */
public final class TrafficSpeedHelper {

    private TrafficSpeedHelper() {
    }

    /**
     * 一次流量采样：上次的累计字节数、采样时间和据此算出的速度
     */
    public static class TrafficInfo {
        private long bytes;
        private long timeMillis;
        /** 速度 (KB/s) */
        private double speed;

        public TrafficInfo(long bytes, long timeMillis) {
            this.bytes = bytes;
            this.timeMillis = timeMillis;
        }

        public double getSpeed() {
            return speed;
        }

        void update(long newBytes, long nowMillis) {
            long elapsed = nowMillis - timeMillis;
            // A negative reading on either side forces the speed to 0.
            if (newBytes < 0 || bytes < 0) {
                // 设备不支持流量统计
                speed = 0;
            } else if (elapsed > 0 && newBytes >= bytes) {
                // Example: 51200 more bytes over 500 ms gives 50 KB × 1000 / 500 = 100 KB/s.
                speed = (newBytes - bytes) / 1024.0 * 1000.0 / elapsed;
            }
            // When no time has passed or the counter went down, speed keeps its last value, but
            // this reading still becomes the new base.
            bytes = newBytes;
            timeMillis = nowMillis;
        }
    }

    /** 以当前的总接收字节数更新下载速度 */
    public static void updateDownloadSpeed(TrafficInfo info, long nowMillis) {
        info.update(TrafficStats.getTotalRxBytes(), nowMillis);
    }

    /** 以当前的总发送字节数更新上传速度 */
    public static void updateUploadSpeed(TrafficInfo info, long nowMillis) {
        info.update(TrafficStats.getTotalTxBytes(), nowMillis);
    }
}

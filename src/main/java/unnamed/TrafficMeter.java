/*
 * Measures this app's own receive or send rate from the TrafficStats uid counters. The caller
 * keeps one TrafficSnapshot per direction. Each update call reads the counter, computes the rate
 * over the time since the snapshot, and moves the snapshot to the new reading, so repeated calls
 * give the rate of each successive interval.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.Process;

/**
 * 本进程的流量计速：记下某一时刻的收（或发）字节数，下次采样时按字节差与时间差算出速率（KB/s），
 * 并把快照移到本次采样。
 */
public class TrafficMeter {

    public static class TrafficSnapshot {
        public long bytes;
        public long timeMillis;
        /** 上一段采样区间的速率，单位 KB/s */
        public double rate;

        public TrafficSnapshot(long bytes, long timeMillis) {
            this.bytes = bytes;
            this.timeMillis = timeMillis;
        }
    }

    /** 用本进程当前的接收字节数更新下载速率 */
    public static void updateDownload(TrafficSnapshot snapshot, long nowMillis) {
        update(snapshot, TrafficStats.getUidRxBytes(Process.myUid()), nowMillis);
    }

    /** 用本进程当前的发送字节数更新上传速率 */
    public static void updateUpload(TrafficSnapshot snapshot, long nowMillis) {
        update(snapshot, TrafficStats.getUidTxBytes(Process.myUid()), nowMillis);
    }

    private static void update(TrafficSnapshot snapshot, long bytes, long nowMillis) {
        // A null snapshot is ignored.
        if (snapshot == null) {
            return;
        }
        long elapsedMillis = nowMillis - snapshot.timeMillis;
        // 同一毫秒内的两次采样不计速，保留上次的速率
        if (elapsedMillis <= 0) {
            return;
        }
        // Example: 204800 more bytes over 2000 ms is 200 KB over 2 s, giving 100.0 KB/s.
        snapshot.rate = (bytes - snapshot.bytes) / 1024.0 / (elapsedMillis / 1000.0);
        snapshot.bytes = bytes;
        snapshot.timeMillis = nowMillis;
    }
}

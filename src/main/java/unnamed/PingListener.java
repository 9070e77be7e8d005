package unnamed;

import androidx.annotation.NonNull;

/**
 * 多包 Ping 的回调
 */
public interface PingListener {
    /** 全部包发送完毕后的汇总结果 */
    void onPingResult(@NonNull PingResult pingResult);

    /** 每个包的延迟，丢包时 delayMills 为 -1 */
    void onPingTime(@NonNull String ip, int delayMills);
}

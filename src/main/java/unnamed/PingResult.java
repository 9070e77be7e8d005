package unnamed;

import androidx.annotation.NonNull;

/**
 * 一次多包 Ping 的汇总结果
 */
public class PingResult {
    /** 目标 IP 或域名 */
    @NonNull
    public String ip = "";
    /** 平均延迟 (ms)，全部丢包时为 -1 */
    public int avg = -1;
    /** 最大延迟 (ms)，全部丢包时为 -1 */
    public int max = -1;
    /** 最小延迟 (ms)，全部丢包时为 -1 */
    public int min = -1;
    /** 丢包率 (%) */
    public float lossRate;
    /** 高延迟包占比 (%)：延迟超过高延迟阈值的包占收到的包的比例 */
    public float averageRate;
    /** 评级：0 良好，1 一般，2 较差；未按阈值评级时为 -1 */
    public int resultLevel = -1;
    /** 评级说明 */
    @NonNull
    public String pingResultDesc = "";

    @NonNull
    @Override
    public String toString() {
        return "PingResult{ip='" + ip + "', avg=" + avg + ", max=" + max + ", min=" + min
                + ", lossRate=" + lossRate + ", averageRate=" + averageRate
                + ", resultLevel=" + resultLevel + ", pingResultDesc='" + pingResultDesc + "'}";
    }
}

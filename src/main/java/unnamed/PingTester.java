/*
 * Measures round-trip delay to one host by running the system ping binary once and parsing the
 * average from its summary line. ping returns milliseconds, or a negative code on failure.
 * measureLatency wraps it as an int for the host string that StringHelper produces from the app
 * context.
 */
package unnamed;

import android.content.Context;

import com.mitator.xspeed.core.MnaContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ping 测试节点
 */
public class PingTester {

    public interface PingCallback {
        /**
         * ping 结果回调
         * @param ip
         * @param delay
         */
        void onPingValue(String ip, float delay);

        /**
         * ping 最终结果返回
         * @param result
         */
        void onResult(PingResult result);
    }

    //ping 的间隔
    public static final float PING_INTERVAL = 0.2f;
    public static final int PING_PACKET_SIZE = 64;
    public static final int PING_TIMEOUT = 8;
    private String host;
    private PingCallback callback;

    public PingTester(String host, PingCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * 开始测速
     *
     * @return 延迟值，-1 或 -2 表示失败
     */
    public float ping() {
        // Starts at 500, so a run that exits 0 with no output reports 500; averages above 500 are
        // also held at 500.
        float delay = 500f;
        String line = null;
        String lastLine = null;
        Process process = null;
        BufferedReader successReader = null;
        // Sends one echo (-c 1) and waits one second for the reply (-W 1), with the interval text
        // "0.2" taken from PING_INTERVAL.
        String command = "/system/bin/ping -c 1 -W 1 -i " + PING_INTERVAL + " " + host;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream in = process.getInputStream();
            successReader = new BufferedReader(new InputStreamReader(in, "GBK"));
            //取最后一行解析平均延迟，如：rtt min/avg/max/mdev = 1.91/1.91/1.91/0.00 ms

            while ((line = successReader.readLine()) != null) {
                lastLine = line;
            }
            if (lastLine != null) {
                String _line = lastLine;
                // For "rtt min/avg/max/mdev = 1.91/1.92/1.93/0.00 ms" this leaves
                // "1.91/1.92/1.93/0.00", so start is 5, end is 9 and the avg 1.92 is read. A last
                // line without "ms" makes substring throw, which ends in -2.
                _line = _line.substring(_line.indexOf("=") + 1, _line.indexOf("ms")).trim();
                int start = _line.indexOf("/") + 1;
                int end = _line.indexOf("/", start);
                float value = Float.valueOf(_line.substring(start, end).trim());
                //超过500ms的按500ms计
                if (!(value > 500f)) {
                    delay = value;
                }
            }
            int status = process.waitFor();

            // Exit 1 gives -2, any other non-zero exit gives -1, and exit 0 returns the delay
            // raised to at least 1; for example, 0.4 becomes 1.
            if (status == 1) {
                //命令执行失败
                return -2;
            } else if (status == 0) {
                //最短也要有1ms吧,统一一下
                return delay < 1 ? 1 : delay;
            } else {
                //命令执行失败，且未知错误
                return -1;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (process != null) {
                    process.destroy();
                }
                if (successReader != null) {
                    successReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, because every path through the try returns.
        return -2;
    }

    /**
     * The cast truncates toward zero (12.8 becomes 12), and the -1 and -2 codes pass through
     * unchanged.
     */
    public static int measureLatency(Context context) {
        String host =
                StringHelper.toSafeString(MnaContext.INSTANCE.getAppContext());
        return (int) new PingTester(host, null).ping();
    }
}

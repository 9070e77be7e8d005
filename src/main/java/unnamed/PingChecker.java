/*
 * Traces the route to a host by running the system ping once per hop, raising the TTL from 1 up to
 * 30, and parsing the text output. Each round looks first for a "From ..." line, whose address is
 * then timed separately with PingTester. Failing that, it looks for a "from ... ttl=" reply line,
 * which ends the trace as reachable. Per-hop results and the final outcome go to a PingListener
 * through reportPingResult and reportFinished. The listener is shared under lock, so setListener
 * may be called from another thread while ping() blocks its caller for the whole trace.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class PingChecker {
    // 最大Ping次数
    private static final int MAX_PING_COUNT = 30;
    // Ping命令
    private static final String PING_COMMAND_FORMAT = "ping -w 1 -c 1 -t %d %s";

    /**
     * Captures the text between "From " and ": icmp_seq=1"; IpAddressUtils.IP_PATTERN then picks
     * the address out of it.
     */
    private static final Pattern FROM_PATTERN = Pattern.compile("(?<=From ).*(?=: icmp_seq=1)");
    /**
     * A lowercase "from" followed by "ttl=" marks an echo reply, which the loop treats as the
     * target answering.
     */
    private static final Pattern FROM_TTL_PATTERN = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
    /**
     * Lazy match up to the first "ms": "time=10.2 ms" captures "10.2 ", which Float.parseFloat
     * accepts because it trims whitespace.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(?<=time=).*?(?=ms)");

    private PingListener listener;
    /**
     * Guards listener so setListener and the report methods see one consistent value; callbacks
     * run while the lock is held.
     */
    private final Object lock = new Object();

    private final String host;

    /**
     * Rejects a null or empty host with IllegalArgumentException; the listener may be null, in
     * which case results are dropped.
     */
    public PingChecker(String host, @Nullable PingListener listener) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host can not be empty");
        }
        this.host = host;
        setListener(listener);
    }

    /**
     * Locale.US keeps the TTL digits ASCII. Index 3 and host "example.com" give "ping -w 1 -c 1 -t
     * 3 example.com": one packet, a one-second deadline and TTL 3.
     */
    private static String buildPingCommand(int index, String url) {
        return String.format(Locale.US, PING_COMMAND_FORMAT, index, url);
    }

    private void reportPingResult(int index, String ip, float delay) {
        synchronized (lock) {
            if (null != listener) {
                listener.onPingResult(index, ip, delay);
            }
        }
    }

    private void reportFinished(boolean isReachable, int errorCode) {
        synchronized (lock) {
            if (null != listener) {
                listener.onFinished(isReachable, errorCode);
            }
        }
    }


    /**
     * Exit codes 0, 1 and 2 keep the trace going; any other code ends it with ERROR_UNREACHABLE.
     */
    private static boolean isReachableExitCode(int exitCode) {
        return 0 == exitCode || 1 == exitCode || 2 == exitCode;
    }

    /**
     * Blocks while up to 30 ping processes run one after another. The run ends with onFinished
     * carrying one of four codes: SUCCESS when a reply line is found, ERROR_UNREACHABLE on another
     * exit code, ERROR_TIMEOUT after hop 30, or ERROR_EXCEPTION when something throws.
     */
    public void ping() {
        Process process = null;
        try {
            boolean done = false;
            int index = 1;
            while (!done && index <= MAX_PING_COUNT) {
                process = Runtime.getRuntime().exec(buildPingCommand(index, host));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder pingRes = new StringBuilder();
                String line;
                // All output is read before waitFor, so a full output pipe cannot stall the child
                // process.
                while ((line = bufferedReader.readLine()) != null) {
                    pingRes.append(line);
                }
                String result = pingRes.toString();
                bufferedReader.close();

                int exitValue = process.waitFor();
                // Each hop's process is destroyed before the next one starts; the finally block
                // handles a process left running by an exception.
                process.destroy();

                if (isReachableExitCode(exitValue)) {
                    Matcher matcher = FROM_PATTERN.matcher(result);
                    if (matcher.find()) {
                        String from = matcher.group(0);
                        Matcher ipMatcher = IpAddressUtils.IP_PATTERN.matcher(from);
                        if (ipMatcher.find()) {
                            String ip = ipMatcher.group(0);
                            // The hop's delay comes from a separate PingTester ping of the parsed
                            // address, not from this run's output.
                            reportPingResult(index, ip, new PingTester(ip, null).ping());
                        } else {
                            // The error code travels as a negative float delay, here -3
                            // (ERROR_PARSE_SOURCE).
                            reportPingResult(index, "", PingListener.ErrorCode.ERROR_PARSE_SOURCE);
                        }
                    } else {
                        matcher = FROM_TTL_PATTERN.matcher(result);
                        if (matcher.find()) {
                            String from = matcher.group(0);
                            Matcher ipMatcher = IpAddressUtils.IP_PATTERN.matcher(from);
                            Matcher timeMatcher = TIME_PATTERN.matcher(result);
                            if (ipMatcher.find() && timeMatcher.find()) {
                                String ip = ipMatcher.group(0);
                                // Stays -4 (ERROR_PARSE_TIME) if the captured time text is not a
                                // number.
                                float delay = PingListener.ErrorCode.ERROR_PARSE_TIME;
                                try {
                                    delay = Float.parseFloat(timeMatcher.group(0));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                reportPingResult(index, ip, delay);
                            } else {
                                reportPingResult(index, "", PingListener.ErrorCode.ERROR_PARSE_SOURCE);
                            }
                            // A reply line finishes the trace as reachable even when its address
                            // or time could not be parsed.
                            reportFinished(true, PingListener.ErrorCode.SUCCESS);
                            done = true;
                            // 已收到目标应答，次数不再增加
                            continue;
                        } else {
                            // Ping成功，但未匹配到应答方地址
                            reportPingResult(index, "", PingListener.ErrorCode.ERROR_NO_RESPONSE);
                        }
                    }

                    // Only hops that did not reach the target advance the TTL; after hop 30, index
                    // becomes 31 and the loop ends.
                    ++index;
                } else {
                    done = true;
                    reportFinished(false, PingListener.ErrorCode.ERROR_UNREACHABLE);
                }
            }
            // True only when all 30 hops ran without a reply line; the success and unreachable
            // paths stop with index still at most 30.
            if (index > MAX_PING_COUNT) {
                reportFinished(false, PingListener.ErrorCode.ERROR_TIMEOUT);
            }
        } catch (Exception e) {
            // Catches failures in process start, reading and waitFor, and any exception thrown
            // from a listener callback inside the loop.
            reportFinished(false, PingListener.ErrorCode.ERROR_EXCEPTION);
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
    }

    public void setListener(@Nullable PingListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    public interface PingListener {
        /**
         * Codes count down from 0: SUCCESS 0, ERROR_UNREACHABLE -1, ERROR_NO_RESPONSE -2,
         * ERROR_PARSE_SOURCE -3, ERROR_PARSE_TIME -4, ERROR_TIMEOUT -5, ERROR_EXCEPTION -6.
         */
        interface ErrorCode {
            // 成功
            int SUCCESS = 0;
            // 不可达
            int ERROR_UNREACHABLE = PingChecker.PingListener.ErrorCode.SUCCESS - 1;
            // 无响应
            int ERROR_NO_RESPONSE = PingChecker.PingListener.ErrorCode.ERROR_UNREACHABLE - 1;
            // 解析源失败
            int ERROR_PARSE_SOURCE = PingChecker.PingListener.ErrorCode.ERROR_NO_RESPONSE - 1;
            // 解析延时失败
            int ERROR_PARSE_TIME = PingChecker.PingListener.ErrorCode.ERROR_PARSE_SOURCE - 1;
            // 超时
            int ERROR_TIMEOUT = PingChecker.PingListener.ErrorCode.ERROR_PARSE_TIME - 1;
            // 异常
            int ERROR_EXCEPTION = PingChecker.PingListener.ErrorCode.ERROR_TIMEOUT - 1;
        }

        /**
         * Ping结果
         *
         * @param index ping的次数
         * @param ip    应答方IP
         * @param delay 时延。若成功，则单位为ms；若失败，则为负的错误码。
         */
        void onPingResult(int index, String ip, float delay);

        /**
         * isReachable is true only together with SUCCESS; every failure path passes false with its
         * negative code.
         */
        void onFinished(boolean isReachable, int errorCode);
    }
}

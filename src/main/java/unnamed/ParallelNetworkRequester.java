/*
 * Sends one request over two routes at once and returns whichever route first yields a non-empty
 * result. The main route uses HttpClient's default request, and the vice route uses HttpClient on
 * a given Network. When the vice route is not wanted or no Network is given, only the main request
 * runs. Otherwise each route runs on its own new thread while the caller blocks on a
 * CountDownLatch of two. An AtomicBoolean picks the single winner, and an AtomicReference carries
 * the winner's result back to the caller.
 */
package unnamed;

import android.net.Network;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 并发双通道请求工具（主通道使用默认请求，辅通道在指定 Network 上请求）
 */
public class ParallelNetworkRequester {
    /**
     * Prepended to every log line this class writes.
     */
    private static final String LOG_PREFIX = "ParallelNetworkRequestHelper:::";

    /**
     * 辅通道请求
     * @param logWho 日志使用
     * @param url 请求地址
     * @param network 网络对象
     * @param resultFlag 请求结果判断对象
     * @param result 请求结果，用于跨通道进行传递
     * @param latch 两个通道都走完了的通知计时器
     */
    public static void runViceRequest(String logWho, String url, Network network,
        AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {

        // Runs the vice string channel on the calling thread. The flag, result holder and latch
        // passed in are shared with the main channel.
        runViceChannel(logWho, url, network, resultFlag, result, latch);
    }


    /**
     * 辅通道字节流请求
     * @param logWho 日志使用
     * @param url 请求地址
     * @param network 网络对象
     * @param resultFlag 请求结果判断对象
     * @param result 请求结果，用于跨通道进行传递
     * @param latch 两个通道都走完了的通知计时器
     */
    public static void runViceByteRequest(String logWho, String url, Network network,
        byte[] payload, String mimeType, AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {

        // Runs the vice byte channel on the calling thread; payload and mimeType go straight to
        // requestBytesOnNetwork.
        runViceByteChannel(logWho, url, network, payload, mimeType, resultFlag, result, latch);
    }

    /**
     * 主通道字节流请求
     * @param logWho 日志使用
     * @param url 请求地址
     * @param resultFlag 请求结果判断对象
     * @param result 请求结果，用于跨通道进行传递
     * @param latch 两个通道都走完了的通知计时器
     */
    public static void runMainByteRequest(String logWho, String url,
        byte[] payload, String mimeType, AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {
        // Runs the main byte channel on the calling thread. The flag, result holder and latch must
        // be the same objects the vice channel gets, or there is no single winner and the latch
        // count no longer matches.
        runMainByteChannel(logWho, url, payload, mimeType, resultFlag, result, latch);
    }

    /**
     * 并发发送字节流请求（主通道和辅通道）
     * <p>
     * 逻辑：
     * <ul>
     * <li>1. 主通道：HttpClient 标准字节请求</li>
     * <li>2. 辅通道：在 NetworkManager 获取的 Network 对象上请求</li>
     * </ul>
     * 哪条线路"先返回且有值"就用哪条线路的返回结果，另外一条线路的返回直接捨弃
     *
     * @param url 请求地址
     * @param isNeedRequestViceChannel 是否需要走辅通道进行并发请求
     * @param logWho 日志标识，用于区分业务或场景
     * @return 返回比较快的那个线路的结果 byte[]，都没有结果就返回null
     */
    public static byte[] requestBytes(String url, byte[] payload, String mimeType, boolean isNeedRequestViceChannel, String logWho) {
        // Can be null, in which case requestBytesParallel sends only the main request.
        Network vpnNetwork = NetworkManager.INSTANCE.getViceNetwork();
        return requestBytesParallel(url, payload, mimeType, isNeedRequestViceChannel, logWho, vpnNetwork);
    }

    /**
     * 并发发送字节流请求（主通道和辅通道）
     * <p>
     * 逻辑：
     * <ul>
     * <li>1. 主通道：HttpClient 标准字节请求</li>
     * <li>2. 辅通道：在指定的 Network 对象上请求</li>
     * </ul>
     * 哪条线路"先返回且有值"就用哪条线路的返回结果，另外一条线路的返回直接捨弃
     *
     * @param url 请求地址
     * @param isNeedRequestViceChannel 是否需要走辅通道进行并发请求
     * @param logWho 日志标识，用于区分业务或场景
     * @param vpnNetwork 辅通道使用的网络
     * @return 返回比较快的那个线路的结果 byte[]，都没有结果就返回null
     */
    public static byte[] requestBytesParallel(String url, byte[] payload, String mimeType, boolean isNeedRequestViceChannel, String logWho, Network vpnNetwork) {
        // Main-only path, with no threads and no latch. Unlike the parallel path, an empty array
        // from HttpClient is returned as is rather than becoming null.
        if (!isNeedRequestViceChannel || vpnNetwork == null) {
            LogHelper.logWarning(LOG_PREFIX + "doParallelByteRequest main only, scene:" + logWho + ", url:" + url);
            byte[] mainResult = HttpClient.getInstance().requestBytes(url, payload, mimeType);
            LogHelper.logWarning(LOG_PREFIX + "doParallelByteRequest main only finished, scene:" + logWho
                    + ", resultLength:" + (mainResult == null ? 0 : mainResult.length));
            return mainResult;
        }

        LogHelper.logWarning(LOG_PREFIX + "doParallelByteRequest start parallel, scene:" + logWho + ", url:" + url);

        // The first channel with a non-empty result flips this with compareAndSet; any later
        // channel fails the swap and drops its result.
        AtomicBoolean finished = new AtomicBoolean(false);
        AtomicReference<Object> resultRef = new AtomicReference<>(null);
        // One share per channel. Example: main returns 10 bytes first, flips the flag, stores them
        // and counts down twice (2 to 0), so await returns at once. When vice finishes later, its
        // single countDown on a zero latch does nothing. If both return null or empty, each counts
        // down once, and the caller gets null after both end.
        CountDownLatch latch = new CountDownLatch(2);

        // 主通道：标准字节请求
        Runnable mainRunnable = new MainByteRequestTask(logWho, url, payload, mimeType, finished, resultRef, latch);
        // 辅通道：指定network的字节请求
        Runnable viceRunnable = new ViceByteRequestTask(logWho, url, vpnNetwork, payload, mimeType, finished, resultRef, latch);

        // Each route gets a fresh thread; the calling thread only waits.
        new Thread(mainRunnable).start();
        new Thread(viceRunnable).start();
        try {
            // Waits with no timeout, until a winner appears or both channels have counted down.
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored below, and the method still reads whatever has
            // been stored so far, which may be null.
            LogHelper.logInfo(LOG_PREFIX + "byte latch await interrupted, scene:" + logWho);
            Thread.currentThread().interrupt();
        }

        // The winner stores before counting down, and countDown happens-before await returns, so
        // this read sees the winner's array. The cast holds because the byte channels store only
        // byte arrays.
        byte[] finalResult = (byte[]) resultRef.get();
        LogHelper.logWarning(LOG_PREFIX + "doParallelByteRequest finished, scene:" + logWho
                + ", hasResult:" + (finalResult != null)
                + ", resultLength:" + (finalResult != null ? finalResult.length : 0));
        return finalResult;
    }

    /**
     * 并发发送请求（主通道和辅通道并行）
     * <p>
     * 逻辑：
     * <ul>
     * <li>1. 主通道：标准请求</li>
     * <li>2. 辅通道：在 NetworkManager 获取的 Network 对象上请求</li>
     * </ul>
     * 哪条线路"先返回且有值"就用哪条线路的返回结果，另外一条线路的返回直接捨弃
     *
     * @param url 请求地址
     * @param isNeedRequestViceChannel 是否需要走辅通道进行并发请求
     * @param logWho 日志标识，用于区分业务或场景
     * @return 返回比较快的那个线路的结果 {@link String},都没有结果就返回null
     */
    public static String requestString(String url, boolean isNeedRequestViceChannel, String logWho) {
        // Can be null, in which case requestStringParallel sends only the main request.
        Network vpnNetwork = NetworkManager.INSTANCE.getViceNetwork();
        return requestStringParallel(url, isNeedRequestViceChannel, logWho, vpnNetwork);
    }

    /**
     * 并发发送请求（主通道和辅通道并行）
     * <p>
     * 逻辑：
     * <ul>
     * <li>1. 主通道：标准请求</li>
     * <li>2. 辅通道：在指定的 Network 对象上请求</li>
     * </ul>
     * 哪条线路“先返回且有值”就用哪条线路的返回结果，另外一条线路的返回直接捨弃
     *
     * @param url 请求地址
     * @param isNeedRequestViceChannel 是否需要走辅通道进行并发请求
     * @param logWho 日志标识，用于区分业务或场景
     * @param vpnNetwork 辅通道使用的网络
     * @return 返回比较快的那个线路的结果 {@link String},都没有结果就返回null
     */
    public static String requestStringParallel(String url, boolean isNeedRequestViceChannel, String logWho, Network vpnNetwork)  {
        // Main-only path. An empty string from HttpClient is returned as is, whereas in the
        // parallel path it would not win and the result would be null.
        if (!isNeedRequestViceChannel || vpnNetwork == null) {
            LogHelper.logWarning(LOG_PREFIX + "doParallelRequest main only, scene:" + logWho
                    + ", url:" + url
                    + ", isNeedRequestViceChannel:" + isNeedRequestViceChannel
                    + ", network:" + (vpnNetwork != null));
            String mainResult = HttpClient.getInstance().requestString(url);
            LogHelper.logWarning(LOG_PREFIX + "doParallelRequest main only finished, scene:" + logWho
                    + ", resultLength:" + (mainResult == null ? 0 : mainResult.length()));
            return mainResult;
        }

        LogHelper.logWarning(LOG_PREFIX + "doParallelRequest start parallel, scene:" + logWho + ", url:" + url);

        // Same race state as the byte path: one winner flag, one result slot and one latch share
        // per channel.
        AtomicBoolean finished = new AtomicBoolean(false);
        AtomicReference<Object> resultRef = new AtomicReference<>(null);
        CountDownLatch latch = new CountDownLatch(2);

        // Both runnables must get the same finished, resultRef and latch objects for the
        // first-result-wins rule to hold.
        Runnable mainRunnable = () -> runMainChannel(logWho, url, finished, resultRef, latch);
        Runnable viceRunnable = new ViceStringRequestTask(logWho, url, vpnNetwork, finished, resultRef, latch);

        new Thread(mainRunnable).start();
        new Thread(viceRunnable).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogHelper.logInfo(LOG_PREFIX + "latch await interrupted, scene:" + logWho);
            Thread.currentThread().interrupt();
        }

        // The cast holds because the string channels store only String values.
        String finalResult = (String) resultRef.get();
        LogHelper.logWarning(LOG_PREFIX + "doParallelRequest finished, scene:" + logWho
                + ", hasResult:" + (finalResult != null)
                + ", resultLength:" + (finalResult == null ? 0 : finalResult.length()));
        return finalResult;
    }



    // 先拿到结果的通道把计数器一次减到0，否则只减掉自己那一份
    private static void runMainByteChannel(String logWho, String url, byte[] payload, String mimeType,
        AtomicBoolean finished, AtomicReference<Object> resultRef, CountDownLatch latch) {
        // Called with the same shared state as runViceByteChannel.
        try {
            LogHelper.logWarning(LOG_PREFIX + "main channel byte request start, scene:" + logWho + ", url:" + url);
            byte[] result = HttpClient.getInstance().requestBytes(url, payload, mimeType);
            LogHelper.logWarning(LOG_PREFIX + "main channel byte request finished, scene:" + logWho
                    + ", resultLength:" + (result == null ? 0 : result.length));
            // The non-empty check comes before compareAndSet, so a null or empty reply never
            // claims the win. The swap lets only one channel write resultRef.
            if (result != null && result.length > 0 && finished.compareAndSet(false, true)) {
                resultRef.set(result);
                LogHelper.logWarning(LOG_PREFIX + "main channel byte success first, scene:" + logWho);
                // Taking the other channel's share as well wakes the caller now, rather than after
                // the slower request ends.
                latch.countDown();
                latch.countDown();
                return;
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the channel then falls through to its single
            // countDown, so a failing request still releases its share.
            LogHelper.logInfo(LOG_PREFIX + "main channel byte exception, scene:" + logWho
                    + ", error:" + e.getMessage());
        }
        // Reached on a null or empty reply, a lost race or an exception.
        latch.countDown();
    }

    private static void runViceByteChannel(String logWho, String url, Network network, byte[] payload, String mimeType,
        AtomicBoolean finished, AtomicReference<Object> resultRef, CountDownLatch latch) {
        try {
            LogHelper.logWarning(LOG_PREFIX + "vice channel byte request start, scene:" + logWho + ", url:" + url);
            // With no Network, no request is sent; the channel only releases its share below.
            if (network != null) {
                byte[] result = HttpClient.getInstance().requestBytesOnNetwork(network, url, payload, mimeType);
                LogHelper.logWarning(LOG_PREFIX + "vice channel byte request finished, scene:" + logWho
                        + ", resultLength:" + (result == null ? 0 : result.length));
                // Same win rule as the main byte channel: the reply must be non-null and
                // non-empty, and the flag swap must succeed.
                if (result != null && result.length > 0 && finished.compareAndSet(false, true)) {
                    resultRef.set(result);
                    LogHelper.logWarning(LOG_PREFIX + "vice channel byte success first, scene:" + logWho);
                    latch.countDown();
                    latch.countDown();
                    return;
                }
            } else {
                LogHelper.logWarning(LOG_PREFIX + "vice channel byte network is null, scene:" + logWho);
            }
        } catch (Exception e) {
            LogHelper.logInfo(LOG_PREFIX + "vice channel byte exception, scene:" + logWho
                    + ", error:" + e.getMessage());
        }
        // Releases just this channel's share for a null network, an empty reply, a lost race or an
        // exception.
        latch.countDown();
    }

    private static void runMainChannel(String logWho, String url, AtomicBoolean finished,
            AtomicReference<Object> resultRef, CountDownLatch latch) {
        try {
            LogHelper.logWarning(LOG_PREFIX + "main channel request start, scene:" + logWho + ", url:" + url);
            String result = HttpClient.getInstance().requestString(url);
            LogHelper.logWarning(LOG_PREFIX + "main channel request finished, scene:" + logWho
                    + ", resultLength:" + (result == null ? 0 : result.length()));
            // TextUtils.isEmpty treats null and the empty string alike, so either one leaves the
            // win to the vice channel.
            if (!TextUtils.isEmpty(result) && finished.compareAndSet(false, true)) {
                resultRef.set(result);
                LogHelper.logWarning(LOG_PREFIX + "main channel success first, scene:" + logWho);
                latch.countDown();
                latch.countDown();
                return;
            }
        } catch (Exception e) {
            LogHelper.logInfo(LOG_PREFIX + "main channel exception, scene:" + logWho
                    + ", error:" + e.getMessage());
        }
        // The single share for any path that did not win.
        latch.countDown();
    }

    private static void runViceChannel(String logWho, String url, Network network, AtomicBoolean finished,
        AtomicReference<Object> resultRef, CountDownLatch latch) {
        try {
            LogHelper.logWarning(LOG_PREFIX + "vice channel request start, scene:" + logWho + ", url:" + url);
            if (network != null) {
                // The vice string route reuses the byte request on the Network, with no payload
                // and a form-urlencoded type, then turns the bytes into text.
                byte[] resBytes = HttpClient.getInstance().requestBytesOnNetwork(network, url, null, "application/x-www-form-urlencoded");
                LogHelper.logWarning(LOG_PREFIX + "vice channel request finished, scene:" + logWho
                    + ", resultLength:" + (resBytes == null ? 0 : resBytes.length));
                if (resBytes != null) {
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(resBytes);
                    // A zero-length array decodes to an empty string, so it does not win.
                    if (!TextUtils.isEmpty(result) && finished.compareAndSet(false, true)) {
                        resultRef.set(result);
                        LogHelper.logWarning(LOG_PREFIX + "vice channel success first, scene:" + logWho);
                        latch.countDown();
                        latch.countDown();
                        return;
                    }
                }
            } else {
                LogHelper.logWarning(LOG_PREFIX + "vice channel network is null, scene:" + logWho);
            }
        } catch (Exception e) {
            LogHelper.logInfo(LOG_PREFIX + "vice channel exception, scene:" + logWho
                    + ", error:" + e.getMessage());
        }
        // Releases only this channel's share when the network is missing, the reply is empty, the
        // race is lost or an exception was thrown.
        latch.countDown();
    }

}

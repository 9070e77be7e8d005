/*
 * Resolves one domain by combining a local DNS lookup with HTTP DNS lookups for IPv4 and IPv6,
 * then builds a DnsResult and a flat report map. run derives the usable IP families from the
 * network state and optional configs, then tries DnsCache for each family. When both families are
 * covered by the cache, it returns straight away. Otherwise each query is wrapped in a
 * DnsStatWrapper and run on ThreadPools.executor through DnsResolveRunnable, and run waits up to
 * timeoutMs for the HTTP lookups. It may then wait the rest of that budget for local DNS.
 * getDnsIps and getReportMap give placeholders or an empty map until finished is set at the end of
 * run.
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovel.oversea.httpdns.base.log.DnsLog;
import com.jalnovel.oversea.httpdns.core.config.ConfigManager;
import com.jalnovel.oversea.httpdns.core.config.HttpUrlConfigs;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class HttpDnsResolveTask implements Runnable {

    private final int useHttpDns;

    private Context context;
    /**
     * "0" is the no-domain marker; run finishes at once without resolving.
     */
    private String domain = "0";
    private String netType;
    /**
     * Bit 1 means IPv4 and bit 2 means IPv6. The default 3 (both) is kept when NetworkSupport does
     * not support the current state.
     */
    private int netStack = 3;
    /**
     * The empty singletons let the builders and the report read these without null checks until
     * real answers replace them.
     */
    private LocalDnsResult localResult = LocalDnsResult.getEmpty();
    private HttpDnsResult ipv4Result = HttpDnsResult.getEmpty();
    private HttpDnsResult ipv6Result = HttpDnsResult.getEmpty();
    private DnsResult result = DnsResult.getEmpty();
    private boolean finished = false;

    private boolean cacheHit = false;
    private boolean cacheHit6 = false;

    /**
     * Used both as the HTTP wait limit and as the total budget for the extra local DNS wait.
     */
    private int timeoutMs = -1;

    private DnsStatWrapper<LocalDnsResult> localDnsWrapper;
    private DnsStatWrapper<HttpDnsResult> httpDnsWrapper;
    private DnsStatWrapper<HttpDnsResult> httpDns6Wrapper;

    private boolean sortByNetwork = false;

    //自定义ip参数
    private HttpUrlConfigs configs = null;

    public HttpDnsResolveTask(Context context, final int useHttpDns, String domain, String netType,
                              int timeoutMs, boolean sortByNetwork, HttpUrlConfigs configs) {
        this.context = context;
        this.useHttpDns = useHttpDns;
        this.netType = netType;
        if (!TextUtils.isEmpty(domain)) {
            this.domain = domain;
        }
        this.timeoutMs = timeoutMs;
        this.sortByNetwork = sortByNetwork;
        //设置配置
        this.configs = configs;
    }

    /**
     * Keeps only the IPv6 strings from the local answer and compares them with the HTTP IPv6 list
     * through computeResultCode.
     */
    private String getIpv6Status() {
        String[] localIpv6Arr;
        String[] localAll = localResult.getIps();
        List<String> list = new ArrayList<>();
        for (String ip : localAll) {
            if (IpValidator.isIpv6(ip)) {
                list.add(ip);
            }
        }
        localIpv6Arr = list.toArray(new String[0]);

        String ipv6 = ipv6Result.getIps();
        return computeResultCode(localIpv6Arr, ipv6);
    }

    private String getIpv4Status() {
        String[] localIpv4Arr;
        String[] localAll = localResult.getIps();

        List<String> list = new ArrayList<>();
        for (String ip : localAll) {
            if (IpValidator.isIpv4(ip)) {
                list.add(ip);
            }
        }
        localIpv4Arr = list.toArray(new String[0]);
        String ipv4 = ipv4Result.getIps();

        return computeResultCode(localIpv4Arr, ipv4);
    }

    private String getLdnsNetInfo() {
        // Returns "" when local DNS produced neither family, otherwise "ipv4,ipv6".
        if ("0".equals(localResult.getIpv4())
                && "0".equals(localResult.getIpv6())) {
            return "";
        }
        return localResult.getIpv4() + "," + localResult.getIpv6();
    }

    public String getResultString() {
        DnsResult r = this.result;
        if (r == null) {
            return "0;0";
        }
        return r.toString();
    }

    /**
     * Returns the largest of the three delays. A negative local delay (markFailed's -1) counts as
     * 0, and a missing wrapper carries the previous value forward. For example, local -1, IPv4 80
     * and no IPv6 wrapper give 0, then 80, then 80.
     */
    public int getMaxDelay() {
        int ldns = this.localDnsWrapper == null ? 0 : this.localDnsWrapper.dnsDelay;
        if (ldns < 0) {
            ldns = 0;
        }
        int ipv4 = this.httpDnsWrapper == null ? ldns : this.httpDnsWrapper.dnsDelay;
        if (ipv4 < ldns) {
            ipv4 = ldns;
        }
        int ipv6 = this.httpDns6Wrapper == null ? ipv4 : this.httpDns6Wrapper.dnsDelay;
        if (ipv6 < ipv4) {
            ipv6 = ipv4;
        }
        return ipv6;
    }

    public String[] getDnsIps() {
        // Before run completes, both families read as "0".
        if (!finished) {
            return new String[]{"0", "0"};
        }
        return this.result.getIps();
    }

    public Map<String, String> getReportMap() {
        Map<String, String> map = new HashMap<>(24);
        if (!finished) {
            return map;
        }

        String ret = result.toString();
        map.put("dns_total_result", ret);
        // "0;0" means neither family has an address, reported as code -1; anything else is 0.
        if ("0;0".equals(ret)) {
            map.put("dns_total_result_code", String.valueOf(-1));
        } else {
            map.put("dns_total_result_code", String.valueOf(0));
        }
        map.put("dns_total_time_ms", String.valueOf(getMaxDelay()));
        // dns_ips carries the chosen IPv4 and dns_4a_ips the chosen IPv6, from the merged result
        // rather than the raw HTTP answers.
        map.put("dns_ips", result.ipv4.ip);
        map.put("dns_4a_ips", result.ipv6.ip);
        map.put("channel", "http");
        map.put("domain", domain);
        map.put("net_stack", String.valueOf(netStack));
        map.put("ldns_ip", getLdnsNetInfo());
        map.put("ldns_time", String.valueOf(
                localDnsWrapper == null ? 0 : this.localDnsWrapper.dnsDelay
        ));
        map.put("isCache", String.valueOf(cacheHit ? 1 : 0));

        // A successful HTTP answer reports code 0; otherwise its own errorCode, such as "301"
        // after a timeout.
        map.put("hdns_a_err_code",
                String.valueOf(HttpDnsResult.isSuccess(ipv4Result) ? 0 : ipv4Result.errorCode));
        map.put("hdns_a_err_msg", ipv4Result.errorMsg);
        map.put("hdns_ip", ipv4Result.getIps());
        map.put("ttl", String.valueOf(ipv4Result.getTtl()));
        map.put("clientIP", ipv4Result.getClientIp());
        map.put("hdns_time", String.valueOf(
                this.httpDnsWrapper == null ? 0 : httpDnsWrapper.dnsDelay
        ));
        map.put("hdns_a_retry", String.valueOf(
                this.httpDnsWrapper == null ? 0 : httpDnsWrapper.getRetryCount()
        ));
        // See computeResultCode for the meaning of these status codes.
        map.put("dns_hijack", getIpv4Status());
        map.put("hdns_4a_cache_hit", String.valueOf(cacheHit6));

        map.put("hdns_4a_err_code",
                String.valueOf(HttpDnsResult.isSuccess(ipv6Result) ? 0 : ipv6Result.errorCode));
        map.put("hdns_4a_err_msg", ipv6Result.errorMsg);
        map.put("hdns_4a_ips", ipv6Result.getIps());
        map.put("hdns_4a_ttl", String.valueOf(ipv6Result.getTtl()));
        map.put("hdns_4a_client_ip", ipv6Result.getClientIp());
        map.put("hdns_4a_time_ms", String.valueOf(
                this.httpDns6Wrapper == null ? 0 : httpDns6Wrapper.dnsDelay
        ));
        map.put("hdns_4a_retry", String.valueOf(
                this.httpDns6Wrapper == null ? 0 : httpDns6Wrapper.getRetryCount()
        ));
        map.put("dns_4a_hijack", getIpv6Status());

        if (null != configs) {
            map.put("hdk_from", String.valueOf(configs.mFrom));
            map.put("hdk_hash", String.valueOf(configs.mHash));
            // Only the first config entry is reported, with "0" for each field when the list is
            // empty. The TTL fields appear only when that entry has TTL enabled.
            if (!configs.mConfigs.isEmpty()){
                map.put("id", String.valueOf(configs.mConfigs.get(0).id));
                map.put("hdk_scheme", String.valueOf(configs.mConfigs.get(0).scheme));
                map.put("hdk_ip", String.valueOf(configs.mConfigs.get(0).ip));
            }else {
                map.put("id", "0");
                map.put("hdk_scheme", "0");
                map.put("hdk_ip", "0");
            }
            if(!configs.mConfigs.isEmpty() && configs.mConfigs.get(0).isTtlEnabled()){
                map.put("hdk_ttlpass", configs.mConfigs.get(0).ttlPass);
                map.put("hdk_encrypt", configs.mConfigs.get(0).encrypt);
                map.put("hdk_consume", String.valueOf(configs.mHttpsCloudTimeCost));
            }
        }
        map.put("useHttpDns", String.valueOf(useHttpDns));

        map.put("hdns_retry_ctl", String.valueOf(ConfigManager.getHttpInetRetryCount()));
        map.put("hdns_4a_retry_ctl", String.valueOf(ConfigManager.getHttpInet6RetryCount()));

        return map;
    }

    @Override
    public void run() {
        // An empty or null domain was replaced by "0" in the constructor.
        if ("0".equals(domain)) {
            finished = true;
            return;
        }

        boolean useIpv4 = false;
        boolean useIpv6 = false;
        // 取当前网络类型
        int netTypeState = -1;
        if (Objects.equals(netType, "cellular")) {
            netTypeState = 0;
        } else if (Objects.equals(netType, "wifi")) {
            netTypeState = 1;
        }
        // NetworkFlags is consulted only for supported states; otherwise netStack stays 3.
        if (NetworkSupport.isSupported(netTypeState)) {
            this.netStack = NetworkFlags.getFlags(netTypeState);
        }

        // With no usable family, result stays DnsResult.getEmpty() and the report shows "0;0".
        if (0 == netStack) {
            finished = true;
            return;
        }

        //判断ipv4
        if (1 == (netStack & 1)) {
            useIpv4 = true;
        }
        //判断ipv6
        if (2 == (netStack & 2)) {
            useIpv6 = true;
        }
        // The first config entry can switch IPv6 off even when the network offers it.
        if (useIpv6 && null != configs && !configs.mConfigs.isEmpty()) {
            if (!configs.mConfigs.get(0).ipv6Enabled) {
                useIpv6 = false;
            }
        }

        // "Done" means no query is needed: the family is unused or served from DnsCache.
        boolean doneV4Query = tryLoadIpv4Cache(useIpv4);
        boolean doneV6Query = tryLoadIpv6Cache(useIpv6);

        DnsLog.d("HttpDns(domain:%s), useCache:%b", domain, doneV4Query && doneV6Query);

        //满足过滤条件则直接返回解析结果
        if (doneV4Query && doneV6Query) {
            if (sortByNetwork) {
                result = DnsResultFactory.buildDnsResultSorted(netStack, localResult, ipv4Result, ipv6Result);
            } else {
                result = DnsResultFactory.buildDnsResult(netStack, localResult, ipv4Result, ipv6Result);
            }
            finished = true;
            return;
        }

        try {
            // The local DNS query is always set up; HTTP queries are added only when useHttpDns is
            // 1 or 2 and the family still needs an answer.
            localDnsWrapper = new DnsStatWrapper<>(new LocalDnsQuery(context, netTypeState));
            if (1 == useHttpDns || 2 == useHttpDns) {
                if (useIpv4 && !doneV4Query) {
                    httpDnsWrapper = new DnsStatWrapper<>(new HttpDnsQuery(
                            context, netTypeState, ConfigManager.getHttpInetRetryCount(), this.timeoutMs, false, configs));
                }
                if (useIpv6 && !doneV6Query) {
                    // On an IPv6-only stack (netStack 2), no HTTP IPv6 query runs, so IPv6 comes
                    // from local DNS.
                    if (2 != netStack) {
                        httpDns6Wrapper = new DnsStatWrapper<>(new HttpDnsQuery(
                                context, netTypeState, ConfigManager.getHttpInet6RetryCount(), this.timeoutMs, true, configs));
                    }
                }
            }
        } catch (DnsException e) {
            // proceed with the wrappers created so far
        }
        CountDownLatch localTaskCountDownLatch = new CountDownLatch(1);
        // Type 3 bypasses the network-flag check in DnsResolveRunnable, and this task has its own
        // latch so the HTTP wait does not depend on it.
        DnsResolveRunnable<LocalDnsResult> localDnsTask = new DnsResolveRunnable<>(localTaskCountDownLatch, localDnsWrapper, domain, netType, 3);
        Executor executor = ThreadPools.executor;
        executor.execute(localDnsTask);

        // The count equals the number of HTTP wrappers, so each task counts down once. With 0,
        // await returns true immediately.
        CountDownLatch httpDnsTaskCountDownLatch = (null != httpDnsWrapper && null != httpDns6Wrapper) ?
                new CountDownLatch(2) :
                (httpDnsWrapper != null || httpDns6Wrapper != null) ? new CountDownLatch(1) : new CountDownLatch(0);

        DnsResolveRunnable<HttpDnsResult> ipv4DnsTask = null;
        DnsResolveRunnable<HttpDnsResult> ipv6DnsTask = null;

        if (null != httpDnsWrapper) {
            // Types 1 and 2 are the IPv4 and IPv6 bits checked against NetworkFlags before the
            // query runs.
            ipv4DnsTask = new DnsResolveRunnable<>(httpDnsTaskCountDownLatch, httpDnsWrapper, domain, netType, 1);
            executor.execute(ipv4DnsTask);
        }
        if (null != httpDns6Wrapper) {
            ipv6DnsTask = new DnsResolveRunnable<>(httpDnsTaskCountDownLatch, httpDns6Wrapper, domain, netType, 2);
            executor.execute(ipv6DnsTask);
        }
        //记录请求计时器
        long httpDnsStartTime = System.currentTimeMillis();
        boolean httpDnsTimeout = false;
        try {
            // await returns false when timeoutMs passes first. An interrupt is treated as a
            // timeout, and the thread's interrupt flag is restored.
            httpDnsTimeout = !httpDnsTaskCountDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            httpDnsTimeout = true;
            Thread.currentThread().interrupt();
        }
        // Read even after a timeout: a task still running has no result yet. A result replaces the
        // empty default only when it succeeded and carries an address of that family.
        if (null != ipv4DnsTask) {
            HttpDnsResult r = ipv4DnsTask.getResult();
            if (HttpDnsResult.isSuccess(r)) {
                if (r.hasIpv4()) {
                    this.ipv4Result = r;
                }
            }
        }
        if (null != ipv6DnsTask) {
            HttpDnsResult r = ipv6DnsTask.getResult();
            if (HttpDnsResult.isSuccess(r)) {
                if (r.hasIpv6()) {
                    this.ipv6Result = r;
                }
            }
        }

        if (httpDnsTimeout) {
            DnsLog.d("HttpDns(domain:%s), timeout", domain);
            // Stamps elapsed time on wrappers that have not finished, so the report shows how long
            // was waited. Finished wrappers keep their own delay.
            localDnsWrapper.recordDelay();
            if (null != httpDnsWrapper) {
                httpDnsWrapper.recordDelay();
            }
            if (null != httpDns6Wrapper) {
                httpDns6Wrapper.recordDelay();
            }
            // The timeout is recorded on the IPv4 result only, as error 301.
            ipv4Result.errorCode = String.valueOf(301);
            ipv4Result.errorMsg = "http request timeout";
        } else {
            DnsLog.d("HttpDns(domain:%s), not timeout", domain);
            boolean ipv4Fail = (null != ipv4DnsTask && !HttpDnsResult.isSuccess(ipv4Result));
            // Local DNS gets extra waiting time only when no HTTP task ran or the IPv4 HTTP query
            // failed. For example, timeoutMs 2000 with HTTP done after 500 ms leaves up to 1500
            // ms, and no time left means no wait.
            if (null == ipv4DnsTask && null == ipv6DnsTask || ipv4Fail) {
                DnsLog.d("LocalDns(domain:%s), wait for local dns", domain);
                try {
                    // 计算timeout-已用时间得到剩余时间
                    int remain = timeoutMs - (int) (System.currentTimeMillis() - httpDnsStartTime);
                    if (remain > 0 && !localTaskCountDownLatch.await(remain, TimeUnit.MILLISECONDS)) {
                        localDnsWrapper.recordDelay();
                    }
                } catch (InterruptedException ignored) {
                }
            } else {
                // HTTP answered, so the local delay is reported as -1; any local answer that
                // already arrived is still used below.
                localDnsWrapper.markFailed();
            }
        }
        DnsLog.d("LocalDns(domain:%s), get rsp", domain);
        LocalDnsResult r = localDnsTask.getResult();
        // A local task still running returns null here, so the empty local result is kept.
        if (null != r) {
            this.localResult = r;
        }
        if (this.sortByNetwork) {
            result = DnsResultFactory.buildDnsResultSorted(netStack, localResult, ipv4Result, ipv6Result);
        } else {
            result = DnsResultFactory.buildDnsResult(netStack, localResult, ipv4Result, ipv6Result);
        }
        finished = true;
    }

    /**
     * Returns true when IPv4 is not wanted or DnsCache holds an answer for this domain and network
     * name; a hit also sets cacheHit for the report.
     */
    private boolean tryLoadIpv4Cache(boolean useIpv4) {
        boolean done = false;
        if (!useIpv4) {
            done = true;
        } else {
            HttpDnsResult cacheResult = DnsCache.getIpv4(domain, netType);
            if (null != cacheResult) {
                done = true;
                ipv4Result = cacheResult;
                cacheHit = true;
                DnsLog.d("HttpDns cache for Inet hit.");
            }
        }
        return done;
    }

    private boolean tryLoadIpv6Cache(boolean useIpv6) {
        boolean done = false;
        if (!useIpv6) {
            done = true;
        } else {
            HttpDnsResult cacheResult = DnsCache.getIpv6(domain, netType);
            if (null != cacheResult) {
                done = true;
                ipv6Result = cacheResult;
                cacheHit6 = true;
                DnsLog.d("HttpDns cache for Inet6 hit.");
            }
        }
        return done;
    }

    /**
     * Compares local DNS IPs with the comma-separated HTTP list. With no local IPs, it returns 201
     * if HTTP has any and 500 if not; local IPs with no HTTP answer give 300. Otherwise it returns
     * 200 when every local IP appears in the HTTP list and 400 when any is missing or local has
     * more entries. For example, local [a,b] against "a,b,c" gives 200, while [a,d] gives 400.
     */
    private String computeResultCode(String[] localIpArr, String result) {
        String statu = "";
        boolean containsIps = !result.isEmpty();
        if (localIpArr.length > 0) {
            if (containsIps) {
                //本地DNS的ip数比httpdns多，或有httpdns中没有的ip，说明劫持
                List<String> allHttpTargetList = new ArrayList<>(Arrays.asList(result.split(",")));
                if (localIpArr.length <= allHttpTargetList.size()) {
                    boolean isContains = true;
                    for (String targetIp : localIpArr) {
                        if (!allHttpTargetList.contains(targetIp)) {
                            isContains = false;
                            break;
                        }
                    }
                    statu = isContains ? String.valueOf(200) : String.valueOf(400);
                } else {
                    statu = String.valueOf(400);
                }
            } else {
                statu = String.valueOf(300);
            }
        } else {
            statu = containsIps ? String.valueOf(201) : String.valueOf(500);
        }
        return statu;
    }
}

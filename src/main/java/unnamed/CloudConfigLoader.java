/*
 * loadAll builds eleven independent tasks, each writing exactly one volatile field, and runs them
 * on a fresh pool with one thread per task under a single invokeAll time limit. The getters are
 * meant to be read after loadAll returns; before that they return the starting values set in the
 * field declarations. loadList is shared by most tasks: it passes inline lists through, reuses a
 * copy cached in KeyValueStore under the task's key when its MD5 matches, and otherwise downloads
 * and caches the list. resolveDomains builds on loadList and turns a domain list into domain:ip
 * pairs.
 */
package unnamed;

import android.text.TextUtils;

import com.mitator.xspeed.acc.config.AccConfig;
import com.mitator.xspeed.api.tools.MnaDns;
import com.mitator.xspeed.base.acc.core.oversea.OverseaDomainBlackListManager;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.base.countryline.AccLineParserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Fetches, in parallel, every cloud-controlled list one acceleration session needs. loadAll
 * blocks until all tasks finish or time out; the getters then only read what was loaded. A task
 * that did not finish leaves its failure value.
 */
public class CloudConfigLoader {

    private static final String LOG_TAG = "CloudConfigLoader:::";

    /**
     * Bounds the whole batch, not each task: invokeAll waits at most 30 seconds in total.
     */
    private static final long LOAD_TIMEOUT_SECONDS = 30;

    /**
     * Codes put into VipGroup.Result; the result fields start out as CODE_FAILED and keep that
     * until their task stores a value.
     */
    private static final int CODE_OK = 0;
    private static final int CODE_FAILED = -1;

    private final AccAppInfo appInfo;
    private final boolean needViceChannel;
    private final AccConfig config;

    /**
     * null means not loaded; an empty array means the list loaded but held no items.
     */
    private volatile String[] filterVipList = null;
    private volatile VipGroup.Result specialVipResult = new VipGroup.Result(CODE_FAILED, "");
    private volatile VipGroup.Result secondHopSpecialVipResult = new VipGroup.Result(CODE_FAILED, "");
    private volatile VipGroup.Result forwardVipResult = new VipGroup.Result(CODE_FAILED, "");
    private volatile VipGroup.Result dnsResolverResult = new VipGroup.Result(CODE_FAILED, "");
    private volatile DownloadDomainFilterHelper.FilterResult downloadDomainFilterResult =
            new DownloadDomainFilterHelper.FilterResult(DownloadDomainFilterHelper.CODE_FAILED, "");
    /**
     * Stays null until the video-mode task returns.
     */
    private volatile VideoModeCfgHelper.VideoModeResult videoModeResult = null;
    /**
     * Stays -1 until the black-list task stores its result.
     */
    private volatile int domainBlackListResult = -1;
    private volatile String accLineCfgResult = "";
    private volatile String excludePackageList = "";
    private volatile boolean webViewParaValid = false;

    public CloudConfigLoader(AccAppInfo appInfo, boolean needViceChannel, AccConfig config) {
        this.appInfo = appInfo;
        this.needViceChannel = needViceChannel;
        this.config = config;
    }

    public void loadAll() {
        // "" when there is no app info; it is added to cache keys and passed to the helpers.
        final String appId = appInfo != null ? appInfo.appId : "";
        List<Callable<Void>> tasks = new ArrayList<>();
        tasks.add(() -> {
            if (appInfo != null) {
                VipGroup.Result r = loadList(appInfo.accelerateProtocol + ";" + appInfo.gameCategory, "KEY_FILTER_VIP_LIST" + appId);
                // On failure filterVipList stays null.
                if (r.getCode() == CODE_OK) {
                    filterVipList = splitList(r.getContent());
                }
            }
            return null;
        });
        tasks.add(() -> {
            specialVipResult = loadList(config.getSpecialVipListH52(), "KEY_SPECIAL_VIP_LIST");
            return null;
        });
        tasks.add(() -> {
            secondHopSpecialVipResult = loadList(config.getSecondHopSpecialVipGroup(), "KEY_SECOND_HOP_SPECIAL_VIP");
            return null;
        });
        tasks.add(() -> {
            forwardVipResult = loadList(config.getWechatAccForwardList(), "KEY_FORWARD_VIP_LIST");
            return null;
        });
        tasks.add(() -> {
            dnsResolverResult = resolveDomains(appId);
            return null;
        });
        tasks.add(() -> {
            downloadDomainFilterResult = DownloadDomainFilterHelper.filterDownloadDomains(config, appId, true);
            return null;
        });
        tasks.add(() -> {
            videoModeResult = VideoModeCfgHelper.getVideoModeCfg(config.getVideoModeCfgUrl(), appId, needViceChannel);
            return null;
        });
        tasks.add(() -> {
            domainBlackListResult = OverseaDomainBlackListManager.INSTANCE.setDomainBlackList(needViceChannel);
            return null;
        });
        tasks.add(() -> {
            accLineCfgResult = AccLineParserHelper.getAccLineCfg(config, appId, needViceChannel, NetworkManager.getDefaultNetwork());
            return null;
        });
        tasks.add(() -> {
            VipGroup.Result r = loadList(config.getExcludePackageList(), "KEY_EXCLUDE_PACKAGE_LIST");
            // A failed load is turned into "", so getExcludePackageList cannot tell a failure from
            // an empty list.
            excludePackageList = r.getCode() == CODE_OK ? r.getContent() : "";
            return null;
        });
        tasks.add(() -> {
            // The app's web page is usable when its url and white list can both be fetched.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.categoryName)) {
                String page = ParallelNetworkRequester.requestString(appInfo.categoryName, needViceChannel, "WebViewPara");
                // An empty page gives false. A page with no tagLabel gives true. A page with a
                // tagLabel also needs a non-empty white list.
                webViewParaValid = !TextUtils.isEmpty(page)
                        && (TextUtils.isEmpty(appInfo.tagLabel)
                        || !TextUtils.isEmpty(ParallelNetworkRequester.requestString(appInfo.tagLabel, needViceChannel, "WebViewWhiteList")));
            }
            return null;
        });

        // One thread per task, so no task waits for a free thread; the pool lives only for this
        // call.
        ExecutorService executor = Executors.newFixedThreadPool(tasks.size());
        try {
            // The returned futures are ignored. An exception in a task stays inside its future,
            // and that task's field keeps its earlier value.
            executor.invokeAll(tasks, LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogHelper.logWarning(LOG_TAG + "loadAll interrupted");
            // Restores the interrupt flag so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        } finally {
            // Interrupts tasks still running after the timeout, so no pool thread outlives
            // loadAll.
            executor.shutdownNow();
        }
    }

    /**
     * A value of the form "url;md5" is downloaded (or read from the cache when its MD5 matches);
     * any other non-empty value is the list itself. An empty value is an empty list.
     */
    private VipGroup.Result loadList(String cloudValue, String cacheKey) {
        // "0" is treated like an empty value: success with no content.
        if (TextUtils.isEmpty(cloudValue) || "0".equals(cloudValue)) {
            return new VipGroup.Result(CODE_OK, "");
        }
        // The part before the first ';' is the url and the part after it is the expected MD5; a
        // value with no ';' gives an empty MD5.
        String url = NumberParser.getItemOrDefault(cloudValue.split(";"), 0, "");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new VipGroup.Result(CODE_OK, cloudValue);
        }
        String md5 = NumberParser.getItemOrDefault(cloudValue.split(";"), 1, "");
        String cached = KeyValueStore.getString(cacheKey, "");
        // The cached copy is used only when its MD5 matches the one in the cloud value, so a
        // changed MD5 forces a new download.
        if (!TextUtils.isEmpty(cached) && md5.equalsIgnoreCase(DigestUtil.getMd5(cached))) {
            return new VipGroup.Result(CODE_OK, cached);
        }
        String content = ParallelNetworkRequester.requestString(url, needViceChannel, cacheKey);
        // With an MD5 given, the download must match it; without one, any non-empty body is
        // accepted.
        if (TextUtils.isEmpty(content)
                || (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(DigestUtil.getMd5(content)))) {
            LogHelper.logWarning(LOG_TAG + "load failed " + cacheKey);
            return new VipGroup.Result(CODE_FAILED, "");
        }
        content = content.trim();
        // Stored so the next call can skip the download when the MD5 still matches.
        KeyValueStore.putString(cacheKey, content);
        return new VipGroup.Result(CODE_OK, content);
    }

    /**
     * Resolves each domain of the domain-to-IP list, giving "domain:ip;domain:ip". Fails with -1
     * when the list cannot be had or no domain resolves.
     */
    private VipGroup.Result resolveDomains(String appId) {
        // No domain list configured counts as success with empty content.
        if (!config.hasDomain2Ip()) {
            return new VipGroup.Result(CODE_OK, "");
        }
        // A failed list load is passed on unchanged.
        VipGroup.Result list = loadList(config.getDomain2Ip(), "KEY_DOMAIN2IP_LIST");
        if (list.getCode() != CODE_OK) {
            return list;
        }
        StringBuilder sb = new StringBuilder();
        for (String domain : splitList(list.getContent())) {
            // Only the first IP of each domain is kept; domains that don't resolve are left out.
            // For "a.com,b.com" with only a.com resolving to ip1, the result is "a.com:ip1".
            String ip = MnaDns.INSTANCE.getDomainFirstIp(domain, appId);
            if (!TextUtils.isEmpty(ip)) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(domain).append(':').append(ip);
            }
        }
        // The result fails only when not one domain resolved.
        return sb.length() > 0 ? new VipGroup.Result(CODE_OK, sb.toString()) : new VipGroup.Result(CODE_FAILED, "");
    }

    private static String[] splitList(String content) {
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            // Splits on runs of ';', ',' and whitespace; " a; b,,c " gives ["a", "b", "c"], with
            // the empty piece from the leading space dropped by the check below.
            for (String part : content.split("[;,\\s]+")) {
                if (!part.trim().isEmpty()) {
                    items.add(part.trim());
                }
            }
        }
        return items.toArray(new String[0]);
    }

    /**
     * null unless the filter task succeeded.
     */
    public String[] getFilterVipList() {
        return filterVipList;
    }

    public VipGroup.Result getSpecialVipResult() {
        return specialVipResult;
    }

    public VipGroup.Result getSecondHopSpecialVipResult() {
        return secondHopSpecialVipResult;
    }

    public VipGroup.Result getForwardVipResult() {
        return forwardVipResult;
    }

    public VipGroup.Result getDnsResolverResult() {
        return dnsResolverResult;
    }

    public DownloadDomainFilterHelper.FilterResult getDownloadDomainFilterResult() {
        return downloadDomainFilterResult;
    }

    public VideoModeCfgHelper.VideoModeResult getVideoModeResult() {
        return videoModeResult;
    }

    public int getDomainBlackListResult() {
        return domainBlackListResult;
    }

    public String getAccLineCfgResult() {
        return accLineCfgResult;
    }

    public String getExcludePackageList() {
        return excludePackageList;
    }

    public boolean isWebViewParaValid() {
        return webViewParaValid;
    }
}

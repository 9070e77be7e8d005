/*
 * Resolves the download domain filter content from an AccConfig value of the form "url;md5" and
 * reports it as a FilterResult. If the config has no valid cloud value, the result is CODE_OK with
 * empty content. Any other failure gives CODE_FAILED with empty content. Content cached in
 * KeyValueStore under a suffix-specific key is reused when its MD5 matches. Otherwise the content
 * is fetched over the network, checked against the MD5 and stored before being returned.
 */
package unnamed;

import android.text.TextUtils;

import com.mitator.xspeed.acc.config.AccConfig;

public class DownloadDomainFilterHelper {

    private static final String LOG_TAG = "DownloadDomainFilterHelper:::";

    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    private static final String CACHE_KEY_PREFIX = "ino_main_download_domain_p";


    /**
     * Pairs a status code, CODE_OK or CODE_FAILED, with a content string. The content is empty on
     * every failure path and also when no filtering is needed.
     */
    public static class FilterResult {
        private int code;
        private String content;

        public FilterResult(int code, String content) {
            this.code = code;
            this.content = content;
        }

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }
    }


    public static FilterResult filterDownloadDomains(AccConfig config, String cacheKeySuffix, boolean isFirst) {
        // Only proxyIndex 0 is handled; a null config or any other index ends in CODE_FAILED.
        if (config != null && config.proxyIndex == 0) {
            String downloadDomainFilterContent = config.getDownloadDomainCtl();
            LogHelper.logDebug(LOG_TAG + "downloadDomainFilterContent:" + downloadDomainFilterContent);

            if (MnaCloudRequest.INSTANCE.isValidCloudValue(downloadDomainFilterContent)) {
                if (downloadDomainFilterContent.startsWith("http://") || downloadDomainFilterContent.startsWith("https://")) {
                    // Format: "<url>;<md5>"
                    String url = NumberParser.getArrayItem(downloadDomainFilterContent.split(";"), 0, "");
                    String md5 = NumberParser.getArrayItem(downloadDomainFilterContent.split(";"), 1, "");

                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        // The key is the fixed string plus cacheKeySuffix, so each suffix keeps
                        // its own cached copy.
                        String linkDomainIp = KeyValueStore.getString("KEY_DOWNLOAD_DOMAIN_CONTENT" + cacheKeySuffix, "");
                        // Cached content is reused only when its MD5 matches case-insensitively,
                        // so a changed md5 in the config forces a fresh download.
                        if (!TextUtils.isEmpty(linkDomainIp)&&md5.equalsIgnoreCase(DigestUtil.getMd5(linkDomainIp))) {
                            LogHelper.logDebug(LOG_TAG + "cache hit");
                            return new FilterResult(CODE_OK, linkDomainIp);
                        }
                        String ret = ParallelNetworkRequester.requestString(url, isFirst,"DownloadDomainFilter");

                        if (!TextUtils.isEmpty(ret)) {
                            String md5Check = DigestUtil.getMd5(ret);
                            // Only verified content is stored. A mismatch or an empty response
                            // leaves the existing cache untouched and falls through to
                            // CODE_FAILED.
                            if (md5.equalsIgnoreCase(md5Check)) {
                                KeyValueStore.putString("KEY_DOWNLOAD_DOMAIN_CONTENT" + cacheKeySuffix, ret);
                                return new FilterResult(CODE_OK, ret);
                            } else {
                                LogHelper.logDebug(LOG_TAG + "md5 not match");
                            }
                        } else {
                            LogHelper.logDebug(LOG_TAG + "parallel req failed");
                        }
                    } else {
                        LogHelper.logDebug(LOG_TAG + "downloadDomainCtl url or md5 InValid");
                    }
                } else {
                    LogHelper.logDebug(LOG_TAG + "url not valid");
                }
                return new FilterResult(CODE_FAILED, "");
            } else {
                // No valid cloud value means nothing needs filtering, which counts as success with
                // empty content rather than failure.
                LogHelper.logDebug(LOG_TAG + "noNeed setDirectDomains");
                return new FilterResult(CODE_OK, "");
            }
        } else {
            LogHelper.logDebug(LOG_TAG + "retConfig failed");
            return new FilterResult(CODE_FAILED, "");
        }
    }


}

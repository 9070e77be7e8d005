/*
 * Fetches and parses the video mode configuration. getVideoModeCfg takes a "url;md5" string and
 * returns the per-appId cached JSON when its MD5 matches. Otherwise it downloads the JSON, checks
 * the MD5, caches it and parses it. parseVideoModeCfg turns the JSON into a VideoModeCfg with its
 * list of ModeInfo entries. Results are wrapped in VideoModeResult, either with CODE_SUCCESS and a
 * config or with CODE_FAILURE and null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频优化模式参配解析
 */
public class VideoModeCfgHelper {

    private static final String LOG_TAG = "VideoModeCfgHelper:::";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    /**
     * One element of the JSON mode array; fields missing from the JSON hold the defaults set in
     * parseVideoModeCfg.
     */
    public static class ModeInfo {
        public int mode;
        public String modeName;
        public String directPort;
        public String directAddress;
        public String proxyIp;
        public int useDirect;
        public int useHalf;
        @Override
        public String toString() {
            return "ModeInfo{" +
                    "mode=" + mode +
                    ", modeName='" + modeName + '\'' +
                    ", directPort='" + directPort + '\'' +
                    ", proxyIp='" + proxyIp + '\'' +
                    ", useDirect=" + useDirect +
                    ", useHalf=" + useHalf +
                    '}';
        }
    }

    public static class VideoModeCfg {
        public List<String> domainVerifications;
        public int duration;
        public List<ModeInfo> modes;

        /**
         * key is a list index, not the mode field; the result is null when modes is null or key is
         * out of range.
         */
        public ModeInfo getMode(int key){
            if(modes != null && key >=0 && key < modes.size()){
                return modes.get(key);
            }
            return null;

        }
    }

    public static class VideoModeResult{
        private int code;
        private VideoModeCfg config;

        public VideoModeResult(int code, VideoModeCfg config) {
            this.code = code;
            this.config = config;
        }

        public VideoModeCfg getConfig() {
            return config;
        }

        public int getCode() {
            return code;
        }
    }
    /**
     * 获取视频优化配置
     *
     * @param videoModeCfgCloud "url;md5" 格式的云端配置
     * @param appId             应用ID，用于区分本地缓存
     * @return 配置获取结果
     */
    public static VideoModeResult getVideoModeCfg(String videoModeCfgCloud, String appId, boolean hasUseBackup) {
        LogHelper.logDebug(LOG_TAG + "getVideoModeCfg videoModeCfgCloud:" + videoModeCfgCloud + ",appId:" + appId);
        if (TextUtils.isEmpty(videoModeCfgCloud)) {
            LogHelper.logDebug(LOG_TAG + "videoModeCfgCloud is empty");
            return new VideoModeResult(CODE_FAILURE,null);
        }
        if (!videoModeCfgCloud.startsWith("http://") && !videoModeCfgCloud.startsWith("https://")) {
            LogHelper.logDebug(LOG_TAG + "not url configuration");
            return new VideoModeResult(CODE_FAILURE,null);
        }

        String url = NumberParser.getItemOrDefault(videoModeCfgCloud.split(";"), 0, "");
        String md5 = NumberParser.getItemOrDefault(videoModeCfgCloud.split(";"), 1, "");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogHelper.logDebug(LOG_TAG + "url or md5 invalid");
            return new VideoModeResult(CODE_FAILURE,null);
        }
        // The cache key includes appId, so each app keeps its own stored JSON.
        String cfgContent = KeyValueStore.getString("KEY_VIDEO_MODE_CFG_CONTENT" + appId, "");
        if (!TextUtils.isEmpty(cfgContent)) {
            String cacheMd5 = DigestUtil.getMd5(cfgContent);
            // The MD5 comparison ignores case; a matching cache that fails to parse falls through
            // to a fresh download.
            if (md5.equalsIgnoreCase(cacheMd5)) {
                LogHelper.logDebug(LOG_TAG + "cache hit");
                VideoModeCfg config = parseVideoModeCfg(cfgContent);
                if (config != null) {
                    LogHelper.logDebug(LOG_TAG + "parse json failed");
                    return new VideoModeResult(CODE_SUCCESS,config);
                }
            }
        }
        cfgContent = ParallelNetworkRequester.requestString(url, hasUseBackup, "VideoModeCfg");
        // An empty response is a failure; the cached content is not used as a fallback.
        if (TextUtils.isEmpty(cfgContent)) {
            LogHelper.logDebug(LOG_TAG + "parallel req failed");
            return new VideoModeResult(CODE_FAILURE,null);
        }
        // Content is stored only after its MD5 matches, so mismatched downloads never reach the
        // cache.
        if (!md5.equalsIgnoreCase(DigestUtil.getMd5(cfgContent))) {
            LogHelper.logDebug(LOG_TAG + "md5 not match");
            return new VideoModeResult(CODE_FAILURE,null);
        }
        // Stored before parsing, so matching content that fails to parse stays cached and is
        // downloaded again on the next call.
        KeyValueStore.putString("KEY_VIDEO_MODE_CFG_CONTENT" + appId, cfgContent);

        VideoModeCfg config = parseVideoModeCfg(new String(cfgContent));
        if (config == null) {
            LogHelper.logDebug(LOG_TAG + "parse json failed");
            return new VideoModeResult(CODE_FAILURE,null);
        }
        LogHelper.logDebug(LOG_TAG + "getVideoModeCfg success");
        return new VideoModeResult(CODE_SUCCESS,config);
    }

    /**
     * 解析视频优化模式配置
     *
     * @param content JSON 配置内容
     * @return 解析结果，失败时为 null
     */
    public static VideoModeCfg parseVideoModeCfg(String content) {
        // Each top-level key is optional: a missing domainVerification or mode leaves that list
        // null, and a missing duration leaves 0.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            VideoModeCfg config = new VideoModeCfg();

            // domainVerification 字段
            if (jsonObject.has("domainVerification")) {
                // A key that is present but of the wrong type throws JSONException, which makes
                // the whole result null.
                JSONArray domainArray = jsonObject.getJSONArray("domainVerification");
                List<String> domains = new ArrayList<>();
                for (int i = 0; i < domainArray.length(); i++) {
                    domains.add(domainArray.getString(i));
                }
                config.domainVerifications = domains;
            }

            // duration 字段
            if (jsonObject.has("duration")) {
                config.duration = jsonObject.getInt("duration");
            }

            // mode 字段
            if (jsonObject.has("mode")) {
                JSONArray modeArray = jsonObject.getJSONArray("mode");
                List<ModeInfo> modeList = new ArrayList<>();
                for (int i = 0; i < modeArray.length(); i++) {
                    JSONObject modeObj = modeArray.getJSONObject(i);
                    ModeInfo modeInfo = new ModeInfo();
                    // Per-mode defaults: mode, useDirect and useHalf are 0, modeName is "未知",
                    // proxyIp is "", and directPort and directAddress are null.
                    modeInfo.mode = modeObj.optInt("mode", 0);
                    modeInfo.modeName = modeObj.optString("modeName", "未知");
                    modeInfo.directPort = modeObj.optString("directPort", null);
                    modeInfo.directAddress = modeObj.optString("directAddress", null);
                    modeInfo.proxyIp = modeObj.optString("proxyIp", "");
                    modeInfo.useDirect = modeObj.optInt("useDirect", 0);
                    modeInfo.useHalf = modeObj.optInt("useHalf", 0);
                    modeList.add(modeInfo);
                }
                config.modes = modeList;
            }

            return config;
        } catch (JSONException e) {
            LogHelper.logInfo(LOG_TAG + "parseVideoModeCfg error:" + e.getMessage());
            return null;
        }
    }

}

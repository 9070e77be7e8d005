/*
 * Groups ad-related string constants into four nested holders: tag labels, event names, a render
 * event and parameter keys. Each field is a compile-time constant String, so Java copies its value
 * into every class that reads it, and those classes must be recompiled after a value changes.
 */
package unnamed;

public final class AdKeys {

  /**
   * Neither tag value matches any event name or parameter key below.
   */
  public static final class AdTagNames {
    public static final String AD_COMMON_TAG = "AdCommon";
    public static final String SPLASH_AD_TAG = "SplashAd";
  }

  /**
   * Each event value is spelled exactly like its field name.
   */
  public static final class AdEventNames {
    public static final String skipAd = "skipAd";
    public static final String clickAd = "clickAd";
    public static final String downgrade = "downgrade";
    public static final String reportDp3 = "reportDp3";
    public static final String timeLife = "timeLife";
    public static final String showCustomSkipButton = "showCustomSkipButton";
    public static final String isVideoPlayable = "isVideoPlayable";
    public static final String showVideoVoiceButton = "showVideoVoiceButton";
    public static final String showCustomVoiceButton = "showCustomVoiceButton";
    public static final String voiceButtonOrigin = "voiceButtonOrigin";
    public static final String videoMuteChanged = "videoMuteChanged";
    public static final String videoPlayerEventChange = "videoPlayerEventChange";
    public static final String showCustomAdIcon = "showCustomAdIcon";
    public static final String defaultAdIconOrigin = "defaultAdIconOrigin";
    public static final String showCustomWifiPreload = "showCustomWifiPreload";
    public static final String getTimerIntervalMs = "getTimerIntervalMs";
    public static final String timerTick = "timerTick";
    public static final String voiceButtonClick = "voiceButtonClick";
    public static final String getBottomSafeAreaHeight = "getBottomSafeAreaHeight";
    public static final String canShowFreeMode = "canShowFreeMode";
    public static final String defaultAdSymbolPosition = "defaultAdSymbolPosition";
    public static final String defaultVolumeButtonPosition = "defaultVolumeButtonPosition";
  }

  /**
   * Holds a single render event name, kept apart from the ad event names above.
   */
  public static final class RenderEvents {
    public static final String onRenderFinish = "onRenderFinish";
  }

  /**
   * Key values mix snake_case, such as time_life, with camelCase, such as eventType, so a key must
   * be used exactly as its value is spelled, not as its field name reads.
   */
  public static final class AdParamKeys {
    public static final String isUserSkip = "isUserSkip";
    public static final String type = "type";
    public static final String gestureType = "gestureType";
    public static final String startX = "startX";
    public static final String startY = "startY";
    /**
     * This key has the same field name as the timeLife event but a different value, time_life
     * against timeLife, so the two constants cannot be swapped.
     */
    public static final String timeLife = "time_life";
    public static final String showCustomSkip = "show_custom_skip";
    public static final String jsTimer = "js_timer";
    public static final String videoUrl = "video_url";
    public static final String videoMd5 = "video_md5";
    public static final String isVideoPlayable = "is_video_playable";
    public static final String showVideoVoiceButton = "show_video_voice_button";
    public static final String showCustomVoiceButton = "show_custom_voice_button";
    public static final String isVideoMuteBeforeClick = "is_video_mute_before_click";
    public static final String volume = "volume";
    public static final String eventType = "eventType";
    public static final String showCustomAdIcon = "show_custom_ad_icon";
    public static final String showCustomWifiPreload = "show_custom_wifi_preload";
    /**
     * Unlike the getTimerIntervalMs event, this key has no get prefix and uses snake_case.
     */
    public static final String timerIntervalMs = "timer_interval_ms";
    public static final String timeLeft = "time_left";
    public static final String cost = "cost";
    public static final String bottomSafeAreaHeight = "bottomSafeAreaHeight";
    /**
     * This is the only key whose value equals an event name: canShowFreeMode appears with the same
     * string in both classes.
     */
    public static final String canShowFreeMode = "canShowFreeMode";
    public static final String marginLeft = "marginLeft";
    public static final String centerY = "centerY";
    public static final String marginTop = "marginTop";
  }
}

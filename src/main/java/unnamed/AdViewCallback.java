package unnamed;

import java.util.Map;

/**
 * All methods are abstract, so implementers must supply every one; both position getters return
 * string-keyed integer maps.
 */
public interface AdViewCallback {
    boolean canShowCustomAdIcon();

    boolean canShowCustomSkipButton(boolean z);

    boolean canShowCustomVoiceButton();

    boolean canShowCustomWifiPreload();

    boolean canShowFreeMode();

    boolean canShowVideoVoiceButton();

    int getBottomSafeAreaHeight();

    Map<String, Integer> getDefaultAdSymbolPosition();

    Map<String, Integer> getDefaultVolumeButtonPosition();

    int getTimeLife();

    int getTimerIntervalMs();

    boolean handleVoiceButtonClick();

    boolean isVideoPlayable(String str, String str2);

    void onAdJump(int i, float f, float f2);

    void onAdSkipped(boolean z, int i);

    int onDowngrade();

    void onError(int i);

    void onJSHandlerError();

    void onRenderFinish();

    void onTimerTick(int i);

    void onVideoMuteChanged(float f);

    void onVideoPlayerEventChange(int i);
}

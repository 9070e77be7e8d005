/*
 * Declares the contract between an ad view and its host and holds no code of its own. It has
 * boolean queries named for optional buttons and modes, numeric values for safe area, lifetime and
 * timer interval, and default positions as string-to-integer maps. The rest are void callbacks for
 * jumps, skips, errors, rendering, ticks and player changes.
 */
package unnamed;

import java.util.Map;

public interface AdViewCallback {
    boolean canShowCustomAdIcon();

    boolean canShowCustomSkipButton(boolean hasJsTimer);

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

    boolean isVideoPlayable(String videoUrl, String backupVideoUrl);

    void onAdJump(int gestureType, float x, float y);

    void onAdSkipped(boolean byUser, int skipType);

    int onDowngrade();

    void onError(int errorCode);

    void onJSHandlerError();

    void onRenderFinish();

    void onTimerTick(int tick);

    void onVideoMuteChanged(float volume);

    void onVideoPlayerEventChange(int event);
}

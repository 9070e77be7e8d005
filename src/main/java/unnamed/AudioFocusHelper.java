package unnamed;

import android.media.AudioFocusRequest;

public final class AudioFocusHelper {

    /**
     * 创建 AudioFocusRequest 的 Builder 对象
     *
     * @param focusGain focusGain
     * @return Builder 对象
     */
    public static AudioFocusRequest.Builder createAudioFocusBuilder(int focusGain) {
        // AudioFocusRequest.Builder exists only from API 26, so callers must check the SDK level
        // before calling this.
        return new AudioFocusRequest.Builder(focusGain);
    }
}

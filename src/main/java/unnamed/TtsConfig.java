/*
 * Defines four mode constants, preference keys for the engine, pitch, speech rate and volume, and
 * a shared id counter.
 */
package unnamed;

import com.zallalia.android.lib.utils.IdGenerator;

public class TtsConfig {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    public static final String KEY_ENGINE = "com.example.android.lib.tts.engine";
    public static final String KEY_PITCH = "com.example.android.lib.tts.pitch";
    public static final String KEY_SPEECH_RATE = "com.example.android.lib.tts.speech.rate";
    public static final String KEY_SPEECH_VOLUME = "com.example.android.lib.tts.speech.volume";

    //------------------ idGenerator--------
    private static IdGenerator idGenerator = new IdGenerator(1);

    /**
     * Each call takes the next id from a single static IdGenerator constructed with 1, which every
     * caller in the process shares.
     */
    public static int nextId() {
      return idGenerator.generate();
    }
}

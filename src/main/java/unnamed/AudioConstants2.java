/*
 * Collects shared string constants: audio file extensions, number-unit and voice keys, a default
 * TTS voice name, a Chinese notice text and event names. Nothing here is computed.
 */
package unnamed;

public class AudioConstants2 {
    /**
     * The extensions include their leading dot, so they can be appended directly to a base file
     * name.
     */
    public static final String EXT_PCM = ".pcm";
    public static final String EXT_M4A = ".m4a";
    public static final String EXT_WAV = ".wav";

    // Number units
    public static final String UNIT_SHI = "shi";
    public static final String UNIT_BAI = "bai";
    public static final String UNIT_QIAN = "qian";
    public static final String UNIT_WAN = "wan";

    public static final String VOICE_YINGXIONG = "yingxiong";
    public static final String VOICE_SHUZI = "shuzi";

    public static final String DEFAULT_TTS_VOICE = "default_tts";

    // Notice text
    public static final String NOTICE_TEXT_ZH = "辅助功能总开关已关闭，请先开启总开关";

    public static final String MATCH_SUCCESS_NET_EVENT = "match_success_net";
    public static final String WIFI_TUNNEL_EXCEPTION_EVENT = "wifi_tunnel_exception";
    public static final String HELPER_CHECK_EVENT = "helper_check";
    public static final String SET_SUCCESS_EVENT = "set_success";
}

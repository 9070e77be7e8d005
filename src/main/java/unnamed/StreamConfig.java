package unnamed;

/**
 * The stream properties an RTMP sender announces in its metadata.
 */
public class StreamConfig {
    public int videoWidth;
    public int videoHeight;
    public int frameRate;
    public int audioBitrate;
    public int audioSampleRate;
}

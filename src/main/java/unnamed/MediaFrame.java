package unnamed;

/**
 * One FLV tag queued for an RTMP sender: its payload and timestamp, the FLV tag type (8 audio,
 * 9 video, 18 script data) and whether a crowded queue may drop it.
 */
public class MediaFrame {
    public byte[] data;
    public int length;
    public int timestamp;
    public int flvTagType;
    /** NAL unit type of a video payload (5 is an IDR frame). */
    public int dataType;
    public boolean keyFrame;
    public boolean droppable = true;
    public int frameIndex;
}

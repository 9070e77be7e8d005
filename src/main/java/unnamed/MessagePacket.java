/*
 * Mutable holder for a message: a tag, a character encoding name, a payload byte array, a timeout
 * in milliseconds and an optional header byte array. The getters return the stored arrays
 * themselves rather than copies, so callers share them with the packet.
 */
package unnamed;

public class MessagePacket {
    //标签
    protected String tag = null;
    //编码格式
    protected String encoding = "UTF-8";
    //消息载荷
    protected byte[] payload = null;
    //超时时间
    protected int timeoutMillis = 1000;

    //消息头属性
    protected byte[] header = null;

    public byte[] getHeader() {
        return header;
    }

    public String getTag() {
        return tag;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }


    public byte[] getPayload() {
        return payload;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }


    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Passing a null encoding here replaces the UTF-8 default.
     */
    public MessagePacket(String tag, String encoding, byte[] payload, int timeoutMillis) {
        super();

        this.tag = tag;
        this.encoding = encoding;
        this.payload = payload;
        this.timeoutMillis = timeoutMillis;
        // This constructor leaves header null; the five-argument one sets it.
        this.header = null;
    }

    public MessagePacket(String tag, String encoding, byte[] payload, int timeoutMillis, byte[] header) {
        super();

        this.tag = tag;
        this.encoding = encoding;
        this.payload = payload;
        this.timeoutMillis = timeoutMillis;
        this.header = header;
    }

    /**
     * Keeps the field defaults: null tag, payload and header, UTF-8 encoding and a 1000 ms
     * timeout.
     */
    public MessagePacket() {
        super();
    }
}

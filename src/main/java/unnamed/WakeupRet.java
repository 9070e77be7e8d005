package unnamed;

/**
 * A wake-up by the WeChat app: the launch result plus what the WeChat message carried.
 */
public class WakeupRet extends LaunchIntentResult {
    public int status = 0;
    public String openId = "";
    public String mediaTagName = "";
    public String messageExt = "";
    public String country = "";
    public String lang = "";

    @Override
    public String toString() {
        return "WakeupRet{status=" + status + ", openId='" + openId + "', mediaTagName='" + mediaTagName
                + "', country='" + country + "', lang='" + lang + "'} " + super.toString();
    }
}

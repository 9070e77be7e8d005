/*
 * String constants used as keys; a lookup matches only the exact value it was stored under, so
 * changing a value breaks access to entries already stored with the old one.
 */
package unnamed;

public class WxMessageKeys {
    public static final String PLATFORM_ID = "platformId";
    public static final String MESSAGE_EXT = "messageExt";
    public static final String LANG = "lang";
    public static final String COUNTRY = "country";

    /**
     * Keys in this group carry a "wx_" prefix, while those in the first group have none.
     */
    public static final String OPEN_ID = "wx_openId";
    public static final String CODE = "wx_code";
    public static final String TRANSACTION = "wx_transaction";
    public static final String ERR_CODE = "wx_errCode";
    public static final String ERR_STR = "wx_errStr";

    public static final String MEDIA_TAG_NAME = "wx_mediaTagName";
    public static final String CALLBACK = "wx_callback";

    /**
     * The keys in this group begin with an underscore, unlike the others.
     */
    public static final String WXOBJECT_MESSAGE_EXT = "_wxobject_message_ext";

    public static final String ADD_CARD_TO_CARD_LIST = "_wxapi_add_card_to_wx_card_list";
}

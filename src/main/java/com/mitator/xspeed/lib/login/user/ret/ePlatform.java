/*
 * Enumerates login platforms with stable integer codes from 0 to 7. The constructor derives each
 * constant's short name and mobile name from its code. fromCode maps an integer back to a
 * constant, falling back to None. isForeignCode and isForeign mark GOOGLE, FACEBOOK, TWITTER and
 * LINE.
 */
package com.mitator.xspeed.lib.login.user.ret;

public enum ePlatform {
    /**
     * Each argument must equal the matching *_CODE constant, since the constructor and fromCode
     * both switch on those constants rather than on the enum itself.
     */
    None(0), QQ(1), WX(2),GOOGLE(3),Guest(4),FACEBOOK(5),TWITTER(6),LINE(7);

    public static final String TWITTER_KEY = "twitter";
    public static final String LINE_KEY = "line";
    public static final String DESKTOP_MOBILE_KEY = "desktop_m";
    public static final String WECHAT_KEY = "wechat";
    public static final String QQ_MOBILE_KEY = "qq_m";
    public static final String GOOGLE_KEY = "google";
    public static final String GUEST_KEY = "guest";
    public static final String FACEBOOK_KEY = "facebook";
    public static final String TWITTER_ALT_KEY = "twitter";
    public static final String LINE_ALT_KEY = "line";

    public static final int NONE_CODE = 0;
    public static final int QQ_CODE = 1;
    public static final int WX_CODE = 2;
    public static final int GOOGLE_CODE = 3;
    public static final int GUEST_CODE = 4;
    public static final int FACEBOOK_CODE = 5;
    public static final int TWITTER_CODE = 6;
    public static final int LINE_CODE = 7;

    public static final String DESKTOP_NAME = "desktop";
    public static final String WX_NAME = "wx";
    public static final String QQ_NAME = "qq";
    public static final String GOOGLE_NAME = "google";
    public static final String GUEST_NAME = "guest";
    public static final String FACEBOOK_NAME = "facebook";
    private String shortName="";
    private String mobileName="";
    private int code;
    /**
     * The switch may use the static *_CODE fields inside an enum constructor only because they are
     * compile-time constants; a non-constant static field would not compile here.
     */
    ePlatform(int name) {
        code = name;
        switch (name){
            case QQ_CODE: {
                shortName=QQ_NAME;
                mobileName=QQ_MOBILE_KEY;
            }
            break;
            case WX_CODE:{
                shortName=WX_NAME;
                mobileName=WECHAT_KEY;
            }
            break;
            case GOOGLE_CODE:{
                shortName=GOOGLE_NAME;
                mobileName=GOOGLE_KEY;
            }
            break;
            case GUEST_CODE:{
                shortName=GUEST_NAME;
                mobileName=GUEST_KEY;
            }
            break;
            case FACEBOOK_CODE:{
                shortName=FACEBOOK_NAME;
                mobileName=FACEBOOK_KEY;
            }
            break;
            case TWITTER_CODE:{
                shortName=TWITTER_KEY;
                mobileName=TWITTER_KEY;
            }
            break;
            case LINE_CODE:{
                shortName=LINE_KEY;
                mobileName=LINE_KEY;
            }
            break;

            // Reached by None (0) and by any code without a case, giving "desktop" and
            // "desktop_m".
            default:{
                shortName=DESKTOP_NAME;
                mobileName=DESKTOP_MOBILE_KEY;
                break;
            }
        }
    }

    /**
     * fromCode(2) returns WX; 0, -1 or 8 return None. A new constant also needs a case here,
     * because this mapping does not use values().
     */
    public static ePlatform fromCode(int code) {
        ePlatform platform;
        switch (code) {
            case WX_CODE:{
                platform = ePlatform.WX;
            }
            break;
            case QQ_CODE:{
                platform = ePlatform.QQ;
            }
            break;

            case GOOGLE_CODE:{
                platform = ePlatform.GOOGLE;
            }
            break;
            case GUEST_CODE:{
                platform = ePlatform.Guest;
            }
            break;
            case FACEBOOK_CODE:{
                platform = ePlatform.FACEBOOK;
            }
            break;
            case TWITTER_CODE:{
                platform = ePlatform.TWITTER;
            }
            break;
            case LINE_CODE:{
                platform = ePlatform.LINE;
            }
            break;

            default:{
                platform = ePlatform.None;
                break;
            }
        }
        return platform;
    }

    /**
     * True for 3, 5, 6 and 7; false for 0, 1, 2, 4 and any unlisted code.
     */
    public static boolean isForeignCode(int code) {
        return code == ePlatform.GOOGLE_CODE || code == ePlatform.FACEBOOK_CODE || code == ePlatform.TWITTER_CODE || code == ePlatform.LINE_CODE;
    }

    public boolean isForeign(){
        return isForeignCode(this.getCode());
    }

    public String getMobileName() {
        return mobileName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getCode() {
        return code;
    }
}

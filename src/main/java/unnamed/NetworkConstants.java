/*
 * Holds shared integer mode and state codes, boolean switches, package-name strings, network
 * names, preference-style keys and labels. It also turns a status code into text through describe.
 */
package unnamed;

public final class NetworkConstants {

    /**
     * NET_MODE_ codes skip 3, and modes 4, 5 and 6 have no label in describe.
     */
    public static final int NET_MODE_0 = 0;

    public static final int NET_MODE_1 = 1;

    public static final int NET_MODE_2 = 2;

    public static final int NET_MODE_4 = 4;

    public static final int NET_MODE_5 = 5;

    public static final int NET_MODE_6 = 6;

    public static final int NET_MODE_7 = 7;

    public static final boolean FLAG_ON = true;

    public static final boolean FLAG_OFF = false;

    public static final String SGAME_PACKAGE = "com.tencent.tmgp.sgame";

    public static final String PUBGM_PACKAGE = "com.tencent.tmgp.pubgmhd";

    public static final int PING_LIMIT = 150;

    public static final String DNS_ADDRESS = "1.1.1.1";

    public static final int STATE_MINUS_ONE = -1;

    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;

    public static final int STATE_SIX = 6;

    public static final int STATE_SEVEN = 7;

    public static final int STATE_EIGHT = 8;

    public static final int STATE_NINE = 9;

    public static final int STATE_ELEVEN = 11;

    public static final int STATE_TWELVE = 12;

    public static final int STATE_FOURTEEN = 14;

    public static final int STATE_SIXTEEN = 16;

    public static final int STATE_TWENTY_ONE = 21;

    public static final int STATE_TWENTY_TWO = 22;

    public static final int STATE_TWENTY_THREE = 23;

    public static final int STATE_TWENTY_FOUR = 24;

    public static final String MOBILE_NETWORK_NAME = "mobile";

    public static final String WIFI_NETWORK_NAME = "wifi";

    public static final String WIFI_SAVING_FLOW_KEY = "wifi_saving_flow";

    public static final String BLUETOOTH_WIFI_KEY = "bluetooth_wifi";

    public static final String ETH_WIFI_KEY = "eth_wifi";

    public static final String DOUBLE_WIFI_KEY = "double_wifi";

    public static final String WIFI_LABEL = "WiFi";

    public static final String LABEL_4G = "4G";

    public static final String LABEL_5G = "5G";

    /**
     * Built by concatenation, these three labels are "WiFi/4G", "WiFi/WiFi" and "WiFi/5G".
     */
    public static final String LABEL_WIFI_4G = WIFI_LABEL + "/" + LABEL_4G;

    public static final String LABEL_WIFI_WIFI = WIFI_LABEL + "/" + WIFI_LABEL;

    public static final String LABEL_WIFI_5G = WIFI_LABEL + "/" + LABEL_5G;


    /**
     * Returns the code followed by its label in parentheses. Codes 0, 1, 2, 7, 8, 9, 11, 21 and 22
     * have labels, drawn from both NET_MODE_ and STATE_ constants because the case values must be
     * distinct. Any other code keeps the empty label, so describe(4) yields "4()" and describe(-1)
     * yields "-1()".
     */
    public static String describe(int status) {
        String name = "";
        switch (status) {
            case NET_MODE_0:
                name = "基站UDP直连";
                break;
            case NET_MODE_1:
                name = "超强电竞模式";
                break;
            case NET_MODE_2:
                name = "智能双通道模式";
                break;
            case NET_MODE_7:
                name = "单WiFi UDP经过代理";
                break;
            case STATE_EIGHT:
                name = "单WiFi UDP直连";
                break;
            case STATE_NINE:
                name = "基站UDP经过代理";
                break;
            case STATE_ELEVEN:
                name = "双WiFi模式";
                break;
            case STATE_TWENTY_ONE:
                name = "单WiFi TCP/UDP全直连";
                break;
            case STATE_TWENTY_TWO:
                name = "单4G TCP/UDP全直连";
                break;
            default:
                break;
        }
        return status + "("+ name +")";
    }
}

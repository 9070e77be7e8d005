/*
 * Declares the callback interface between VPN communication code and its host: 49 int message
 * codes, numbered 0 to 48 with each used once, tag the string messages passed to onMessage, and
 * three hooks each take an int and return an int. Implementers get every report through onMessage
 * and can tell reports apart only by msgType.
 */
package com.talrolor.mnavpncomm.wrapper;

public interface VpnCommHandler {
    public static final int TYPE_REPORT_ERROR = 0;
    //1  上报 clientkey
    public static final int TYPE_REPORT_CLIENT_KEY = 1;
    //2  上报vpn工作状态
    public static final int TYPE_REPORT_VPN_STATUS = 2;
    /**
     * Codes 3 to 5 form one Bluetooth connection group, ordered from error to bad to good.
     */
    public static final int TYPE_BLUETOOTH_CONNECT_ERROR = 3;
    public static final int TYPE_BLUETOOTH_CONNECT_BAD = 4;
    public static final int TYPE_BLUETOOTH_CONNECT_GOOD = 5;
    //6  上报 游戏域名
    public static final int TYPE_REPORT_GAME_DOMAIN = 6;
    public static final int TYPE_BIND_FD_ERROR = 7;
    //8  上报 debug ui 的调试信息
    public static final int TYPE_SHOW_DEBUG_INFO_IN_UI = 8;
    //9  上报 游戏ip
    public static final int TYPE_REPORT_GAME_IP = 9;
    //10  上报 下载劫持命中
    public static final int TYPE_REPORT_DOWNLOAD_HIT = 10;
    //11  上报 443下载命中
    public static final int TYPE_REPORT_DOWNLOAD_PORT_443 = 11;
    /**
     * Codes 12 to 16 cover received speed start and end actions and fps, move and click info.
     */
    public static final int TYPE_ON_RECEIVE_ACTION_START_SPEED = 12;
    public static final int TYPE_ON_RECEIVE_ACTION_END_SPEED = 13;
    public static final int TYPE_ON_RECEIVE_INFO_FPS = 14;
    public static final int TYPE_ON_RECEIVE_INFO_MOVE = 15;
    public static final int TYPE_ON_RECEIVE_INFO_CLICK = 16;
    public static final int TYPE_ON_RECEIVE_TRANSPORT_INFO = 17;
    public static final int TYPE_SHOW_HTTP_PROXY_REQ_AND_RSP = 18;
    //19  上报 路由器重定向下载
    public static final int TYPE_ON_ROUTER_REDIRECT_DOWNLOAD_HIT_SUCCESS = 19; //（命中成功）
    public static final int TYPE_ON_ROUTER_REDIRECT_DOWNLOAD_HIT_FAILED = 20;  //（命中失败）
    public static final int TYPE_REPORT_TRAIN_DOMAIN = 21;
    public static final int TYPE_ON_SEND_BUT_NOT_RECV = 22;
    public static final int TYPE_ON_LONG_TIME_NO_SEND_RECV = 23;
    public static final int TYPE_ON_GAME_RECV_MALFORMED_DATA = 24;
    public static final int TYPE_EXCLUDE_ROUTE_IPS = 25;
    public static final int TYPE_ON_VPN_FD_RECV_ERROR = 26;

    public static final int TYPE_ON_RECEIVE_TRANSPORT_PVP_ENDED_RECORD = 27;
    public static final int TYPE_ON_RECEIVE_LOOPBACK_PACKAGE_ERROR = 28;
    public static final int TYPE_ON_FD_BROKEN_ERROR = 29;
    public static final int TYPE_ON_LOCAL_RST_SEND_BACK = 30;
    public static final int TYPE_ON_MAIN_ERROR_NET_UNREACH = 31;
    public static final int TYPE_ON_AUX_ERROR_NET_UNREACH = 32;
    public static final int TYPE_ON_LONG_TIME_SEND_ERROR = 33;
    public static final int TYPE_ON_LONG_TIME_RECV_ERROR = 34;
    public static final int TYPE_ON_MATCHED_SUCCESS_BUT_NO_RECV_ERROR = 35;
    public static final int TYPE_ON_MULTIPLE_CLIENTKEY_CHECK_ALL_FAILED = 36;
    public static final int TYPE_ON_DOMAIN_TRAFFIC_RECORD = 37;
    public static final int TYPE_ON_BRIEF_CONNECTION_RECORD = 38;
    public static final int TYPE_ON_GAME_SPEED_TEST_ERROR_PLUS = 39;
    /**
     * Codes 40 and 41 both report a game domain but name where it was taken from, the HTTPS TLS
     * handshake or the HTTP Host header.
     */
    public static final int TYPE_ON_GAME_DOMAIN_FROM_HTTPS_TLS = 40;
    public static final int TYPE_ON_GAME_DOMAIN_FROM_HTTP_HOST = 41;
    public static final int TYPE_ON_DIRECT_HLS_ACC_DUAL_RACE_CONNECTED = 42;
    public static final int TYPE_ON_DIRECT_HLS_ACC_DUAL_PAYLOAD_COMPLETED = 43;
    public static final int TYPE_ON_DIRECT_DNS_ACC_DUAL_RACE_CONNECTED = 44;
    public static final int TYPE_ON_TRANSPARENT_UPGRADE_EVENT = 45;
    public static final int TYPE_ON_ADDR_REPLACE_EVENT = 46;
    public static final int TYPE_ON_PRIVATE_DNS_RESULT_EVENT = 47;
    /**
     * The highest code is 48, so a new code should take 49; reusing a number would merge two
     * report types at the receiver.
     */
    public static final int TYPE_ON_DNS_HIJACK_SUMMARY_EVENT = 48;

    /**
     * Every report goes through here; msgType is one of the TYPE_ constants above and msg is
     * untyped text, so its layout per code is fixed only by agreement between sender and receiver.
     */
    public void onMessage(int msgType, String msg);
    /**
     * Like unbindFd and protectFdFromVpn, takes one int and returns an int whose meaning this
     * interface does not define.
     */
    public int bindFdToMobile(int ip); //绑定fd到移动网络
    public int unbindFd(int ip); //解除绑定fd
    public int protectFdFromVpn(int ip);//保护fd不走vpn

}

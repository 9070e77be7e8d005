/*
 * Holds string keys and two int mode values that sit alongside the fields inherited from BaseKeys.
 * A field declared here with the same name as one in BaseKeys would hide it. Every field is a
 * compile-time constant, so the compiler copies its value into each class that reads it. A changed
 * value therefore only takes effect in classes that are recompiled. No two String constants in
 * this class share a value.
 */
package unnamed;

public class NavigationKeys  extends  BaseKeys{
    /**
     * Values mix all-lowercase, snake_case and camelCase styles. Java string comparison is
     * case-sensitive, so copy a value exactly when matching against it.
     */
    public static final String LOGIN = "login";
    public static final String ACC_SUMMARY_TIME = "accsummarytime";
    public static final String ACC_SUMMARY_START_TIME = "accsummarystarttime";
    public static final String WEB = "web";
    public static final String Z_DEBUG = "zdebug";
    public static final String REDIRECT = "redirect";
    /**
     * Most tab values end in "_tab", but MAIN_TAB ("main"), GAME_DIS_TAB ("gamedistab") and
     * HELPER_TAB ("helper") do not, so a search by that suffix misses them.
     */
    public static final String MAIN_TAB = "main";
    public static final String APP_TAB = "app_tab";
    public static final String GAME_DIS_TAB = "gamedistab";
    public static final String HELPER_TAB = "helper";
    public static final String VIP_TAB = "vip_tab";
    public static final String SPEED_TEST_TAB = "speed_test_tab";
    public static final String ACC_TAB = "acc_tab";
    public static final String MINE_TAB = "mine_tab";
    public static final String DIS_TAB = "dis_tab";
    public static final String PVP_DATA_TAB = "pvp_data_tab";
    public static final String MOYIN_TAB = "moyin_tab";
    public static final String VIDEO_TAB = "video_tab";

    public static final String TRACE = "trace";
    public static final String PING = "ping";
    public static final String LAN = "lan";
    public static final String IS_JUMP_GAME_DETAIL_PAGE = "is_jump_game_detail_page";

    public static final String GAME_FEEDBACK_ACTIVITY = "game_feedback_activity";

    public static final String LOGGED_WEB = "loggedweb";
    public static final String WEB_PANEL = "webPanel";
    public static final String QUERY = "query";
    public static final String TEST_LOG = "testlog";
    public static final String ACC_TUNER = "acc_tuner";
    public static final String SETTING = "setting";
    public static final String ABOUT_US = "aboutUs";

    public static final String AISEE_FEEDBACK_ACTIVITY = "aisee_feedback_activity";

    public static final String TAB = "tab";
    public static final String IS_ACC = "isacc";
    public static final String SEARCH_APP_LIST = "search_applist";
    public static final String ROUTER = "router";

    public static final String NETWORK_INFO = "networkinfo";

    public static final String DIAGNOSE = "diagnose";
    public static final String URL = "url";
    public static final String EMAIL = "email";
    public static final String NETWORK_DIAGNOSE = "networkDiagnose";
    public static final String USER_AREA_ROAMING_TEST = "userAreaRoamingTest";
    public static final String ROUTER_DIAGNOSE = "routerDiagnose";
    /**
     * SPEED_TEST ("speedTest") and SPEED_TEST_TAB ("speed_test_tab") are different values despite
     * sharing a name stem.
     */
    public static final String SPEED_TEST = "speedTest";
    public static final String BAND_SPEED_TEST = "bandSpeedTest";

    //二维码登录
    public static final String QR_LOGIN = "qrlogin";
    public static final String QR_CODE_PC_LOGIN = "qrCodePcLogin";
    public static final String QR_CODE_PC_LOGIN_CONFIRM = "qrCodePcLoginConfirm";
    /**
     * APP_ID ("appid") and GAME_DISCOVERY_APP_ID ("gamediscoveryappid") are separate keys with
     * different values.
     */
    public static final String APP_ID = "appid";
    public static final String RECORD_PERMISSION = "recoredpermission";
    //显示标题
    public static final String SHOW_TITLE = "showtitle";
    public static final String CHANNEL_MAP = "channelMap";
    //二维码Uuid
    public static final String EXTRA_QR_UUID = "extra_qr_uuid";

    public static final String IS_FROM_DIAGNOSE = "isfromdiagnose";

    public static final String GAME_TYPE = "gametype";

    public static final String VIDEO_URL = "videoUrl";
    public static final String PLATFORM = "platform";



    //特权中心
    public static final String PRIVILEGE = "privilege";
    public static final String MEMBER_SHIP = "member_ship";


    /**
     * Most keys named after activities have values ending in "_activity", but SPLASH, PUBGM and
     * RESERVE_GAME_DETAIL use short values without that suffix.
     */
    public static final String ACC_SUMMARY_COMPOSE_ACTIVITY = "acc_summary_compose_activity"; //加速日志
    public static final String ADS_ACTIVITY = "ads_activity"; //广告页
    /**
     * The two literals are folded at compile time into one value,
     * "acPubgMPreDownloadActivityc_summary_other_app_compose_activity", and that is what callers
     * receive.
     */
    public static final String ACC_PUBGM_PRE_DOWNLOAD_ACTIVITY = "acPubgMPreDownloadActivity"+"c_summary_other_app_compose_activity"; //和平精英预下载
    public static final String SPLASH = "splash";    // 开屏页
    public static final String ACC_SUMMARY_GAME_TRAFFIC_DETAIL_ACTIVITY = "acc_summary_game_traffic_detail_activity"; //加速日志的下载流量统计
    public static final String GAME_DISCOVERY_ACTIVITY = "game_discovery_activity"; //游戏发现
    public static final String PUBGM = "pubgm";  //和平精英
    public static final String GAME_DETAIL_ACTIVITY ="game_detail_activity";    // 游戏详情页
    public static final String ACC_GAME_ACTIVITY ="acc_game_activity";
    public static final String GAME_DETAIL_COMPOSE_ACTIVITY ="game_detail_compose_activity";    // 游戏详情页
    public static final String GAME_SHARE_ACTIVITY ="game_share_activity";    // 游戏分享页
    public static final String RESERVE_GAME_DETAIL = "reserve_game_detail"; //游戏预约页
    public static final String GAME_PERMISSION_INFO_ACTIVITY ="game_permission_info_activity";

    /**
     * These four values share the "vippage" prefix. The last two end in a capitalised "Info",
     * while the first two are all lowercase.
     */
    public static final String VIP_PAGE_URL_EXTRA = "vippageurlextra";
    public static final String VIP_PAGE_SCENE_ID = "vippagesceneid";
    public static final String VIP_PAGE_RESULT_INFO = "vippageresultInfo";
    public static final String VIP_PAGE_EXTENDS_INFO = "vippageextendsInfo";

    //游戏搜索
    public static final String GAME_DIS_SEARCH = "game_dis_search";

    //游戏发现
    public static final String GAME_DISCOVERY_APP_ID = "gamediscoveryappid";
    /**
     * These values, together with GAME_DISCOVERY_APP_ID above, all begin with "gamediscovery".
     * GAME_PERMISSION_INFO does not share that prefix.
     */
    public static final String GAME_DISCOVERY_RANK = "gamediscoveryrank";
    public static final String GAME_DISCOVERY_APP_NAME = "gamediscoveryappname";
    public static final String GAME_DISCOVERY_ICON_URL = "gamediscoveryiconurl";
    public static final String GAME_DISCOVERY_SCENE_ID = "gamediscoverysceneid";
    public static final String GAME_DISCOVERY_DATA = "gamediscoverydata";
    public static final String GAME_DISCOVERY_IS_FROM_RESERVE = "gamediscoveryisfromreserve";
    public static final String GAME_PERMISSION_INFO = "gamepermissioninfo";



    public static final String ACC_SUMMARY_ID = "accsummaryid";



    /**
     * These are the only non-String fields. MODE_DEFAULT is 0, which is also the value of any int
     * field that was never set.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}

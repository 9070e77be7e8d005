// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.speed.test;

/**
 * Holds R values for the speed-test screens in two sets of nested classes: ones suffixed Res
 * (ColorRes, IdRes, StringRes and others) grouped by type, and lower-case ones (color, drawable,
 * id, layout, string) named like R's own groups; the private constructors keep every class here
 * from being instantiated.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * ColorRes, DrawableRes and StringRes share simple names with the androidx.annotation
     * annotations, so a file that imports both must qualify or alias one of them.
     */
    public static final class ColorRes {
        private ColorRes() {
        }

        /**
         * A color resource id, not a color: getColor on a Context turns it into the ARGB value.
         */
        public static final int diagnose_text_color_highlight = com.tencent.xriver.R.color.diagnose_text_color_highlight;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        /**
         * Every field in these classes is a plain int, so only the group name keeps a drawable id
         * apart from a string or view id when it is passed around.
         */
        public static final int ic_wifi_channel_location = com.tencent.xriver.R.drawable.ic_wifi_channel_location;
    }

    public static final class IdRes {
        private IdRes() {
        }

        /**
         * View ids for findViewById; each resolves only in a view tree that declares it, and a
         * lookup in a tree without it returns null.
         */
        public static final int card_id_currentTag = com.tencent.xriver.R.id.card_id_currentTag;
        public static final int card_text_channelName = com.tencent.xriver.R.id.card_text_channelName;
        public static final int card_text_channelNum = com.tencent.xriver.R.id.card_text_channelNum;
        public static final int card_text_frequency = com.tencent.xriver.R.id.card_text_frequency;
        public static final int card_text_macAddress = com.tencent.xriver.R.id.card_text_macAddress;
        public static final int card_text_signal = com.tencent.xriver.R.id.card_text_signal;
        /**
         * click_start, resolve_button and search_edit_text share this flat group with the card_,
         * result_ and layout_ ids; each name must match a field in R.id for this class to compile.
         */
        public static final int click_start = com.tencent.xriver.R.id.click_start;
        public static final int image_networkType = com.tencent.xriver.R.id.image_networkType;
        public static final int layout_gpsNonPermission = com.tencent.xriver.R.id.layout_gpsNonPermission;
        public static final int layout_router_channel_map_detail = com.tencent.xriver.R.id.layout_router_channel_map_detail;
        public static final int layout_wifiChannel = com.tencent.xriver.R.id.layout_wifiChannel;
        public static final int layout_wifiChannelResult = com.tencent.xriver.R.id.layout_wifiChannelResult;
        public static final int list_wifiAp = com.tencent.xriver.R.id.list_wifiAp;
        public static final int resolve_button = com.tencent.xriver.R.id.resolve_button;
        public static final int result_container = com.tencent.xriver.R.id.result_container;
        public static final int result_divider = com.tencent.xriver.R.id.result_divider;
        public static final int result_scroll_view = com.tencent.xriver.R.id.result_scroll_view;
        public static final int result_title = com.tencent.xriver.R.id.result_title;
        public static final int result_value = com.tencent.xriver.R.id.result_value;
        public static final int root_layout = com.tencent.xriver.R.id.root_layout;
        public static final int search_bar_container = com.tencent.xriver.R.id.search_bar_container;
        public static final int search_edit_text = com.tencent.xriver.R.id.search_edit_text;
        public static final int text_networkTypeAndTips = com.tencent.xriver.R.id.text_networkTypeAndTips;
        public static final int text_wifiChannelResultContent = com.tencent.xriver.R.id.text_wifiChannelResultContent;
        public static final int text_wifiChannelResultTitle = com.tencent.xriver.R.id.text_wifiChannelResultTitle;
        /**
         * tv_24g and tv_5g, like wifi_channel_chart_24g and wifi_channel_chart_5g below, differ
         * only by suffix and are two separate ids, each looked up on its own.
         */
        public static final int tv_24g = com.tencent.xriver.R.id.tv_24g;
        public static final int tv_5g = com.tencent.xriver.R.id.tv_5g;
        public static final int wifi_channel_chart_24g = com.tencent.xriver.R.id.wifi_channel_chart_24g;
        public static final int wifi_channel_chart_5g = com.tencent.xriver.R.id.wifi_channel_chart_5g;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        /**
         * Layout ids to inflate; which of the IdRes views each one contains is set in its XML, not
         * here.
         */
        public static final int fragment_channel = com.tencent.xriver.R.layout.fragment_channel;
        public static final int fragment_dns_diagnosis = com.tencent.xriver.R.layout.fragment_dns_diagnosis;
        /**
         * Inflating item_dns_result, like any layout id, builds a new view tree on each call.
         */
        public static final int item_dns_result = com.tencent.xriver.R.layout.item_dns_result;
    }

    public static final class ShapeRes {
        private ShapeRes() {
        }

        /**
         * Grouped as a shape but read from R.drawable, since shape XML files are drawable
         * resources and load through the same drawable APIs.
         */
        public static final int shape_bg_wifi_channel = com.tencent.xriver.R.drawable.shape_bg_wifi_channel;
    }

    public static final class StringRes {
        private StringRes() {
        }

        /**
         * String ids; tab_speedtest_ap_high, tab_speedtest_ap_normal,
         * tab_speedtest_wifi_signal_strong and tab_speedtest_wifi_signal_week also appear in the
         * lower-case string class with identical values, while the two wifi_terminal ids exist
         * only here.
         */
        public static final int tab_speedtest_ap_high = com.tencent.xriver.R.string.tab_speedtest_ap_high;
        public static final int tab_speedtest_ap_normal = com.tencent.xriver.R.string.tab_speedtest_ap_normal;
        public static final int tab_speedtest_wifi_signal_strong = com.tencent.xriver.R.string.tab_speedtest_wifi_signal_strong;
        public static final int tab_speedtest_wifi_signal_week = com.tencent.xriver.R.string.tab_speedtest_wifi_signal_week;
        public static final int tab_speedtest_wifi_terminal_high = com.tencent.xriver.R.string.tab_speedtest_wifi_terminal_high;
        public static final int tab_speedtest_wifi_terminal_normal = com.tencent.xriver.R.string.tab_speedtest_wifi_terminal_normal;
    }

    public static final class StringRes2 {
        private StringRes2() {
        }

        /**
         * Further string ids under the tab_speedtest_channel_map, tab_speedtest_channle,
         * tab_speedtest_dns and tab_speedtest_subtab_channle prefixes; names are kept exactly as R
         * declares them, since each right-hand side must name an existing R field.
         */
        public static final int tab_speedtest_channel_map_permission = com.tencent.xriver.R.string.tab_speedtest_channel_map_permission;
        public static final int tab_speedtest_channel_map_permission_gant = com.tencent.xriver.R.string.tab_speedtest_channel_map_permission_gant;
        public static final int tab_speedtest_channle_result = com.tencent.xriver.R.string.tab_speedtest_channle_result;
        public static final int tab_speedtest_dns_confirm = com.tencent.xriver.R.string.tab_speedtest_dns_confirm;
        public static final int tab_speedtest_dns_device_model = com.tencent.xriver.R.string.tab_speedtest_dns_device_model;
        public static final int tab_speedtest_dns_invalid_domain = com.tencent.xriver.R.string.tab_speedtest_dns_invalid_domain;
        public static final int tab_speedtest_dns_ldns_server = com.tencent.xriver.R.string.tab_speedtest_dns_ldns_server;
        public static final int tab_speedtest_dns_network_type = com.tencent.xriver.R.string.tab_speedtest_dns_network_type;
        public static final int tab_speedtest_dns_os = com.tencent.xriver.R.string.tab_speedtest_dns_os;
        public static final int tab_speedtest_dns_ping_delay = com.tencent.xriver.R.string.tab_speedtest_dns_ping_delay;
        public static final int tab_speedtest_dns_public_ip = com.tencent.xriver.R.string.tab_speedtest_dns_public_ip;
        public static final int tab_speedtest_dns_public_location = com.tencent.xriver.R.string.tab_speedtest_dns_public_location;
        public static final int tab_speedtest_dns_public_operator = com.tencent.xriver.R.string.tab_speedtest_dns_public_operator;
        public static final int tab_speedtest_dns_resolution_failed = com.tencent.xriver.R.string.tab_speedtest_dns_resolution_failed;
        public static final int tab_speedtest_dns_resolve = com.tencent.xriver.R.string.tab_speedtest_dns_resolve;
        public static final int tab_speedtest_dns_resolved_ip = com.tencent.xriver.R.string.tab_speedtest_dns_resolved_ip;
        public static final int tab_speedtest_dns_resolving = com.tencent.xriver.R.string.tab_speedtest_dns_resolving;
        public static final int tab_speedtest_subtab_channle_frequency = com.tencent.xriver.R.string.tab_speedtest_subtab_channle_frequency;
        public static final int tab_speedtest_subtab_channle_name = com.tencent.xriver.R.string.tab_speedtest_subtab_channle_name;
        public static final int tab_speedtest_subtab_channle_signal = com.tencent.xriver.R.string.tab_speedtest_subtab_channle_signal;
        public static final int tab_speedtest_subtab_channle_text = com.tencent.xriver.R.string.tab_speedtest_subtab_channle_text;
    }

    /**
     * The lower-case classes copy R's group names, so AppResources.color.x mirrors R.color.x and
     * code can move between the two by changing only the prefix.
     */
    public static final class color {
        private color() {
        }

        /**
         * holo_orange_light is read from the same R class as every other field here, not from the
         * framework's android.R.
         */
        public static final int holo_orange_light = com.tencent.xriver.R.color.holo_orange_light;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_router_result_background_green = com.tencent.xriver.R.drawable.bg_router_result_background_green;
        public static final int bg_router_result_background_red = com.tencent.xriver.R.drawable.bg_router_result_background_red;
    }

    public static final class id {
        private id() {
        }

        /**
         * Container ids; a fragment transaction aimed at one of them needs that id in the current
         * view tree, otherwise it fails when the transaction runs.
         */
        public static final int fragment_content = com.tencent.xriver.R.id.fragment_content;
        public static final int fragment_toolbar = com.tencent.xriver.R.id.fragment_toolbar;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * Layout id; the ids above can be found only after a layout declaring them has been set or
         * inflated.
         */
        public static final int activity_fragment_content = com.tencent.xriver.R.layout.activity_fragment_content;
    }

    public static final class string {
        private string() {
        }

        /**
         * String ids; besides the four shared with StringRes, this class adds the
         * tab_speedtest_channel_ entries and tab_speedtest_wifi_signal_normal, so the strong,
         * normal and week signal set is complete only here.
         */
        public static final int tab_speedtest_ap_high = com.tencent.xriver.R.string.tab_speedtest_ap_high;
        public static final int tab_speedtest_ap_normal = com.tencent.xriver.R.string.tab_speedtest_ap_normal;
        public static final int tab_speedtest_channel_current_bad = com.tencent.xriver.R.string.tab_speedtest_channel_current_bad;
        public static final int tab_speedtest_channel_current_good = com.tencent.xriver.R.string.tab_speedtest_channel_current_good;
        public static final int tab_speedtest_channel_format_pre = com.tencent.xriver.R.string.tab_speedtest_channel_format_pre;
        public static final int tab_speedtest_channel_neighbor_bad = com.tencent.xriver.R.string.tab_speedtest_channel_neighbor_bad;
        public static final int tab_speedtest_channel_neighbor_good = com.tencent.xriver.R.string.tab_speedtest_channel_neighbor_good;
        public static final int tab_speedtest_wifi_signal_normal = com.tencent.xriver.R.string.tab_speedtest_wifi_signal_normal;
        public static final int tab_speedtest_wifi_signal_strong = com.tencent.xriver.R.string.tab_speedtest_wifi_signal_strong;
        public static final int tab_speedtest_wifi_signal_week = com.tencent.xriver.R.string.tab_speedtest_wifi_signal_week;
    }
}

// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.bandwidth;

/**
 * Holds resource IDs under one class. Each nested class mirrors one resource type of the app's R
 * class, so a call site writes BandWidthResource.id.gold_tv where it would otherwise write
 * R.id.gold_tv.
 */
public final class BandWidthResource {
    /**
     * The private constructor prevents instances, so the class serves only as a namespace for its
     * static members.
     */
    private BandWidthResource() {
    }

    /**
     * Like every nested class here, it is a separate class, initialized on its first access,
     * independent of its siblings.
     */
    public static final class Raw {
        private Raw() {
        }

        /**
         * Holds the same int as the R field named on its right. It is an identifier for the
         * resource, not the resource's data.
         */
        public static final int testspeed = com.tencent.xriver.R.raw.testspeed;
    }

    /**
     * These are colour resource IDs, not colour values. They need resolving, for example through
     * ContextCompat.getColor, before being passed to something that expects an ARGB int.
     */
    public static final class color {
        private color() {
        }

        public static final int game_select_txt_color = com.tencent.xriver.R.color.game_select_txt_color;
    }

    /**
     * Drawable IDs, resolved to Drawable objects through the resources or passed to setters that
     * take a resource ID.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int common_btn_gradient_bg = com.tencent.xriver.R.drawable.common_btn_gradient_bg;
        public static final int common_btn_stroke_bg = com.tencent.xriver.R.drawable.common_btn_stroke_bg;
    }

    /**
     * View IDs. findViewById with one of them returns null when no view in the searched hierarchy
     * carries that ID.
     */
    public static final class id {
        private id() {
        }

        public static final int bandwidth_detect_date = com.tencent.xriver.R.id.bandwidth_detect_date;
        public static final int bandwidth_detect_download = com.tencent.xriver.R.id.bandwidth_detect_download;
        public static final int bandwidth_detect_network = com.tencent.xriver.R.id.bandwidth_detect_network;
        public static final int bandwidth_detect_upload = com.tencent.xriver.R.id.bandwidth_detect_upload;
        public static final int click_start = com.tencent.xriver.R.id.click_start;
        public static final int dashboardView = com.tencent.xriver.R.id.dashboardView;
        public static final int download_speed = com.tencent.xriver.R.id.download_speed;
        public static final int gold_decress_tv = com.tencent.xriver.R.id.gold_decress_tv;
        public static final int gold_tv = com.tencent.xriver.R.id.gold_tv;
        public static final int history_conclusion_tips = com.tencent.xriver.R.id.history_conclusion_tips;
        public static final int history_conclusion_tv = com.tencent.xriver.R.id.history_conclusion_tv;
        public static final int history_result_list = com.tencent.xriver.R.id.history_result_list;
        public static final int id_speedResultBackground = com.tencent.xriver.R.id.id_speedResultBackground;
        public static final int image_networkType = com.tencent.xriver.R.id.image_networkType;
        public static final int layout_downloadSpeed = com.tencent.xriver.R.id.layout_downloadSpeed;
        public static final int layout_history = com.tencent.xriver.R.id.layout_history;
        public static final int layout_result = com.tencent.xriver.R.id.layout_result;
        public static final int layout_uploadSpeed = com.tencent.xriver.R.id.layout_uploadSpeed;
        public static final int reminer_iv = com.tencent.xriver.R.id.reminer_iv;
        public static final int text_downloadSpeed = com.tencent.xriver.R.id.text_downloadSpeed;
        public static final int text_networkTypeAndTips = com.tencent.xriver.R.id.text_networkTypeAndTips;
        public static final int text_speedResult = com.tencent.xriver.R.id.text_speedResult;
        public static final int text_speedResultContent = com.tencent.xriver.R.id.text_speedResultContent;
        public static final int text_speedResultTitle = com.tencent.xriver.R.id.text_speedResultTitle;
        public static final int text_uploadSpeed = com.tencent.xriver.R.id.text_uploadSpeed;
        public static final int upload_speed = com.tencent.xriver.R.id.upload_speed;
    }

    /**
     * Layout IDs for inflation; each inflate call builds a new view tree from the layout.
     */
    public static final class layout {
        private layout() {
        }

        public static final int card_bandwidth_detect = com.tencent.xriver.R.layout.card_bandwidth_detect;
        public static final int fragment_bandwidth_detect = com.tencent.xriver.R.layout.fragment_bandwidth_detect;
    }

    /**
     * Mipmap IDs are a separate resource type from drawable IDs. mipmap.upload here and
     * drawable.upload in Attribution are different resources with different IDs.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int bg_router_result_background_green = com.tencent.xriver.R.mipmap.bg_router_result_background_green;
        public static final int bg_router_result_background_red = com.tencent.xriver.R.mipmap.bg_router_result_background_red;
        public static final int download = com.tencent.xriver.R.mipmap.download;
        public static final int ic_bandwidth_network_type_mobile = com.tencent.xriver.R.mipmap.ic_bandwidth_network_type_mobile;
        public static final int ic_bandwidth_network_type_wifi = com.tencent.xriver.R.mipmap.ic_bandwidth_network_type_wifi;
        public static final int upload = com.tencent.xriver.R.mipmap.upload;
    }

    /**
     * String IDs. The text comes from getString or from setText's int overload, with the current
     * locale's values applied at that call.
     */
    public static final class string {
        private string() {
        }

        public static final int bandwidth_table_date = com.tencent.xriver.R.string.bandwidth_table_date;
        public static final int bandwidth_table_download = com.tencent.xriver.R.string.bandwidth_table_download;
        public static final int bandwidth_table_name = com.tencent.xriver.R.string.bandwidth_table_name;
        public static final int bandwidth_table_upload = com.tencent.xriver.R.string.bandwidth_table_upload;
        public static final int diagnose_speeding_hint = com.tencent.xriver.R.string.diagnose_speeding_hint;
        public static final int diagnose_start_speed_hint = com.tencent.xriver.R.string.diagnose_start_speed_hint;
        public static final int tab_speedtest_bandwidth_limited = com.tencent.xriver.R.string.tab_speedtest_bandwidth_limited;
        public static final int tab_speedtest_bandwidth_not_found = com.tencent.xriver.R.string.tab_speedtest_bandwidth_not_found;
        public static final int tab_speedtest_bandwidth_result_end = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_end;
        public static final int tab_speedtest_bandwidth_result_history = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_history;
        public static final int tab_speedtest_bandwidth_result_level = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_level;
        public static final int tab_speedtest_bandwidth_result_mid = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_mid;
        public static final int tab_speedtest_bandwidth_result_pre = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_pre;
        public static final int tab_speedtest_bandwidth_result_title = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_title;
        public static final int tab_speedtest_bandwidth_server_bad = com.tencent.xriver.R.string.tab_speedtest_bandwidth_server_bad;
        public static final int tab_speedtest_bandwidth_test_download = com.tencent.xriver.R.string.tab_speedtest_bandwidth_test_download;
        public static final int tab_speedtest_bandwidth_test_upload = com.tencent.xriver.R.string.tab_speedtest_bandwidth_test_upload;
        public static final int tab_speedtest_router_connected = com.tencent.xriver.R.string.tab_speedtest_router_connected;
        public static final int tab_speedtest_router_restart = com.tencent.xriver.R.string.tab_speedtest_router_restart;
        public static final int tab_speedtest_trace_attribution_unknown = com.tencent.xriver.R.string.tab_speedtest_trace_attribution_unknown;
    }
}

// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.settings;

/**
 * Groups R values by resource type under the same nested names as R (color, dimen, id, layout,
 * string), so AppStrings.layout.activity_compose reads like R.layout.activity_compose; the private
 * constructors here and in each nested class keep all of them from being instantiated.
 */
public final class AppStrings {
    private AppStrings() {
    }

    /**
     * Holds a color resource id; resolving it through a Context or Resources gives the actual ARGB
     * value.
     */
    public static final class color {
        private color() {
        }

        /**
         * Each field holds the same int as the R field it names; like any R value it can differ
         * between builds, so it is meant for lookups, not for storing.
         */
        public static final int diag_vice_line_chart_color = com.tencent.xriver.R.color.diag_vice_line_chart_color;
    }

    public static final class dimen {
        private dimen() {
        }

        /**
         * Dimension ids, not sizes: they must be resolved through Resources to get a pixel value.
         */
        public static final int acc_summary_finish_txt_size = com.tencent.xriver.R.dimen.acc_summary_finish_txt_size;
        public static final int acc_summary_mode_txt_size = com.tencent.xriver.R.dimen.acc_summary_mode_txt_size;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int acc_summary_other_app = com.tencent.xriver.R.drawable.acc_summary_other_app;
        public static final int acc_summary_pc_rocket = com.tencent.xriver.R.drawable.acc_summary_pc_rocket;
    }

    public static final class id {
        private id() {
        }

        /**
         * AboutUsActivity looks up a ComposeView by this id after setting activity_compose, so
         * that layout must declare a ComposeView with it.
         */
        public static final int id_compose = com.tencent.xriver.R.id.id_compose;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * The layout AboutUsActivity sets as its content view before it calls setContent.
         */
        public static final int activity_compose = com.tencent.xriver.R.layout.activity_compose;
    }

    public static final class string {
        private string() {
        }

        /**
         * String ids; the strings class below repeats acc_point, acc_summary_acc_time,
         * acc_summary_dst and acc_summary_use_traffic under the same names and values, so either
         * reference resolves to the same text.
         */
        public static final int acc_mode_quality_stability = com.tencent.xriver.R.string.acc_mode_quality_stability;
        public static final int acc_point = com.tencent.xriver.R.string.acc_point;
        public static final int acc_summary_acc_duration = com.tencent.xriver.R.string.acc_summary_acc_duration;
        public static final int acc_summary_acc_finish = com.tencent.xriver.R.string.acc_summary_acc_finish;
        public static final int acc_summary_acc_time = com.tencent.xriver.R.string.acc_summary_acc_time;
        public static final int acc_summary_avg_delay = com.tencent.xriver.R.string.acc_summary_avg_delay;
        public static final int acc_summary_detail_name = com.tencent.xriver.R.string.acc_summary_detail_name;
        public static final int acc_summary_dst = com.tencent.xriver.R.string.acc_summary_dst;
        public static final int acc_summary_game_flow = com.tencent.xriver.R.string.acc_summary_game_flow;
        public static final int acc_summary_mobile_flow = com.tencent.xriver.R.string.acc_summary_mobile_flow;
        public static final int acc_summary_other_app_flow = com.tencent.xriver.R.string.acc_summary_other_app_flow;
        public static final int acc_summary_other_app_item_title = com.tencent.xriver.R.string.acc_summary_other_app_item_title;
        public static final int acc_summary_other_app_page_title = com.tencent.xriver.R.string.acc_summary_other_app_page_title;
        public static final int acc_summary_other_app_total_flow = com.tencent.xriver.R.string.acc_summary_other_app_total_flow;
        public static final int acc_summary_reduce_delay = com.tencent.xriver.R.string.acc_summary_reduce_delay;
        public static final int acc_summary_reduce_loss = com.tencent.xriver.R.string.acc_summary_reduce_loss;
        public static final int acc_summary_use_traffic = com.tencent.xriver.R.string.acc_summary_use_traffic;
        public static final int acc_summary_view_details = com.tencent.xriver.R.string.acc_summary_view_details;
        public static final int acc_summary_wifi_flow = com.tencent.xriver.R.string.acc_summary_wifi_flow;
        public static final int isp_others = com.tencent.xriver.R.string.isp_others;
        public static final int tv_diagnose_mobile_delay = com.tencent.xriver.R.string.tv_diagnose_mobile_delay;
        public static final int tv_diagnose_wifi_delay = com.tencent.xriver.R.string.tv_diagnose_wifi_delay;
    }

    /**
     * Second string group: four entries equal the ones in string, while
     * acc_summary_game_page_title and acc_summary_game_total_flow exist only here.
     */
    public static final class strings {
        private strings() {
        }

        public static final int acc_point = com.tencent.xriver.R.string.acc_point;
        public static final int acc_summary_acc_time = com.tencent.xriver.R.string.acc_summary_acc_time;
        public static final int acc_summary_dst = com.tencent.xriver.R.string.acc_summary_dst;
        public static final int acc_summary_game_page_title = com.tencent.xriver.R.string.acc_summary_game_page_title;
        public static final int acc_summary_game_total_flow = com.tencent.xriver.R.string.acc_summary_game_total_flow;
        public static final int acc_summary_use_traffic = com.tencent.xriver.R.string.acc_summary_use_traffic;
    }
}

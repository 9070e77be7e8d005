// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.game.diagnose;

/**
 * Same pattern as the other resource holders: nested classes with private constructors expose
 * static int fields, each equal to the same-named R entry. Several nested classes read the same
 * resource kind, so one kind is split across more than one class; look in all of them before
 * adding an alias.
 */
public final class DiagnoseResources {
    private DiagnoseResources() {
    }

    /**
     * Color, ColorRes and Colors all read R.color; which of them a field sits in does not change
     * its value.
     */
    public static final class Color {
        private Color() {
        }

        public static final int diag_vice_line_chart_color = com.tencent.xriver.R.color.diag_vice_line_chart_color;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        /**
         * These are resource ids, not ARGB values; pass them to colorResource or
         * ContextCompat.getColor to get a colour.
         */
        public static final int diagnose_text_color = com.tencent.xriver.R.color.diagnose_text_color;
        public static final int game_select_txt_color = com.tencent.xriver.R.color.game_select_txt_color;
    }

    /**
     * Field names keep their mixed case exactly as in the R class; an alias must match the
     * resource name letter for letter or the reference does not resolve.
     */
    public static final class Colors {
        private Colors() {
        }

        public static final int dia_disableColor_color = com.tencent.xriver.R.color.dia_disableColor_color;
        public static final int dia_middleColor_color = com.tencent.xriver.R.color.dia_middleColor_color;
        public static final int dia_negative_color = com.tencent.xriver.R.color.dia_negative_color;
        public static final int dia_positive_color = com.tencent.xriver.R.color.dia_positive_color;
    }

    /**
     * Dimension ids; read them with dimensionResource or Resources.getDimension rather than using
     * the int as a pixel size, since it is only an id.
     */
    public static final class Dimen {
        private Dimen() {
        }

        public static final int acc_mode_diag_name_txt_size = com.tencent.xriver.R.dimen.acc_mode_diag_name_txt_size;
        public static final int clb_select_bg_corners_radius = com.tencent.xriver.R.dimen.clb_select_bg_corners_radius;
        public static final int clb_select_bg_horizontal_padding = com.tencent.xriver.R.dimen.clb_select_bg_horizontal_padding;
        /**
         * GameDiagnoseClbLineContent reads this through dimensionResource to round the corners of
         * its confirm button.
         */
        public static final int common_btn_gradient_corners_radius = com.tencent.xriver.R.dimen.common_btn_gradient_corners_radius;
        public static final int game_area_bg_corners_radius = com.tencent.xriver.R.dimen.game_area_bg_corners_radius;
    }

    /**
     * Drawable and Drawable2 both read R.drawable; the split does not change any value.
     */
    public static final class Drawable {
        private Drawable() {
        }

        public static final int diag_collapse_btn = com.tencent.xriver.R.drawable.diag_collapse_btn;
        public static final int diag_expand_btn = com.tencent.xriver.R.drawable.diag_expand_btn;
        public static final int diag_mobile_label = com.tencent.xriver.R.drawable.diag_mobile_label;
        public static final int diag_wifi_label = com.tencent.xriver.R.drawable.diag_wifi_label;
    }

    /**
     * No field here repeats one from Drawable, so each drawable id has a single alias within this
     * class.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }

        public static final int acc_effect_up = com.tencent.xriver.R.drawable.acc_effect_up;
        public static final int diag_drop_down = com.tencent.xriver.R.drawable.diag_drop_down;
        public static final int diag_switch_game = com.tencent.xriver.R.drawable.diag_switch_game;
        /**
         * down_arrow_indicator is also aliased in IntlMediaResources.DrawableRes, both reading the
         * same R.drawable entry.
         */
        public static final int down_arrow_indicator = com.tencent.xriver.R.drawable.down_arrow_indicator;
        public static final int game_place_holder = com.tencent.xriver.R.drawable.game_place_holder;
    }

    /**
     * StringRes, StringRes2 and Strings all read R.string; an alias may appear in more than one of
     * them with the same value.
     */
    public static final class StringRes {
        private StringRes() {
        }

        public static final int acc_game_quality_stability = com.tencent.xriver.R.string.acc_game_quality_stability;
        public static final int acc_mode_desc = com.tencent.xriver.R.string.acc_mode_desc;
        /**
         * acc_network_mobile is aliased again in StringRes2; both fields hold the same id, so
         * either can be used.
         */
        public static final int acc_network_mobile = com.tencent.xriver.R.string.acc_network_mobile;
        /**
         * collapse_text and expand_text match the fields in GameDetailResources.StringIds and read
         * the same R entries.
         */
        public static final int collapse_text = com.tencent.xriver.R.string.collapse_text;
        public static final int expand_text = com.tencent.xriver.R.string.expand_text;
        public static final int tab_speedtest_router_lose_percent = com.tencent.xriver.R.string.tab_speedtest_router_lose_percent;
        public static final int tv_base_station_delay_network = com.tencent.xriver.R.string.tv_base_station_delay_network;
        public static final int tv_battery_life = com.tencent.xriver.R.string.tv_battery_life;
        public static final int tv_diagnose_high_delay_rate = com.tencent.xriver.R.string.tv_diagnose_high_delay_rate;
        public static final int tv_diagnose_mobile_channel_delay = com.tencent.xriver.R.string.tv_diagnose_mobile_channel_delay;
        public static final int tv_diagnose_pvp_screen_delay = com.tencent.xriver.R.string.tv_diagnose_pvp_screen_delay;
        public static final int tv_diagnose_skill_loss = com.tencent.xriver.R.string.tv_diagnose_skill_loss;
        public static final int tv_diagnose_up_send_cnt = com.tencent.xriver.R.string.tv_diagnose_up_send_cnt;
        public static final int tv_mem_use = com.tencent.xriver.R.string.tv_mem_use;
    }

    /**
     * This group repeats acc_network_mobile from StringRes; its other ids are not aliased
     * elsewhere in this class.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }

        public static final int acc_network_mobile = com.tencent.xriver.R.string.acc_network_mobile;
        public static final int btn_start_test_game = com.tencent.xriver.R.string.btn_start_test_game;
        public static final int tab_speedtest_bandwidth_result_title = com.tencent.xriver.R.string.tab_speedtest_bandwidth_result_title;
        public static final int tab_speedtest_router_restart = com.tencent.xriver.R.string.tab_speedtest_router_restart;
        public static final int tv_diagnose_accing = com.tencent.xriver.R.string.tv_diagnose_accing;
        public static final int tv_diagnose_choose_game = com.tencent.xriver.R.string.tv_diagnose_choose_game;
        public static final int tv_diagnose_choose_game_tips = com.tencent.xriver.R.string.tv_diagnose_choose_game_tips;
        public static final int tv_diagnose_cur_wifi_delay = com.tencent.xriver.R.string.tv_diagnose_cur_wifi_delay;
        public static final int tv_diagnose_dual_channel_effect = com.tencent.xriver.R.string.tv_diagnose_dual_channel_effect;
        public static final int tv_diagnose_if_use = com.tencent.xriver.R.string.tv_diagnose_if_use;
        public static final int tv_diagnose_my_loc = com.tencent.xriver.R.string.tv_diagnose_my_loc;
        public static final int tv_diagnose_normal = com.tencent.xriver.R.string.tv_diagnose_normal;
        public static final int tv_diagnose_not_acc = com.tencent.xriver.R.string.tv_diagnose_not_acc;
        public static final int tv_diagnose_poor = com.tencent.xriver.R.string.tv_diagnose_poor;
        public static final int tv_diagnose_stability_up_to = com.tencent.xriver.R.string.tv_diagnose_stability_up_to;
        public static final int tv_diagnose_testing = com.tencent.xriver.R.string.tv_diagnose_testing;
        public static final int tv_diagnose_to_use = com.tencent.xriver.R.string.tv_diagnose_to_use;
        public static final int tv_diagnose_wifi_net_poor = com.tencent.xriver.R.string.tv_diagnose_wifi_net_poor;
    }

    /**
     * Nothing here overlaps StringRes or StringRes2; adding one of these ids to another group
     * would only create a second alias with the same value.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int tv_diagnose_mobile_avg_delay = com.tencent.xriver.R.string.tv_diagnose_mobile_avg_delay;
        public static final int tv_diagnose_mobile_delay = com.tencent.xriver.R.string.tv_diagnose_mobile_delay;
        public static final int tv_diagnose_wifi_avg_delay = com.tencent.xriver.R.string.tv_diagnose_wifi_avg_delay;
        public static final int tv_diagnose_wifi_delay = com.tencent.xriver.R.string.tv_diagnose_wifi_delay;
    }
}

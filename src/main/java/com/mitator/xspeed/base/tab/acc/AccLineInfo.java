// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.tab.acc;

/**
 * Holds only resource ids for the acceleration screens, no line data, grouped by type in nested
 * classes whose private constructors block instances.
 */
public final class AccLineInfo {
    private AccLineInfo() {
    }

    public static final class AccDimenSpRes {
        private AccDimenSpRes() {
        }

        /**
         * A dimension id from R.dimen, not a size: resolve it through Resources, or
         * dimensionResource in Compose, before use.
         */
        public static final int media_quality_title_txt_size = com.tencent.xriver.R.dimen.media_quality_title_txt_size;
    }

    public static final class AccDrawableRes {
        private AccDrawableRes() {
        }

        /**
         * Drawable ids, usable with painterResource in Compose or setImageResource on an
         * ImageView.
         */
        public static final int ic_acc_game_network_lag = com.tencent.xriver.R.drawable.ic_acc_game_network_lag;
        public static final int ic_acc_game_quality_reduced = com.tencent.xriver.R.drawable.ic_acc_game_quality_reduced;
        public static final int ic_acc_game_quality_stability = com.tencent.xriver.R.drawable.ic_acc_game_quality_stability;
        public static final int ic_acc_media_btn_bg_purple = com.tencent.xriver.R.drawable.ic_acc_media_btn_bg_purple;
        public static final int ic_acc_media_btn_bg_red = com.tencent.xriver.R.drawable.ic_acc_media_btn_bg_red;
        public static final int ic_acc_media_power = com.tencent.xriver.R.drawable.ic_acc_media_power;
        public static final int ic_acc_network_quality_decline = com.tencent.xriver.R.drawable.ic_acc_network_quality_decline;
        public static final int ic_acc_network_quality_increase = com.tencent.xriver.R.drawable.ic_acc_network_quality_increase;
        public static final int ic_acc_start = com.tencent.xriver.R.drawable.ic_acc_start;
        public static final int ic_acc_start_grey = com.tencent.xriver.R.drawable.ic_acc_start_grey;
        public static final int ic_back_white = com.tencent.xriver.R.drawable.ic_back_white;
        public static final int ic_flash_red = com.tencent.xriver.R.drawable.ic_flash_red;
        public static final int ic_mine_speed_test = com.tencent.xriver.R.drawable.ic_mine_speed_test;
        public static final int icon_right_white = com.tencent.xriver.R.drawable.icon_right_white;
        public static final int xrivier_name_icon = com.tencent.xriver.R.drawable.xrivier_name_icon;
    }

    public static final class AccStringRes {
        private AccStringRes() {
        }

        /**
         * String ids; AccMediaScene reads acc_media_click_quick_launch from here as the caption
         * above the installed-app chips.
         */
        public static final int acc_game_button_launch = com.tencent.xriver.R.string.acc_game_button_launch;
        public static final int acc_game_button_running = com.tencent.xriver.R.string.acc_game_button_running;
        public static final int acc_game_button_start = com.tencent.xriver.R.string.acc_game_button_start;
        public static final int acc_game_button_stop = com.tencent.xriver.R.string.acc_game_button_stop;
        public static final int acc_game_button_stop_acc = com.tencent.xriver.R.string.acc_game_button_stop_acc;
        public static final int acc_game_network_lag = com.tencent.xriver.R.string.acc_game_network_lag;
        public static final int acc_game_quality_stability = com.tencent.xriver.R.string.acc_game_quality_stability;
        public static final int acc_media_click_quick_launch = com.tencent.xriver.R.string.acc_media_click_quick_launch;
        public static final int acc_media_quality_reduced = com.tencent.xriver.R.string.acc_media_quality_reduced;
        /**
         * restart_app_dialog_content and restart_app_dialog_highlight_content share their prefix
         * with the layout restart_app_dialog_layout and the color
         * restart_app_dialog_content_highlight_color below.
         */
        public static final int restart_app_dialog_content = com.tencent.xriver.R.string.restart_app_dialog_content;
        public static final int restart_app_dialog_highlight_content = com.tencent.xriver.R.string.restart_app_dialog_highlight_content;
    }

    /**
     * This nested class is named Color, so in Kotlin files that import Compose's Color, as the two
     * in this package do, a bare Color means Compose's and this one must be written
     * AccLineInfo.Color.
     */
    public static final class Color {
        private Color() {
        }

        public static final int restart_app_dialog_content_highlight_color = com.tencent.xriver.R.color.restart_app_dialog_content_highlight_color;
    }

    public static final class Id {
        private Id() {
        }

        /**
         * View ids; each is found only in a view tree that declares it, and findViewById returns
         * null otherwise.
         */
        public static final int btn_confirm = com.tencent.xriver.R.id.btn_confirm;
        public static final int txt_content = com.tencent.xriver.R.id.txt_content;
        public static final int txt_no_more = com.tencent.xriver.R.id.txt_no_more;
    }

    public static final class Layout {
        private Layout() {
        }

        /**
         * Layout id; inflating it builds a new view tree on each call.
         */
        public static final int restart_app_dialog_layout = com.tencent.xriver.R.layout.restart_app_dialog_layout;
    }

    public static final class Style {
        private Style() {
        }

        /**
         * A style id from R.style, accepted wherever a theme or style id is taken, such as the
         * theme argument of a Dialog constructor.
         */
        public static final int AAFCommonDialog = com.tencent.xriver.R.style.AAFCommonDialog;
    }
}

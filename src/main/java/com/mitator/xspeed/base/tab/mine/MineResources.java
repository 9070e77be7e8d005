// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.tab.mine;

/**
 * Holds only static int ids grouped by resource kind. The final class and private constructors
 * mean nothing here is created or extended, and each value is reached as MineResources.kind.name.
 */
public final class MineResources {
    private MineResources() {
    }

    /**
     * Drawable ids for the mine page. Each field points at the R.drawable entry of the same name,
     * so renaming a drawable in R means editing the matching line here.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int bg_login_id_border = com.tencent.xriver.R.drawable.bg_login_id_border;
        public static final int ic_level_crown = com.tencent.xriver.R.drawable.ic_level_crown;
        public static final int ic_level_star = com.tencent.xriver.R.drawable.ic_level_star;
        public static final int ic_mine_feedback = com.tencent.xriver.R.drawable.ic_mine_feedback;
        public static final int ic_mine_keep_alive = com.tencent.xriver.R.drawable.ic_mine_keep_alive;
        public static final int ic_mine_launch_game = com.tencent.xriver.R.drawable.ic_mine_launch_game;
        public static final int ic_mine_speed_test = com.tencent.xriver.R.drawable.ic_mine_speed_test;
        public static final int ic_user_avatar_not_long_xriver = com.tencent.xriver.R.drawable.ic_user_avatar_not_long_xriver;
        public static final int ic_user_message_mail = com.tencent.xriver.R.drawable.ic_user_message_mail;
        public static final int ic_user_setting = com.tencent.xriver.R.drawable.ic_user_setting;
        public static final int navigation_scan = com.tencent.xriver.R.drawable.navigation_scan;
        public static final int right_arrow_white = com.tencent.xriver.R.drawable.right_arrow_white;
        public static final int vip_acc_icon = com.tencent.xriver.R.drawable.vip_acc_icon;
        public static final int vip_mark = com.tencent.xriver.R.drawable.vip_mark;
        public static final int vip_mark_gray = com.tencent.xriver.R.drawable.vip_mark_gray;
    }

    /**
     * Holds only id_compose, an R.id value that names a view inside a layout rather than a layout
     * itself.
     */
    public static final class id {
        private id() {
        }

        public static final int id_compose = com.tencent.xriver.R.id.id_compose;
    }

    /**
     * fragment_compose is a layout id, the kind passed to an inflater, not a view id like
     * id_compose above.
     */
    public static final class layout {
        private layout() {
        }

        public static final int fragment_compose = com.tencent.xriver.R.layout.fragment_compose;
    }

    /**
     * String ids for the mine page. These are keys to strings, so whether one such as
     * vip_expired_time takes format arguments depends on the resource text, not on this field.
     */
    public static final class string {
        private string() {
        }

        public static final int common_vip_open = com.tencent.xriver.R.string.common_vip_open;
        public static final int mine_not_login_action = com.tencent.xriver.R.string.mine_not_login_action;
        public static final int mine_not_login_description = com.tencent.xriver.R.string.mine_not_login_description;
        public static final int open_vip_to_get_privilege_tips = com.tencent.xriver.R.string.open_vip_to_get_privilege_tips;
        public static final int setting_item_feedback = com.tencent.xriver.R.string.setting_item_feedback;
        public static final int setting_item_keep_alive = com.tencent.xriver.R.string.setting_item_keep_alive;
        public static final int setting_item_launch_game_app = com.tencent.xriver.R.string.setting_item_launch_game_app;
        public static final int settings_debug_title = com.tencent.xriver.R.string.settings_debug_title;
        public static final int tab_speedtest_subtab_name_yxcs = com.tencent.xriver.R.string.tab_speedtest_subtab_name_yxcs;
        public static final int vip_expired_time = com.tencent.xriver.R.string.vip_expired_time;
    }
}

// Resource holder the code imports: fields are the app's R values.
package com.tencent.xriver.base.main;

/**
 * Mirrors R's nested classes color, dimen, drawable, id, layout and string, so code reads
 * AppResources.drawable.close_white where it would read R.drawable.close_white. Each field carries
 * the R field of the same name.
 */
public final class AppResources {
    /**
     * The private constructor means the holder cannot be instantiated, and each nested class
     * follows the same rule.
     */
    private AppResources() {
    }

    /**
     * These are color resource ids, not ARGB values; the color itself comes from resolving the id
     * through the app's Resources.
     */
    public static final class color {
        private color() {
        }

        /**
         * The selected and unselected tab colors are separate ids, so changing a tab's look means
         * choosing between these two.
         */
        public static final int com_zallalia_tab_selected = com.tencent.xriver.R.color.com_zallalia_tab_selected;
        public static final int com_zallalia_tab_unselect = com.tencent.xriver.R.color.com_zallalia_tab_unselect;
    }

    /**
     * These are dimension resource ids, not pixel sizes; the size in pixels comes from resolving
     * the id through Resources.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int app_name_icon_height = com.tencent.xriver.R.dimen.app_name_icon_height;
        public static final int app_name_icon_width = com.tencent.xriver.R.dimen.app_name_icon_width;
    }

    /**
     * These are drawable resource ids. Adding one means adding the drawable to the app's resources
     * and a field here with the same name; otherwise com.tencent.xriver.R has no such member and
     * this file fails to compile.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int about_us_bg = com.tencent.xriver.R.drawable.about_us_bg;
        public static final int close_white = com.tencent.xriver.R.drawable.close_white;
        public static final int ic_launcher_border = com.tencent.xriver.R.drawable.ic_launcher_border;
        public static final int ic_login_qr_code = com.tencent.xriver.R.drawable.ic_login_qr_code;
        public static final int ic_login_type_qq = com.tencent.xriver.R.drawable.ic_login_type_qq;
        public static final int ic_login_type_wx = com.tencent.xriver.R.drawable.ic_login_type_wx;
        public static final int ic_main_tab_acc_close = com.tencent.xriver.R.drawable.ic_main_tab_acc_close;
        public static final int ic_main_tab_acc_game = com.tencent.xriver.R.drawable.ic_main_tab_acc_game;
        public static final int ic_main_tab_acc_media = com.tencent.xriver.R.drawable.ic_main_tab_acc_media;
        /**
         * Each tab icon has a plain variant and a _non variant, for example ic_main_tab_mine and
         * ic_main_tab_mine_non. The acc tab also has game, media and close variants.
         */
        public static final int ic_main_tab_acc_non = com.tencent.xriver.R.drawable.ic_main_tab_acc_non;
        public static final int ic_main_tab_mine = com.tencent.xriver.R.drawable.ic_main_tab_mine;
        public static final int ic_main_tab_mine_non = com.tencent.xriver.R.drawable.ic_main_tab_mine_non;
        public static final int ic_main_tab_vip = com.tencent.xriver.R.drawable.ic_main_tab_vip;
        public static final int ic_main_tab_vip_non = com.tencent.xriver.R.drawable.ic_main_tab_vip_non;
        public static final int login_app_name = com.tencent.xriver.R.drawable.login_app_name;
        public static final int welcome_page_esport_acc_cn = com.tencent.xriver.R.drawable.welcome_page_esport_acc_cn;
        public static final int welcome_page_esport_line_cn = com.tencent.xriver.R.drawable.welcome_page_esport_line_cn;
    }

    /**
     * These are view ids from the layouts, used for finding views. The tab ids come in groups of
     * three, as tab_acc, tab_accImage and tab_accText show for acc, and likewise for mine and vip.
     */
    public static final class id {
        private id() {
        }

        public static final int common_fragment_content = com.tencent.xriver.R.id.common_fragment_content;
        public static final int enter_guide = com.tencent.xriver.R.id.enter_guide;
        public static final int fragment_content = com.tencent.xriver.R.id.fragment_content;
        public static final int guide_acc = com.tencent.xriver.R.id.guide_acc;
        public static final int guide_img = com.tencent.xriver.R.id.guide_img;
        public static final int tab_acc = com.tencent.xriver.R.id.tab_acc;
        public static final int tab_accImage = com.tencent.xriver.R.id.tab_accImage;
        public static final int tab_accText = com.tencent.xriver.R.id.tab_accText;
        public static final int tab_icon = com.tencent.xriver.R.id.tab_icon;
        public static final int tab_mine = com.tencent.xriver.R.id.tab_mine;
        public static final int tab_mineImage = com.tencent.xriver.R.id.tab_mineImage;
        public static final int tab_mineText = com.tencent.xriver.R.id.tab_mineText;
        public static final int tab_tips = com.tencent.xriver.R.id.tab_tips;
        public static final int tab_title = com.tencent.xriver.R.id.tab_title;
        public static final int tab_vip = com.tencent.xriver.R.id.tab_vip;
        public static final int tab_vipImage = com.tencent.xriver.R.id.tab_vipImage;
        public static final int tab_vipText = com.tencent.xriver.R.id.tab_vipText;
    }

    /**
     * These are layout resource ids, used for inflating views or setting an activity's content.
     */
    public static final class layout {
        private layout() {
        }

        public static final int activity_main = com.tencent.xriver.R.layout.activity_main;
        public static final int common_tab_simple = com.tencent.xriver.R.layout.common_tab_simple;
        public static final int fragment_main = com.tencent.xriver.R.layout.fragment_main;
        public static final int welcome_view_esport_line = com.tencent.xriver.R.layout.welcome_view_esport_line;
        public static final int welcome_view_media_acc = com.tencent.xriver.R.layout.welcome_view_media_acc;
    }

    /**
     * These are string resource ids; the text comes from resolving the id, which picks the
     * translation for the current locale.
     */
    public static final class string {
        private string() {
        }

        public static final int choose_privacy_agreement = com.tencent.xriver.R.string.choose_privacy_agreement;
        public static final int dialog_tips_button = com.tencent.xriver.R.string.dialog_tips_button;
        public static final int login_qq = com.tencent.xriver.R.string.login_qq;
        public static final int login_qrcode = com.tencent.xriver.R.string.login_qrcode;
        public static final int login_wx = com.tencent.xriver.R.string.login_wx;
    }
}

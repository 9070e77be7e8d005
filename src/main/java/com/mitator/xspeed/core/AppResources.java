// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.core;

/**
 * Has no instance and no logic. Each nested class only renames ids from the xriver R class,
 * grouped by resource type, so code can reach them through one holder. Renaming or removing a
 * resource there breaks compilation here.
 */
public final class AppResources {
    /**
     * Each nested class has a private constructor like this one, so the holders are never
     * instantiated and only their static fields are read.
     */
    private AppResources() {
    }

    /**
     * These are color resource ids, not ARGB values. Passed where a color int is wanted, one draws
     * a wrong color without any error, so resolve it first through Resources or colorResource.
     */
    public static final class Colors {
        private Colors() {
        }

        /**
         * Each color id resolves against the current resource configuration, so a night-mode
         * resource folder can give a different value under the same id.
         */
        public static final int about_us_group_bg_color = com.tencent.xriver.R.color.about_us_group_bg_color;
        public static final int md_theme_background = com.tencent.xriver.R.color.md_theme_background;
        public static final int md_theme_primary = com.tencent.xriver.R.color.md_theme_primary;
        public static final int textColorSecondary = com.tencent.xriver.R.color.textColorSecondary;
        public static final int windowBackground = com.tencent.xriver.R.color.windowBackground;
    }

    /**
     * Drawable ids for painterResource, setImageResource and similar calls. The vip_expire entries
     * come as enable and disable forms of both a background and an icon, each a separate id.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int button_bg_confirm = com.tencent.xriver.R.drawable.button_bg_confirm;
        public static final int close_marquee = com.tencent.xriver.R.drawable.close_marquee;
        /**
         * game_place_holder and icon_empty are plain drawable ids. A Painter-taking call such as
         * loadPicture needs them turned into a Painter first, for example with painterResource.
         */
        public static final int game_place_holder = com.tencent.xriver.R.drawable.game_place_holder;
        public static final int ic_app_review_like = com.tencent.xriver.R.drawable.ic_app_review_like;
        public static final int ic_back_white = com.tencent.xriver.R.drawable.ic_back_white;
        public static final int ic_close_no_border = com.tencent.xriver.R.drawable.ic_close_no_border;
        public static final int ic_entry_arrow = com.tencent.xriver.R.drawable.ic_entry_arrow;
        public static final int ic_user_avatar_not_login = com.tencent.xriver.R.drawable.ic_user_avatar_not_login;
        public static final int ic_user_setting = com.tencent.xriver.R.drawable.ic_user_setting;
        public static final int icon_empty = com.tencent.xriver.R.drawable.icon_empty;
        public static final int user_avatar_frame = com.tencent.xriver.R.drawable.user_avatar_frame;
        public static final int vip_expire_bg_disable = com.tencent.xriver.R.drawable.vip_expire_bg_disable;
        public static final int vip_expire_bg_enable = com.tencent.xriver.R.drawable.vip_expire_bg_enable;
        public static final int vip_expire_icon_disable = com.tencent.xriver.R.drawable.vip_expire_icon_disable;
        public static final int vip_expire_icon_enable = com.tencent.xriver.R.drawable.vip_expire_icon_enable;
    }

    /**
     * Holds one more drawable id. Being a separate class changes only the name callers write, not
     * the value.
     */
    public static final class Icons2 {
        private Icons2() {
        }

        public static final int icon_info = com.tencent.xriver.R.drawable.icon_info;
    }

    /**
     * A layout id to inflate. The ViewIds entries are view ids to look up with findViewById on an
     * inflated view.
     */
    public static final class Layouts {
        private Layouts() {
        }

        public static final int dialog_full_image = com.tencent.xriver.R.layout.dialog_full_image;
    }

    /**
     * Ids of string resources. The text comes from getString or stringResource, which pick the
     * current locale, so a language switch changes the text without changing these ids.
     */
    public static final class StringIds {
        private StringIds() {
        }

        /**
         * Several names here come as a title and a url form, such as privacy_title and
         * privacy_url, or list_third and list_third_url. Each one is a separate id, and the url
         * form is still a string resource resolved like the rest.
         */
        public static final int acc_summary_auth_content = com.tencent.xriver.R.string.acc_summary_auth_content;
        public static final int acc_summary_auth_title = com.tencent.xriver.R.string.acc_summary_auth_title;
        public static final int acc_summary_confirm_auth = com.tencent.xriver.R.string.acc_summary_confirm_auth;
        public static final int acc_switch_confirm = com.tencent.xriver.R.string.acc_switch_confirm;
        public static final int access_your_location_content_1 = com.tencent.xriver.R.string.access_your_location_content_1;
        public static final int access_your_location_content_2 = com.tencent.xriver.R.string.access_your_location_content_2;
        public static final int access_your_location_title = com.tencent.xriver.R.string.access_your_location_title;
        public static final int agreement_title = com.tencent.xriver.R.string.agreement_title;
        public static final int app_name = com.tencent.xriver.R.string.app_name;
        public static final int app_review_button_complain = com.tencent.xriver.R.string.app_review_button_complain;
        public static final int app_review_button_like = com.tencent.xriver.R.string.app_review_button_like;
        public static final int app_review_description = com.tencent.xriver.R.string.app_review_description;
        public static final int app_review_title_1 = com.tencent.xriver.R.string.app_review_title_1;
        public static final int app_review_title_2 = com.tencent.xriver.R.string.app_review_title_2;
        /**
         * cancel and dialog_button_cancel are two separate ids, and nothing here ties their texts
         * together.
         */
        public static final int cancel = com.tencent.xriver.R.string.cancel;
        public static final int com_zallalia_loading = com.tencent.xriver.R.string.com_zallalia_loading;
        public static final int common_login_bad = com.tencent.xriver.R.string.common_login_bad;
        public static final int dialog_apk_update_version_new = com.tencent.xriver.R.string.dialog_apk_update_version_new;
        public static final int dialog_button_cancel = com.tencent.xriver.R.string.dialog_button_cancel;
        public static final int dialog_tips_button = com.tencent.xriver.R.string.dialog_tips_button;
        public static final int dialog_title_privacy_and_agreement = com.tencent.xriver.R.string.dialog_title_privacy_and_agreement;
        public static final int ip_block_tips = com.tencent.xriver.R.string.ip_block_tips;
        public static final int list_third = com.tencent.xriver.R.string.list_third;
        public static final int list_third_url = com.tencent.xriver.R.string.list_third_url;
        public static final int log_upload_failed = com.tencent.xriver.R.string.log_upload_failed;
        public static final int log_upload_success = com.tencent.xriver.R.string.log_upload_success;
        public static final int open_source_statement = com.tencent.xriver.R.string.open_source_statement;
        public static final int open_source_statement_url = com.tencent.xriver.R.string.open_source_statement_url;
        public static final int permission_location_scene = com.tencent.xriver.R.string.permission_location_scene;
        public static final int permission_location_title = com.tencent.xriver.R.string.permission_location_title;
        public static final int permission_storage_scene = com.tencent.xriver.R.string.permission_storage_scene;
        public static final int permission_storage_title = com.tencent.xriver.R.string.permission_storage_title;
        public static final int privacy_agreement_agree = com.tencent.xriver.R.string.privacy_agreement_agree;
        public static final int privacy_agreement_content = com.tencent.xriver.R.string.privacy_agreement_content;
        public static final int privacy_agreement_degree = com.tencent.xriver.R.string.privacy_agreement_degree;
        public static final int privacy_title = com.tencent.xriver.R.string.privacy_title;
        public static final int privacy_title_child = com.tencent.xriver.R.string.privacy_title_child;
        public static final int privacy_url = com.tencent.xriver.R.string.privacy_url;
        public static final int privacy_url_child = com.tencent.xriver.R.string.privacy_url_child;
        public static final int switch_game_positive_text = com.tencent.xriver.R.string.switch_game_positive_text;
        public static final int switch_game_reminder_content = com.tencent.xriver.R.string.switch_game_reminder_content;
        public static final int tab_games = com.tencent.xriver.R.string.tab_games;
        public static final int user_agreement = com.tencent.xriver.R.string.user_agreement;
        public static final int user_agreement_url = com.tencent.xriver.R.string.user_agreement_url;
        public static final int vip_dialog_expired_content = com.tencent.xriver.R.string.vip_dialog_expired_content;
    }

    /**
     * Another string id that differs from StringIds only by the holder name; resolve it the same
     * way.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int com_zallalia_load_failed = com.tencent.xriver.R.string.com_zallalia_load_failed;
    }

    /**
     * View ids from the xriver R class. findViewById with one of them returns null unless the
     * searched view tree holds a view with that id.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        /**
         * These four dialog ids are distinct even where their names look alike, so
         * dialog_content_layout and dialog_layout_content can not be swapped.
         */
        public static final int dialog_click_close = com.tencent.xriver.R.id.dialog_click_close;
        public static final int dialog_content_layout = com.tencent.xriver.R.id.dialog_content_layout;
        public static final int dialog_id_image = com.tencent.xriver.R.id.dialog_id_image;
        public static final int dialog_layout_content = com.tencent.xriver.R.id.dialog_layout_content;
    }
}

/*
 * Supplies named int constants, grouped by kind into six final nested holder classes that are
 * never instantiated and carry no behaviour, so callers only read fields such as Res.Str.app_name.
 * Every field is static final with a literal initializer, which makes it a compile-time constant
 * that javac copies into each class that reads it; after a value here changes, every such class
 * must be recompiled or it keeps the old number. Within each holder the values strictly ascend in
 * declaration order, and the holders' ranges do not overlap, so no two fields anywhere in Res
 * share a value.
 */
package unnamed;

/**
 * Declared final with only a private constructor, so it cannot be subclassed or instantiated from
 * outside; its only members are the six holders.
 */
public final class Res {

   /**
    * Without this empty private constructor Java would add a public default one and let callers
    * create Res objects that hold nothing.
    */
   private Res() {
   }

   /**
    * Holds a single constant whose value, 2130771994, is the smallest in Res and lies below
    * Color2's first entry, 2131099707.
    */
   public static final class Anim {

      /**
       * As a compile-time constant this can serve as a case label in a switch, as can every field
       * in these holders, and the values never collide.
       */
      public static final int com_zallalia_loading_animation = 2130771994;

      /**
       * Code inside Res can still call a nested private constructor, but code elsewhere cannot
       * create an Anim.
       */
      private Anim() {
      }
   }

   /**
    * Values climb from 2131099707 to 2131100801 in runs with gaps, ordered by number rather than
    * by name: the four zallalia_common_toast_ entries come before black although they would sort
    * after it alphabetically.
    */
   public static final class Color2 {

      /**
       * The four toast entries fill 2131099707 to 2131099710, and black follows at 2131099711, the
       * last value before a gap of twenty unused numbers.
       */
      public static final int zallalia_common_toast_background_color = 2131099707;
      public static final int zallalia_common_toast_text_color = 2131099708;
      public static final int zallalia_common_toast_tips_background_color = 2131099709;
      public static final int zallalia_common_toast_tips_text_color = 2131099710;
      public static final int black = 2131099711;
      /**
       * colorAccent through colorPrimaryLight take the eleven consecutive values 2131099732 to
       * 2131099742, so their order in the file matches their numeric order.
       */
      public static final int colorAccent = 2131099732;
      public static final int colorBackground = 2131099733;
      public static final int colorButtonNormal = 2131099734;
      public static final int colorControlActivated = 2131099735;
      public static final int colorControlHighlight = 2131099736;
      public static final int colorControlNormal = 2131099737;
      public static final int colorOnBackground = 2131099738;
      /**
       * colorOnPrimary (2131099739), color_on_primary (2131099750) and md_theme_onPrimary
       * (2131100554) are three different values; choosing one of these similar names by sound
       * alone yields a different number.
       */
      public static final int colorOnPrimary = 2131099739;
      public static final int colorPrimary = 2131099740;
      public static final int colorPrimaryDark = 2131099741;
      public static final int colorPrimaryLight = 2131099742;
      /**
       * color_on_primary and color_on_window sit at 2131099750 and 2131099751, eight above
       * colorPrimaryLight, and open a run that continues unbroken through
       * com_zallalia_select_state_pressed at 2131099771.
       */
      public static final int color_on_primary = 2131099750;
      public static final int color_on_window = 2131099751;
      /**
       * The seven com_zallalia_dialog_ entries are consecutive, 2131099752 to 2131099758, with
       * com_zallalia_permission_color next at 2131099759.
       */
      public static final int com_zallalia_dialog_bg = 2131099752;
      public static final int com_zallalia_dialog_button = 2131099753;
      public static final int com_zallalia_dialog_content = 2131099754;
      public static final int com_zallalia_dialog_hint = 2131099755;
      public static final int com_zallalia_dialog_split = 2131099756;
      public static final int com_zallalia_dialog_tips = 2131099757;
      public static final int com_zallalia_dialog_title = 2131099758;
      public static final int com_zallalia_permission_color = 2131099759;
      public static final int com_zallalia_pop_menu_bg_color = 2131099760;
      public static final int com_zallalia_pop_menu_divider_color = 2131099761;
      public static final int com_zallalia_pop_menu_text_color = 2131099762;
      public static final int com_zallalia_process_back_color = 2131099763;
      public static final int com_zallalia_process_color = 2131099764;
      public static final int com_zallalia_refresh_bg_color = 2131099765;
      public static final int com_zallalia_refresh_text_color = 2131099766;
      public static final int com_zallalia_select_bg = 2131099767;
      public static final int com_zallalia_select_default = 2131099768;
      public static final int com_zallalia_select_state_checked = 2131099769;
      public static final int com_zallalia_select_state_focused = 2131099770;
      public static final int com_zallalia_select_state_pressed = 2131099771;
      /**
       * gray lies 123 above com_zallalia_select_state_pressed (2131099894 minus 2131099771), and
       * gray_font_dark at 2131099897 leaves two unused numbers before it.
       */
      public static final int gray = 2131099894;
      public static final int gray_font_dark = 2131099897;
      public static final int gray_light = 2131099898;
      /**
       * The md_theme_ block begins 650 above gray_light (2131100548 minus 2131099898) and holds
       * twenty-five consecutive values through md_theme_tertiaryContainer at 2131100572.
       */
      public static final int md_theme_background = 2131100548;
      public static final int md_theme_error = 2131100549;
      public static final int md_theme_errorContainer = 2131100550;
      public static final int md_theme_onBackground = 2131100551;
      public static final int md_theme_onError = 2131100552;
      public static final int md_theme_onErrorContainer = 2131100553;
      public static final int md_theme_onPrimary = 2131100554;
      public static final int md_theme_onPrimaryContainer = 2131100555;
      public static final int md_theme_onSecondary = 2131100556;
      public static final int md_theme_onSecondaryContainer = 2131100557;
      public static final int md_theme_onSurface = 2131100558;
      public static final int md_theme_onSurfaceVariant = 2131100559;
      public static final int md_theme_onTertiary = 2131100560;
      public static final int md_theme_onTertiaryContainer = 2131100561;
      public static final int md_theme_outline = 2131100562;
      public static final int md_theme_outlineVariant = 2131100563;
      public static final int md_theme_primary = 2131100564;
      public static final int md_theme_primaryContainer = 2131100565;
      public static final int md_theme_scrim = 2131100566;
      public static final int md_theme_secondary = 2131100567;
      public static final int md_theme_secondaryContainer = 2131100568;
      public static final int md_theme_surface = 2131100569;
      public static final int md_theme_surfaceVariant = 2131100570;
      public static final int md_theme_tertiary = 2131100571;
      public static final int md_theme_tertiaryContainer = 2131100572;
      /**
       * navigationBarColor at 2131100646 stands alone, 74 above md_theme_tertiaryContainer and 16
       * below permission_tips_bg.
       */
      public static final int navigationBarColor = 2131100646;
      /**
       * The four permission_ entries are consecutive, 2131100662 to 2131100665.
       */
      public static final int permission_tips_bg = 2131100662;
      public static final int permission_tips_text_color = 2131100663;
      public static final int permission_tips_title_color = 2131100664;
      public static final int permission_window_bg = 2131100665;
      public static final int red_dot = 2131100710;
      /**
       * textColorPrimary and textColorSecondary are adjacent at 2131100760 and 2131100761, while
       * text_gray skips to 2131100764.
       */
      public static final int textColorPrimary = 2131100760;
      public static final int textColorSecondary = 2131100761;
      public static final int text_gray = 2131100764;
      /**
       * transparent_background (2131100773) is a value of its own, separate from colorBackground
       * (2131099733), md_theme_background (2131100548) and windowBackground (2131100800).
       */
      public static final int transparent = 2131100772;
      public static final int transparent_background = 2131100773;
      public static final int transparent_black = 2131100774;
      public static final int transparent_white = 2131100775;
      public static final int white = 2131100799;
      /**
       * windowBackground (2131100800) and window_background (2131100801) differ by one, so the two
       * spellings are separate constants, not aliases.
       */
      public static final int windowBackground = 2131100800;
      public static final int window_background = 2131100801;

      /**
       * As in every holder, the private constructor leaves only static access, since Color2 has no
       * instance state.
       */
      private Color2() {
      }
   }

   /**
    * Values ascend in three runs: 2131165279 to 2131165285, 2131165295 to 2131165303, and
    * 2131165308 to 2131165310. So zallalia_common_toast_y_offset (2131165285) plus one does not
    * reach com_zallalia_dialog_button_text_size (2131165295).
    */
   public static final class Dimen {

      /**
       * The first seven entries share the zallalia_common_toast_ prefix and are listed by value,
       * so they come before com_zallalia_ names that sort earlier alphabetically.
       */
      public static final int zallalia_common_toast_img_size = 2131165279;
      public static final int zallalia_common_toast_padding = 2131165280;
      public static final int zallalia_common_toast_text_margin = 2131165281;
      public static final int zallalia_common_toast_text_size = 2131165282;
      public static final int zallalia_common_toast_tips_img_size = 2131165283;
      public static final int zallalia_common_toast_tips_min_size = 2131165284;
      public static final int zallalia_common_toast_y_offset = 2131165285;
      public static final int com_zallalia_dialog_button_text_size = 2131165295;
      public static final int com_zallalia_dialog_content_text_size = 2131165296;
      public static final int com_zallalia_dialog_tips_text_size = 2131165297;
      public static final int com_zallalia_dialog_title_text_size = 2131165298;
      /**
       * The three pop menu entries sit at adjacent values, 2131165299 to 2131165301, between the
       * dialog entries and the select entries.
       */
      public static final int com_zallalia_pop_menu_bg_radius = 2131165299;
      public static final int com_zallalia_pop_menu_text_size = 2131165300;
      public static final int com_zallalia_pop_menu_width = 2131165301;
      public static final int com_zallalia_select_border_width = 2131165302;
      public static final int com_zallalia_select_item_width = 2131165303;
      /**
       * The three tab red-dot entries are the only Dimen names containing tab_, and they close the
       * class; Drawable2 starts 65557 higher (2131230867 minus 2131165310).
       */
      public static final int com_zallalia_tab_red_dot_size = 2131165308;
      public static final int com_zallalia_tab_red_msg_height = 2131165309;
      public static final int com_zallalia_tab_red_msg_padding = 2131165310;

      /**
       * Code outside Res cannot create a Dimen, so all access goes through the static fields.
       */
      private Dimen() {
      }
   }

   /**
    * The com_zallalia_base_ entries fill 2131230867 to 2131230883 without gaps. The icon_ entries
    * start at 2131230983 and skip numbers: icon_android is 2131230983 but icon_author is
    * 2131230986.
    */
   public static final class Drawable2 {

      /**
       * The seventeen com_zallalia_base_ entries are listed in name order, which here matches
       * value order from 2131230867 upward.
       */
      public static final int com_zallalia_base_dialog_bg = 2131230867;
      public static final int com_zallalia_base_dialog_bottom_bg = 2131230868;
      public static final int com_zallalia_base_dialog_negative_style = 2131230869;
      public static final int com_zallalia_base_dialog_permission_bg = 2131230870;
      public static final int com_zallalia_base_dialog_positive_style = 2131230871;
      public static final int com_zallalia_base_loading_progress_bg = 2131230872;
      public static final int com_zallalia_base_pop_menu_bg = 2131230873;
      public static final int com_zallalia_base_progress_bar_bg = 2131230874;
      public static final int com_zallalia_base_progress_bar_circle_bg = 2131230875;
      /**
       * The plain radio entry and its _default and _selected forms are consecutive, 2131230876 to
       * 2131230878.
       */
      public static final int com_zallalia_base_radio_selctor = 2131230876;
      public static final int com_zallalia_base_radio_selctor_default = 2131230877;
      public static final int com_zallalia_base_radio_selctor_selected = 2131230878;
      /**
       * The red-dot entries at 2131230879 and 2131230880 are distinct from Color2.red_dot
       * (2131100710) and Dimen.com_zallalia_tab_red_dot_size (2131165308); a shared theme in names
       * does not mean a shared value.
       */
      public static final int com_zallalia_base_red_dot_background = 2131230879;
      public static final int com_zallalia_base_red_dot_background_msg = 2131230880;
      public static final int com_zallalia_base_select_color = 2131230881;
      public static final int com_zallalia_base_toast_corner = 2131230882;
      /**
       * com_zallalia_base_toast_tips_corner, at 2131230883, ends the base run; icon_android
       * follows 100 numbers later.
       */
      public static final int com_zallalia_base_toast_tips_corner = 2131230883;
      /**
       * icon_android at 2131230983 opens the icon_ entries, which, like the base ones, follow name
       * order as well as value order.
       */
      public static final int icon_android = 2131230983;
      public static final int icon_author = 2131230986;
      /**
       * Each _fill entry that has a plain twin is exactly one above it, as with icon_close
       * 2131230987 and icon_close_fill 2131230988. However, icon_delete_fill, icon_edit_fill and
       * icon_start_fill have no plain twin, so adding one to a base value is not a general way to
       * reach a filled variant.
       */
      public static final int icon_close = 2131230987;
      public static final int icon_close_fill = 2131230988;
      public static final int icon_default_head = 2131230990;
      public static final int icon_delete_fill = 2131230991;
      public static final int icon_done = 2131230993;
      public static final int icon_done_fill = 2131230994;
      public static final int icon_download = 2131230995;
      public static final int icon_download_fill = 2131230996;
      public static final int icon_edit_fill = 2131230998;
      public static final int icon_empty = 2131230999;
      /**
       * The nine icon_file_type_ entries are consecutive, 2131231001 to 2131231009, running from
       * apk to video.
       */
      public static final int icon_file_type_apk = 2131231001;
      public static final int icon_file_type_archive = 2131231002;
      public static final int icon_file_type_audio = 2131231003;
      public static final int icon_file_type_code = 2131231004;
      public static final int icon_file_type_file = 2131231005;
      public static final int icon_file_type_folder = 2131231006;
      public static final int icon_file_type_image = 2131231007;
      public static final int icon_file_type_text = 2131231008;
      public static final int icon_file_type_video = 2131231009;
      /**
       * icon_flash_off and icon_flash_on are adjacent at 2131231010 and 2131231011; the off form
       * comes first because the values follow name order.
       */
      public static final int icon_flash_off = 2131231010;
      public static final int icon_flash_on = 2131231011;
      public static final int icon_google = 2131231013;
      public static final int icon_head = 2131231014;
      public static final int icon_help = 2131231015;
      public static final int icon_info = 2131231016;
      public static final int icon_left_arrow = 2131231018;
      public static final int icon_left_go = 2131231019;
      public static final int icon_link = 2131231020;
      public static final int icon_menu = 2131231021;
      public static final int icon_message = 2131231022;
      public static final int icon_more = 2131231023;
      /**
       * From icon_pause at 2131231025 to icon_wechat at 2131231046, the icon_ values run without
       * gaps through twenty-two entries.
       */
      public static final int icon_pause = 2131231025;
      public static final int icon_pause_fill = 2131231026;
      public static final int icon_photos = 2131231027;
      public static final int icon_praise = 2131231028;
      public static final int icon_privacy_tip = 2131231029;
      public static final int icon_qq = 2131231030;
      public static final int icon_qq_fill = 2131231031;
      public static final int icon_qzone = 2131231032;
      public static final int icon_right_go = 2131231033;
      public static final int icon_scan = 2131231034;
      public static final int icon_search = 2131231035;
      public static final int icon_select = 2131231036;
      public static final int icon_select_fill = 2131231037;
      public static final int icon_send = 2131231038;
      public static final int icon_share = 2131231039;
      public static final int icon_start_fill = 2131231040;
      public static final int icon_timeline = 2131231041;
      public static final int icon_unselect = 2131231042;
      public static final int icon_unselect_fill = 2131231043;
      public static final int icon_update = 2131231044;
      public static final int icon_video = 2131231045;
      public static final int icon_wechat = 2131231046;

      /**
       * Like every holder, Drawable2 exists only as a static namespace.
       */
      private Drawable2() {
      }
   }

   /**
    * There are three sparse entries: ic_loading is 103 above debug (2131624079 minus 2131623976),
    * and icon is 59 above ic_loading.
    */
   public static final class Mipmap {

      public static final int debug = 2131623976;
      public static final int ic_loading = 2131624079;
      /**
       * icon here (2131624138) is a different constant from every icon_ entry in Drawable2, whose
       * largest value is 2131231046.
       */
      public static final int icon = 2131624138;

      /**
       * The private constructor keeps code outside Res from creating a Mipmap.
       */
      private Mipmap() {
      }
   }

   /**
    * Holds the largest values in Res, from 2131820655 to 2131822029, listed in name order, which
    * here also matches value order.
    */
   public static final class Str {

      /**
       * The ace_editor_ entries are not contiguous: load_failed at 2131820656 is followed by
       * save_failed at 2131820663, seven higher.
       */
      public static final int ace_editor_file_too_big = 2131820655;
      public static final int ace_editor_load_failed = 2131820656;
      public static final int ace_editor_save_failed = 2131820663;
      /**
       * apk_launcher_failed through app_name fill seven consecutive values, 2131820671 to
       * 2131820677.
       */
      public static final int apk_launcher_failed = 2131820671;
      public static final int apk_not_install = 2131820672;
      public static final int apk_sig_bad_package = 2131820673;
      public static final int apk_sig_not_found = 2131820674;
      public static final int apk_sig_package_empty = 2131820675;
      public static final int app_desc = 2131820676;
      public static final int app_name = 2131820677;
      /**
       * The twenty file, header, load and lock screen entries take 2131820730 to 2131820749 with
       * no gaps.
       */
      public static final int com_zallalia_file_empty = 2131820730;
      public static final int com_zallalia_file_root = 2131820731;
      public static final int com_zallalia_file_select_permission_content = 2131820732;
      public static final int com_zallalia_file_select_permission_deny = 2131820733;
      public static final int com_zallalia_file_select_permission_scene = 2131820734;
      public static final int com_zallalia_file_selected = 2131820735;
      public static final int com_zallalia_header_completed = 2131820736;
      public static final int com_zallalia_header_pull = 2131820737;
      public static final int com_zallalia_header_pull_over = 2131820738;
      public static final int com_zallalia_header_refreshing = 2131820739;
      public static final int com_zallalia_header_reset = 2131820740;
      public static final int com_zallalia_load_failed = 2131820741;
      public static final int com_zallalia_load_more_end = 2131820742;
      public static final int com_zallalia_loading = 2131820743;
      public static final int com_zallalia_loading_completed = 2131820744;
      public static final int com_zallalia_loading_empty = 2131820745;
      public static final int com_zallalia_lock_screen_permission_desc_lock = 2131820746;
      public static final int com_zallalia_lock_screen_permission_enabled = 2131820747;
      public static final int com_zallalia_lock_screen_permission_force = 2131820748;
      public static final int com_zallalia_lock_screen_permission_scene_lock = 2131820749;
      /**
       * The seven permission_ entries run 2131820755 to 2131820761, starting six above
       * com_zallalia_lock_screen_permission_scene_lock.
       */
      public static final int com_zallalia_permission_default_content = 2131820755;
      public static final int com_zallalia_permission_default_desc = 2131820756;
      public static final int com_zallalia_permission_default_scene = 2131820757;
      public static final int com_zallalia_permission_negtive = 2131820758;
      public static final int com_zallalia_permission_positive = 2131820759;
      public static final int com_zallalia_permission_tips = 2131820760;
      public static final int com_zallalia_permission_title = 2131820761;
      /**
       * The share entries have gaps: share_app_faild ends at 2131820766, share_desc_qrcode resumes
       * at 2131820769, and share_to_others at 2131820788 comes two after share_to_develop_tips.
       */
      public static final int com_zallalia_share_app = 2131820764;
      public static final int com_zallalia_share_app_big = 2131820765;
      public static final int com_zallalia_share_app_faild = 2131820766;
      public static final int com_zallalia_share_desc_qrcode = 2131820769;
      public static final int com_zallalia_share_dialog_title = 2131820770;
      public static final int com_zallalia_share_item_copy_clipboard = 2131820771;
      public static final int com_zallalia_share_item_link_copy = 2131820772;
      public static final int com_zallalia_share_item_link_send = 2131820773;
      public static final int com_zallalia_share_item_pic_save = 2131820774;
      public static final int com_zallalia_share_item_qrcode_apk = 2131820775;
      public static final int com_zallalia_share_item_qrcode_save = 2131820776;
      public static final int com_zallalia_share_item_qrcode_send = 2131820777;
      public static final int com_zallalia_share_link = 2131820780;
      public static final int com_zallalia_share_target = 2131820781;
      public static final int com_zallalia_share_tips_copy_clipboard = 2131820782;
      public static final int com_zallalia_share_title = 2131820783;
      public static final int com_zallalia_share_to_develop = 2131820784;
      public static final int com_zallalia_share_to_develop_content = 2131820785;
      public static final int com_zallalia_share_to_develop_tips = 2131820786;
      public static final int com_zallalia_share_to_others = 2131820788;
      /**
       * custom_density at 2131820857 begins a run of nine consecutive values that ends at
       * date_year_short, 2131820865.
       */
      public static final int custom_density = 2131820857;
      public static final int custom_view_placeholder_action = 2131820858;
      public static final int custom_view_placeholder_title = 2131820859;
      /**
       * The six date_ entries run 2131820860 to 2131820865 in name order, so month (2131820863)
       * falls between minute and second; the values follow name order, not the size of the unit.
       */
      public static final int date_day_short = 2131820860;
      public static final int date_hour_short = 2131820861;
      public static final int date_minute_short = 2131820862;
      public static final int date_month_short = 2131820863;
      public static final int date_second_short = 2131820864;
      public static final int date_year_short = 2131820865;
      /**
       * The fourteen dialog_ entries run unbroken from 2131820909 to 2131820922; dialog_button_ok
       * (2131820911) and dialog_color_button_ok (2131820915) are separate values.
       */
      public static final int dialog_button_cancel = 2131820909;
      public static final int dialog_button_close = 2131820910;
      public static final int dialog_button_ok = 2131820911;
      public static final int dialog_button_retry = 2131820912;
      public static final int dialog_button_settings = 2131820913;
      public static final int dialog_color_alpha_title = 2131820914;
      public static final int dialog_color_button_ok = 2131820915;
      public static final int dialog_color_button_reset = 2131820916;
      public static final int dialog_color_depth_title = 2131820917;
      public static final int dialog_color_tips = 2131820918;
      public static final int dialog_color_title = 2131820919;
      public static final int dialog_input_hint = 2131820920;
      public static final int dialog_tips_button = 2131820921;
      public static final int dialog_title = 2131820922;
      /**
       * download_background opens fifteen consecutive download_ values, 2131820924 to 2131820938,
       * leaving 2131820923 unused between the dialog and download blocks.
       */
      public static final int download_background = 2131820924;
      public static final int download_background_downloading = 2131820925;
      public static final int download_background_permission = 2131820926;
      public static final int download_cancel = 2131820927;
      public static final int download_dialog_mobile_desc = 2131820928;
      public static final int download_dialog_mobile_negative = 2131820929;
      public static final int download_dialog_mobile_positive = 2131820930;
      public static final int download_dialog_mobile_title = 2131820931;
      public static final int download_failed = 2131820932;
      public static final int download_failed_local_is_new = 2131820933;
      public static final int download_network_bad = 2131820934;
      public static final int download_notify_download_failed = 2131820935;
      public static final int download_notify_download_finished = 2131820936;
      public static final int download_notify_download_paused = 2131820937;
      public static final int download_notify_downloading = 2131820938;
      /**
       * The two foreground_service_ entries are adjacent, at 2131820970 and 2131820971.
       */
      public static final int foreground_service_join = 2131820970;
      public static final int foreground_service_running = 2131820971;
      /**
       * The six install_ entries are consecutive, 2131821008 to 2131821013.
       */
      public static final int install_background = 2131821008;
      public static final int install_permission = 2131821009;
      public static final int install_prepare = 2131821010;
      public static final int install_success = 2131821011;
      public static final int install_timeout = 2131821012;
      public static final int install_uncompress = 2131821013;
      /**
       * The three panel_draw_text_add_ entries take 2131821327 to 2131821329.
       */
      public static final int panel_draw_text_add_negative = 2131821327;
      public static final int panel_draw_text_add_positive = 2131821328;
      public static final int panel_draw_text_add_title = 2131821329;
      /**
       * to_ellipsis_hint, to_expand_hint and to_shrink_hint are consecutive, 2131821564 to
       * 2131821566.
       */
      public static final int to_ellipsis_hint = 2131821564;
      public static final int to_expand_hint = 2131821565;
      public static final int to_shrink_hint = 2131821566;
      /**
       * widget_add_dialog_desc and widget_add_dialog_title, at 2131822028 and 2131822029, are the
       * two largest values in Res.
       */
      public static final int widget_add_dialog_desc = 2131822028;
      public static final int widget_add_dialog_title = 2131822029;

      /**
       * As with the other holders, Str is used only through its static fields.
       */
      private Str() {
      }
   }
}

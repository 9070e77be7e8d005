/*
 * Gathers the integer identifiers of Android resources into nested holder classes by kind: String,
 * Mipmap, Drawable, Color, Dimen and Anim. The static final int fields are read straight off a
 * holder, as in AppResources.String.about, and handed to Resources or Context lookups. Those
 * lookups map the number to whatever resource the installed package holds under it. No holder has
 * state or behavior, and final classes with private constructors keep them from being subclassed
 * or instantiated. Each field is a static final int with a literal initializer, so it is a
 * compile-time constant that javac copies into the classes that read it.
 */
package unnamed;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
@SuppressWarnings("unused")
public final class AppResources {
  /**
   * AppResources has no instance members, so this private constructor and the final modifier leave
   * the class usable only as a namespace for the holders below.
   */
  private AppResources() {
    // Utility
  }

  /**
   * The nested class name String hides java.lang.String everywhere inside AppResources, so any
   * code added to this file that needs text must write java.lang.String in full. A caller that
   * imports AppResources.String meets the same shadowing in its own file.
   */
  @SuppressWarnings("unused")
  public static final class String {
    private String() {
      // Utility
    }

    /**
     * This field and each one after it is a compile-time constant, so javac copies 2131820572 into
     * every class that reads AppResources.String.about. Changing the number here reaches such a
     * class only after that class is recompiled as well.
     */
    public static final int about = 2131820572;

    /**
     * about_app (2131820573) and settings_about_app (2131821405) are separate ids even though the
     * names overlap, so each can resolve to different text. Pick the one whose stored wording is
     * needed, not the one whose name looks closest.
     */
    public static final int about_app = 2131820573;

    /**
     * The ace_editor_ fields take the consecutive values 2131820655 through 2131820664, but each
     * names its own resource. An id reached by adding an offset to another one can land outside
     * the run: one step past ace_editor_title is 2131820665, which is agreement_negative.
     */
    public static final int ace_editor_file_too_big = 2131820655;

    public static final int ace_editor_load_failed = 2131820656;

    public static final int ace_editor_load_file_empty = 2131820657;

    public static final int ace_editor_load_file_folder = 2131820658;

    public static final int ace_editor_load_file_not_found = 2131820659;

    public static final int ace_editor_load_file_not_found_negative = 2131820660;

    public static final int ace_editor_load_file_not_found_positive = 2131820661;

    public static final int ace_editor_load_file_tips = 2131820662;

    public static final int ace_editor_save_failed = 2131820663;

    public static final int ace_editor_title = 2131820664;

    public static final int agreement_negative = 2131820665;

    public static final int agreement_positive = 2131820666;

    public static final int agreement_title = 2131820667;

    public static final int apk_launcher_failed = 2131820671;

    public static final int apk_not_install = 2131820672;

    public static final int apk_sig_bad_package = 2131820673;

    public static final int apk_sig_not_found = 2131820674;

    public static final int apk_sig_package_empty = 2131820675;

    public static final int app_desc = 2131820676;

    /**
     * Resources.getString(app_name) returns the text the running package stores under 2131820677.
     * If this number were changed to one the package lacks, the call throws
     * Resources.NotFoundException rather than returning null, so a wrong id shows up as a crash,
     * not as empty text.
     */
    public static final int app_name = 2131820677;

    public static final int author = 2131820690;

    public static final int cancel = 2131820714;

    /**
     * No two fields anywhere in this file share a number, so any mix of them can serve as case
     * labels in one switch statement. Giving a new field a value already used, such as 2131820730,
     * would make such a switch fail to compile with a duplicate label.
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

    public static final int com_zallalia_message_close = 2131820750;

    public static final int com_zallalia_message_confirm = 2131820751;

    public static final int com_zallalia_message_download = 2131820752;

    public static final int com_zallalia_message_empty_text = 2131820753;

    public static final int com_zallalia_message_go = 2131820754;

    public static final int com_zallalia_permission_default_content = 2131820755;

    public static final int com_zallalia_permission_default_desc = 2131820756;

    public static final int com_zallalia_permission_default_scene = 2131820757;

    public static final int com_zallalia_permission_negtive = 2131820758;

    public static final int com_zallalia_permission_positive = 2131820759;

    public static final int com_zallalia_permission_tips = 2131820760;

    public static final int com_zallalia_permission_title = 2131820761;

    public static final int com_zallalia_praise_negative = 2131820762;

    public static final int com_zallalia_praise_positive = 2131820763;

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

    public static final int com_zallalia_share_item_time_line = 2131820778;

    public static final int com_zallalia_share_item_wechat = 2131820779;

    public static final int com_zallalia_share_link = 2131820780;

    public static final int com_zallalia_share_target = 2131820781;

    public static final int com_zallalia_share_tips_copy_clipboard = 2131820782;

    public static final int com_zallalia_share_title = 2131820783;

    public static final int com_zallalia_share_to_develop = 2131820784;

    public static final int com_zallalia_share_to_develop_content = 2131820785;

    public static final int com_zallalia_share_to_develop_tips = 2131820786;

    public static final int com_zallalia_share_to_develop_title = 2131820787;

    public static final int com_zallalia_share_to_others = 2131820788;

    /**
     * com_zallalia_web_ssl_error_message (2131820790) and web_load_failed_error (2131822016) are
     * unrelated ids. A page-error message uses whichever one its code passes, and the two are not
     * resolved as a pair.
     */
    public static final int com_zallalia_web_ssl_error_message = 2131820790;

    /**
     * The name stays exactly as spelled because callers refer to it by that identifier. Two fields
     * that read alike, such as comfirm and com_zallalia_message_confirm, have different ids
     * (2131820791 and 2131820751). They cannot be used in place of each other.
     */
    public static final int comfirm = 2131820791;

    /**
     * common_dialog_title (2131820793) and dialog_title (2131820922) have similar names but differ
     * by 129. A dialog shows only the text stored under the number it receives, so swapping one
     * for the other changes the heading.
     */
    public static final int common_dialog_title = 2131820793;

    public static final int common_file_copy = 2131820794;

    public static final int common_file_line_desc = 2131820795;

    public static final int common_file_line_title = 2131820796;

    public static final int common_file_menu_auto_wrap = 2131820797;

    public static final int common_file_menu_close = 2131820798;

    public static final int common_file_menu_driver_hide = 2131820799;

    public static final int common_file_menu_driver_show = 2131820800;

    public static final int common_file_menu_edit = 2131820801;

    public static final int common_file_menu_open = 2131820802;

    public static final int common_file_menu_open_new = 2131820803;

    public static final int common_file_menu_share = 2131820804;

    public static final int common_file_menu_show_reversed = 2131820805;

    public static final int common_file_menu_show_sort = 2131820806;

    public static final int common_file_preview_empty = 2131820807;

    public static final int common_file_preview_title = 2131820808;

    /**
     * Four cancel-like ids exist in this holder: cancel 2131820714,
     * common_permission_action_cancel 2131820819, dialog_button_cancel 2131820909 and
     * download_cancel 2131820927. Each looks up its own string, so editing the wording behind one
     * leaves the other three as they were.
     */
    public static final int common_permission_action_cancel = 2131820819;

    public static final int common_permission_action_close = 2131820820;

    public static final int common_permission_action_delay = 2131820821;

    public static final int common_permission_action_setting = 2131820822;

    public static final int common_permission_desc_close = 2131820823;

    public static final int common_permission_desc_ext = 2131820824;

    public static final int common_permission_item_desc_recommend = 2131820825;

    public static final int common_permission_item_title_privacy = 2131820826;

    public static final int common_permission_item_title_recommend = 2131820827;

    public static final int common_permission_scene_location = 2131820828;

    public static final int common_permission_scene_storage = 2131820829;

    public static final int common_permission_status_enabled = 2131820830;

    public static final int common_permission_title_camera = 2131820831;

    public static final int common_permission_title_location = 2131820832;

    public static final int common_permission_title_qrcode = 2131820833;

    public static final int common_permission_title_storage = 2131820834;

    public static final int common_photo_choose_photo = 2131820835;

    public static final int common_photo_choose_photo_bad = 2131820836;

    public static final int common_photo_take_photo = 2131820837;

    public static final int common_reminder_title = 2131820838;

    public static final int common_scan_bad = 2131820839;

    public static final int common_scan_failed = 2131820840;

    public static final int common_scan_flash_failed = 2131820841;

    public static final int common_scan_scanning = 2131820842;

    public static final int common_scan_tips = 2131820843;

    public static final int common_tips_debug = 2131820845;

    public static final int common_tips_restart = 2131820846;

    public static final int common_tips_waiting = 2131820847;

    public static final int contact_QQ_join_failed = 2131820856;

    public static final int custom_density = 2131820857;

    public static final int custom_view_placeholder_action = 2131820858;

    public static final int custom_view_placeholder_title = 2131820859;

    public static final int dialog_apk_update_failed_desc = 2131820900;

    public static final int dialog_apk_update_failed_negative = 2131820901;

    public static final int dialog_apk_update_failed_positive = 2131820902;

    public static final int dialog_apk_update_info_pre = 2131820903;

    public static final int dialog_apk_update_negative = 2131820904;

    public static final int dialog_apk_update_positive = 2131820905;

    public static final int dialog_apk_update_version_new = 2131820906;

    public static final int dialog_apk_updating = 2131820907;

    public static final int dialog_apk_version = 2131820908;

    public static final int dialog_button_cancel = 2131820909;

    public static final int dialog_button_close = 2131820910;

    public static final int dialog_button_ok = 2131820911;

    public static final int dialog_button_retry = 2131820912;

    public static final int dialog_button_settings = 2131820913;

    /**
     * The dialog_color_ fields belong to the String holder despite color in their names, so they
     * identify text and go to text lookups such as getString. The Color holder further down is
     * separate.
     */
    public static final int dialog_color_alpha_title = 2131820914;

    public static final int dialog_color_button_ok = 2131820915;

    public static final int dialog_color_button_reset = 2131820916;

    public static final int dialog_color_depth_title = 2131820917;

    public static final int dialog_color_tips = 2131820918;

    public static final int dialog_color_title = 2131820919;

    public static final int dialog_input_hint = 2131820920;

    public static final int dialog_tips_button = 2131820921;

    public static final int dialog_title = 2131820922;

    public static final int dialog_title_privacy_and_agreement = 2131820923;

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

    public static final int exist_msg = 2131820949;

    public static final int feedback = 2131820962;

    public static final int feedback_bad_tips = 2131820963;

    public static final int feedback_mail_title = 2131820965;

    public static final int feedback_title = 2131820967;

    public static final int foreground_service_join = 2131820970;

    public static final int foreground_service_running = 2131820971;

    public static final int go_on = 2131820990;

    public static final int install_background = 2131821008;

    public static final int install_permission = 2131821009;

    public static final int install_prepare = 2131821010;

    public static final int install_success = 2131821011;

    public static final int install_timeout = 2131821012;

    public static final int install_uncompress = 2131821013;

    public static final int label_original = 2131821072;

    public static final int login = 2131821081;

    /**
     * menu_crop, menu_rotate and menu_scale are string ids as well, for labels. They are not menu
     * resource ids and cannot be inflated as a menu.
     */
    public static final int menu_crop = 2131821207;

    public static final int menu_rotate = 2131821208;

    public static final int menu_scale = 2131821209;

    public static final int panel_draw_text_add_negative = 2131821327;

    public static final int panel_draw_text_add_positive = 2131821328;

    public static final int panel_draw_text_add_title = 2131821329;

    public static final int privacy_agreement_content = 2131821350;

    public static final int privacy_agreement_entrance = 2131821352;

    public static final int privacy_title = 2131821353;

    public static final int settings_about_app = 2131821405;

    public static final int settings_about_title = 2131821406;

    public static final int settings_clear_loading = 2131821407;

    public static final int settings_clear_tips = 2131821408;

    public static final int settings_clear_title = 2131821409;

    public static final int settings_language_title = 2131821411;

    public static final int settings_message_title = 2131821413;

    public static final int settings_update_current = 2131821414;

    public static final int settings_update_tips = 2131821415;

    public static final int settings_update_title = 2131821416;

    public static final int settings_version_title = 2131821417;

    public static final int theme_change_confirm_message = 2131821557;

    public static final int theme_change_tips = 2131821558;

    public static final int theme_change_title = 2131821559;

    public static final int theme_type_dark = 2131821560;

    public static final int to_ellipsis_hint = 2131821564;

    public static final int to_expand_hint = 2131821565;

    public static final int to_shrink_hint = 2131821566;

    public static final int toast_settings_language_tips = 2131821567;

    /**
     * version_update (2131821980), settings_update_title (2131821416) and the dialog_apk_update_
     * fields are distinct strings. Showing update wording in one place does not pick up text from
     * the others.
     */
    public static final int version_update = 2131821980;

    public static final int web_load_failed_browser = 2131822015;

    public static final int web_load_failed_error = 2131822016;

    public static final int web_load_failed_retry = 2131822017;

    public static final int web_load_failed_title = 2131822018;

    public static final int wechat_id = 2131822019;

    public static final int wechat_name = 2131822020;

    public static final int wechat_official_account = 2131822021;

    public static final int wechat_sub_content = 2131822022;

    public static final int wechat_sub_content_tips = 2131822023;

    public static final int white_board_export_fail = 2131822025;

    public static final int white_board_export_tip = 2131822026;

    public static final int white_board_save_sucess = 2131822027;

    /**
     * widget_add_dialog_desc and widget_add_dialog_title hold adjacent numbers, 2131822028 and
     * 2131822029, but neither is derived from the other. A dialog needs each one passed to its own
     * slot.
     */
    public static final int widget_add_dialog_desc = 2131822028;

    public static final int widget_add_dialog_title = 2131822029;
  }

  /**
   * Mipmap.icon (2131624138) sits in its own holder with numbers apart from every Drawable field,
   * such as icon_android at 2131230983. A mipmap id and a drawable id are not interchangeable,
   * even where the names look related.
   */
  @SuppressWarnings("unused")
  public static final class Mipmap {
    private Mipmap() {
      // Utility
    }

    public static final int debug = 2131623976;

    public static final int ic_loading = 2131624079;

    public static final int icon = 2131624138;
  }

  /**
   * Drawable resource ids.
   */
  @SuppressWarnings("unused")
  public static final class Drawable {
    private Drawable() {
      // Utility
    }

    /**
     * Drawable.com_zallalia_base_dialog_bg (2131230867) and Color.com_zallalia_dialog_bg
     * (2131099752) read alike but live in different holders with different numbers. The drawable
     * goes to a drawable lookup, and the color goes to getColor.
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

    public static final int com_zallalia_base_radio_selctor = 2131230876;

    public static final int com_zallalia_base_radio_selctor_default = 2131230877;

    public static final int com_zallalia_base_radio_selctor_selected = 2131230878;

    public static final int com_zallalia_base_red_dot_background = 2131230879;

    public static final int com_zallalia_base_red_dot_background_msg = 2131230880;

    public static final int com_zallalia_base_select_color = 2131230881;

    public static final int com_zallalia_base_toast_corner = 2131230882;

    public static final int com_zallalia_base_toast_tips_corner = 2131230883;

    public static final int icon_android = 2131230983;

    public static final int icon_author = 2131230986;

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
     * The nine icon_file_type_ ids run without gaps from 2131231001 (apk) to 2131231009 (video).
     * One step past video, 2131231010, is icon_flash_off, so indexing from icon_file_type_apk
     * beyond the ninth entry lands on an unrelated icon.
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
     * Several icons come as plain and _fill pairs, such as icon_pause (2131231025) and
     * icon_pause_fill (2131231026). Each member is its own id, so switching between the two looks
     * means swapping the whole constant.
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
  }

  /**
   * Color holds color resource ids, not ARGB color values. Passing one of these ints straight to
   * a method that expects a packed color (for example View.setBackgroundColor) draws whatever
   * color that bit pattern happens to form. Resolve the id first with Resources.getColor or
   * ContextCompat.getColor.
   */
  @SuppressWarnings("unused")
  public static final class Color {
    private Color() {
      // Utility
    }

    public static final int zallalia_common_toast_background_color = 2131099707;

    public static final int zallalia_common_toast_text_color = 2131099708;

    public static final int zallalia_common_toast_tips_background_color = 2131099709;

    public static final int zallalia_common_toast_tips_text_color = 2131099710;

    public static final int black = 2131099711;

    public static final int colorAccent = 2131099732;

    public static final int colorBackground = 2131099733;

    public static final int colorButtonNormal = 2131099734;

    public static final int colorControlActivated = 2131099735;

    public static final int colorControlHighlight = 2131099736;

    public static final int colorControlNormal = 2131099737;

    public static final int colorOnBackground = 2131099738;

    public static final int colorOnPrimary = 2131099739;

    /**
     * colorPrimary (2131099740) and md_theme_primary (2131100564) are independent color resources.
     * Resolving one says nothing about the value stored under the other.
     */
    public static final int colorPrimary = 2131099740;

    public static final int colorPrimaryDark = 2131099741;

    public static final int colorPrimaryLight = 2131099742;

    /**
     * color_on_primary (2131099750), colorOnPrimary (2131099739) and md_theme_onPrimary
     * (2131100554) are three separate ids. Code that should follow one of them must use that exact
     * constant.
     */
    public static final int color_on_primary = 2131099750;

    public static final int color_on_window = 2131099751;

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

    public static final int gray = 2131099894;

    public static final int gray_font_dark = 2131099897;

    public static final int gray_light = 2131099898;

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

    public static final int navigationBarColor = 2131100646;

    public static final int permission_tips_bg = 2131100662;

    public static final int permission_tips_text_color = 2131100663;

    public static final int permission_tips_title_color = 2131100664;

    public static final int permission_window_bg = 2131100665;

    /**
     * Color.red_dot (2131100710) is a color id, while
     * Drawable.com_zallalia_base_red_dot_background (2131230879) is a drawable id. Only the first
     * goes through getColor, and only the second through a drawable lookup.
     */
    public static final int red_dot = 2131100710;

    public static final int textColorPrimary = 2131100760;

    public static final int textColorSecondary = 2131100761;

    public static final int text_gray = 2131100764;

    /**
     * transparent, transparent_background, transparent_black and transparent_white take 2131100772
     * through 2131100775. Each resolves on its own, so the ids carry no shared value among them.
     */
    public static final int transparent = 2131100772;

    public static final int transparent_background = 2131100773;

    public static final int transparent_black = 2131100774;

    public static final int transparent_white = 2131100775;

    public static final int white = 2131100799;

    /**
     * windowBackground (2131100800) and window_background (2131100801) differ by one and by naming
     * style only. Two further background ids exist as well, colorBackground (2131099733) and
     * md_theme_background (2131100548), and all four are separate resources.
     */
    public static final int windowBackground = 2131100800;

    public static final int window_background = 2131100801;
  }

  /**
   * A Dimen id is not a size and must first go through Resources.getDimension,
   * getDimensionPixelSize or getDimensionPixelOffset. Passing zallalia_common_toast_padding
   * straight to View.setPadding would ask for 2131165280 pixels of padding.
   */
  @SuppressWarnings("unused")
  public static final class Dimen {
    private Dimen() {
      // Utility
    }

    public static final int zallalia_common_toast_img_size = 2131165279;

    public static final int zallalia_common_toast_padding = 2131165280;

    public static final int zallalia_common_toast_text_margin = 2131165281;

    /**
     * getDimension returns pixels as a float, while TextView.setTextSize(float) reads its argument
     * as sp. Passing a text-size dimension that way scales it a second time.
     * setTextSize(TypedValue.COMPLEX_UNIT_PX, value) keeps the value as pixels.
     */
    public static final int zallalia_common_toast_text_size = 2131165282;

    public static final int zallalia_common_toast_tips_img_size = 2131165283;

    public static final int zallalia_common_toast_tips_min_size = 2131165284;

    /**
     * getDimensionPixelOffset truncates, while getDimensionPixelSize rounds and turns any nonzero
     * result into at least one pixel. For a dimension worth 0.5 px, this offset would come out as
     * 0 from the first call and 1 from the second.
     */
    public static final int zallalia_common_toast_y_offset = 2131165285;

    public static final int com_zallalia_dialog_button_text_size = 2131165295;

    public static final int com_zallalia_dialog_content_text_size = 2131165296;

    public static final int com_zallalia_dialog_tips_text_size = 2131165297;

    public static final int com_zallalia_dialog_title_text_size = 2131165298;

    public static final int com_zallalia_pop_menu_bg_radius = 2131165299;

    public static final int com_zallalia_pop_menu_text_size = 2131165300;

    public static final int com_zallalia_pop_menu_width = 2131165301;

    public static final int com_zallalia_select_border_width = 2131165302;

    public static final int com_zallalia_select_item_width = 2131165303;

    public static final int com_zallalia_tab_red_dot_size = 2131165308;

    public static final int com_zallalia_tab_red_msg_height = 2131165309;

    public static final int com_zallalia_tab_red_msg_padding = 2131165310;
  }

  @SuppressWarnings("unused")
  public static final class Anim {
    private Anim() {
      // Utility
    }

    /**
     * com_zallalia_loading_animation (2130771994) is the only Anim id and is loaded with
     * AnimationUtils.loadAnimation, which throws Resources.NotFoundException if no animation sits
     * under that number. Mipmap.ic_loading (2131624079) is a separate image id, not this
     * animation.
     */
    public static final int com_zallalia_loading_animation = 2130771994;
  }
}

/*
 * Maps each drawable name to a fixed int, for code that picks a drawable by an int. Every field is
 * public static final int and set from a literal, so each is a compile-time constant: javac copies
 * the number into each class that reads it, and nothing here runs or holds state at run time. A
 * changed value therefore reaches other classes only after they are recompiled, and the constants
 * can serve as switch case labels.
 */
package com.welneza.workshopprofile;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry no state because every member is static.
 */
public final class R$drawable
{
  /**
   * This is the lowest value in the class. From here the values mostly climb by one per line in
   * declaration order, as with 2131230727, 2131230728 and 2131230729 on the first three lines.
   * Each value comes from its own literal, though, so moving a line changes no value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  public static final int abc_action_bar_item_background_material = 2131230728;
  public static final int abc_btn_borderless_material = 2131230729;
  public static final int abc_btn_check_material = 2131230730;
  public static final int abc_btn_check_material_anim = 2131230731;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  public static final int abc_btn_colored_material = 2131230734;
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  public static final int abc_btn_radio_material = 2131230736;
  public static final int abc_btn_radio_material_anim = 2131230737;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  public static final int abc_cab_background_internal_bg = 2131230742;
  public static final int abc_cab_background_top_material = 2131230743;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  public static final int abc_control_background_material = 2131230745;
  public static final int abc_dialog_material_background = 2131230746;
  public static final int abc_edit_text_material = 2131230747;
  public static final int abc_ic_ab_back_material = 2131230748;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  public static final int abc_ic_clear_material = 2131230750;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  public static final int abc_ic_go_search_api_material = 2131230752;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  public static final int abc_ic_menu_overflow_material = 2131230755;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  public static final int abc_ic_search_api_material = 2131230759;
  public static final int abc_ic_star_black_16dp = 2131230760;
  public static final int abc_ic_star_black_36dp = 2131230761;
  public static final int abc_ic_star_black_48dp = 2131230762;
  public static final int abc_ic_star_half_black_16dp = 2131230763;
  public static final int abc_ic_star_half_black_36dp = 2131230764;
  public static final int abc_ic_star_half_black_48dp = 2131230765;
  public static final int abc_ic_voice_search_api_material = 2131230766;
  public static final int abc_item_background_holo_dark = 2131230767;
  public static final int abc_item_background_holo_light = 2131230768;
  public static final int abc_list_divider_material = 2131230769;
  public static final int abc_list_divider_mtrl_alpha = 2131230770;
  public static final int abc_list_focused_holo = 2131230771;
  public static final int abc_list_longpressed_holo = 2131230772;
  public static final int abc_list_pressed_holo_dark = 2131230773;
  public static final int abc_list_pressed_holo_light = 2131230774;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
  public static final int abc_list_selector_background_transition_holo_light = 2131230776;
  public static final int abc_list_selector_disabled_holo_dark = 2131230777;
  public static final int abc_list_selector_disabled_holo_light = 2131230778;
  public static final int abc_list_selector_holo_dark = 2131230779;
  public static final int abc_list_selector_holo_light = 2131230780;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
  public static final int abc_popup_background_mtrl_mult = 2131230782;
  public static final int abc_ratingbar_indicator_material = 2131230783;
  public static final int abc_ratingbar_material = 2131230784;
  public static final int abc_ratingbar_small_material = 2131230785;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
  public static final int abc_seekbar_thumb_material = 2131230791;
  public static final int abc_seekbar_tick_mark_material = 2131230792;
  public static final int abc_seekbar_track_material = 2131230793;
  public static final int abc_spinner_mtrl_am_alpha = 2131230794;
  public static final int abc_spinner_textfield_background_material = 2131230795;
  public static final int abc_switch_thumb_material = 2131230796;
  public static final int abc_switch_track_mtrl_alpha = 2131230797;
  public static final int abc_tab_indicator_material = 2131230798;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
  public static final int abc_text_cursor_material = 2131230800;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
  public static final int abc_textfield_default_mtrl_alpha = 2131230808;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
  public static final int abc_textfield_search_material = 2131230811;
  /**
   * This holds 2131230812. The next line in value order is avd_hide_password at 2131230814, so no
   * field here holds 2131230813.
   */
  public static final int abc_vector_test = 2131230812;
  /**
   * This breaks the climbing run. Its value, 2131230900, sits between lines that hold 2131230812
   * and 2131230814. It fits in value order between ic_action_edit (2131230899) and
   * ic_add_a_photo_2 (2131230901), which are declared much further down. Code that looks up a name
   * by its value cannot assume the fields are sorted by value.
   */
  public static final int ic_action_refresh = 2131230900;
  public static final int avd_hide_password = 2131230814;
  public static final int avd_show_password = 2131230815;
  public static final int background_color_circle_selector = 2131230816;
  public static final int background_semi_transparent = 2131230817;
  public static final int background_transparent = 2131230818;
  /**
   * The run jumps here from 2131230818 on the line above to 2131230823. The values 2131230819
   * through 2131230822 belong to no field in this class.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230823;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230824;
  public static final int btn_checkbox_unchecked_mtrl = 2131230825;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230826;
  /**
   * The jump here is from 2131230826 to 2131230849. So the gap between two neighbouring lines can
   * be large, and a line's position in the list says nothing about its value.
   */
  public static final int btn_radio_off_mtrl = 2131230849;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230850;
  public static final int btn_radio_on_mtrl = 2131230851;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230852;
  /**
   * This holds 2131230858, and the next line holds 2131230864. The gaps in this part of the list
   * are each five or more values wide.
   */
  public static final int chip_drawable = 2131230858;
  public static final int common_full_open_on_phone = 2131230864;
  public static final int common_google_signin_btn_icon_dark = 2131230865;
  public static final int common_google_signin_btn_icon_dark_focused = 2131230866;
  public static final int common_google_signin_btn_icon_dark_normal = 2131230867;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230868;
  public static final int common_google_signin_btn_icon_disabled = 2131230869;
  public static final int common_google_signin_btn_icon_light = 2131230870;
  public static final int common_google_signin_btn_icon_light_focused = 2131230871;
  public static final int common_google_signin_btn_icon_light_normal = 2131230872;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230873;
  public static final int common_google_signin_btn_text_dark = 2131230874;
  public static final int common_google_signin_btn_text_dark_focused = 2131230875;
  public static final int common_google_signin_btn_text_dark_normal = 2131230876;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230877;
  public static final int common_google_signin_btn_text_disabled = 2131230878;
  public static final int common_google_signin_btn_text_light = 2131230879;
  public static final int common_google_signin_btn_text_light_focused = 2131230880;
  public static final int common_google_signin_btn_text_light_normal = 2131230881;
  public static final int common_google_signin_btn_text_light_normal_background = 2131230882;
  public static final int day_item_background = 2131230883;
  public static final int design_bottom_navigation_item_background = 2131230884;
  public static final int design_fab_background = 2131230885;
  public static final int design_ic_visibility = 2131230886;
  public static final int design_ic_visibility_off = 2131230887;
  public static final int design_password_eye = 2131230888;
  public static final int design_snackbar_background = 2131230889;
  public static final int dotted = 2131230890;
  public static final int gabriel_strip = 2131230891;
  /**
   * The line before holds 2131230891 and this one holds 2131230893. Neighbouring names can still
   * differ by two, not one.
   */
  public static final int googleg_disabled_color_18 = 2131230893;
  public static final int googleg_standard_color_18 = 2131230894;
  public static final int green_indicator = 2131230895;
  public static final int ic_account_balance_wallet_black_24dp = 2131230898;
  public static final int ic_action_edit = 2131230899;
  public static final int ic_add_a_photo_2 = 2131230901;
  public static final int ic_add_a_photo_black_24dp = 2131230902;
  public static final int ic_add_black_24dp = 2131230903;
  public static final int ic_add_circle_outline_black_24px = 2131230904;
  public static final int ic_add_d3_24px = 2131230905;
  public static final int ic_arrow_back_white = 2131230907;
  public static final int ic_arrow_back_white_24dp = 2131230908;
  public static final int ic_arrow_left = 2131230911;
  public static final int ic_arrow_right = 2131230912;
  public static final int ic_attach_money_black_24dp = 2131230914;
  public static final int ic_av_timer_black_24dp = 2131230915;
  public static final int ic_build_black_24dp = 2131230917;
  public static final int ic_cancel_black_48px = 2131230920;
  public static final int ic_check_black_24dp = 2131230921;
  public static final int ic_clear_black_24dp = 2131230927;
  public static final int ic_close_black_24px = 2131230928;
  public static final int ic_close_white = 2131230929;
  public static final int ic_comment_white_24dp = 2131230930;
  public static final int ic_delete_black_24dp = 2131230932;
  public static final int ic_done_all_accent_48px = 2131230934;
  public static final int ic_done_black_48px = 2131230935;
  public static final int ic_edit_white_24dp = 2131230936;
  public static final int ic_error_outline_black_24dp = 2131230937;
  public static final int ic_event_black_24dp = 2131230938;
  public static final int ic_feedback_white_24dp = 2131230940;
  public static final int ic_help_black_24dp = 2131230941;
  public static final int ic_image_black_24dp = 2131230945;
  public static final int ic_insert_photo_white_48dp_ = 2131230951;
  public static final int ic_keyboard_arrow_left_black_24dp = 2131230952;
  public static final int ic_keyboard_arrow_right_black_24dp = 2131230953;
  /**
   * The following line holds 2131230959. This leaves 2131230955 through 2131230958 unused in this
   * class.
   */
  public static final int ic_launcher = 2131230954;
  public static final int ic_menu_arrow_down_black_24dp = 2131230959;
  public static final int ic_menu_arrow_up_black_24dp = 2131230960;
  public static final int ic_menu_hack = 2131230961;
  public static final int ic_menu_white_24dp = 2131230963;
  public static final int ic_money_off_black_24dp = 2131230964;
  public static final int ic_mtrl_checked_circle = 2131230965;
  public static final int ic_mtrl_chip_checked_black = 2131230966;
  public static final int ic_mtrl_chip_checked_circle = 2131230967;
  public static final int ic_mtrl_chip_close_circle = 2131230968;
  public static final int ic_person_black_24dp = 2131230978;
  public static final int ic_person_white_24dp = 2131230981;
  public static final int ic_photo_camera_white_48dp_ = 2131230982;
  public static final int ic_remove_black_24dp = 2131230984;
  public static final int ic_remove_circle_white_48dp_ = 2131230985;
  public static final int ic_send_black_24dp = 2131230987;
  public static final int ic_shopping_basket_black_24dp = 2131230989;
  public static final int ic_short_text_black_24dp = 2131230990;
  public static final int ic_signal_cellular_off_black_24dp = 2131230992;
  public static final int ic_supervisor_account_black_24dp = 2131230994;
  public static final int ic_today_black_24dp = 2131230996;
  /**
   * This holds 2131231003, after 2131230996 on the line above. That is one of the wider gaps in
   * the later part of the list.
   */
  public static final int icon = 2131231003;
  public static final int item_pic_placeholder_background = 2131231008;
  public static final int line = 2131231009;
  public static final int line_activated = 2131231010;
  public static final int line_rect = 2131231011;
  public static final int mtrl_dialog_background = 2131231014;
  public static final int mtrl_dropdown_arrow = 2131231015;
  public static final int mtrl_ic_arrow_drop_down = 2131231016;
  public static final int mtrl_ic_arrow_drop_up = 2131231017;
  public static final int mtrl_ic_cancel = 2131231018;
  public static final int mtrl_popupmenu_background = 2131231019;
  public static final int mtrl_popupmenu_background_dark = 2131231020;
  public static final int mtrl_tabs_default_indicator = 2131231021;
  public static final int navigation_empty_icon = 2131231022;
  public static final int notification_action_background = 2131231023;
  public static final int notification_bg = 2131231024;
  public static final int notification_bg_low = 2131231025;
  public static final int notification_bg_low_normal = 2131231026;
  public static final int notification_bg_low_pressed = 2131231027;
  public static final int notification_bg_normal = 2131231028;
  public static final int notification_bg_normal_pressed = 2131231029;
  public static final int notification_icon_background = 2131231030;
  public static final int notification_template_icon_bg = 2131231031;
  public static final int notification_template_icon_low_bg = 2131231032;
  public static final int notification_tile_bg = 2131231033;
  public static final int notify_panel_notification_icon_bg = 2131231034;
  public static final int places_ic_clear = 2131231036;
  public static final int places_ic_search = 2131231037;
  public static final int powered_by_google_dark = 2131231038;
  public static final int powered_by_google_light = 2131231039;
  public static final int progress_color = 2131231041;
  public static final int rect_bubblr = 2131231043;
  public static final int rect_with_stroke = 2131231051;
  public static final int rectangle = 2131231052;
  public static final int rectangle_with_corners_and_background = 2131231053;
  public static final int rectangle_with_corners_and_background_accent = 2131231054;
  public static final int test_custom_background = 2131231056;
  public static final int tooltip_frame_dark = 2131231057;
  public static final int tooltip_frame_light = 2131231058;
  public static final int white_indicator = 2131231060;
  /**
   * This is the highest value in the class. Every field lies from 2131230727 through 2131231061.
   * That span covers 335 values but holds 226 fields, so a number inside the span may match no
   * name here.
   */
  public static final int white_radius = 2131231061;
}

/*
 * Maps string resource names to fixed int identifiers, one public static final constant per name,
 * in a final class with no methods and no state beyond these constants. Code that needs an int
 * string ID reads it by name from here; nothing is computed at run time. Down the file the values
 * rise strictly as the names rise alphabetically, so every ID is distinct, but the step between
 * neighbours varies.
 */
package com.welneza.authui;

/**
 * Every member is a static constant, so callers read the IDs as R$string.name and never need an
 * instance; final blocks subclassing. Each field is a compile-time constant: Java copies its value
 * into any class that reads it when that class is compiled. A changed value here therefore reaches
 * only callers compiled again after the change. Being distinct compile-time constants, they can
 * also serve together as case labels in one switch statement.
 */
public final class R$string {
    /**
     * The abc_ names form one unbroken run with a step of one, from 0x7f110010 up to 0x7f11002a:
     * 0x2a minus 0x10 is 26, plus one gives the 27 fields on this line and the ones after it.
     */
    public static final int abc_action_bar_home_description = 0x7f110010;
    public static final int abc_action_bar_up_description = 0x7f110011;
    public static final int abc_action_menu_overflow_description = 0x7f110012;
    public static final int abc_action_mode_done = 0x7f110013;
    public static final int abc_activity_chooser_view_see_all = 0x7f110014;
    public static final int abc_activitychooserview_choose_application = 0x7f110015;
    public static final int abc_capital_off = 0x7f110016;
    public static final int abc_capital_on = 0x7f110017;
    public static final int abc_menu_alt_shortcut_label = 0x7f110018;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110019;
    public static final int abc_menu_delete_shortcut_label = 0x7f11001a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11001b;
    public static final int abc_menu_function_shortcut_label = 0x7f11001c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11001d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001e;
    public static final int abc_menu_space_shortcut_label = 0x7f11001f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110020;
    public static final int abc_prepend_shortcut_label = 0x7f110021;
    public static final int abc_search_hint = 0x7f110022;
    public static final int abc_searchview_description_clear = 0x7f110023;
    public static final int abc_searchview_description_query = 0x7f110024;
    public static final int abc_searchview_description_search = 0x7f110025;
    public static final int abc_searchview_description_submit = 0x7f110026;
    public static final int abc_searchview_description_voice = 0x7f110027;
    public static final int abc_shareactionprovider_share_with = 0x7f110028;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110029;
    public static final int abc_toolbar_collapse_description = 0x7f11002a;
    /**
     * The step is not always one. From 0x7f11002a above to 0x7f110038 here, 13 values are skipped
     * and none of them belongs to a field in this class. So code must never derive a neighbour's
     * ID by adding one; it should always use the named constant.
     */
    public static final int app_name = 0x7f110038;
    public static final int appbar_scrolling_view_behavior = 0x7f110039;
    public static final int awaiting_verification_sms = 0x7f110045;
    public static final int bottom_sheet_behavior = 0x7f110048;
    public static final int change = 0x7f11004c;
    public static final int change_password = 0x7f11004d;
    public static final int character_counter_content_description = 0x7f110054;
    public static final int character_counter_overflowed_content_description = 0x7f110055;
    public static final int character_counter_pattern = 0x7f110056;
    public static final int chip_text = 0x7f110057;
    public static final int clear_text_end_icon_content_description = 0x7f110059;
    public static final int code = 0x7f11005b;
    /**
     * The common_google_play_services names and the two common_ names after them run without a gap
     * from 0x7f11005d to 0x7f11006e, which is 18 consecutive IDs.
     */
    public static final int common_google_play_services_enable_button = 0x7f11005d;
    public static final int common_google_play_services_enable_text = 0x7f11005e;
    public static final int common_google_play_services_enable_title = 0x7f11005f;
    public static final int common_google_play_services_install_button = 0x7f110060;
    public static final int common_google_play_services_install_text = 0x7f110061;
    public static final int common_google_play_services_install_title = 0x7f110062;
    public static final int common_google_play_services_notification_channel_name = 0x7f110063;
    public static final int common_google_play_services_notification_ticker = 0x7f110064;
    public static final int common_google_play_services_unknown_issue = 0x7f110065;
    public static final int common_google_play_services_unsupported_text = 0x7f110066;
    public static final int common_google_play_services_update_button = 0x7f110067;
    public static final int common_google_play_services_update_text = 0x7f110068;
    public static final int common_google_play_services_update_title = 0x7f110069;
    public static final int common_google_play_services_updating_text = 0x7f11006a;
    public static final int common_google_play_services_wear_update_text = 0x7f11006b;
    public static final int common_open_on_phone = 0x7f11006c;
    public static final int common_signin_button_text = 0x7f11006d;
    public static final int common_signin_button_text_long = 0x7f11006e;
    /**
     * The step of one continues from 0x7f11006e to 0x7f11006f here, then jumps to 0x7f110073 on
     * the next field, another gap with no field.
     */
    public static final int confirm_new_password = 0x7f11006f;
    public static final int could_not_get_verification_message_error = 0x7f110073;
    public static final int email_or_phone = 0x7f110089;
    public static final int enter_new_password = 0x7f11008b;
    public static final int exposed_dropdown_menu_content_description = 0x7f11008d;
    public static final int fab_transformation_scrim_behavior = 0x7f11008e;
    public static final int fab_transformation_sheet_behavior = 0x7f11008f;
    public static final int forgot_your_password = 0x7f1100a4;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100b2;
    public static final int icon_content_description = 0x7f1100b4;
    public static final int login = 0x7f1100c2;
    public static final int login_into_soko_text = 0x7f1100c3;
    public static final int login_text_explanation = 0x7f1100c4;
    public static final int logout = 0x7f1100c5;
    /**
     * The mtrl_ names hold ten consecutive IDs, 0x7f1100d4 through 0x7f1100dd, and still follow
     * alphabetical order: mtrl_badge comes before mtrl_chip, and mtrl_picker comes last.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1100d4;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1100d5;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100d6;
    public static final int mtrl_picker_cancel = 0x7f1100d7;
    public static final int mtrl_picker_confirm = 0x7f1100d8;
    public static final int mtrl_picker_date_format = 0x7f1100d9;
    public static final int mtrl_picker_header_prompt = 0x7f1100da;
    public static final int mtrl_picker_header_selected = 0x7f1100db;
    public static final int mtrl_picker_range_header_prompt = 0x7f1100dc;
    public static final int mtrl_picker_range_header_selected = 0x7f1100dd;
    public static final int new_password = 0x7f1100e2;
    public static final int old_password = 0x7f1100eb;
    /**
     * From pass_8_chars_or_more to path_password_strike_through, twelve IDs run without a gap,
     * 0x7f1100f1 through 0x7f1100fc. The names stay in alphabetical order, so pass_... comes
     * before password... and path_....
     */
    public static final int pass_8_chars_or_more = 0x7f1100f1;
    public static final int pass_cannot_be_empty = 0x7f1100f2;
    public static final int pass_dont_match_error = 0x7f1100f3;
    public static final int pass_reset_invalid_number_error = 0x7f1100f4;
    public static final int pass_should_contain_num = 0x7f1100f5;
    public static final int password = 0x7f1100f6;
    public static final int password_reset_sms_permission_denied_error = 0x7f1100f7;
    public static final int password_toggle_content_description = 0x7f1100f8;
    public static final int path_password_eye = 0x7f1100f9;
    public static final int path_password_eye_mask_strike_through = 0x7f1100fa;
    public static final int path_password_eye_mask_visible = 0x7f1100fb;
    public static final int path_password_strike_through = 0x7f1100fc;
    public static final int phone_number = 0x7f110102;
    public static final int phone_number_edit_text_hint = 0x7f110103;
    public static final int please_enter_the_number_you_re_registered_with_at_soko = 0x7f110106;
    public static final int please_input_your_phone_number_below_so_we_can_send_you_a_verification_message = 0x7f110107;
    public static final int proceed_btn_text = 0x7f11010b;
    public static final int processing_your_request = 0x7f11010c;
    /**
     * This is the widest gap in the class: 0x7f11010c to 0x7f110139 is a difference of 0x2d, or
     * 45, so 44 values in between have no field here.
     */
    public static final int search_menu_title = 0x7f110139;
    public static final int set_as_new_password = 0x7f11013b;
    public static final int status_bar_notification_info_overflow = 0x7f11013e;
    public static final int user_id_validation_fail_message = 0x7f110164;
    public static final int user_login_incorrect = 0x7f110165;
    public static final int user_pass_validation_fail_message = 0x7f110166;
    public static final int verify_number = 0x7f110168;
    /**
     * This holds the highest ID in the class, 0x7f11017c, and the last name alphabetically.
     * Because names and values climb together across the whole class, sorting the fields by name
     * or by value gives the same order.
     */
    public static final int you_are_one_step_away_from_resetting_your_password = 0x7f11017c;
}

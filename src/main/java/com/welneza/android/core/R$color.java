/*
 * Maps color resource names to int identifiers that Android code hands to resource lookups such as
 * Resources.getColor to obtain the actual color, so the numbers are identifiers rather than color
 * values. The class holds only static final int fields with constant initializers, so there is no
 * shared state and no call order to keep. Names run in alphabetical order and their values
 * strictly increase with them, so no two names share a value, though the sequence has gaps.
 */
package com.welneza.android.core;

/**
 * Declared final with only static members, so it cannot be subclassed and an instance would carry
 * nothing; callers read the fields through the class name.
 */
public final class R$color {
    /**
     * Each field is a constant variable, so javac copies the number into every class that reads
     * it: a changed value reaches only callers that are recompiled, and the fields can serve as
     * switch case labels. The run starts here at 2131099648.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * accent sorts before accent_material_dark because a name that is a prefix of another sorts
     * first, and the values 2131099672 to 2131099674 follow the same order.
     */
    public static final int accent = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    /**
     * The value jumps from 2131099674 to 2131099677, so 2131099675 and 2131099676 match no field
     * here; never derive an ID by adding an offset to a neighbouring field, always name the field.
     */
    public static final int background_floating_material_dark = 2131099677;
    public static final int background_floating_material_light = 2131099678;
    public static final int background_material_dark = 2131099679;
    public static final int background_material_light = 2131099680;
    /**
     * The largest gap in the class: background_material_light is 2131099680 and this is
     * 2131099695, so the fourteen values 2131099681 to 2131099694 have no name here.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099695;
    public static final int bright_foreground_disabled_material_light = 2131099696;
    public static final int bright_foreground_inverse_material_dark = 2131099697;
    public static final int bright_foreground_inverse_material_light = 2131099698;
    public static final int bright_foreground_material_dark = 2131099699;
    public static final int bright_foreground_material_light = 2131099700;
    /**
     * button_danger sorts ahead of button_material_dark since d precedes m, which is why it takes
     * 2131099701 and the material pair follows at 2131099702 and 2131099703.
     */
    public static final int button_danger = 2131099701;
    public static final int button_material_dark = 2131099702;
    public static final int button_material_light = 2131099703;
    public static final int cardview_dark_background = 2131099704;
    public static final int cardview_light_background = 2131099705;
    public static final int cardview_shadow_end_color = 2131099706;
    public static final int cardview_shadow_start_color = 2131099707;
    /**
     * Eight values, 2131099708 to 2131099715, are skipped before this group; the eleven
     * common_google_signin fields then fill 2131099716 to 2131099726 with no holes.
     */
    public static final int common_google_signin_btn_text_dark = 2131099716;
    public static final int common_google_signin_btn_text_dark_default = 2131099717;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099718;
    public static final int common_google_signin_btn_text_dark_focused = 2131099719;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099720;
    public static final int common_google_signin_btn_text_light = 2131099721;
    public static final int common_google_signin_btn_text_light_default = 2131099722;
    public static final int common_google_signin_btn_text_light_disabled = 2131099723;
    public static final int common_google_signin_btn_text_light_focused = 2131099724;
    public static final int common_google_signin_btn_text_light_pressed = 2131099725;
    public static final int common_google_signin_btn_tint = 2131099726;
    public static final int cpv_default_color = 2131099727;
    /**
     * cpv_default_color is 2131099727 and this is 2131099731, leaving 2131099728 to 2131099730
     * unnamed.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099731;
    public static final int design_box_stroke_color = 2131099732;
    /**
     * The thirteen design_dark_default fields (2131099733 to 2131099745) and the thirteen
     * design_default fields that follow share the same suffixes in the same order, so each plain
     * entry happens to be exactly 13 above its dark one, for example 2131099740 and 2131099753 for
     * primary; that offset comes only from the ordering, so look fields up by name.
     */
    public static final int design_dark_default_color_background = 2131099733;
    public static final int design_dark_default_color_error = 2131099734;
    public static final int design_dark_default_color_on_background = 2131099735;
    public static final int design_dark_default_color_on_error = 2131099736;
    public static final int design_dark_default_color_on_primary = 2131099737;
    public static final int design_dark_default_color_on_secondary = 2131099738;
    public static final int design_dark_default_color_on_surface = 2131099739;
    public static final int design_dark_default_color_primary = 2131099740;
    public static final int design_dark_default_color_primary_dark = 2131099741;
    public static final int design_dark_default_color_primary_variant = 2131099742;
    public static final int design_dark_default_color_secondary = 2131099743;
    public static final int design_dark_default_color_secondary_variant = 2131099744;
    public static final int design_dark_default_color_surface = 2131099745;
    /**
     * design_dark sorts before design_default because the sixth letter a precedes e, which places
     * this set second.
     */
    public static final int design_default_color_background = 2131099746;
    public static final int design_default_color_error = 2131099747;
    public static final int design_default_color_on_background = 2131099748;
    public static final int design_default_color_on_error = 2131099749;
    public static final int design_default_color_on_primary = 2131099750;
    public static final int design_default_color_on_secondary = 2131099751;
    public static final int design_default_color_on_surface = 2131099752;
    public static final int design_default_color_primary = 2131099753;
    public static final int design_default_color_primary_dark = 2131099754;
    public static final int design_default_color_primary_variant = 2131099755;
    public static final int design_default_color_secondary = 2131099756;
    public static final int design_default_color_secondary_variant = 2131099757;
    public static final int design_default_color_surface = 2131099758;
    /**
     * design_error follows design_default_color_surface because e comes after d at the same
     * position, continuing the run without a gap at 2131099759.
     */
    public static final int design_error = 2131099759;
    public static final int design_fab_shadow_end_color = 2131099760;
    public static final int design_fab_shadow_mid_color = 2131099761;
    public static final int design_fab_shadow_start_color = 2131099762;
    public static final int design_fab_stroke_end_inner_color = 2131099763;
    public static final int design_fab_stroke_end_outer_color = 2131099764;
    public static final int design_fab_stroke_top_inner_color = 2131099765;
    public static final int design_fab_stroke_top_outer_color = 2131099766;
    public static final int design_icon_tint = 2131099767;
    public static final int design_snackbar_background_color = 2131099768;
    /**
     * The four dim_ fields take 2131099769 to 2131099772; the next value, 2131099773, is unnamed,
     * so divider lands on 2131099774.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099769;
    public static final int dim_foreground_disabled_material_light = 2131099770;
    public static final int dim_foreground_material_dark = 2131099771;
    public static final int dim_foreground_material_light = 2131099772;
    /**
     * divider sorts after every dim_ name because the third letter v follows m.
     */
    public static final int divider = 2131099774;
    public static final int error_color = 2131099775;
    public static final int error_color_material_dark = 2131099776;
    public static final int error_color_material_light = 2131099777;
    public static final int foreground_material_dark = 2131099778;
    public static final int foreground_material_light = 2131099779;
    /**
     * 2131099780 is skipped between foreground_material_light and this field.
     */
    public static final int highlighted_text_material_dark = 2131099781;
    public static final int highlighted_text_material_light = 2131099782;
    /**
     * 2131099783 has no name; the material_ run resumes at 2131099784.
     */
    public static final int material_blue_grey_800 = 2131099784;
    public static final int material_blue_grey_900 = 2131099785;
    public static final int material_blue_grey_950 = 2131099786;
    public static final int material_deep_teal_200 = 2131099787;
    public static final int material_deep_teal_500 = 2131099788;
    public static final int material_grey_100 = 2131099789;
    public static final int material_grey_300 = 2131099790;
    /**
     * In string order "50" sorts between "300" and "600" because its first character 5 lies
     * between 3 and 6, so material_grey_50 gets 2131099791, between grey_300 at 2131099790 and
     * grey_600 at 2131099792, rather than coming first in numeric order.
     */
    public static final int material_grey_50 = 2131099791;
    public static final int material_grey_600 = 2131099792;
    public static final int material_grey_800 = 2131099793;
    public static final int material_grey_850 = 2131099794;
    public static final int material_grey_900 = 2131099795;
    /**
     * The mtrl_ fields form one unbroken run of seventy values from 2131099784 (counting the
     * material_ entries before it) to 2131099853, so inserting a name inside it would change every
     * later value in this run.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099796;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099797;
    public static final int mtrl_bottom_nav_item_tint = 2131099798;
    public static final int mtrl_bottom_nav_ripple_color = 2131099799;
    public static final int mtrl_btn_bg_color_selector = 2131099800;
    public static final int mtrl_btn_ripple_color = 2131099801;
    public static final int mtrl_btn_stroke_color_selector = 2131099802;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099803;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099804;
    public static final int mtrl_btn_text_color_disabled = 2131099805;
    public static final int mtrl_btn_text_color_selector = 2131099806;
    public static final int mtrl_btn_transparent_bg_color = 2131099807;
    public static final int mtrl_card_view_foreground = 2131099808;
    public static final int mtrl_card_view_ripple = 2131099809;
    public static final int mtrl_chip_background_color = 2131099810;
    public static final int mtrl_chip_close_icon_tint = 2131099811;
    public static final int mtrl_chip_ripple_color = 2131099812;
    public static final int mtrl_chip_surface_color = 2131099813;
    public static final int mtrl_chip_text_color = 2131099814;
    public static final int mtrl_choice_chip_background_color = 2131099815;
    public static final int mtrl_choice_chip_ripple_color = 2131099816;
    public static final int mtrl_choice_chip_text_color = 2131099817;
    public static final int mtrl_dark_on_primary_disabled = 2131099818;
    /**
     * emphasis_high_type sorts before emphasis_medium since h precedes m, giving 2131099819 and
     * 2131099820.
     */
    public static final int mtrl_dark_on_primary_emphasis_high_type = 2131099819;
    public static final int mtrl_dark_on_primary_emphasis_medium = 2131099820;
    public static final int mtrl_dark_on_surface_disabled = 2131099821;
    public static final int mtrl_dark_on_surface_emphasis_high_type = 2131099822;
    public static final int mtrl_dark_on_surface_emphasis_medium = 2131099823;
    public static final int mtrl_error = 2131099824;
    public static final int mtrl_extended_fab_bg_color_selector = 2131099825;
    public static final int mtrl_extended_fab_ripple_color = 2131099826;
    public static final int mtrl_extended_fab_text_color_selector = 2131099827;
    public static final int mtrl_fab_ripple_color = 2131099828;
    public static final int mtrl_filled_background_color = 2131099829;
    public static final int mtrl_filled_icon_tint = 2131099830;
    public static final int mtrl_filled_stroke_color = 2131099831;
    public static final int mtrl_indicator_text_color = 2131099832;
    /**
     * The six mtrl_on_ fields repeat the suffixes of the six mtrl_dark_on_ fields in the same
     * order, each sitting 15 above its dark counterpart, for example 2131099818 and 2131099833 for
     * primary_disabled.
     */
    public static final int mtrl_on_primary_disabled = 2131099833;
    public static final int mtrl_on_primary_emphasis_high_type = 2131099834;
    public static final int mtrl_on_primary_emphasis_medium = 2131099835;
    public static final int mtrl_on_surface_disabled = 2131099836;
    public static final int mtrl_on_surface_emphasis_high_type = 2131099837;
    public static final int mtrl_on_surface_emphasis_medium = 2131099838;
    public static final int mtrl_outlined_icon_tint = 2131099839;
    public static final int mtrl_outlined_stroke_color = 2131099840;
    public static final int mtrl_popupmenu_overlay_color = 2131099841;
    public static final int mtrl_scrim_color = 2131099842;
    public static final int mtrl_tabs_colored_ripple_color = 2131099843;
    public static final int mtrl_tabs_icon_color_selector = 2131099844;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099845;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099846;
    public static final int mtrl_tabs_ripple_color = 2131099847;
    public static final int mtrl_text_btn_text_color_selector = 2131099848;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099849;
    public static final int mtrl_textinput_disabled_color = 2131099850;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099851;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099852;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099853;
    /**
     * 2131099854 is skipped after the last mtrl_textinput entry.
     */
    public static final int notification_action_color_filter = 2131099855;
    public static final int notification_icon_bg_color = 2131099856;
    public static final int notification_material_background_media_default_color = 2131099857;
    /**
     * The six place_autocomplete fields fill 2131099858 to 2131099863; 2131099864 and 2131099865
     * are then skipped before primary.
     */
    public static final int place_autocomplete_prediction_primary_text = 2131099858;
    public static final int place_autocomplete_prediction_primary_text_highlight = 2131099859;
    public static final int place_autocomplete_prediction_secondary_text = 2131099860;
    public static final int place_autocomplete_search_hint = 2131099861;
    public static final int place_autocomplete_search_text = 2131099862;
    public static final int place_autocomplete_separator = 2131099863;
    /**
     * primary, primary_dark and their material variants sort by prefix first, so the bare name
     * takes 2131099866 and longer names follow.
     */
    public static final int primary = 2131099866;
    public static final int primary_dark = 2131099867;
    public static final int primary_dark_material_dark = 2131099868;
    public static final int primary_dark_material_light = 2131099869;
    public static final int primary_material_dark = 2131099870;
    public static final int primary_material_light = 2131099871;
    public static final int primary_text = 2131099872;
    /**
     * 2131099873 is unnamed between primary_text and primary_text_default_material_dark.
     */
    public static final int primary_text_default_material_dark = 2131099874;
    public static final int primary_text_default_material_light = 2131099875;
    public static final int primary_text_disabled_material_dark = 2131099876;
    public static final int primary_text_disabled_material_light = 2131099877;
    /**
     * Two values, 2131099878 and 2131099879, are skipped before ripple_material_dark.
     */
    public static final int ripple_material_dark = 2131099880;
    public static final int ripple_material_light = 2131099881;
    public static final int secondary_text = 2131099882;
    public static final int secondary_text_default_material_dark = 2131099883;
    public static final int secondary_text_default_material_light = 2131099884;
    public static final int secondary_text_disabled_material_dark = 2131099885;
    public static final int secondary_text_disabled_material_light = 2131099886;
    public static final int switch_thumb_disabled_material_dark = 2131099887;
    public static final int switch_thumb_disabled_material_light = 2131099888;
    public static final int switch_thumb_material_dark = 2131099889;
    public static final int switch_thumb_material_light = 2131099890;
    public static final int switch_thumb_normal_material_dark = 2131099891;
    public static final int switch_thumb_normal_material_light = 2131099892;
    /**
     * test_background_state_unsupported_case follows test_background_state because the shorter
     * name is its prefix; the three test_ values run from 2131099893 to 2131099895.
     */
    public static final int test_background_state = 2131099893;
    public static final int test_background_state_unsupported_case = 2131099894;
    public static final int test_surface_state = 2131099895;
    /**
     * 2131099896 is skipped here, and after text_strong_black 2131099899 is skipped as well.
     */
    public static final int text_light = 2131099897;
    public static final int text_strong_black = 2131099898;
    public static final int tooltip_background_dark = 2131099900;
    public static final int tooltip_background_light = 2131099901;
    public static final int transparent_green = 2131099902;
    /**
     * 2131099903 is the largest value, 255 above the first, 2131099648; that span covers 256
     * values, of which 218 carry a name here and 38 fall in the gaps.
     */
    public static final int white = 2131099903;
}

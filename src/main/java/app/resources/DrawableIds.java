/*
 * Maps drawable-named entries to int identifiers through public static final fields, with no
 * methods. Fields declared with a literal are compile-time constants that the compiler inlines
 * into callers. The others are blank finals assigned once in the static block, so callers read
 * them from this class at run time, and the first such read runs that block. Every value shares
 * the upper bits 0x7f08, rises with declaration order and appears once, with gaps between the
 * abc_, btn_, notification_ and tooltip_ groups.
 */
package app.resources;

/**
 * 46 of the 108 fields are blank finals, so many reads of this class are field accesses at run
 * time rather than inlined literals.
 */
public final class DrawableIds {
  /**
   * The first field gets 0x7f080006 in the static block, the lowest value in the class; as a blank
   * final it cannot be a switch case label.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  /**
   * Three consecutive blank finals take 0x7f080008 to 0x7f08000a in the static block, in the same
   * order as declared here.
   */
  public static final int abc_btn_borderless_material;
  public static final int abc_btn_check_material;
  public static final int abc_btn_check_material_anim;
  /**
   * Inline constants like this one are copied into calling classes when those compile, so editing
   * the value here leaves already compiled callers with the old number.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
  /**
   * This field and the three after it get 0x7f08000d to 0x7f080010 from the static block, sitting
   * between the inline 0x7f08000c and 0x7f080011.
   */
  public static final int abc_btn_colored_material;
  public static final int abc_btn_default_mtrl_shape;
  public static final int abc_btn_radio_material;
  public static final int abc_btn_radio_material_anim;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
  /**
   * This field and the next two take 0x7f080015 to 0x7f080017 from the static block.
   */
  public static final int abc_cab_background_internal_bg;
  public static final int abc_cab_background_top_material;
  public static final int abc_cab_background_top_mtrl_alpha;
  public static final int abc_control_background_material = 0x7f080018;
  /**
   * 0x7f080019 to 0x7f08001b for this field and the next two come from the static block, before
   * the inline 0x7f08001c.
   */
  public static final int abc_dialog_material_background;
  public static final int abc_edit_text_material;
  public static final int abc_ic_ab_back_material;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001c;
  public static final int abc_ic_clear_material = 0x7f08001d;
  /**
   * Gets 0x7f08001e in the static block, between the inline 0x7f08001d and 0x7f08001f.
   */
  public static final int abc_ic_commit_search_api_mtrl_alpha;
  public static final int abc_ic_go_search_api_material = 0x7f08001f;
  /**
   * 0x7f080020 and 0x7f080021 come from the static block; the inline 0x7f080022 follows, then
   * three more static-block values, 0x7f080023 to 0x7f080025.
   */
  public static final int abc_ic_menu_copy_mtrl_am_alpha;
  public static final int abc_ic_menu_cut_mtrl_alpha;
  public static final int abc_ic_menu_overflow_material = 0x7f080022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha;
  public static final int abc_ic_menu_selectall_mtrl_alpha;
  public static final int abc_ic_menu_share_mtrl_alpha;
  public static final int abc_ic_search_api_material = 0x7f080026;
  public static final int abc_ic_star_black_16dp = 0x7f080027;
  public static final int abc_ic_star_black_36dp = 0x7f080028;
  public static final int abc_ic_star_black_48dp = 0x7f080029;
  public static final int abc_ic_star_half_black_16dp = 0x7f08002a;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002b;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002c;
  public static final int abc_ic_voice_search_api_material = 0x7f08002d;
  public static final int abc_item_background_holo_dark = 0x7f08002e;
  public static final int abc_item_background_holo_light = 0x7f08002f;
  public static final int abc_list_divider_material = 0x7f080030;
  /**
   * The only blank final in the list group, assigned 0x7f080031 between the inline 0x7f080030 and
   * 0x7f080032.
   */
  public static final int abc_list_divider_mtrl_alpha;
  public static final int abc_list_focused_holo = 0x7f080032;
  public static final int abc_list_longpressed_holo = 0x7f080033;
  public static final int abc_list_pressed_holo_dark = 0x7f080034;
  public static final int abc_list_pressed_holo_light = 0x7f080035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080038;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080039;
  public static final int abc_list_selector_holo_dark = 0x7f08003a;
  public static final int abc_list_selector_holo_light = 0x7f08003b;
  /**
   * From here to abc_textfield_search_material, all fields take their values from the static block
   * except 0x7f080041 to 0x7f080045 and 0x7f08004e, which are inline.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult;
  public static final int abc_popup_background_mtrl_mult;
  public static final int abc_ratingbar_indicator_material;
  public static final int abc_ratingbar_material;
  public static final int abc_ratingbar_small_material;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080045;
  public static final int abc_seekbar_thumb_material;
  public static final int abc_seekbar_tick_mark_material;
  public static final int abc_seekbar_track_material;
  public static final int abc_spinner_mtrl_am_alpha;
  public static final int abc_spinner_textfield_background_material;
  public static final int abc_switch_thumb_material;
  public static final int abc_switch_track_mtrl_alpha;
  public static final int abc_tab_indicator_material;
  /**
   * The one inline constant amid the static-block run 0x7f080046 to 0x7f08005a.
   */
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004e;
  public static final int abc_text_cursor_material;
  public static final int abc_text_select_handle_left_mtrl_dark;
  public static final int abc_text_select_handle_left_mtrl_light;
  public static final int abc_text_select_handle_middle_mtrl_dark;
  public static final int abc_text_select_handle_middle_mtrl_light;
  public static final int abc_text_select_handle_right_mtrl_dark;
  public static final int abc_text_select_handle_right_mtrl_light;
  public static final int abc_textfield_activated_mtrl_alpha;
  public static final int abc_textfield_default_mtrl_alpha;
  public static final int abc_textfield_search_activated_mtrl_alpha;
  public static final int abc_textfield_search_default_mtrl_alpha;
  public static final int abc_textfield_search_material;
  /**
   * The last abc_ field and the highest of that group. After it, values jump to 0x7f0800e6, and no
   * field here holds a number in between.
   */
  public static final int abc_vector_test = 0x7f08005b;
  /**
   * All eight btn_ fields are inline, running without gaps from 0x7f0800e6 to 0x7f0800ed.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800e6;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800e7;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800e8;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800e9;
  public static final int btn_radio_off_mtrl = 0x7f0800ea;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800eb;
  public static final int btn_radio_on_mtrl = 0x7f0800ec;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800ed;
  /**
   * The notification_ fields run from 0x7f0801cc to 0x7f0801d8, with 0x7f0801cd held by no field
   * here.
   */
  public static final int notification_action_background = 0x7f0801cc;
  public static final int notification_bg = 0x7f0801ce;
  public static final int notification_bg_low = 0x7f0801cf;
  public static final int notification_bg_low_normal = 0x7f0801d0;
  public static final int notification_bg_low_pressed = 0x7f0801d1;
  public static final int notification_bg_normal = 0x7f0801d2;
  public static final int notification_bg_normal_pressed = 0x7f0801d3;
  public static final int notification_icon_background = 0x7f0801d4;
  public static final int notification_template_icon_bg = 0x7f0801d5;
  public static final int notification_template_icon_low_bg = 0x7f0801d6;
  public static final int notification_tile_bg = 0x7f0801d7;
  public static final int notify_panel_notification_icon_bg = 0x7f0801d8;
  /**
   * The highest values in the class, 0x7f080236 and 0x7f080237, both inline constants.
   */
  public static final int tooltip_frame_dark = 0x7f080236;
  public static final int tooltip_frame_light = 0x7f080237;

  static {
    // Runs once during class initialization, which the first read of any field assigned here
    // starts; code that reads only inline constants never starts it, because those values are
    // compiled into the reader.
    abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    abc_btn_borderless_material = 0x7f080008;
    abc_btn_check_material = 0x7f080009;
    abc_btn_check_material_anim = 0x7f08000a;
    abc_btn_colored_material = 0x7f08000d;
    abc_btn_default_mtrl_shape = 0x7f08000e;
    abc_btn_radio_material = 0x7f08000f;
    abc_btn_radio_material_anim = 0x7f080010;
    abc_cab_background_internal_bg = 0x7f080015;
    abc_cab_background_top_material = 0x7f080016;
    abc_cab_background_top_mtrl_alpha = 0x7f080017;
    abc_dialog_material_background = 0x7f080019;
    abc_edit_text_material = 0x7f08001a;
    abc_ic_ab_back_material = 0x7f08001b;
    abc_ic_commit_search_api_mtrl_alpha = 0x7f08001e;
    abc_ic_menu_copy_mtrl_am_alpha = 0x7f080020;
    abc_ic_menu_cut_mtrl_alpha = 0x7f080021;
    abc_ic_menu_paste_mtrl_am_alpha = 0x7f080023;
    abc_ic_menu_selectall_mtrl_alpha = 0x7f080024;
    abc_ic_menu_share_mtrl_alpha = 0x7f080025;
    abc_list_divider_mtrl_alpha = 0x7f080031;
    abc_menu_hardkey_panel_mtrl_mult = 0x7f08003c;
    abc_popup_background_mtrl_mult = 0x7f08003d;
    abc_ratingbar_indicator_material = 0x7f08003e;
    abc_ratingbar_material = 0x7f08003f;
    abc_ratingbar_small_material = 0x7f080040;
    abc_seekbar_thumb_material = 0x7f080046;
    abc_seekbar_tick_mark_material = 0x7f080047;
    abc_seekbar_track_material = 0x7f080048;
    abc_spinner_mtrl_am_alpha = 0x7f080049;
    abc_spinner_textfield_background_material = 0x7f08004a;
    abc_switch_thumb_material = 0x7f08004b;
    abc_switch_track_mtrl_alpha = 0x7f08004c;
    abc_tab_indicator_material = 0x7f08004d;
    abc_text_cursor_material = 0x7f08004f;
    abc_text_select_handle_left_mtrl_dark = 0x7f080050;
    abc_text_select_handle_left_mtrl_light = 0x7f080051;
    abc_text_select_handle_middle_mtrl_dark = 0x7f080052;
    abc_text_select_handle_middle_mtrl_light = 0x7f080053;
    abc_text_select_handle_right_mtrl_dark = 0x7f080054;
    abc_text_select_handle_right_mtrl_light = 0x7f080055;
    abc_textfield_activated_mtrl_alpha = 0x7f080056;
    abc_textfield_default_mtrl_alpha = 0x7f080057;
    abc_textfield_search_activated_mtrl_alpha = 0x7f080058;
    abc_textfield_search_default_mtrl_alpha = 0x7f080059;
    // The last assignment. The compiler requires every blank final above to be set exactly once in
    // this block, and statement order changes nothing because no statement reads another field.
    abc_textfield_search_material = 0x7f08005a;
  }
}

/*
 * Holds int identifiers for dimension-named entries as public static final fields, one per name,
 * with no methods and no other state. Fields declared with a literal are compile-time constants,
 * so the compiler copies their values into any class that reads them. The rest are blank finals
 * filled in once by the static block at the end, so readers fetch them from this class at run
 * time. Every value shares the upper bits 0x7f07 and rises in declaration order, with gaps between
 * groups.
 */
package app.resources;

/**
 * Made only of static fields, so nothing here needs an instance, and no code in this class reads
 * its own fields.
 */
public final class DimenIds {
  /**
   * A constant variable: callers compiled against this class keep the literal 0x7f070004 in their
   * own bytecode, so changing it here has no effect on them until they are recompiled.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070004;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f070005;
  public static final int abc_action_bar_default_height_material = 0x7f070006;
  public static final int abc_action_bar_default_padding_end_material = 0x7f070007;
  public static final int abc_action_bar_default_padding_start_material = 0x7f070008;
  public static final int abc_action_bar_elevation_material = 0x7f070009;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000a;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000b;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000c;
  /**
   * A blank final whose value, 0x7f07000d, is assigned in the static block. It is therefore not a
   * constant expression, so it cannot be a switch case label and is read from this class each time
   * rather than inlined into callers.
   */
  public static final int abc_action_bar_stacked_max_height;
  public static final int abc_action_bar_stacked_tab_max_width;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000f;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070010;
  public static final int abc_action_button_min_height_material = 0x7f070011;
  public static final int abc_action_button_min_width_material = 0x7f070012;
  public static final int abc_action_button_min_width_overflow_material = 0x7f070013;
  public static final int abc_alert_dialog_button_bar_height = 0x7f070014;
  public static final int abc_alert_dialog_button_dimen = 0x7f070015;
  public static final int abc_button_inset_horizontal_material = 0x7f070016;
  public static final int abc_button_inset_vertical_material = 0x7f070017;
  public static final int abc_button_padding_horizontal_material = 0x7f070018;
  public static final int abc_button_padding_vertical_material = 0x7f070019;
  /**
   * Gets 0x7f07001a in the static block; like every uninitialized final here it must be assigned
   * exactly once there, or the class does not compile.
   */
  public static final int abc_cascading_menus_min_smallest_width;
  public static final int abc_config_prefDialogWidth;
  public static final int abc_control_corner_material = 0x7f07001c;
  public static final int abc_control_inset_material = 0x7f07001d;
  public static final int abc_control_padding_material = 0x7f07001e;
  public static final int abc_dialog_corner_radius_material = 0x7f07001f;
  public static final int abc_dialog_fixed_height_major = 0x7f070020;
  public static final int abc_dialog_fixed_height_minor = 0x7f070021;
  public static final int abc_dialog_fixed_width_major = 0x7f070022;
  public static final int abc_dialog_fixed_width_minor = 0x7f070023;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070024;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f070025;
  public static final int abc_dialog_min_width_major = 0x7f070026;
  public static final int abc_dialog_min_width_minor = 0x7f070027;
  public static final int abc_dialog_padding_material = 0x7f070028;
  public static final int abc_dialog_padding_top_material = 0x7f070029;
  public static final int abc_dialog_title_divider_material = 0x7f07002a;
  public static final int abc_disabled_alpha_material_dark = 0x7f07002b;
  public static final int abc_disabled_alpha_material_light = 0x7f07002c;
  /**
   * This field and the next get 0x7f07002d and 0x7f07002e from the static block, filling the span
   * between the inline values 0x7f07002c and 0x7f07002f.
   */
  public static final int abc_dropdownitem_icon_width;
  public static final int abc_dropdownitem_text_padding_left;
  public static final int abc_dropdownitem_text_padding_right = 0x7f07002f;
  public static final int abc_edit_text_inset_bottom_material = 0x7f070030;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f070031;
  public static final int abc_edit_text_inset_top_material = 0x7f070032;
  public static final int abc_floating_window_z = 0x7f070033;
  public static final int abc_list_item_height_large_material = 0x7f070034;
  public static final int abc_list_item_height_material = 0x7f070035;
  public static final int abc_list_item_height_small_material = 0x7f070036;
  public static final int abc_list_item_padding_horizontal_material = 0x7f070037;
  public static final int abc_panel_menu_list_width = 0x7f070038;
  public static final int abc_progress_bar_height_material = 0x7f070039;
  /**
   * This pair gets 0x7f07003a and 0x7f07003b in the static block, between 0x7f070039 above and
   * 0x7f07003c below.
   */
  public static final int abc_search_view_preferred_height;
  public static final int abc_search_view_preferred_width;
  public static final int abc_seekbar_track_background_height_material = 0x7f07003c;
  public static final int abc_seekbar_track_progress_height_material = 0x7f07003d;
  public static final int abc_select_dialog_padding_start_material = 0x7f07003e;
  public static final int abc_switch_padding = 0x7f07003f;
  public static final int abc_text_size_body_1_material = 0x7f070040;
  public static final int abc_text_size_body_2_material = 0x7f070041;
  public static final int abc_text_size_button_material = 0x7f070042;
  public static final int abc_text_size_caption_material = 0x7f070043;
  public static final int abc_text_size_display_1_material = 0x7f070044;
  public static final int abc_text_size_display_2_material = 0x7f070045;
  public static final int abc_text_size_display_3_material = 0x7f070046;
  public static final int abc_text_size_display_4_material = 0x7f070047;
  public static final int abc_text_size_headline_material = 0x7f070048;
  public static final int abc_text_size_large_material = 0x7f070049;
  public static final int abc_text_size_medium_material = 0x7f07004a;
  public static final int abc_text_size_menu_header_material = 0x7f07004b;
  public static final int abc_text_size_menu_material = 0x7f07004c;
  public static final int abc_text_size_small_material = 0x7f07004d;
  public static final int abc_text_size_subhead_material = 0x7f07004e;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;
  public static final int abc_text_size_title_material = 0x7f070050;
  public static final int abc_text_size_title_material_toolbar = 0x7f070051;
  /**
   * Values jump here from 0x7f070051 to 0x7f070070; no field in this class holds a number in
   * between.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f070070;
  public static final int compat_button_inset_vertical_material = 0x7f070071;
  public static final int compat_button_padding_horizontal_material = 0x7f070072;
  public static final int compat_button_padding_vertical_material = 0x7f070073;
  public static final int compat_control_corner_material = 0x7f070074;
  public static final int compat_notification_large_icon_max_height = 0x7f070075;
  public static final int compat_notification_large_icon_max_width = 0x7f070076;
  /**
   * Another jump, from 0x7f070076 to 0x7f0700aa.
   */
  public static final int disabled_alpha_material_dark = 0x7f0700aa;
  public static final int disabled_alpha_material_light = 0x7f0700ab;
  public static final int highlight_alpha_material_colored = 0x7f0700bb;
  public static final int highlight_alpha_material_dark = 0x7f0700bc;
  public static final int highlight_alpha_material_light = 0x7f0700bd;
  public static final int hint_alpha_material_dark = 0x7f0700be;
  public static final int hint_alpha_material_light = 0x7f0700bf;
  public static final int hint_pressed_alpha_material_dark = 0x7f0700c0;
  public static final int hint_pressed_alpha_material_light = 0x7f0700c1;
  /**
   * Values jump from 0x7f0700c1 to 0x7f070185 for the notification_ group.
   */
  public static final int notification_action_icon_size = 0x7f070185;
  public static final int notification_action_text_size = 0x7f070186;
  public static final int notification_big_circle_margin = 0x7f070187;
  public static final int notification_content_margin_start = 0x7f070188;
  /**
   * 0x7f070189 is skipped between this field and the one above; no field here holds it.
   */
  public static final int notification_large_icon_height = 0x7f07018a;
  public static final int notification_large_icon_width = 0x7f07018b;
  public static final int notification_main_column_padding_top = 0x7f07018c;
  public static final int notification_media_narrow_margin = 0x7f07018d;
  public static final int notification_right_icon_size = 0x7f07018e;
  public static final int notification_right_side_padding_top = 0x7f07018f;
  /**
   * 0x7f070190 is likewise skipped, so the notification_ values are not one unbroken run.
   */
  public static final int notification_small_icon_background_padding = 0x7f070191;
  public static final int notification_small_icon_size_as_large = 0x7f070192;
  public static final int notification_subtext_size = 0x7f070193;
  public static final int notification_top_pad = 0x7f070194;
  public static final int notification_top_pad_large_text = 0x7f070195;
  /**
   * The tooltip_ group starts at 0x7f0701e7, after a jump from 0x7f070195.
   */
  public static final int tooltip_corner_radius = 0x7f0701e7;
  public static final int tooltip_horizontal_padding = 0x7f0701e8;
  public static final int tooltip_margin = 0x7f0701e9;
  /**
   * This field and the next are blank finals set to 0x7f0701ea and 0x7f0701eb in the static block,
   * between the inline 0x7f0701e9 and 0x7f0701ec.
   */
  public static final int tooltip_precise_anchor_extra_offset;
  public static final int tooltip_precise_anchor_threshold;
  public static final int tooltip_vertical_padding = 0x7f0701ec;
  /**
   * The last two fields, 0x7f0701ed and 0x7f0701ee from the static block, are the highest values
   * in the class.
   */
  public static final int tooltip_y_offset_non_touch;
  public static final int tooltip_y_offset_touch;

  static {
    // Runs once when the class is initialized, which the first read of any field assigned here
    // causes; reading only inline constants does not start it, since their values already sit in
    // the caller.
    abc_action_bar_stacked_max_height = 0x7f07000d;
    abc_action_bar_stacked_tab_max_width = 0x7f07000e;
    abc_cascading_menus_min_smallest_width = 0x7f07001a;
    abc_config_prefDialogWidth = 0x7f07001b;
    abc_dropdownitem_icon_width = 0x7f07002d;
    abc_dropdownitem_text_padding_left = 0x7f07002e;
    abc_search_view_preferred_height = 0x7f07003a;
    abc_search_view_preferred_width = 0x7f07003b;
    tooltip_precise_anchor_extra_offset = 0x7f0701ea;
    tooltip_precise_anchor_threshold = 0x7f0701eb;
    // Statement order in this block changes no result, because each line sets a different field to
    // a literal and none reads another field.
    tooltip_y_offset_non_touch = 0x7f0701ed;
    tooltip_y_offset_touch = 0x7f0701ee;
  }
}

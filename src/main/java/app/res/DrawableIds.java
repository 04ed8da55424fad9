/*
 * Holds a flat table of named int constants, one per drawable name, grouped by name prefix, with
 * no methods, state or behaviour of its own. Callers read the fields directly by name. Most fields
 * get their value from a constant initializer on the declaration line; four are left blank and are
 * filled by the static block at the end, which changes how the compiler may treat them. In textual
 * order the values rise strictly, which keeps them distinct; gaps in the sequence are values this
 * class does not name.
 */
package app.res;

/**
 * The class is final and has only static members, so it is used purely as a namespace for
 * constants. Any new field should keep its value unique, since code that looks up by value cannot
 * tell two equal constants apart.
 */
public final class DrawableIds {
  /**
   * Fields initialised here with a literal are compile-time constants, so the Java compiler copies
   * the number into each class that reads them. After changing a value, every such class must be
   * recompiled or it keeps using the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
  public static final int abc_action_bar_item_background_material = 2131165191;
  public static final int abc_btn_borderless_material = 2131165192;
  public static final int abc_btn_check_material = 2131165193;
  /**
   * The sequence skips a value here: abc_btn_check_material is 2131165193 and this field is
   * 2131165195. Code must not assume that every value between two named fields belongs to a field
   * of this class.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
  public static final int abc_btn_colored_material = 2131165197;
  public static final int abc_btn_default_mtrl_shape = 2131165198;
  public static final int abc_btn_radio_material = 2131165199;
  /**
   * Another skipped value: abc_btn_radio_material is 2131165199 and this one is 2131165201.
   * Neighbouring names do not promise neighbouring numbers.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
  public static final int abc_cab_background_internal_bg = 2131165205;
  public static final int abc_cab_background_top_material = 2131165206;
  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
  public static final int abc_control_background_material = 2131165208;
  public static final int abc_dialog_material_background = 2131165209;
  public static final int abc_edit_text_material = 2131165210;
  public static final int abc_ic_ab_back_material = 2131165211;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
  public static final int abc_ic_clear_material = 2131165213;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
  public static final int abc_ic_go_search_api_material = 2131165215;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
  public static final int abc_ic_menu_overflow_material = 2131165218;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
  public static final int abc_ic_search_api_material = 2131165222;
  public static final int abc_ic_star_black_16dp = 2131165223;
  public static final int abc_ic_star_black_36dp = 2131165224;
  public static final int abc_ic_star_black_48dp = 2131165225;
  public static final int abc_ic_star_half_black_16dp = 2131165226;
  public static final int abc_ic_star_half_black_36dp = 2131165227;
  public static final int abc_ic_star_half_black_48dp = 2131165228;
  public static final int abc_ic_voice_search_api_material = 2131165229;
  public static final int abc_item_background_holo_dark = 2131165230;
  public static final int abc_item_background_holo_light = 2131165231;
  public static final int abc_list_divider_material = 2131165232;
  public static final int abc_list_divider_mtrl_alpha = 2131165233;
  public static final int abc_list_focused_holo = 2131165234;
  public static final int abc_list_longpressed_holo = 2131165235;
  public static final int abc_list_pressed_holo_dark = 2131165236;
  public static final int abc_list_pressed_holo_light = 2131165237;
  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
  public static final int abc_list_selector_background_transition_holo_light = 2131165239;
  public static final int abc_list_selector_disabled_holo_dark = 2131165240;
  public static final int abc_list_selector_disabled_holo_light = 2131165241;
  public static final int abc_list_selector_holo_dark = 2131165242;
  public static final int abc_list_selector_holo_light = 2131165243;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
  public static final int abc_popup_background_mtrl_mult = 2131165245;
  public static final int abc_ratingbar_indicator_material = 2131165246;
  public static final int abc_ratingbar_material = 2131165247;
  public static final int abc_ratingbar_small_material = 2131165248;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
  /**
   * The _000 and _005 suffixes are kept exactly as written. Their values, 2131165250 and
   * 2131165251, are consecutive even though the suffixes are not.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
  public static final int abc_seekbar_thumb_material = 2131165254;
  public static final int abc_seekbar_tick_mark_material = 2131165255;
  public static final int abc_seekbar_track_material = 2131165256;
  public static final int abc_spinner_mtrl_am_alpha = 2131165257;
  public static final int abc_spinner_textfield_background_material = 2131165258;
  public static final int abc_switch_thumb_material = 2131165259;
  public static final int abc_switch_track_mtrl_alpha = 2131165260;
  public static final int abc_tab_indicator_material = 2131165261;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
  public static final int abc_text_cursor_material = 2131165263;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
  public static final int abc_textfield_default_mtrl_alpha = 2131165271;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
  public static final int abc_textfield_search_material = 2131165274;
  /**
   * This is the last abc_ field. The next field, ic_audiotrack_dark, jumps from 2131165275 to
   * 2131165303, a gap of 27 values, so the abc_ block and the ic_ block are not contiguous.
   */
  public static final int abc_vector_test = 2131165275;
  public static final int ic_audiotrack_dark = 2131165303;
  public static final int ic_audiotrack_light = 2131165304;
  public static final int ic_checked_checkbox = 2131165305;
  public static final int ic_dialog_close_dark = 2131165307;
  public static final int ic_dialog_close_light = 2131165308;
  /**
   * The sixteen ic_group_collapse frames, 00 to 15, take the consecutive values 2131165311 to
   * 2131165326. Within this run only, frame n is 2131165311 + n. For example, frame 07 gives
   * 2131165311 + 7 = 2131165318, which matches the field.
   */
  public static final int ic_group_collapse_00 = 2131165311;
  public static final int ic_group_collapse_01 = 2131165312;
  public static final int ic_group_collapse_02 = 2131165313;
  public static final int ic_group_collapse_03 = 2131165314;
  public static final int ic_group_collapse_04 = 2131165315;
  public static final int ic_group_collapse_05 = 2131165316;
  public static final int ic_group_collapse_06 = 2131165317;
  public static final int ic_group_collapse_07 = 2131165318;
  public static final int ic_group_collapse_08 = 2131165319;
  public static final int ic_group_collapse_09 = 2131165320;
  public static final int ic_group_collapse_10 = 2131165321;
  public static final int ic_group_collapse_11 = 2131165322;
  public static final int ic_group_collapse_12 = 2131165323;
  public static final int ic_group_collapse_13 = 2131165324;
  public static final int ic_group_collapse_14 = 2131165325;
  public static final int ic_group_collapse_15 = 2131165326;
  /**
   * The expand frames follow straight after the collapse frames. They run from 2131165327 to
   * 2131165342, so frame n is 2131165327 + n, and frame 15 is 2131165342.
   */
  public static final int ic_group_expand_00 = 2131165327;
  public static final int ic_group_expand_01 = 2131165328;
  public static final int ic_group_expand_02 = 2131165329;
  public static final int ic_group_expand_03 = 2131165330;
  public static final int ic_group_expand_04 = 2131165331;
  public static final int ic_group_expand_05 = 2131165332;
  public static final int ic_group_expand_06 = 2131165333;
  public static final int ic_group_expand_07 = 2131165334;
  public static final int ic_group_expand_08 = 2131165335;
  public static final int ic_group_expand_09 = 2131165336;
  public static final int ic_group_expand_10 = 2131165337;
  public static final int ic_group_expand_11 = 2131165338;
  public static final int ic_group_expand_12 = 2131165339;
  public static final int ic_group_expand_13 = 2131165340;
  public static final int ic_group_expand_14 = 2131165341;
  public static final int ic_group_expand_15 = 2131165342;
  /**
   * Each dark/light pair in this section sits on two adjacent values, with dark one lower than
   * light. For example, pause dark is 2131165346 and pause light is 2131165347.
   */
  public static final int ic_media_pause_dark = 2131165346;
  public static final int ic_media_pause_light = 2131165347;
  public static final int ic_media_play_dark = 2131165348;
  public static final int ic_media_play_light = 2131165349;
  public static final int ic_media_stop_dark = 2131165350;
  public static final int ic_media_stop_light = 2131165351;
  /**
   * The connected frames 00 to 30 each take a dark/light pair, so 31 frames use 62 consecutive
   * values, from 2131165352 up to 2131165413. Within this run, frame n dark is 2131165352 + 2n and
   * light is one more. For example, frame 10 gives 2131165352 + 20 = 2131165372 for dark, matching
   * the field.
   */
  public static final int ic_mr_button_connected_00_dark = 2131165352;
  public static final int ic_mr_button_connected_00_light = 2131165353;
  public static final int ic_mr_button_connected_01_dark = 2131165354;
  public static final int ic_mr_button_connected_01_light = 2131165355;
  public static final int ic_mr_button_connected_02_dark = 2131165356;
  public static final int ic_mr_button_connected_02_light = 2131165357;
  public static final int ic_mr_button_connected_03_dark = 2131165358;
  public static final int ic_mr_button_connected_03_light = 2131165359;
  public static final int ic_mr_button_connected_04_dark = 2131165360;
  public static final int ic_mr_button_connected_04_light = 2131165361;
  public static final int ic_mr_button_connected_05_dark = 2131165362;
  public static final int ic_mr_button_connected_05_light = 2131165363;
  public static final int ic_mr_button_connected_06_dark = 2131165364;
  public static final int ic_mr_button_connected_06_light = 2131165365;
  public static final int ic_mr_button_connected_07_dark = 2131165366;
  public static final int ic_mr_button_connected_07_light = 2131165367;
  public static final int ic_mr_button_connected_08_dark = 2131165368;
  public static final int ic_mr_button_connected_08_light = 2131165369;
  public static final int ic_mr_button_connected_09_dark = 2131165370;
  public static final int ic_mr_button_connected_09_light = 2131165371;
  public static final int ic_mr_button_connected_10_dark = 2131165372;
  public static final int ic_mr_button_connected_10_light = 2131165373;
  public static final int ic_mr_button_connected_11_dark = 2131165374;
  public static final int ic_mr_button_connected_11_light = 2131165375;
  public static final int ic_mr_button_connected_12_dark = 2131165376;
  public static final int ic_mr_button_connected_12_light = 2131165377;
  public static final int ic_mr_button_connected_13_dark = 2131165378;
  public static final int ic_mr_button_connected_13_light = 2131165379;
  public static final int ic_mr_button_connected_14_dark = 2131165380;
  public static final int ic_mr_button_connected_14_light = 2131165381;
  public static final int ic_mr_button_connected_15_dark = 2131165382;
  public static final int ic_mr_button_connected_15_light = 2131165383;
  public static final int ic_mr_button_connected_16_dark = 2131165384;
  public static final int ic_mr_button_connected_16_light = 2131165385;
  public static final int ic_mr_button_connected_17_dark = 2131165386;
  public static final int ic_mr_button_connected_17_light = 2131165387;
  public static final int ic_mr_button_connected_18_dark = 2131165388;
  public static final int ic_mr_button_connected_18_light = 2131165389;
  public static final int ic_mr_button_connected_19_dark = 2131165390;
  public static final int ic_mr_button_connected_19_light = 2131165391;
  public static final int ic_mr_button_connected_20_dark = 2131165392;
  public static final int ic_mr_button_connected_20_light = 2131165393;
  public static final int ic_mr_button_connected_21_dark = 2131165394;
  public static final int ic_mr_button_connected_21_light = 2131165395;
  public static final int ic_mr_button_connected_22_dark = 2131165396;
  public static final int ic_mr_button_connected_22_light = 2131165397;
  public static final int ic_mr_button_connected_23_dark = 2131165398;
  public static final int ic_mr_button_connected_23_light = 2131165399;
  public static final int ic_mr_button_connected_24_dark = 2131165400;
  public static final int ic_mr_button_connected_24_light = 2131165401;
  public static final int ic_mr_button_connected_25_dark = 2131165402;
  public static final int ic_mr_button_connected_25_light = 2131165403;
  public static final int ic_mr_button_connected_26_dark = 2131165404;
  public static final int ic_mr_button_connected_26_light = 2131165405;
  public static final int ic_mr_button_connected_27_dark = 2131165406;
  public static final int ic_mr_button_connected_27_light = 2131165407;
  public static final int ic_mr_button_connected_28_dark = 2131165408;
  public static final int ic_mr_button_connected_28_light = 2131165409;
  public static final int ic_mr_button_connected_29_dark = 2131165410;
  public static final int ic_mr_button_connected_29_light = 2131165411;
  public static final int ic_mr_button_connected_30_dark = 2131165412;
  public static final int ic_mr_button_connected_30_light = 2131165413;
  /**
   * The connecting frames start at 2131165414, exactly one past connected_30_light at 2131165413.
   * They use the same layout: frame n dark is 2131165414 + 2n and light is one more. Frame 30
   * therefore ends at 2131165414 + 61 = 2131165475.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131165414;
  public static final int ic_mr_button_connecting_00_light = 2131165415;
  public static final int ic_mr_button_connecting_01_dark = 2131165416;
  public static final int ic_mr_button_connecting_01_light = 2131165417;
  public static final int ic_mr_button_connecting_02_dark = 2131165418;
  public static final int ic_mr_button_connecting_02_light = 2131165419;
  public static final int ic_mr_button_connecting_03_dark = 2131165420;
  public static final int ic_mr_button_connecting_03_light = 2131165421;
  public static final int ic_mr_button_connecting_04_dark = 2131165422;
  public static final int ic_mr_button_connecting_04_light = 2131165423;
  public static final int ic_mr_button_connecting_05_dark = 2131165424;
  public static final int ic_mr_button_connecting_05_light = 2131165425;
  public static final int ic_mr_button_connecting_06_dark = 2131165426;
  public static final int ic_mr_button_connecting_06_light = 2131165427;
  public static final int ic_mr_button_connecting_07_dark = 2131165428;
  public static final int ic_mr_button_connecting_07_light = 2131165429;
  public static final int ic_mr_button_connecting_08_dark = 2131165430;
  public static final int ic_mr_button_connecting_08_light = 2131165431;
  public static final int ic_mr_button_connecting_09_dark = 2131165432;
  public static final int ic_mr_button_connecting_09_light = 2131165433;
  public static final int ic_mr_button_connecting_10_dark = 2131165434;
  public static final int ic_mr_button_connecting_10_light = 2131165435;
  public static final int ic_mr_button_connecting_11_dark = 2131165436;
  public static final int ic_mr_button_connecting_11_light = 2131165437;
  public static final int ic_mr_button_connecting_12_dark = 2131165438;
  public static final int ic_mr_button_connecting_12_light = 2131165439;
  public static final int ic_mr_button_connecting_13_dark = 2131165440;
  public static final int ic_mr_button_connecting_13_light = 2131165441;
  public static final int ic_mr_button_connecting_14_dark = 2131165442;
  public static final int ic_mr_button_connecting_14_light = 2131165443;
  public static final int ic_mr_button_connecting_15_dark = 2131165444;
  public static final int ic_mr_button_connecting_15_light = 2131165445;
  public static final int ic_mr_button_connecting_16_dark = 2131165446;
  public static final int ic_mr_button_connecting_16_light = 2131165447;
  public static final int ic_mr_button_connecting_17_dark = 2131165448;
  public static final int ic_mr_button_connecting_17_light = 2131165449;
  public static final int ic_mr_button_connecting_18_dark = 2131165450;
  public static final int ic_mr_button_connecting_18_light = 2131165451;
  public static final int ic_mr_button_connecting_19_dark = 2131165452;
  public static final int ic_mr_button_connecting_19_light = 2131165453;
  public static final int ic_mr_button_connecting_20_dark = 2131165454;
  public static final int ic_mr_button_connecting_20_light = 2131165455;
  public static final int ic_mr_button_connecting_21_dark = 2131165456;
  public static final int ic_mr_button_connecting_21_light = 2131165457;
  public static final int ic_mr_button_connecting_22_dark = 2131165458;
  public static final int ic_mr_button_connecting_22_light = 2131165459;
  public static final int ic_mr_button_connecting_23_dark = 2131165460;
  public static final int ic_mr_button_connecting_23_light = 2131165461;
  public static final int ic_mr_button_connecting_24_dark = 2131165462;
  public static final int ic_mr_button_connecting_24_light = 2131165463;
  public static final int ic_mr_button_connecting_25_dark = 2131165464;
  public static final int ic_mr_button_connecting_25_light = 2131165465;
  public static final int ic_mr_button_connecting_26_dark = 2131165466;
  public static final int ic_mr_button_connecting_26_light = 2131165467;
  public static final int ic_mr_button_connecting_27_dark = 2131165468;
  public static final int ic_mr_button_connecting_27_light = 2131165469;
  public static final int ic_mr_button_connecting_28_dark = 2131165470;
  public static final int ic_mr_button_connecting_28_light = 2131165471;
  public static final int ic_mr_button_connecting_29_dark = 2131165472;
  public static final int ic_mr_button_connecting_29_light = 2131165473;
  public static final int ic_mr_button_connecting_30_dark = 2131165474;
  public static final int ic_mr_button_connecting_30_light = 2131165475;
  /**
   * The disabled and disconnected pairs continue the run without a gap: 2131165476 to 2131165479,
   * with dark again below light.
   */
  public static final int ic_mr_button_disabled_dark = 2131165476;
  public static final int ic_mr_button_disabled_light = 2131165477;
  public static final int ic_mr_button_disconnected_dark = 2131165478;
  public static final int ic_mr_button_disconnected_light = 2131165479;
  /**
   * ic_mr_button_grey has no dark/light partner, and the next field, ic_unchecked_checkbox, jumps
   * from 2131165480 to 2131165490.
   */
  public static final int ic_mr_button_grey = 2131165480;
  public static final int ic_unchecked_checkbox = 2131165490;
  /**
   * ic_vol_mute at 2131165492 leaves 2131165491 unnamed. The speaker, speaker_group and tv
   * variants after it do not keep the dark-then-light order: speaker_dark is 2131165493 but
   * speaker_light is 2131165496.
   */
  public static final int ic_vol_mute = 2131165492;
  public static final int ic_vol_type_speaker_dark = 2131165493;
  public static final int ic_vol_type_speaker_group_dark = 2131165494;
  public static final int ic_vol_type_speaker_group_light = 2131165495;
  public static final int ic_vol_type_speaker_light = 2131165496;
  public static final int ic_vol_type_tv_dark = 2131165497;
  public static final int ic_vol_type_tv_light = 2131165498;
  public static final int ic_vol_unmute = 2131165499;
  /**
   * The mr_ block begins at 2131165507 after a gap from ic_vol_unmute at 2131165499. Here the
   * _static variants sit straight after their plain names.
   */
  public static final int mr_button_connected_dark = 2131165507;
  public static final int mr_button_connected_light = 2131165508;
  public static final int mr_button_connecting_dark = 2131165509;
  public static final int mr_button_connecting_light = 2131165510;
  public static final int mr_button_dark = 2131165511;
  public static final int mr_button_dark_static = 2131165512;
  public static final int mr_button_light = 2131165513;
  public static final int mr_button_light_static = 2131165514;
  /**
   * A blank static final with no initializer on its declaration. Java requires the static block to
   * assign it exactly once, or compilation fails. Because its value is not a constant expression,
   * it is not a compile-time constant. It cannot serve as a switch case label, and each read goes
   * through the field at run time instead of being copied into the caller.
   */
  public static final int mr_cast_checkbox;
  public static final int mr_cast_group_seekbar_track = 2131165516;
  /**
   * Also a blank final, assigned in the static block to 2131165517, which fills the value between
   * mr_cast_group_seekbar_track at 2131165516 and mr_cast_route_seekbar_track at 2131165518.
   */
  public static final int mr_cast_mute_button;
  public static final int mr_cast_route_seekbar_track = 2131165518;
  public static final int mr_cast_stop = 2131165519;
  public static final int mr_cast_thumb = 2131165520;
  public static final int mr_dialog_close_dark = 2131165521;
  public static final int mr_dialog_close_light = 2131165522;
  public static final int mr_dialog_material_background_dark = 2131165523;
  public static final int mr_dialog_material_background_light = 2131165524;
  /**
   * Both this field and mr_group_expand are blank finals. The static block gives them 2131165525
   * and 2131165526, the two values between mr_dialog_material_background_light at 2131165524 and
   * mr_media_pause_dark at 2131165527.
   */
  public static final int mr_group_collapse;
  public static final int mr_group_expand;
  public static final int mr_media_pause_dark = 2131165527;
  public static final int mr_media_pause_light = 2131165528;
  public static final int mr_media_play_dark = 2131165529;
  public static final int mr_media_play_light = 2131165530;
  public static final int mr_media_stop_dark = 2131165531;
  public static final int mr_media_stop_light = 2131165532;
  public static final int mr_vol_type_audiotrack_dark = 2131165533;
  public static final int mr_vol_type_audiotrack_light = 2131165534;
  /**
   * The notification_ block starts at 2131165546 after a gap from mr_vol_type_audiotrack_light at
   * 2131165534. From there it runs consecutively to notify_panel_notification_icon_bg at
   * 2131165557.
   */
  public static final int notification_action_background = 2131165546;
  public static final int notification_bg = 2131165547;
  public static final int notification_bg_low = 2131165548;
  public static final int notification_bg_low_normal = 2131165549;
  public static final int notification_bg_low_pressed = 2131165550;
  public static final int notification_bg_normal = 2131165551;
  public static final int notification_bg_normal_pressed = 2131165552;
  public static final int notification_icon_background = 2131165553;
  public static final int notification_template_icon_bg = 2131165554;
  public static final int notification_template_icon_low_bg = 2131165555;
  public static final int notification_tile_bg = 2131165556;
  public static final int notify_panel_notification_icon_bg = 2131165557;
  /**
   * The tooltip pair is the highest-valued pair, 2131165565 and 2131165566, after a gap from
   * 2131165557.
   */
  public static final int tooltip_frame_dark = 2131165565;
  public static final int tooltip_frame_light = 2131165566;

  static {
    // This block runs once, when the class is initialised, after all the field initializers above
    // it in textual order. The four blank finals hold 0 until then, but nothing in this class
    // reads them earlier. Each value slots into the ascending sequence; this one, 2131165515, sits
    // between mr_button_light_static at 2131165514 and mr_cast_group_seekbar_track at 2131165516.
    mr_cast_checkbox = 2131165515;
    mr_cast_mute_button = 2131165517;
    // Removing or duplicating any of these four assignments is a compile error for a blank final.
    // Changing a value needs no recompile of readers, unlike the literal-initialised fields,
    // because these values are read at run time.
    mr_group_collapse = 2131165525;
    mr_group_expand = 2131165526;
  }
}

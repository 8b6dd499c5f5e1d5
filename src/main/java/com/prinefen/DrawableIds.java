/*
 * Maps names to fixed int values through public static final fields, with no methods and no
 * mutable state; callers read a field and use the number. Fields are declared in name order, and
 * their values rise strictly in that same order, so no two names share a value. Most fields carry
 * their value inline and are compile-time constants. Ten are blank finals, filled once by the
 * static initializer at the end, which makes them ordinary run-time reads. Every value shares the
 * 0x7f08 high half, so only the low half tells entries apart.
 */
package com.prinefen;

/**
 * Drawable resource IDs of this module.
 */
public final class DrawableIds {
    /**
     * The abc_ entries form an unbroken run: each value is exactly one more than the one before,
     * from 0x7f080008 here to 0x7f08005d at abc_vector_test, 86 fields in all. For example,
     * abc_btn_check_material, three fields down, is 0x7f080008 + 3 = 0x7f08000b. A constant field
     * with an initializer is inlined into the classes that read it, so a changed value here
     * reaches those classes only once they are recompiled. A new name sorted into this run cannot
     * get a value without breaking either the order or the one-step spacing.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_star_black_16dp = 0x7f080029;
    public static final int abc_ic_star_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_black_48dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
    public static final int abc_ic_voice_search_api_material = 0x7f08002f;
    public static final int abc_item_background_holo_dark = 0x7f080030;
    public static final int abc_item_background_holo_light = 0x7f080031;
    public static final int abc_list_divider_material = 0x7f080032;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080033;
    public static final int abc_list_focused_holo = 0x7f080034;
    public static final int abc_list_longpressed_holo = 0x7f080035;
    public static final int abc_list_pressed_holo_dark = 0x7f080036;
    public static final int abc_list_pressed_holo_light = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
    public static final int abc_list_selector_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_holo_light = 0x7f08003d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003f;
    public static final int abc_ratingbar_indicator_material = 0x7f080040;
    public static final int abc_ratingbar_material = 0x7f080041;
    public static final int abc_ratingbar_small_material = 0x7f080042;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
    public static final int abc_seekbar_thumb_material = 0x7f080048;
    public static final int abc_seekbar_tick_mark_material = 0x7f080049;
    public static final int abc_seekbar_track_material = 0x7f08004a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;
    public static final int abc_spinner_textfield_background_material = 0x7f08004c;
    public static final int abc_switch_thumb_material = 0x7f08004d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_tab_indicator_material = 0x7f08004f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
    public static final int abc_text_cursor_material = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_material = 0x7f08005c;
    public static final int abc_vector_test = 0x7f08005d;
    /**
     * From here the values keep rising but no longer step by one: aeps is 0x7f08005f and attch is
     * 0x7f080061. The gaps follow no rule within this class. Only the rising order and the
     * distinct values hold, so a new field can take any free value that fits between its
     * alphabetical neighbours.
     */
    public static final int addmoney = 0x7f08005e;
    public static final int aeps = 0x7f08005f;
    public static final int attch = 0x7f080061;
    public static final int avd_hide_password = 0x7f080062;
    public static final int avd_show_password = 0x7f080063;
    public static final int background_tab = 0x7f080069;
    public static final int broadband = 0x7f080071;
    /**
     * The four btn_checkbox fields run one step apart from 0x7f080072 to 0x7f080075. The four
     * btn_radio fields below run the same way from 0x7f080079 to 0x7f08007c, and each group keeps
     * name order.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080072;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080073;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080074;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080075;
    public static final int btn_radio_off_mtrl = 0x7f080079;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08007a;
    public static final int btn_radio_on_mtrl = 0x7f08007b;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08007c;
    public static final int bus = 0x7f08007d;
    public static final int buttonshape = 0x7f08007f;
    public static final int buttonshape2 = 0x7f080080;
    public static final int calendar = 0x7f080082;
    public static final int call = 0x7f080083;
    public static final int changeadd = 0x7f080086;
    public static final int changemob = 0x7f080087;
    public static final int changepass = 0x7f080088;
    public static final int chat = 0x7f08008c;
    public static final int circle_background = 0x7f080090;
    /**
     * The common_ fields form another one-step run of 19, from 0x7f080093 to 0x7f0800a5. Within
     * it, the nine _icon_ names take 0x7f080094 to 0x7f08009c and the nine _text_ names take
     * 0x7f08009d to 0x7f0800a5. Matching members of the two groups therefore sit nine apart:
     * common_google_signin_btn_icon_dark is 0x7f080094 and common_google_signin_btn_text_dark is
     * 0x7f08009d.
     */
    public static final int common_full_open_on_phone = 0x7f080093;
    public static final int common_google_signin_btn_icon_dark = 0x7f080094;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080095;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080096;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080097;
    public static final int common_google_signin_btn_icon_disabled = 0x7f080098;
    public static final int common_google_signin_btn_icon_light = 0x7f080099;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f08009a;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f08009b;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08009c;
    public static final int common_google_signin_btn_text_dark = 0x7f08009d;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f08009e;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f08009f;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800a0;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800a1;
    public static final int common_google_signin_btn_text_light = 0x7f0800a2;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800a3;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800a4;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800a5;
    public static final int compaintsatus = 0x7f0800a6;
    public static final int compentry = 0x7f0800a7;
    public static final int complaint = 0x7f0800a9;
    public static final int complaint_registration = 0x7f0800aa;
    public static final int complaint_status = 0x7f0800ab;
    public static final int complaints_entry = 0x7f0800ac;
    /**
     * This is a blank final with no initializer here; the static block assigns it 0x7f0800ad. That
     * value falls between complaints_entry 0x7f0800ac and contact 0x7f0800ae, so the rising order
     * holds. Because it is not a constant variable, it cannot serve as a switch case label or an
     * annotation value. Other classes read it at run time instead of inlining it, and reading it
     * makes the JVM run this class's static initialization first.
     */
    public static final int confirmation;
    public static final int contact = 0x7f0800ae;
    /**
     * This is also a blank final; its static-block value 0x7f0800af is one above contact and one
     * below crop_image_menu_flip 0x7f0800b0. A blank static final must be assigned exactly once,
     * so deleting its assignment from the static block, or adding a second one, is a compile
     * error.
     */
    public static final int correct;
    public static final int crop_image_menu_flip = 0x7f0800b0;
    public static final int crop_image_menu_rotate_left = 0x7f0800b1;
    public static final int crop_image_menu_rotate_right = 0x7f0800b2;
    public static final int ctc = 0x7f0800b3;
    public static final int design_bottom_navigation_item_background = 0x7f0800bb;
    public static final int design_fab_background = 0x7f0800bc;
    public static final int design_ic_visibility = 0x7f0800bd;
    public static final int design_ic_visibility_off = 0x7f0800be;
    public static final int design_password_eye = 0x7f0800bf;
    public static final int design_snackbar_background = 0x7f0800c0;
    public static final int dialog_btn_rounded = 0x7f0800c1;
    public static final int dialog_circle = 0x7f0800c2;
    public static final int dialog_round = 0x7f0800c3;
    public static final int dth = 0x7f0800c7;
    public static final int dth_activation = 0x7f0800c9;
    public static final int dthactivation = 0x7f0800ca;
    /**
     * electricity, electricity_selected and electricity_unselected take three consecutive values,
     * 0x7f0800ce to 0x7f0800d0, in name order. The gas, insurance, landline and water triples
     * below follow the same one-step pattern.
     */
    public static final int electricity = 0x7f0800ce;
    public static final int electricity_selected = 0x7f0800cf;
    public static final int electricity_unselected = 0x7f0800d0;
    public static final int emi = 0x7f0800d1;
    public static final int enquiry = 0x7f0800d2;
    /**
     * This blank final is set to 0x7f0800d3 in the static block, between enquiry 0x7f0800d2 and
     * fab_refund 0x7f0800d4. So enquiry, error and fab_refund hold three consecutive values, even
     * though only the middle one is filled at class initialization.
     */
    public static final int error;
    public static final int fab_refund = 0x7f0800d4;
    public static final int flight = 0x7f0800d6;
    public static final int flightbook = 0x7f0800d7;
    /**
     * The gas triple holds 0x7f0800d9, 0x7f0800da and 0x7f0800db.
     */
    public static final int gas = 0x7f0800d9;
    public static final int gas_selected = 0x7f0800da;
    public static final int gas_unselected = 0x7f0800db;
    public static final int googleg_disabled_color_18 = 0x7f0800dc;
    public static final int googleg_standard_color_18 = 0x7f0800dd;
    public static final int home = 0x7f0800e0;
    public static final int hotel = 0x7f0800e1;
    public static final int ic_bank = 0x7f0800e5;
    public static final int ic_bookmark_24dp = 0x7f0800e8;
    public static final int ic_bus = 0x7f0800e9;
    public static final int ic_cchat = 0x7f0800ec;
    public static final int ic_chat = 0x7f0800ef;
    public static final int ic_circle_lar = 0x7f0800f2;
    public static final int ic_circle_sm1 = 0x7f0800f3;
    public static final int ic_commision = 0x7f0800f6;
    public static final int ic_complainreg = 0x7f0800f7;
    public static final int ic_complainsts = 0x7f0800f8;
    public static final int ic_complaints = 0x7f0800f9;
    public static final int ic_contactus = 0x7f0800fa;
    public static final int ic_correct_transparent = 0x7f0800fb;
    public static final int ic_dialog_error = 0x7f0800fc;
    public static final int ic_dialog_info = 0x7f0800fd;
    public static final int ic_dialog_warning = 0x7f0800fe;
    public static final int ic_disledger = 0x7f080100;
    public static final int ic_dth = 0x7f080101;
    public static final int ic_dthsmall = 0x7f080102;
    public static final int ic_ecommerce = 0x7f080104;
    public static final int ic_ekyc = 0x7f080105;
    public static final int ic_electricity = 0x7f080106;
    public static final int ic_emi_calculator = 0x7f080107;
    /**
     * This blank final is later set to 0x7f080108, the single value between ic_emi_calculator
     * 0x7f080107 and ic_flights 0x7f080109. Not being a constant expression, it cannot be used as
     * a case label, unlike both of its neighbours.
     */
    public static final int ic_enquiry;
    public static final int ic_flights = 0x7f080109;
    public static final int ic_format_list_bulleted_black_24dp = 0x7f08010a;
    public static final int ic_gas = 0x7f08010b;
    public static final int ic_homepage = 0x7f08010c;
    public static final int ic_hotel = 0x7f08010d;
    public static final int ic_insurance = 0x7f08010e;
    public static final int ic_internet = 0x7f08010f;
    /**
     * This blank final is assigned 0x7f080111 in the static block; it sits between ic_internet
     * 0x7f08010f and ic_landline 0x7f080112.
     */
    public static final int ic_kyc;
    public static final int ic_landline = 0x7f080112;
    public static final int ic_ledger = 0x7f080115;
    public static final int ic_list_outstanding = 0x7f080116;
    public static final int ic_loan = 0x7f080117;
    public static final int ic_logout = 0x7f080119;
    public static final int ic_m = 0x7f08011a;
    public static final int ic_member_debit = 0x7f08011b;
    public static final int ic_member_ledger = 0x7f08011c;
    public static final int ic_member_list = 0x7f08011d;
    public static final int ic_member_outstanding = 0x7f08011e;
    public static final int ic_metered_manual = 0x7f08011f;
    public static final int ic_minitstatement = 0x7f080120;
    public static final int ic_mobile_sync = 0x7f080121;
    public static final int ic_mtrl_checked_circle = 0x7f080124;
    public static final int ic_mtrl_chip_checked_black = 0x7f080125;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080126;
    public static final int ic_mtrl_chip_close_circle = 0x7f080127;
    public static final int ic_notice = 0x7f080129;
    public static final int ic_notification = 0x7f08012a;
    public static final int ic_offline_services = 0x7f08012b;
    public static final int ic_pass = 0x7f08012c;
    public static final int ic_paysuccess = 0x7f08012d;
    public static final int ic_person_registration_24dp = 0x7f08012e;
    public static final int ic_phone = 0x7f08012f;
    public static final int ic_postpaid = 0x7f080130;
    public static final int ic_prepaid = 0x7f080131;
    public static final int ic_rechargereport = 0x7f080135;
    /**
     * This blank final is assigned 0x7f080136, one above ic_rechargereport 0x7f080135 and one
     * below ic_registration 0x7f080137.
     */
    public static final int ic_refund;
    public static final int ic_registration = 0x7f080137;
    public static final int ic_rupee_xlarge = 0x7f08013b;
    public static final int ic_salary = 0x7f08013c;
    /**
     * This blank final is assigned 0x7f08013e, between ic_salary 0x7f08013c and ic_settings
     * 0x7f08013f.
     */
    public static final int ic_sender__en;
    public static final int ic_settings = 0x7f08013f;
    public static final int ic_status = 0x7f08014f;
    public static final int ic_success = 0x7f080150;
    public static final int ic_theme = 0x7f080152;
    public static final int ic_topup_revlist = 0x7f080153;
    public static final int ic_topuplist = 0x7f080154;
    public static final int ic_topuprev = 0x7f080155;
    public static final int ic_topuprevlist = 0x7f080156;
    public static final int ic_train = 0x7f080157;
    public static final int ic_transaction_status = 0x7f08015b;
    public static final int ic_up = 0x7f08015c;
    public static final int ic_utilityreport = 0x7f08015f;
    public static final int ic_voucher = 0x7f080160;
    public static final int ic_voucher_summary = 0x7f080161;
    public static final int ic_wallet = 0x7f080162;
    public static final int ic_wallet_history = 0x7f080163;
    public static final int ic_wallet_topup = 0x7f080164;
    public static final int ic_water = 0x7f080165;
    public static final int icon = 0x7f080170;
    public static final int icreport = 0x7f080171;
    public static final int imagenotavailable = 0x7f080172;
    /**
     * information is 0x7f08031a, while imagenotavailable just above is 0x7f080172, the widest jump
     * between neighbours in the class. The rising order still holds across it.
     */
    public static final int information = 0x7f08031a;
    /**
     * insurance, insurance_selected and insurance_unselected take 0x7f08031b to 0x7f08031d in
     * one-step order.
     */
    public static final int insurance = 0x7f08031b;
    public static final int insurance_selected = 0x7f08031c;
    public static final int insurance_unselected = 0x7f08031d;
    public static final int internal_circle_background = 0x7f08031e;
    /**
     * internet_selected and internet_unselected are a consecutive pair, 0x7f080320 and 0x7f080321.
     */
    public static final int internet_selected = 0x7f080320;
    public static final int internet_unselected = 0x7f080321;
    public static final int irctc = 0x7f080322;
    public static final int kyc = 0x7f080323;
    /**
     * The landline triple takes 0x7f080324 to 0x7f080326.
     */
    public static final int landline = 0x7f080324;
    public static final int landline_selected = 0x7f080325;
    public static final int landline_unselected = 0x7f080326;
    public static final int loan = 0x7f08032a;
    public static final int logout = 0x7f08032d;
    public static final int logouto = 0x7f08032e;
    public static final int lower_arrow = 0x7f08032f;
    public static final int material_ic_calendar_black_24dp = 0x7f080330;
    public static final int material_ic_clear_black_24dp = 0x7f080331;
    public static final int material_ic_edit_black_24dp = 0x7f080332;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080333;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080334;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080335;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080336;
    public static final int memberdebit = 0x7f080337;
    public static final int mn = 0x7f08033a;
    public static final int mobie = 0x7f08033b;
    /**
     * This blank final is assigned 0x7f08033c, between mobie 0x7f08033b and movie_booking
     * 0x7f08033e.
     */
    public static final int moneytransafer;
    public static final int movie_booking = 0x7f08033e;
    public static final int mtrl_dialog_background = 0x7f08033f;
    public static final int mtrl_dropdown_arrow = 0x7f080340;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080341;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080342;
    public static final int mtrl_ic_cancel = 0x7f080343;
    public static final int mtrl_ic_error = 0x7f080344;
    public static final int mtrl_popupmenu_background = 0x7f080345;
    public static final int mtrl_popupmenu_background_dark = 0x7f080346;
    public static final int mtrl_tabs_default_indicator = 0x7f080347;
    public static final int navigation_empty_icon = 0x7f08034b;
    public static final int notification = 0x7f08034d;
    public static final int notification_action_background = 0x7f08034e;
    public static final int notification_bg = 0x7f08034f;
    public static final int notification_bg_low = 0x7f080350;
    public static final int notification_bg_low_normal = 0x7f080351;
    public static final int notification_bg_low_pressed = 0x7f080352;
    public static final int notification_bg_normal = 0x7f080353;
    public static final int notification_bg_normal_pressed = 0x7f080354;
    public static final int notification_icon_background = 0x7f080355;
    public static final int notification_template_icon_bg = 0x7f080356;
    public static final int notification_template_icon_low_bg = 0x7f080357;
    public static final int notification_tile_bg = 0x7f080358;
    public static final int notify_panel_notification_icon_bg = 0x7f080359;
    public static final int offlineservices = 0x7f08036d;
    public static final int plus = 0x7f080374;
    public static final int postpaid = 0x7f080381;
    public static final int prepaid = 0x7f080394;
    public static final int refund = 0x7f0803a0;
    public static final int registration = 0x7f0803a1;
    /**
     * This blank final is assigned 0x7f0803a3, between registration 0x7f0803a1 and reportone
     * 0x7f0803a4. So report, reportone and reports read 0x7f0803a3, 0x7f0803a4 and 0x7f0803a5.
     */
    public static final int report;
    public static final int reportone = 0x7f0803a4;
    public static final int reports = 0x7f0803a5;
    public static final int right_arrow = 0x7f0803a7;
    public static final int rounded_editbox = 0x7f0803aa;
    public static final int rounded_editbox1 = 0x7f0803ab;
    public static final int rupee_black = 0x7f0803ac;
    public static final int rupee_navy_green = 0x7f0803ad;
    public static final int send_money = 0x7f0803c2;
    public static final int sendm = 0x7f0803c3;
    public static final int sendmoney = 0x7f0803c4;
    public static final int service = 0x7f0803c5;
    public static final int setting = 0x7f0803c6;
    public static final int settings = 0x7f0803c8;
    public static final int shape_btn_rounded = 0x7f0803cb;
    public static final int shape_line = 0x7f0803cc;
    public static final int signout = 0x7f0803cd;
    /**
     * This blank final is assigned 0x7f0803d1, above signout 0x7f0803cd and one below sync
     * 0x7f0803d2.
     */
    public static final int success;
    public static final int sync = 0x7f0803d2;
    public static final int test_custom_background = 0x7f0803d6;
    public static final int theme = 0x7f0803d8;
    /**
     * The theme1_ block is 16 consecutive values, from 0x7f0803d9 to 0x7f0803e8. Its sixteen
     * suffixes appear in name order, and the theme2_ and theme3_ blocks repeat the same sixteen
     * suffixes in the same order.
     */
    public static final int theme1_bus_rtlr = 0x7f0803d9;
    public static final int theme1_chat = 0x7f0803da;
    public static final int theme1_complaint_entry_rtlr = 0x7f0803db;
    public static final int theme1_complaint_status_rtlr = 0x7f0803dc;
    public static final int theme1_dth_rtlr = 0x7f0803dd;
    public static final int theme1_flight_rtlr = 0x7f0803de;
    public static final int theme1_hotel_rtlr = 0x7f0803df;
    public static final int theme1_moneytransfer_rtlr = 0x7f0803e0;
    public static final int theme1_offlineservices_rtlr = 0x7f0803e1;
    public static final int theme1_postpaid_rtlr = 0x7f0803e2;
    public static final int theme1_prepaid_rtlr = 0x7f0803e3;
    public static final int theme1_redeem = 0x7f0803e4;
    public static final int theme1_report_rtlr = 0x7f0803e5;
    public static final int theme1_setting_rtlr = 0x7f0803e6;
    public static final int theme1_topuprequest = 0x7f0803e7;
    public static final int theme1_trnstatus_rtlr = 0x7f0803e8;
    /**
     * theme2_ starts right after theme1_ ends, at 0x7f0803e9, so each theme2_ field is its theme1_
     * twin plus 0x10. For example, theme1_dth 0x7f0803dd + 0x10 = theme2_dth 0x7f0803ed. A suffix
     * added to only one theme could not keep both the one-step run and this offset.
     */
    public static final int theme2_bus_rtlr = 0x7f0803e9;
    public static final int theme2_chat = 0x7f0803ea;
    public static final int theme2_complaint_entry_rtlr = 0x7f0803eb;
    public static final int theme2_complaint_status_rtlr = 0x7f0803ec;
    public static final int theme2_dth_rtlr = 0x7f0803ed;
    public static final int theme2_flight_rtlr = 0x7f0803ee;
    public static final int theme2_hotel_rtlr = 0x7f0803ef;
    public static final int theme2_moneytransfer_rtlr = 0x7f0803f0;
    public static final int theme2_offlineservices_rtlr = 0x7f0803f1;
    public static final int theme2_postpaid_rtlr = 0x7f0803f2;
    public static final int theme2_prepaid_rtlr = 0x7f0803f3;
    public static final int theme2_redeem = 0x7f0803f4;
    public static final int theme2_report_rtlr = 0x7f0803f5;
    public static final int theme2_setting_rtlr = 0x7f0803f6;
    public static final int theme2_topuprequest = 0x7f0803f7;
    public static final int theme2_trnstatus_rtlr = 0x7f0803f8;
    /**
     * theme3_ runs from 0x7f0803f9 to 0x7f080408, again 0x10 above theme2_ and 0x20 above theme1_.
     * For example, theme1_prepaid 0x7f0803e3 + 0x20 = theme3_prepaid 0x7f080403.
     */
    public static final int theme3_bus_rtlr = 0x7f0803f9;
    public static final int theme3_chat = 0x7f0803fa;
    public static final int theme3_complaint_entry_rtlr = 0x7f0803fb;
    public static final int theme3_complaint_status_rtlr = 0x7f0803fc;
    public static final int theme3_dth_rtlr = 0x7f0803fd;
    public static final int theme3_flight_rtlr = 0x7f0803fe;
    public static final int theme3_hotel_rtlr = 0x7f0803ff;
    public static final int theme3_moneytransfer_rtlr = 0x7f080400;
    public static final int theme3_offlineservices_rtlr = 0x7f080401;
    public static final int theme3_postpaid_rtlr = 0x7f080402;
    public static final int theme3_prepaid_rtlr = 0x7f080403;
    public static final int theme3_redeem = 0x7f080404;
    public static final int theme3_report_rtlr = 0x7f080405;
    public static final int theme3_setting_rtlr = 0x7f080406;
    public static final int theme3_topuprequest = 0x7f080407;
    public static final int theme3_trnstatus_rtlr = 0x7f080408;
    public static final int tooltip_frame_dark = 0x7f08040c;
    public static final int tooltip_frame_light = 0x7f08040d;
    public static final int topup = 0x7f08040e;
    public static final int topuplist = 0x7f080410;
    public static final int topuprequestlist = 0x7f080412;
    public static final int topuprevlist = 0x7f080413;
    public static final int train = 0x7f080414;
    public static final int trnstatus = 0x7f080419;
    /**
     * The twelve ucrop_ fields run one step apart from 0x7f08041b to 0x7f080426.
     */
    public static final int ucrop_ic_angle = 0x7f08041b;
    public static final int ucrop_ic_crop = 0x7f08041c;
    public static final int ucrop_ic_cross = 0x7f08041d;
    public static final int ucrop_ic_done = 0x7f08041e;
    public static final int ucrop_ic_next = 0x7f08041f;
    public static final int ucrop_ic_reset = 0x7f080420;
    public static final int ucrop_ic_rotate = 0x7f080421;
    public static final int ucrop_ic_scale = 0x7f080422;
    public static final int ucrop_shadow_upside = 0x7f080423;
    public static final int ucrop_vector_ic_crop = 0x7f080424;
    public static final int ucrop_vector_loader = 0x7f080425;
    public static final int ucrop_vector_loader_animated = 0x7f080426;
    public static final int upload_kyc = 0x7f080427;
    public static final int user1 = 0x7f08042a;
    public static final int voucher = 0x7f08042e;
    public static final int voucher_summary = 0x7f080430;
    public static final int voucherentry = 0x7f080431;
    public static final int vouchersummery = 0x7f080432;
    public static final int wallet = 0x7f080433;
    /**
     * The last triple, water to water_unselected, holds 0x7f080435 to 0x7f080437.
     * white_background_border, at 0x7f08043b, holds the highest value in the class.
     */
    public static final int water = 0x7f080435;
    public static final int water_selected = 0x7f080436;
    public static final int water_unselected = 0x7f080437;
    public static final int welcome_intro_4 = 0x7f080438;
    public static final int whatsap = 0x7f080439;
    public static final int whatsapp = 0x7f08043a;
    public static final int white_background_border = 0x7f08043b;

    static {
        // This block runs once, when the class is initialized, and gives each of the ten blank
        // finals its only value, following declaration order. All values are literals, so the
        // order inside this block does not change any result. Any field declared without an
        // initializer must appear here exactly once, or the class will not compile.
        confirmation = 0x7f0800ad;
        correct = 0x7f0800af;
        error = 0x7f0800d3;
        ic_enquiry = 0x7f080108;
        ic_kyc = 0x7f080111;
        ic_refund = 0x7f080136;
        ic_sender__en = 0x7f08013e;
        moneytransafer = 0x7f08033c;
        report = 0x7f0803a3;
        success = 0x7f0803d1;
    }
}

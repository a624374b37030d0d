package com.sydelix.pickle.fake;

public final class R {

	private R(){}

	public static final class anim {

		private anim(){}

		public static final int cs_pop_enter_anim = 0x7f040000;

		public static final int cs_pop_exit_anim = 0x7f040001;

	}

	public static final class array {

		private array(){}

		public static final int custom_multi_color_progress_bar_colors = 0x7f0b0000;

	}

	public static final class attr {

		private attr(){}

		public static final int lcm_csprovider_atg_backgroundColor = 0x7f010000;

		public static final int lcm_csprovider_atg_borderColor = 0x7f010001;

		public static final int lcm_csprovider_atg_borderStrokeWidth = 0x7f010002;

		public static final int lcm_csprovider_atg_checkedBackgroundColor = 0x7f010003;

		public static final int lcm_csprovider_atg_checkedBorderColor = 0x7f010004;

		public static final int lcm_csprovider_atg_checkedMarkerColor = 0x7f010005;

		public static final int lcm_csprovider_atg_checkedTextColor = 0x7f010006;

		public static final int lcm_csprovider_atg_dashBorderColor = 0x7f010007;

		public static final int lcm_csprovider_atg_horizontalPadding = 0x7f010008;

		public static final int lcm_csprovider_atg_horizontalSpacing = 0x7f010009;

		public static final int lcm_csprovider_atg_inputHint = 0x7f01000a;

		public static final int lcm_csprovider_atg_inputHintColor = 0x7f01000b;

		public static final int lcm_csprovider_atg_inputTextColor = 0x7f01000c;

		public static final int lcm_csprovider_atg_isAppendMode = 0x7f01000d;

		public static final int lcm_csprovider_atg_pressedBackgroundColor = 0x7f01000e;

		public static final int lcm_csprovider_atg_tagHeight = 0x7f01000f;

		public static final int lcm_csprovider_atg_tagWidth = 0x7f010010;

		public static final int lcm_csprovider_atg_textColor = 0x7f010011;

		public static final int lcm_csprovider_atg_textSize = 0x7f010012;

		public static final int lcm_csprovider_atg_verticalPadding = 0x7f010013;

		public static final int lcm_csprovider_atg_verticalSpacing = 0x7f010014;

		public static final int lcm_csprovider_pstsDividerColor = 0x7f010015;

		public static final int lcm_csprovider_pstsDividerPadding = 0x7f010016;

		public static final int lcm_csprovider_pstsIndicatorColor = 0x7f010017;

		public static final int lcm_csprovider_pstsIndicatorHeight = 0x7f010018;

		public static final int lcm_csprovider_pstsScrollOffset = 0x7f010019;

		public static final int lcm_csprovider_pstsSelectedTabTextColor = 0x7f01001a;

		public static final int lcm_csprovider_pstsShouldExpand = 0x7f01001b;

		public static final int lcm_csprovider_pstsTabBackground = 0x7f01001c;

		public static final int lcm_csprovider_pstsTabPaddingLeftRight = 0x7f01001d;

		public static final int lcm_csprovider_pstsTabTextColor = 0x7f01001e;

		public static final int lcm_csprovider_pstsTextAllCaps = 0x7f01001f;

		public static final int lcm_csprovider_pstsUnderlineColor = 0x7f010020;

		public static final int lcm_csprovider_pstsUnderlineHeight = 0x7f010021;

		public static final int lcm_csprovider_tagGroupStyle = 0x7f010022;

	}

	public static final class color {

		private color(){}

		public static final int color_folder_bg_normal = 0x7f0a0001;

		public static final int color_folder_bg_select = 0x7f0a0002;

		public static final int com_sina_weibo_sdk_blue = 0x7f0a0003;

		public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0a0004;

		public static final int custom_multi_color_progress_bar_colors_bule = 0x7f0a0005;

		public static final int custom_multi_color_progress_bar_colors_orange = 0x7f0a0006;

		public static final int custom_multi_color_progress_bar_colors_red = 0x7f0a0007;

		public static final int custom_multi_color_progress_bar_colors_yellow = 0x7f0a0008;

		public static final int custom_tab_color = 0x7f0a0009;

		public static final int dena_lcm_base_progress_dialog_bg = 0x7f0a000a;

		public static final int dena_lcm_black = 0x7f0a000b;

		public static final int dena_lcm_red = 0x7f0a000c;

		public static final int dena_lcm_white = 0x7f0a000d;

		public static final int dena_logo_core_color_blue = 0x7f0a000e;

		public static final int dena_logo_core_color_blue_orange = 0x7f0a000f;

		public static final int dena_logo_core_color_blue_red = 0x7f0a0010;

		public static final int dena_logo_core_color_orange = 0x7f0a0011;

		public static final int dena_logo_core_color_red = 0x7f0a0012;

		public static final int dena_logo_core_color_yellow = 0x7f0a0013;

		public static final int dena_share_gradient_0_alpha_black = 0x7f0a0014;

		public static final int dena_share_gradient_5_alpha_black = 0x7f0a0015;

		public static final int lcm_agreement_btn_positive_textcolor_disable = 0x7f0a0016;

		public static final int lcm_agreement_btn_positive_textcolor_enable = 0x7f0a0017;

		public static final int lcm_env_item_bg_color_normal = 0x7f0a0018;

		public static final int lcm_env_item_bg_color_pressed = 0x7f0a0019;

		public static final int lcm_env_tool_notes_layout_bg = 0x7f0a001a;

		public static final int lcm_env_tool_notes_tv_color = 0x7f0a001b;

		public static final int lcm_env_tool_toolbar_bg = 0x7f0a001c;

		public static final int lcm_notification_accent_color = 0x7f0a001d;

		public static final int lcm_permission_dialog_btn = 0x7f0a001e;

		public static final int lcm_update_dialog_button_text_color_normal = 0x7f0a001f;

		public static final int lcm_update_dialog_button_text_color_pressed = 0x7f0a0020;

		public static final int none = 0x7f0a0021;

		public static final int permission_dialog_button_text_color = 0x7f0a0022;

		public static final int permission_dialog_message_text_color = 0x7f0a0023;

		public static final int xiaomi_text_color = 0x7f0a0000;

	}

	public static final class dimen {

		private dimen(){}

		public static final int activity_horizontal_margin = 0x7f0c0000;

		public static final int activity_vertical_margin = 0x7f0c0001;

		public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f0c0002;

		public static final int com_sina_weibo_sdk_loginview_padding = 0x7f0c0003;

		public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f0c0004;

		public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f0c0005;

		public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f0c0006;

		public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f0c0007;

		public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f0c0008;

		public static final int dena_lcm_base_progress_dialog_radius = 0x7f0c0009;

		public static final int dena_lcm_base_progress_width = 0x7f0c000a;

		public static final int dena_share_bottom_height = 0x7f0c000b;

		public static final int dena_share_margin_bottom = 0x7f0c000c;

		public static final int dena_share_padding_dimen = 0x7f0c000d;

		public static final int dena_share_qrcode_corner_radius = 0x7f0c000e;

		public static final int dena_share_shader_height = 0x7f0c000f;

		public static final int lcm_permission_dialog_height = 0x7f0c0010;

		public static final int lcm_permission_dialog_text_size = 0x7f0c0011;

		public static final int lcm_permission_dialog_width = 0x7f0c0012;

	}

	public static final class drawable {

		private drawable(){}

		public static final int app_banner = 0x7f020000;

		public static final int app_icon = 0x7f020001;

		public static final int app_icon_round = 0x7f020002;

		public static final int app_sicon = 0x7f020003;

		public static final int back_btn = 0x7f020004;

		public static final int back_btn_p = 0x7f020005;

		public static final int bottom_bg = 0x7f020006;

		public static final int btg_bg_tag_left = 0x7f020007;

		public static final int btg_bg_tag_right = 0x7f020008;

		public static final int btg_icon_account = 0x7f020009;

		public static final int btg_icon_arrow_normal = 0x7f02000a;

		public static final int btg_icon_arrow_selected = 0x7f02000b;

		public static final int btg_icon_assistivebutton_submit = 0x7f02000c;

		public static final int btg_icon_assistivebutton_submit_pressed = 0x7f02000d;

		public static final int btg_icon_captcha = 0x7f02000e;

		public static final int btg_icon_checkmark = 0x7f02000f;

		public static final int btg_icon_cross_normal = 0x7f020010;

		public static final int btg_icon_cross_pressed = 0x7f020011;

		public static final int btg_icon_exchange_normal = 0x7f020012;

		public static final int btg_icon_exchange_pressed = 0x7f020013;

		public static final int btg_icon_invoker_normal = 0x7f020014;

		public static final int btg_icon_invoker_pressed = 0x7f020015;

		public static final int btg_icon_issue_type_bug = 0x7f020016;

		public static final int btg_icon_issue_type_improve = 0x7f020017;

		public static final int btg_icon_password = 0x7f020018;

		public static final int btg_icon_priority_0_full = 0x7f020019;

		public static final int btg_icon_priority_0_normal = 0x7f02001a;

		public static final int btg_icon_priority_0_selected = 0x7f02001b;

		public static final int btg_icon_priority_1_full = 0x7f02001c;

		public static final int btg_icon_priority_1_normal = 0x7f02001d;

		public static final int btg_icon_priority_1_selected = 0x7f02001e;

		public static final int btg_icon_priority_2_full = 0x7f02001f;

		public static final int btg_icon_priority_2_normal = 0x7f020020;

		public static final int btg_icon_priority_2_selected = 0x7f020021;

		public static final int btg_icon_priority_3_full = 0x7f020022;

		public static final int btg_icon_priority_3_normal = 0x7f020023;

		public static final int btg_icon_priority_3_selected = 0x7f020024;

		public static final int btg_icon_report_normal = 0x7f020025;

		public static final int btg_icon_report_pressed = 0x7f020026;

		public static final int btg_icon_tag_pin = 0x7f020027;

		public static final int btg_icon_tick_normal = 0x7f020028;

		public static final int btg_icon_tick_pressed = 0x7f020029;

		public static final int btg_icon_tips_tag_1 = 0x7f02002a;

		public static final int btg_icon_tips_tag_2 = 0x7f02002b;

		public static final int btg_icon_tips_tag_3 = 0x7f02002c;

		public static final int btg_icon_user_normal = 0x7f02002d;

		public static final int btg_icon_user_pressed = 0x7f02002e;

		public static final int btg_logo = 0x7f02002f;

		public static final int chat_blend_bg = 0x7f020030;

		public static final int chat_ic_progressbar_loading = 0x7f020031;

		public static final int chat_send_progress_roate = 0x7f020032;

		public static final int com_sina_weibo_sdk_button_blue = 0x7f020033;

		public static final int com_sina_weibo_sdk_button_grey = 0x7f020034;

		public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f020035;

		public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f020036;

		public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f020037;

		public static final int corners_bg = 0x7f020038;

		public static final int cs_arvatar = 0x7f020039;

		public static final int cs_bg_folder_item = 0x7f02003a;

		public static final int cs_close_btn = 0x7f02003b;

		public static final int cs_ic_back_item_list = 0x7f02003c;

		public static final int cs_ic_back_iv = 0x7f02003d;

		public static final int cs_ic_folder = 0x7f02003e;

		public static final int cs_ic_folder_checked = 0x7f02003f;

		public static final int cs_ic_toolbar_divider = 0x7f020040;

		public static final int cs_picker_broken_image = 0x7f020041;

		public static final int cs_picker_default_image = 0x7f020042;

		public static final int custom_back_selector = 0x7f020043;

		public static final int custom_btn_stop = 0x7f020044;

		public static final int custom_default_img = 0x7f020045;

		public static final int custom_divider = 0x7f020046;

		public static final int custom_tabs_bg = 0x7f020047;

		public static final int custom_tabs_color = 0x7f020048;

		public static final int dena_lcm_base_progress_dialog_bg = 0x7f020049;

		public static final int dena_store_dialog_back_btn_icon = 0x7f02004a;

		public static final int dena_store_dialog_back_button = 0x7f02004b;

		public static final int dena_store_dialog_dropdown_list_divider = 0x7f02004c;

		public static final int dena_store_dialog_gray_arrow_point = 0x7f02004d;

		public static final int dena_store_dialog_round_button_orange_bg = 0x7f02004e;

		public static final int dena_store_dialog_round_view_gray_bg = 0x7f02004f;

		public static final int dena_store_shapre_country_selected = 0x7f020050;

		public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f020051;

		public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f020052;

		public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f020053;

		public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020054;

		public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020055;

		public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f020056;

		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f020057;

		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f020058;

		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f020059;

		public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f02005a;

		public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f02005b;

		public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f02005c;

		public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f02005d;

		public static final int ic_com_sina_weibo_sdk_logo = 0x7f02005e;

		public static final int ic_launcher_background = 0x7f02005f;

		public static final int ic_launcher_foreground = 0x7f020060;

		public static final int icon_chose_image = 0x7f020061;

		public static final int input_bg = 0x7f020062;

		public static final int lcm_btn_quit_down = 0x7f020063;

		public static final int lcm_btn_quit_selector = 0x7f020064;

		public static final int lcm_btn_quit_up = 0x7f020065;

		public static final int lcm_check_box_selector = 0x7f020066;

		public static final int lcm_dena_small_icon = 0x7f020067;

		public static final int lcm_dialog_quit_bg = 0x7f020068;

		public static final int lcm_env_item_bg = 0x7f020069;

		public static final int lcm_env_reset_user_slt = 0x7f02006a;

		public static final int lcm_env_tool_checked = 0x7f02006b;

		public static final int lcm_img_activation_dialog_top_img = 0x7f02006c;

		public static final int lcm_round_button_update_dialog = 0x7f02006d;

		public static final int lcm_round_button_update_dialog_bg = 0x7f02006e;

		public static final int lcm_scrollbar_vertical_thumb = 0x7f02006f;

		public static final int lcm_scrollbar_vertical_track = 0x7f020070;

		public static final int lcm_test_btn_close = 0x7f020071;

		public static final int lcm_tool_icon_close = 0x7f020072;

		public static final int lcm_tool_switch_bg = 0x7f020073;

		public static final int lcm_tool_switch_off = 0x7f020074;

		public static final int lcm_tool_switch_on = 0x7f020075;

		public static final int lcm_tool_version_minus = 0x7f020076;

		public static final int lcm_tool_version_plus = 0x7f020077;

		public static final int login_button_bg = 0x7f020078;

		public static final int login_button_bg_disenable = 0x7f020079;

		public static final int login_button_enable_normal = 0x7f02007a;

		public static final int login_button_enable_pressed = 0x7f02007b;

		public static final int mobage_splash_l = 0x7f02007c;

		public static final int my_arvatar = 0x7f02007d;

		public static final int my_msg_bg = 0x7f02007e;

		public static final int other_msg_bg = 0x7f02007f;

		public static final int send_btn = 0x7f020080;

		public static final int send_btn_p = 0x7f020081;

		public static final int send_error = 0x7f020082;

		public static final int send_msg_btn = 0x7f020083;

		public static final int unity_static_splash = 0x7f020084;

	}

	public static final class id {

		private id(){}

		public static final int activate_button_negative = 0x7f090003;

		public static final int activate_button_positive = 0x7f090004;

		public static final int activate_code_input = 0x7f090005;

		public static final int activate_dialog_msg = 0x7f090006;

		public static final int activate_dialog_title = 0x7f090007;

		public static final int agreement_button_negative = 0x7f090008;

		public static final int agreement_button_positive = 0x7f090009;

		public static final int agreement_dialog_cb = 0x7f09000a;

		public static final int agreement_dialog_msg = 0x7f09000b;

		public static final int agreement_dialog_title = 0x7f09000c;

		public static final int announcement_button_negative = 0x7f09000d;

		public static final int announcement_button_positive = 0x7f09000e;

		public static final int announcement_dialog_msg = 0x7f09000f;

		public static final int announcement_dialog_title = 0x7f090010;

		public static final int chatListview = 0x7f090011;

		public static final int chat_iv_avater = 0x7f090012;

		public static final int chat_iv_dialog_image_scale = 0x7f090013;

		public static final int chat_iv_error = 0x7f090014;

		public static final int chat_iv_image = 0x7f090015;

		public static final int chat_listview = 0x7f090016;

		public static final int chat_msg_list = 0x7f090017;

		public static final int chat_progressbar = 0x7f090018;

		public static final int chat_rl_bubble = 0x7f090019;

		public static final int chat_swipe_layout = 0x7f09001a;

		public static final int chat_tv_content = 0x7f09001b;

		public static final int chat_tv_timestamp = 0x7f09001c;

		public static final int click_button = 0x7f09001d;

		public static final int content = 0x7f09001e;

		public static final int cs_close_btn = 0x7f09001f;

		public static final int cs_image_picker_toolbar = 0x7f090020;

		public static final int cs_picker_listView = 0x7f090021;

		public static final int cs_picker_masker = 0x7f090022;

		public static final int cs_trans_title = 0x7f090023;

		public static final int custom_divider = 0x7f090024;

		public static final int custom_iv_back = 0x7f090025;

		public static final int custom_progress_bar = 0x7f090026;

		public static final int custom_rl_title = 0x7f090027;

		public static final int custom_tl_tabs = 0x7f090028;

		public static final int custom_tv_title = 0x7f090029;

		public static final int custom_web_view = 0x7f09002a;

		public static final int dena_base_country_code_back = 0x7f09002b;

		public static final int dena_store_dialog_country_chose = 0x7f09002c;

		public static final int dena_store_dialog_country_list = 0x7f09002d;

		public static final int easy_vp = 0x7f09002e;

		public static final int faq_answer = 0x7f09002f;

		public static final int faq_lv_content = 0x7f090030;

		public static final int faq_question = 0x7f090031;

		public static final int id_arrow_down = 0x7f090032;

		public static final int id_dena_store_country_name_english = 0x7f090033;

		public static final int id_dena_store_country_name_local = 0x7f090034;

		public static final int id_dena_store_dialog_country_chose = 0x7f090035;

		public static final int id_dena_store_dialog_country_done = 0x7f090036;

		public static final int id_item_current_chose_visible = 0x7f090037;

		public static final int id_item_dena_store_country_name_english = 0x7f090038;

		public static final int id_item_dena_store_country_name_local = 0x7f090039;

		public static final int item_lcm_tool_listview_iv = 0x7f09003a;

		public static final int item_lcm_tool_listview_root = 0x7f09003b;

		public static final int item_lcm_tool_listview_tv = 0x7f09003c;

		public static final int iv_cover = 0x7f09003d;

		public static final int iv_cs_list = 0x7f09003e;

		public static final int iv_folder_check = 0x7f09003f;

		public static final int iv_lcm_alliance_back_close = 0x7f090073;

		public static final int lcm_env_tool_version_tv = 0x7f090040;

		public static final int lcm_faq_tagGroup = 0x7f090041;

		public static final int lcm_tool_close = 0x7f090042;

		public static final int lcm_tool_env_changed = 0x7f090043;

		public static final int lcm_tool_env_listview = 0x7f090044;

		public static final int lcm_tool_log = 0x7f090045;

		public static final int lcm_tool_log_changed = 0x7f090046;

		public static final int lcm_tool_log_switch = 0x7f090047;

		public static final int lcm_tool_root_layout = 0x7f090048;

		public static final int lcm_tool_user_listview = 0x7f090049;

		public static final int lcm_tool_user_reset = 0x7f09004a;

		public static final int lcm_tool_version_changed = 0x7f09004b;

		public static final int lcm_tool_version_down = 0x7f09004c;

		public static final int lcm_tool_version_up = 0x7f09004d;

		public static final int lcm_update_img = 0x7f09004e;

		public static final int lcm_update_message = 0x7f09004f;

		public static final int lcm_update_pb = 0x7f090050;

		public static final int lcm_update_percent = 0x7f090051;

		public static final int ll_lcm_alliance_quit_bottom = 0x7f090075;

		public static final int ll_lcm_dialog_quit = 0x7f090072;

		public static final int load_baidu = 0x7f090052;

		public static final int load_baidu_et = 0x7f090053;

		public static final int login_bg = 0x7f090001;

		public static final int login_btn = 0x7f090002;

		public static final int ok_txt = 0x7f090000;

		public static final int permission_dialog_btn = 0x7f090054;

		public static final int permission_dialog_layout = 0x7f090055;

		public static final int permission_dialog_message = 0x7f090056;

		public static final int permission_dialog_message_textview = 0x7f090057;

		public static final int permission_dialog_negative = 0x7f090058;

		public static final int permission_dialog_positive = 0x7f090059;

		public static final int permission_dialog_title = 0x7f09005a;

		public static final int picker_back = 0x7f09005b;

		public static final int picker_folder_name = 0x7f09005c;

		public static final int picker_grid_view = 0x7f09005d;

		public static final int picker_open_gallery = 0x7f09005e;

		public static final int progress_bar = 0x7f09005f;

		public static final int send = 0x7f090060;

		public static final int send_image = 0x7f090061;

		public static final int splash_view = 0x7f090062;

		public static final int swipe_refresh = 0x7f090063;

		public static final int tv_folder_name = 0x7f090064;

		public static final int tv_image_count = 0x7f090065;

		public static final int tv_lcm_alliance_middle = 0x7f090077;

		public static final int tv_lcm_alliance_quit_cancel = 0x7f090076;

		public static final int tv_lcm_alliance_quit_ok = 0x7f090078;

		public static final int tv_lcm_alliance_quit_title = 0x7f090074;

		public static final int update_button_install = 0x7f090066;

		public static final int update_button_negative = 0x7f090067;

		public static final int update_button_parent = 0x7f090068;

		public static final int update_button_positive = 0x7f090069;

		public static final int update_dialog_msg = 0x7f09006a;

		public static final int update_dialog_pb = 0x7f09006b;

		public static final int update_dialog_percent = 0x7f09006c;

		public static final int update_dialog_title = 0x7f09006d;

		public static final int update_install_parent = 0x7f09006e;

		public static final int update_pb_parent = 0x7f09006f;

		public static final int view_pager_layout = 0x7f090070;

		public static final int webViewtm = 0x7f090071;

	}

	public static final class layout {

		private layout(){}

		public static final int chat_dialog_image_scale = 0x7f030000;

		public static final int chat_item_receive_image_message = 0x7f030001;

		public static final int chat_item_receive_text_message = 0x7f030002;

		public static final int chat_item_send_image_message = 0x7f030003;

		public static final int chat_item_send_text_message = 0x7f030004;

		public static final int chat_message_listview = 0x7f030005;

		public static final int chat_timestamp_textview = 0x7f030006;

		public static final int cs_activity_lcm_photo_picker = 0x7f030007;

		public static final int cs_adapter_folder_list_item = 0x7f030008;

		public static final int cs_image_list_item = 0x7f030009;

		public static final int cs_pop_folder = 0x7f03000a;

		public static final int cs_web_view = 0x7f03000b;

		public static final int dena_lcm_base_progress_dialog_layout = 0x7f03000c;

		public static final int dena_store_country_code_chose_layout = 0x7f03000d;

		public static final int dena_store_country_code_dialog = 0x7f03000e;

		public static final int dena_store_dialog_item_country_chose = 0x7f03000f;

		public static final int dialog_layout = 0x7f030010;

		public static final int dialog_login_layout = 0x7f030011;

		public static final int lcm_activation_dialog = 0x7f030012;

		public static final int lcm_agreement_dialog = 0x7f030013;

		public static final int lcm_announcement_dialog = 0x7f030014;

		public static final int lcm_custom_faq = 0x7f030015;

		public static final int lcm_custom_faq_item = 0x7f030016;

		public static final int lcm_custom_main = 0x7f030017;

		public static final int lcm_custom_manual = 0x7f030018;

		public static final int lcm_dialog_quit = 0x7f030019;

		public static final int lcm_fragment_chat = 0x7f03001a;

		public static final int lcm_permission_default_dialog = 0x7f03001b;

		public static final int lcm_permission_dialog_message = 0x7f03001c;

		public static final int lcm_sdk_tools = 0x7f03001d;

		public static final int lcm_splash = 0x7f03001e;

		public static final int lcm_switch_env_layout = 0x7f03001f;

		public static final int lcm_switch_log_layout = 0x7f030020;

		public static final int lcm_switch_user_layout = 0x7f030021;

		public static final int lcm_switch_version_layout = 0x7f030022;

		public static final int lcm_tool_item_listview = 0x7f030023;

		public static final int lcm_update_dialog = 0x7f030024;

		public static final int lcm_update_notificationbar_ui = 0x7f030025;

		public static final int lcm_web_view = 0x7f030026;

		public static final int tmwebview = 0x7f030027;

	}

	public static final class string {

		private string(){}

		public static final int add_tag = 0x7f070000;

		public static final int additional_txt = 0x7f07013c;

		public static final int android_permission_ACCESS_COARSE_LOCATION = 0x7f07003f;

		public static final int android_permission_GET_ACCOUNTS = 0x7f07001d;

		public static final int android_permission_READ_EXTERNAL_STORAGE = 0x7f07001e;

		public static final int android_permission_READ_PHONE_STATE = 0x7f07001f;

		public static final int android_permission_READ_SMS = 0x7f070020;

		public static final int android_permission_RECORD_AUDIO = 0x7f070021;

		public static final int android_permission_WRITE_EXTERNAL_STORAGE = 0x7f070022;

		public static final int app_name = 0x7f07013d;

		public static final int baidu_api_key = 0x7f07013e;

		public static final int balance_show = 0x7f07013f;

		public static final int cancel_text = 0x7f070134;

		public static final int coin = 0x7f070140;

		public static final int com_sina_weibo_sdk_login = 0x7f070001;

		public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f070002;

		public static final int com_sina_weibo_sdk_logout = 0x7f070003;

		public static final int cs_activity_not_found = 0x7f070004;

		public static final int cs_desc = 0x7f070141;

		public static final int cs_ip_all_images = 0x7f070005;

		public static final int cs_ip_folder_image_count = 0x7f070006;

		public static final int cs_msg_error_empty_content = 0x7f070007;

		public static final int cs_msg_error_no_history = 0x7f070008;

		public static final int cs_msg_error_send_error = 0x7f070009;

		public static final int cs_picker_image_error = 0x7f07000a;

		public static final int cs_picker_photo = 0x7f07000b;

		public static final int customer_service = 0x7f07000c;

		public static final int dena_store_base_common_error_without_net = 0x7f07000d;

		public static final int dena_store_base_mobile_err_msg_network_error = 0x7f07000e;

		public static final int dena_store_base_mobile_err_msg_params_error_404 = 0x7f07000f;

		public static final int dena_store_base_mobile_err_msg_server_error_500 = 0x7f070010;

		public static final int dena_store_base_mobile_err_msg_unknow_error = 0x7f070011;

		public static final int dena_store_cn_auth_account_account = 0x7f070040;

		public static final int dena_store_cn_auth_account_account_empty = 0x7f070041;

		public static final int dena_store_cn_auth_account_account_hint = 0x7f070042;

		public static final int dena_store_cn_auth_account_account_not_validity = 0x7f070043;

		public static final int dena_store_cn_auth_account_button_text = 0x7f070044;

		public static final int dena_store_cn_auth_account_err_msg_credential_failed_403 = 0x7f070045;

		public static final int dena_store_cn_auth_account_err_msg_network_error = 0x7f070046;

		public static final int dena_store_cn_auth_account_err_msg_params_error_404 = 0x7f070047;

		public static final int dena_store_cn_auth_account_err_msg_server_error_500 = 0x7f070048;

		public static final int dena_store_cn_auth_account_err_msg_unknow_error = 0x7f070049;

		public static final int dena_store_cn_auth_account_forget_password = 0x7f07004a;

		public static final int dena_store_cn_auth_account_login_title = 0x7f07004b;

		public static final int dena_store_cn_auth_account_password = 0x7f07004c;

		public static final int dena_store_cn_auth_account_password_empty = 0x7f07004d;

		public static final int dena_store_cn_auth_account_password_hint = 0x7f07004e;

		public static final int dena_store_cn_auth_forgot_password_account_empty = 0x7f07004f;

		public static final int dena_store_cn_auth_forgot_password_account_invalid = 0x7f070050;

		public static final int dena_store_cn_auth_forgot_password_email_error_empty_email = 0x7f070051;

		public static final int dena_store_cn_auth_forgot_password_err_msg_account_not_exist = 0x7f070052;

		public static final int dena_store_cn_auth_forgot_password_err_msg_app_not_found = 0x7f070053;

		public static final int dena_store_cn_auth_forgot_password_err_msg_interl_error = 0x7f070054;

		public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_params = 0x7f070055;

		public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_pwd = 0x7f070056;

		public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_sign = 0x7f070057;

		public static final int dena_store_cn_auth_forgot_password_err_msg_request_body_error = 0x7f070058;

		public static final int dena_store_cn_auth_forgot_password_err_msg_unknow_error = 0x7f070059;

		public static final int dena_store_cn_auth_forgot_password_err_msg_verification_code_error = 0x7f07005a;

		public static final int dena_store_cn_auth_forgot_password_error_no_account = 0x7f07005b;

		public static final int dena_store_cn_auth_forgot_password_invalid_pwd = 0x7f07005c;

		public static final int dena_store_cn_auth_forgot_password_new_password_empty = 0x7f07005d;

		public static final int dena_store_cn_auth_forgot_password_no_account = 0x7f07005e;

		public static final int dena_store_cn_auth_forgot_password_password_again_empty = 0x7f07005f;

		public static final int dena_store_cn_auth_forgot_password_reset_pwd_success = 0x7f070060;

		public static final int dena_store_cn_auth_forgot_password_text_login = 0x7f070061;

		public static final int dena_store_cn_auth_forgot_password_text_mobile_hint = 0x7f070062;

		public static final int dena_store_cn_auth_forgot_password_text_mobile_label = 0x7f070063;

		public static final int dena_store_cn_auth_forgot_password_text_new_password = 0x7f070064;

		public static final int dena_store_cn_auth_forgot_password_text_new_password_assure = 0x7f070065;

		public static final int dena_store_cn_auth_forgot_password_text_new_password_assure_hint = 0x7f070066;

		public static final int dena_store_cn_auth_forgot_password_text_new_password_hint = 0x7f070067;

		public static final int dena_store_cn_auth_forgot_password_text_title = 0x7f070068;

		public static final int dena_store_cn_auth_forgot_password_text_verification_hint = 0x7f070069;

		public static final int dena_store_cn_auth_forgot_password_text_verification_label = 0x7f07006a;

		public static final int dena_store_cn_auth_forgot_password_text_verification_obtain = 0x7f07006b;

		public static final int dena_store_cn_auth_forgot_password_text_verification_resend = 0x7f07006c;

		public static final int dena_store_cn_auth_forgot_password_two_password_not_same = 0x7f07006d;

		public static final int dena_store_cn_auth_forgot_password_verification_empty = 0x7f07006e;

		public static final int dena_store_cn_auth_mobile_err_msg_credential_failed_403 = 0x7f07006f;

		public static final int dena_store_cn_auth_mobile_err_msg_network_error = 0x7f070070;

		public static final int dena_store_cn_auth_mobile_err_msg_params_error_404 = 0x7f070071;

		public static final int dena_store_cn_auth_mobile_err_msg_server_error_500 = 0x7f070072;

		public static final int dena_store_cn_auth_mobile_err_msg_unknow_error = 0x7f070073;

		public static final int dena_store_cn_auth_mobile_error_interval_not_reached = 0x7f070074;

		public static final int dena_store_cn_auth_mobile_error_invalid_verification_code = 0x7f070075;

		public static final int dena_store_cn_auth_mobile_error_no_phone_number = 0x7f070076;

		public static final int dena_store_cn_auth_mobile_error_no_verification_code = 0x7f070077;

		public static final int dena_store_cn_auth_mobile_error_send_verification_error = 0x7f070078;

		public static final int dena_store_cn_auth_mobile_error_send_verify_failed = 0x7f070079;

		public static final int dena_store_cn_auth_mobile_text_login = 0x7f07007a;

		public static final int dena_store_cn_auth_mobile_text_mobile_hint = 0x7f07007b;

		public static final int dena_store_cn_auth_mobile_text_mobile_label = 0x7f07007c;

		public static final int dena_store_cn_auth_mobile_text_title = 0x7f07007d;

		public static final int dena_store_cn_auth_mobile_text_verification_hint = 0x7f07007e;

		public static final int dena_store_cn_auth_mobile_text_verification_label = 0x7f07007f;

		public static final int dena_store_cn_auth_mobile_text_verification_obtain = 0x7f070080;

		public static final int dena_store_cn_auth_mobile_text_verification_resend = 0x7f070081;

		public static final int dena_store_cn_auth_picker_error_message_login_failed = 0x7f070082;

		public static final int dena_store_cn_auth_picker_error_message_no_wechat = 0x7f070083;

		public static final int dena_store_cn_auth_picker_message_wechat_login = 0x7f070084;

		public static final int dena_store_cn_auth_picker_text_account_login = 0x7f070085;

		public static final int dena_store_cn_auth_picker_text_hide_button = 0x7f070086;

		public static final int dena_store_cn_auth_picker_text_mobage_login = 0x7f070087;

		public static final int dena_store_cn_auth_picker_text_mobile_login = 0x7f070088;

		public static final int dena_store_cn_auth_picker_text_more_button = 0x7f070089;

		public static final int dena_store_cn_auth_picker_text_quick_login = 0x7f07008a;

		public static final int dena_store_cn_auth_picker_text_title = 0x7f07008b;

		public static final int dena_store_cn_auth_picker_text_wechat_login = 0x7f07008c;

		public static final int dena_store_cn_common_area_domestic_text = 0x7f07008d;

		public static final int dena_store_cn_common_error_account_not_exist = 0x7f07008e;

		public static final int dena_store_cn_common_error_invalid_verify_code = 0x7f07008f;

		public static final int dena_store_cn_common_error_request_error = 0x7f070090;

		public static final int dena_store_cn_common_error_server_error = 0x7f070091;

		public static final int dena_store_cn_common_resend_verify_code_text = 0x7f070092;

		public static final int dena_store_cn_common_send_verify_code_text = 0x7f070093;

		public static final int dena_store_cn_common_send_verify_email_text = 0x7f070094;

		public static final int dena_store_cn_common_send_verify_msg_success = 0x7f070095;

		public static final int dena_store_cn_menubar_button_account_text = 0x7f070096;

		public static final int dena_store_cn_menubar_button_customer_service_text = 0x7f070097;

		public static final int dena_store_cn_menubar_developmenting = 0x7f070098;

		public static final int dena_store_cn_menubar_not_find_native_module = 0x7f070099;

		public static final int dena_store_cn_menubar_permission_disenable = 0x7f07009a;

		public static final int dena_store_cn_real_name_auth_error_credential_null = 0x7f07009b;

		public static final int dena_store_cn_real_name_auth_error_invalid_id = 0x7f07009c;

		public static final int dena_store_cn_real_name_auth_error_invalid_name = 0x7f07009d;

		public static final int dena_store_cn_real_name_auth_error_invalid_phone = 0x7f07009e;

		public static final int dena_store_cn_real_name_auth_error_invalid_verify_code = 0x7f07009f;

		public static final int dena_store_cn_real_name_auth_error_server_error = 0x7f0700a0;

		public static final int dena_store_cn_real_name_auth_error_times_limits = 0x7f0700a1;

		public static final int dena_store_cn_real_name_auth_error_unknown_error = 0x7f0700a2;

		public static final int dena_store_cn_real_name_auth_error_unknown_error_code = 0x7f0700a3;

		public static final int dena_store_cn_real_name_auth_success = 0x7f0700a4;

		public static final int dena_store_cn_real_name_error_empty_id_number = 0x7f0700a5;

		public static final int dena_store_cn_real_name_error_empty_mobile = 0x7f0700a6;

		public static final int dena_store_cn_real_name_error_empty_name = 0x7f0700a7;

		public static final int dena_store_cn_real_name_error_empty_verify_code = 0x7f0700a8;

		public static final int dena_store_cn_real_name_error_invalid_mobile = 0x7f0700a9;

		public static final int dena_store_cn_real_name_error_invalid_verify_code = 0x7f0700aa;

		public static final int dena_store_cn_real_name_error_send_verify_failed = 0x7f0700ab;

		public static final int dena_store_cn_real_name_error_send_verify_interval_not_reached = 0x7f0700ac;

		public static final int dena_store_cn_real_name_id = 0x7f0700ad;

		public static final int dena_store_cn_real_name_id_attention = 0x7f0700ae;

		public static final int dena_store_cn_real_name_id_hint = 0x7f0700af;

		public static final int dena_store_cn_real_name_info_display_description = 0x7f0700b0;

		public static final int dena_store_cn_real_name_info_display_title = 0x7f0700b1;

		public static final int dena_store_cn_real_name_name = 0x7f0700b2;

		public static final int dena_store_cn_real_name_name_hint = 0x7f0700b3;

		public static final int dena_store_cn_real_name_policy = 0x7f0700b4;

		public static final int dena_store_cn_real_name_title = 0x7f0700b5;

		public static final int dena_store_country_code_chose_code = 0x7f070012;

		public static final int dena_store_country_code_dialog_confirm_btn_text = 0x7f070013;

		public static final int dena_store_country_code_dialog_title = 0x7f070014;

		public static final int dena_store_country_code_get_data_error = 0x7f070015;

		public static final int dena_store_country_code_no_data = 0x7f070016;

		public static final int dena_store_country_code_upload_data_fail = 0x7f070017;

		public static final int dialog_title = 0x7f070135;

		public static final int exit = 0x7f070142;

		public static final int exit_desc = 0x7f070143;

		public static final int exit_game = 0x7f070136;

		public static final int extra_desc = 0x7f070144;

		public static final int fail_text = 0x7f070137;

		public static final int fbAppId = 0x7f070145;

		public static final int free_bal = 0x7f070146;

		public static final int freezing_close = 0x7f070147;

		public static final int freezing_message = 0x7f070148;

		public static final int freezing_permanent = 0x7f070149;

		public static final int freezing_temporary = 0x7f07014a;

		public static final int freezing_txt = 0x7f07014b;

		public static final int game_id = 0x7f07014c;

		public static final int game_view_content_description = 0x7f07014d;

		public static final int get_affcode = 0x7f07014e;

		public static final int get_link_info_text = 0x7f07014f;

		public static final int googleBase64EncodedPublicKey = 0x7f070150;

		public static final int googleProjectNumber = 0x7f070151;

		public static final int hide_menubar = 0x7f070152;

		public static final int item_lost_desc = 0x7f070153;

		public static final int itemlost = 0x7f070154;

		public static final int lcm_account_not_find_msg = 0x7f070023;

		public static final int lcm_activate_btn_negative = 0x7f070024;

		public static final int lcm_activate_btn_positive = 0x7f070025;

		public static final int lcm_activate_edittext_hint = 0x7f070026;

		public static final int lcm_activate_error = 0x7f070027;

		public static final int lcm_activate_not_empty = 0x7f070028;

		public static final int lcm_agreement_btn_negative = 0x7f070029;

		public static final int lcm_agreement_btn_positive = 0x7f07002a;

		public static final int lcm_agreement_cb = 0x7f07002b;

		public static final int lcm_alliance_cancel = 0x7f070138;

		public static final int lcm_alliance_exit_message = 0x7f070139;

		public static final int lcm_alliance_ok = 0x7f07013a;

		public static final int lcm_announcement_btn_negative = 0x7f07002c;

		public static final int lcm_announcement_btn_positive = 0x7f07002d;

		public static final int lcm_custom_faq = 0x7f070018;

		public static final int lcm_custom_manual = 0x7f070019;

		public static final int lcm_custom_title = 0x7f07001a;

		public static final int lcm_default_activation_content = 0x7f07002e;

		public static final int lcm_health_tips_title = 0x7f07002f;

		public static final int lcm_permission_dialog_exit = 0x7f070030;

		public static final int lcm_permission_dialog_help_text = 0x7f070031;

		public static final int lcm_permission_dialog_message = 0x7f070032;

		public static final int lcm_permission_dialog_ok = 0x7f070033;

		public static final int lcm_permission_dialog_title_text = 0x7f070034;

		public static final int lcm_sandbox_purchase_dialog_message = 0x7f070035;

		public static final int lcm_unknown_announcement_content = 0x7f070036;

		public static final int lcm_unknown_announcement_title = 0x7f070037;

		public static final int lcm_update_dialog_btn_install = 0x7f070038;

		public static final int lcm_update_dialog_btn_negative = 0x7f070039;

		public static final int lcm_update_dialog_btn_positive = 0x7f07003a;

		public static final int lcm_update_dialog_title_content = 0x7f07003b;

		public static final int lcm_update_download_encounter_error = 0x7f07003c;

		public static final int lcm_update_notification_title_content = 0x7f07003d;

		public static final int lcm_white_purchase_dialog_message = 0x7f07003e;

		public static final int link = 0x7f070155;

		public static final int link_desc = 0x7f070156;

		public static final int link_or_load_desc = 0x7f070157;

		public static final int link_text = 0x7f070158;

		public static final int linkorload = 0x7f070159;

		public static final int load = 0x7f07015a;

		public static final int load_desc = 0x7f07015b;

		public static final int load_text = 0x7f07015c;

		public static final int logout = 0x7f07015d;

		public static final int logout_desc = 0x7f07015e;

		public static final int menubar = 0x7f07015f;

		public static final int menubar_desc = 0x7f070160;

		public static final int on_remote_message = 0x7f070161;

		public static final int on_session_error = 0x7f070162;

		public static final int on_session_update = 0x7f070163;

		public static final int one_time_code_title = 0x7f070164;

		public static final int paid_bal = 0x7f070165;

		public static final int pbDialog_title = 0x7f070166;

		public static final int product_price = 0x7f070167;

		public static final int purchase = 0x7f070168;

		public static final int purchase_desc = 0x7f070169;

		public static final int relogin = 0x7f07013b;

		public static final int reset_user = 0x7f07016a;

		public static final int reset_user_desc = 0x7f07016b;

		public static final int send = 0x7f07001b;

		public static final int set_extra = 0x7f07016c;

		public static final int settings_account_info_bind_email = 0x7f0700b6;

		public static final int settings_account_info_bind_mobile = 0x7f0700b7;

		public static final int settings_account_info_dena_id = 0x7f0700b8;

		public static final int settings_account_info_logout = 0x7f0700b9;

		public static final int settings_account_info_modify_password = 0x7f0700ba;

		public static final int settings_account_info_real_name_auth = 0x7f0700bb;

		public static final int settings_account_info_real_name_authed = 0x7f0700bc;

		public static final int settings_account_info_real_name_no_auth = 0x7f0700bd;

		public static final int settings_account_info_safety_level_type_0 = 0x7f0700be;

		public static final int settings_account_info_safety_level_type_1 = 0x7f0700bf;

		public static final int settings_account_info_safety_level_type_2 = 0x7f0700c0;

		public static final int settings_account_info_safety_level_type_3 = 0x7f0700c1;

		public static final int settings_account_info_safety_level_type_4 = 0x7f0700c2;

		public static final int settings_account_info_set_password = 0x7f0700c3;

		public static final int settings_account_logout_warning = 0x7f0700c4;

		public static final int settings_account_nickname_length_null_warning = 0x7f0700c5;

		public static final int settings_account_nickname_length_too_long_warning = 0x7f0700c6;

		public static final int settings_account_nickname_modify_fail_warning = 0x7f0700c7;

		public static final int settings_account_nickname_sensitive_words = 0x7f0700c8;

		public static final int settings_account_set_nickname = 0x7f0700c9;

		public static final int settings_account_setpassword_first = 0x7f0700ca;

		public static final int settings_bind_email_body_email_hint = 0x7f0700cb;

		public static final int settings_bind_email_body_email_text = 0x7f0700cc;

		public static final int settings_bind_email_body_verify_code_text = 0x7f0700cd;

		public static final int settings_bind_email_button_confirm_text = 0x7f0700ce;

		public static final int settings_bind_email_error_bind_to_another_account = 0x7f0700cf;

		public static final int settings_bind_email_error_empty_code = 0x7f0700d0;

		public static final int settings_bind_email_error_empty_email = 0x7f0700d1;

		public static final int settings_bind_email_error_invalid_code = 0x7f0700d2;

		public static final int settings_bind_email_error_invalid_email = 0x7f0700d3;

		public static final int settings_bind_email_msg_success = 0x7f0700d4;

		public static final int settings_bind_email_title_text = 0x7f0700d5;

		public static final int settings_bind_mobile_body_phone_number_hint = 0x7f0700d6;

		public static final int settings_bind_mobile_body_phone_number_text = 0x7f0700d7;

		public static final int settings_bind_mobile_body_verify_code_text = 0x7f0700d8;

		public static final int settings_bind_mobile_button_confirm_text = 0x7f0700d9;

		public static final int settings_bind_mobile_error_bind_to_another_account = 0x7f0700da;

		public static final int settings_bind_mobile_error_common_failure = 0x7f0700db;

		public static final int settings_bind_mobile_error_empty_code = 0x7f0700dc;

		public static final int settings_bind_mobile_error_empty_mobile = 0x7f0700dd;

		public static final int settings_bind_mobile_error_invalid_code = 0x7f0700de;

		public static final int settings_bind_mobile_error_invalid_mobile = 0x7f0700df;

		public static final int settings_bind_mobile_error_send_verify_failed = 0x7f0700e0;

		public static final int settings_bind_mobile_error_send_verify_interval_not_reached = 0x7f0700e1;

		public static final int settings_bind_mobile_msg_success = 0x7f0700e2;

		public static final int settings_bind_mobile_title_text = 0x7f0700e3;

		public static final int settings_common_error_status_code = 0x7f0700e4;

		public static final int settings_common_error_unknown_error = 0x7f0700e5;

		public static final int settings_get_account_info_null = 0x7f0700e6;

		public static final int settings_modify_email_body_new_again_hint = 0x7f0700e7;

		public static final int settings_modify_email_body_new_again_text = 0x7f0700e8;

		public static final int settings_modify_email_body_new_hint = 0x7f0700e9;

		public static final int settings_modify_email_body_new_text = 0x7f0700ea;

		public static final int settings_modify_email_body_old_text = 0x7f0700eb;

		public static final int settings_modify_email_body_verify_code_text = 0x7f0700ec;

		public static final int settings_modify_email_button_confirm_text = 0x7f0700ed;

		public static final int settings_modify_email_code_attention = 0x7f0700ee;

		public static final int settings_modify_email_email_attention = 0x7f0700ef;

		public static final int settings_modify_email_error_different_two_emails = 0x7f0700f0;

		public static final int settings_modify_email_error_empty_code = 0x7f0700f1;

		public static final int settings_modify_email_error_empty_email = 0x7f0700f2;

		public static final int settings_modify_email_error_invalid_code = 0x7f0700f3;

		public static final int settings_modify_email_error_invalid_email = 0x7f0700f4;

		public static final int settings_modify_email_error_send_verify_interval_not_reached = 0x7f0700f5;

		public static final int settings_modify_email_msg_success = 0x7f0700f6;

		public static final int settings_modify_email_title_text = 0x7f0700f7;

		public static final int settings_modify_mobile_body_new_again_hint = 0x7f0700f8;

		public static final int settings_modify_mobile_body_new_again_text = 0x7f0700f9;

		public static final int settings_modify_mobile_body_new_hint = 0x7f0700fa;

		public static final int settings_modify_mobile_body_new_text = 0x7f0700fb;

		public static final int settings_modify_mobile_body_old_text = 0x7f0700fc;

		public static final int settings_modify_mobile_body_verify_code_text = 0x7f0700fd;

		public static final int settings_modify_mobile_button_confirm_text = 0x7f0700fe;

		public static final int settings_modify_mobile_code_attention = 0x7f0700ff;

		public static final int settings_modify_mobile_error_common_failure = 0x7f070100;

		public static final int settings_modify_mobile_error_different_two_mobile = 0x7f070101;

		public static final int settings_modify_mobile_error_empty_code = 0x7f070102;

		public static final int settings_modify_mobile_error_empty_mobile = 0x7f070103;

		public static final int settings_modify_mobile_error_invalid_code = 0x7f070104;

		public static final int settings_modify_mobile_error_invalid_mobile = 0x7f070105;

		public static final int settings_modify_mobile_error_send_verify_failed = 0x7f070106;

		public static final int settings_modify_mobile_error_send_verify_interval_not_reached = 0x7f070107;

		public static final int settings_modify_mobile_msg_success = 0x7f070108;

		public static final int settings_modify_mobile_phone_attention = 0x7f070109;

		public static final int settings_modify_mobile_title_text = 0x7f07010a;

		public static final int settings_modify_pwd_body_confirm_hint = 0x7f07010b;

		public static final int settings_modify_pwd_body_confirm_text = 0x7f07010c;

		public static final int settings_modify_pwd_body_new_hint = 0x7f07010d;

		public static final int settings_modify_pwd_body_new_text = 0x7f07010e;

		public static final int settings_modify_pwd_body_old_hint = 0x7f07010f;

		public static final int settings_modify_pwd_body_old_text = 0x7f070110;

		public static final int settings_modify_pwd_button_confirm_text = 0x7f070111;

		public static final int settings_modify_pwd_error_already_set = 0x7f070112;

		public static final int settings_modify_pwd_error_duplicate_pwd = 0x7f070113;

		public static final int settings_modify_pwd_error_empty_pwd = 0x7f070114;

		public static final int settings_modify_pwd_error_invalid_pwd = 0x7f070115;

		public static final int settings_modify_pwd_error_not_equal = 0x7f070116;

		public static final int settings_modify_pwd_error_wrong_old_pwd = 0x7f070117;

		public static final int settings_modify_pwd_msg_success = 0x7f070118;

		public static final int settings_modify_pwd_title_text = 0x7f070119;

		public static final int settings_set_pwd_body_confirm_hint = 0x7f07011a;

		public static final int settings_set_pwd_body_confirm_text = 0x7f07011b;

		public static final int settings_set_pwd_body_input_hint = 0x7f07011c;

		public static final int settings_set_pwd_body_input_text = 0x7f07011d;

		public static final int settings_set_pwd_button_confirm_text = 0x7f07011e;

		public static final int settings_set_pwd_error_already_set = 0x7f07011f;

		public static final int settings_set_pwd_error_common_failure = 0x7f070120;

		public static final int settings_set_pwd_error_duplicate_pwd = 0x7f070121;

		public static final int settings_set_pwd_error_empty_pwd = 0x7f070122;

		public static final int settings_set_pwd_error_invalid_pwd = 0x7f070123;

		public static final int settings_set_pwd_error_not_equal = 0x7f070124;

		public static final int settings_set_pwd_error_server_error = 0x7f070125;

		public static final int settings_set_pwd_error_unknown_error = 0x7f070126;

		public static final int settings_set_pwd_error_wrong_old_pwd = 0x7f070127;

		public static final int settings_set_pwd_msg_success = 0x7f070128;

		public static final int settings_set_pwd_notice_content = 0x7f070129;

		public static final int settings_set_pwd_notice_title = 0x7f07012a;

		public static final int settings_set_pwd_title_text = 0x7f07012b;

		public static final int settings_user_info_title_text = 0x7f07012c;

		public static final int shop = 0x7f07016d;

		public static final int show_cs = 0x7f07016e;

		public static final int show_menubar = 0x7f07016f;

		public static final int show_menubar_left_buttom = 0x7f070170;

		public static final int show_menubar_left_top = 0x7f070171;

		public static final int show_menubar_right_button = 0x7f070172;

		public static final int show_menubar_right_top = 0x7f070173;

		public static final int switch_user = 0x7f070174;

		public static final int switch_user_desc = 0x7f070175;

		public static final int text_dena_store_cn_real_name_confirm_dialog_cancel_tv = 0x7f07012d;

		public static final int text_dena_store_cn_real_name_confirm_dialog_submit_tv = 0x7f07012e;

		public static final int text_dena_store_cn_realname_confirm_dialog_hint_tv = 0x7f07012f;

		public static final int text_dena_store_cn_realname_confirm_dialog_idcard_label_tv = 0x7f070130;

		public static final int text_dena_store_cn_realname_confirm_dialog_name_label_tv = 0x7f070131;

		public static final int text_dena_store_cn_realname_confirm_dialog_phone_label_tv = 0x7f070132;

		public static final int text_dena_store_cn_realname_confirm_dialog_title_tv = 0x7f070133;

		public static final int unlink = 0x7f070176;

		public static final int unlink_desc = 0x7f070177;

		public static final int wechatAppId = 0x7f070178;

		public static final int yesterday = 0x7f07001c;

	}

	public static final class style {

		private style(){}

		public static final int AppBaseTheme = 0x7f080004;

		public static final int AppTheme = 0x7f080005;

		public static final int BaseUnityTheme = 0x7f080001;

		public static final int CsImagePopupAnim = 0x7f080006;

		public static final int LCMBaseShareDialog = 0x7f080007;

		public static final int LCMBaseTransparentDialog = 0x7f080008;

		public static final int LCMBaseTransparentDialog_ProgressDialog = 0x7f080009;

		public static final int LCM_Checkbox = 0x7f08000a;

		public static final int LCM_PermissionDefaultDialog = 0x7f08000b;

		public static final int LCM_TransparentDialog = 0x7f08000c;

		public static final int TagGroup = 0x7f08000d;

		public static final int TagGroup_Beauty_Red = 0x7f08000e;

		public static final int TagGroup_Beauty_Red_Inverse = 0x7f08000f;

		public static final int TagGroup_Large = 0x7f080010;

		public static final int TagGroup_Small = 0x7f080011;

		public static final int UnityThemeSelector = 0x7f080002;

		public static final int UnityThemeSelector_Translucent = 0x7f080012;

		public static final int chat_dialog_fullscreen = 0x7f080013;

		public static final int chat_list_item_error_icon = 0x7f080014;

		public static final int chat_list_item_progressbar = 0x7f080015;

		public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f080016;

		public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f080017;

		public static final int custom_multi_color_progress_bar_colors = 0x7f080018;

		public static final int lcm_sandbox_purchase_dialog_button_items = 0x7f080000;

		public static final int yijie_login_dialog_style = 0x7f080003;

	}

	public static final class xml {

		private xml(){}

		public static final int file_paths = 0x7f050000;

		public static final int mobage_alliance = 0x7f050001;

		public static final int mobage_init = 0x7f050002;

		public static final int mobage_market = 0x7f050003;

		public static final int net_security_cfg = 0x7f050004;

	}

}

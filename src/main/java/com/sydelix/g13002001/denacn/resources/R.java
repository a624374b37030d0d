package com.sydelix.g13002001.denacn.resources;

public final class R {
    private R() {
    }

    public static final class color {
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

        private color() {
        }
    }

    public static final class drawable {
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

        private drawable() {
        }
    }
}

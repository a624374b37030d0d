package com.dalvalio.unity.ulitewebview;

public final class R {
   private R() {}
   public static final class string {
     private string() {}

     public static final int coin = 2131165504;
     public static final int balance_show = 2131165503;
     public static final int free_bal = 2131165510;
     public static final int paid_bal = 2131165541;
     public static final int customer_service = 2131165196;

     public static final int yesterday = 2131165212;
     public static final int add_tag = 2131165184;
     public static final int lcm_sandbox_purchase_dialog_message = 
            2131165237;
     public static final int lcm_white_purchase_dialog_message = 
            2131165246;
     public static final int lcm_account_not_find_msg = 
            2131165219;
     public static final int android_permission_ACCESS_COARSE_LOCATION = 
            2131165247;
     public static final int lcm_permission_dialog_exit = 
            2131165232;
     public static final int lcm_permission_dialog_help_text = 
            2131165233;
     public static final int lcm_permission_dialog_message = 
            2131165234;
     public static final int lcm_permission_dialog_ok = 
            2131165235;
     public static final int lcm_permission_dialog_title_text = 
            2131165236;
     public static final int android_permission_GET_ACCOUNTS = 
            2131165213;
     public static final int android_permission_READ_EXTERNAL_STORAGE = 
            2131165214;
     public static final int android_permission_READ_PHONE_STATE = 
            2131165215;
     public static final int android_permission_READ_SMS = 
            2131165216;
     public static final int android_permission_RECORD_AUDIO = 
            2131165217;
     public static final int android_permission_WRITE_EXTERNAL_STORAGE = 
            2131165218;
      public static final int com_sina_weibo_sdk_login = 
            2131165185;
      public static final int com_sina_weibo_sdk_login_with_weibo_account = 
            2131165186;
      public static final int com_sina_weibo_sdk_logout = 
            2131165187;
      public static final int cs_activity_not_found = 
            2131165188;
      public static final int cs_ip_all_images = 
            2131165189;
      public static final int cs_ip_folder_image_count = 
            2131165190;
      public static final int cs_msg_error_empty_content = 
            2131165191;
      public static final int cs_msg_error_no_history = 
            2131165192;
      public static final int cs_msg_error_send_error = 
            2131165193;
      public static final int cs_picker_image_error = 
            2131165194;
      public static final int cs_picker_photo = 
            2131165195;
      public static final int send = 
            2131165211;
      public static final int dena_store_base_common_error_without_net = 
            2131165197;
      public static final int dena_store_base_mobile_err_msg_network_error = 
            2131165198;
      public static final int dena_store_base_mobile_err_msg_params_error_404 = 
            2131165199;
      public static final int dena_store_base_mobile_err_msg_server_error_500 = 
            2131165200;
      public static final int dena_store_base_mobile_err_msg_unknow_error = 
            2131165201;
      public static final int dena_store_country_code_upload_data_fail = 
            2131165207;
      public static final int dena_store_country_code_chose_code = 
            2131165202;
      public static final int dena_store_country_code_dialog_confirm_btn_text = 
            2131165203;
      public static final int dena_store_country_code_dialog_title = 
            2131165204;
      public static final int dena_store_country_code_get_data_error = 
            2131165205;
      public static final int dena_store_country_code_no_data = 
            2131165206;
      public static final int lcm_custom_faq = 
            2131165208;
      public static final int lcm_custom_manual = 
            2131165209;
      public static final int lcm_custom_title = 
            2131165210;
      public static final int lcm_activate_btn_negative = 
            2131165220;
      public static final int lcm_activate_btn_positive = 
            2131165221;
      public static final int lcm_activate_edittext_hint = 
            2131165222;
      public static final int lcm_activate_error = 
            2131165223;
      public static final int lcm_activate_not_empty = 
            2131165224;
      public static final int lcm_agreement_btn_negative = 
            2131165225;
      public static final int lcm_agreement_btn_positive = 
            2131165226;
      public static final int lcm_agreement_cb = 
            2131165227;
      public static final int lcm_announcement_btn_negative = 
            2131165228;
      public static final int lcm_announcement_btn_positive = 
            2131165229;
      public static final int lcm_default_activation_content = 
            2131165230;
      public static final int lcm_health_tips_title = 
            2131165231;
      public static final int lcm_unknown_announcement_content = 
            2131165238;
      public static final int lcm_unknown_announcement_title = 
            2131165239;
      public static final int lcm_update_dialog_btn_install = 
            2131165240;
      public static final int lcm_update_dialog_btn_negative = 
            2131165241;
      public static final int lcm_update_dialog_btn_positive = 
            2131165242;
      public static final int lcm_update_dialog_title_content = 
            2131165243;
      public static final int lcm_update_download_encounter_error = 
            2131165244;
      public static final int lcm_update_notification_title_content = 
            2131165245;
      public static final int dena_store_cn_auth_account_account = 
            2131165248;
      public static final int dena_store_cn_auth_account_account_empty = 
            2131165249;
      public static final int dena_store_cn_auth_account_account_hint = 
            2131165250;
      public static final int dena_store_cn_auth_account_account_not_validity = 
            2131165251;
      public static final int dena_store_cn_auth_account_button_text = 
            2131165252;
      public static final int dena_store_cn_auth_account_err_msg_credential_failed_403 = 
            2131165253;
      public static final int dena_store_cn_auth_account_err_msg_network_error = 
            2131165254;
      public static final int dena_store_cn_auth_account_err_msg_params_error_404 = 
            2131165255;
      public static final int dena_store_cn_auth_account_err_msg_server_error_500 = 
            2131165256;
      public static final int dena_store_cn_auth_account_err_msg_unknow_error = 
            2131165257;
      public static final int dena_store_cn_auth_account_forget_password = 
            2131165258;
      public static final int dena_store_cn_auth_account_login_title = 
            2131165259;
      public static final int dena_store_cn_auth_account_password = 
            2131165260;
      public static final int dena_store_cn_auth_account_password_empty = 
            2131165261;
      public static final int dena_store_cn_auth_account_password_hint = 
            2131165262;
      public static final int dena_store_cn_auth_forgot_password_account_empty = 
            2131165263;
      public static final int dena_store_cn_auth_forgot_password_account_invalid = 
            2131165264;
      public static final int dena_store_cn_auth_forgot_password_email_error_empty_email = 
            2131165265;
      public static final int dena_store_cn_auth_forgot_password_err_msg_account_not_exist = 
            2131165266;
      public static final int dena_store_cn_auth_forgot_password_err_msg_app_not_found = 
            2131165267;
      public static final int dena_store_cn_auth_forgot_password_err_msg_interl_error = 
            2131165268;
      public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_params = 
            2131165269;
      public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_pwd = 
            2131165270;
      public static final int dena_store_cn_auth_forgot_password_err_msg_invalid_sign = 
            2131165271;
      public static final int dena_store_cn_auth_forgot_password_err_msg_request_body_error = 
            2131165272;
      public static final int dena_store_cn_auth_forgot_password_err_msg_unknow_error = 
            2131165273;
      public static final int dena_store_cn_auth_forgot_password_err_msg_verification_code_error = 
            2131165274;
      public static final int dena_store_cn_auth_forgot_password_error_no_account = 
            2131165275;
      public static final int dena_store_cn_auth_forgot_password_invalid_pwd = 
            2131165276;
      public static final int dena_store_cn_auth_forgot_password_new_password_empty = 
            2131165277;
      public static final int dena_store_cn_auth_forgot_password_no_account = 
            2131165278;
      public static final int dena_store_cn_auth_forgot_password_password_again_empty = 
            2131165279;
      public static final int dena_store_cn_auth_forgot_password_reset_pwd_success = 
            2131165280;
      public static final int dena_store_cn_auth_forgot_password_text_login = 
            2131165281;
      public static final int dena_store_cn_auth_forgot_password_text_mobile_hint = 
            2131165282;
      public static final int dena_store_cn_auth_forgot_password_text_mobile_label = 
            2131165283;
      public static final int dena_store_cn_auth_forgot_password_text_new_password = 
            2131165284;
      public static final int dena_store_cn_auth_forgot_password_text_new_password_assure = 
            2131165285;
      public static final int dena_store_cn_auth_forgot_password_text_new_password_assure_hint = 
            2131165286;
      public static final int dena_store_cn_auth_forgot_password_text_new_password_hint = 
            2131165287;
      public static final int dena_store_cn_auth_forgot_password_text_title = 
            2131165288;
      public static final int dena_store_cn_auth_forgot_password_text_verification_hint = 
            2131165289;
      public static final int dena_store_cn_auth_forgot_password_text_verification_label = 
            2131165290;
      public static final int dena_store_cn_auth_forgot_password_text_verification_obtain = 
            2131165291;
      public static final int dena_store_cn_auth_forgot_password_text_verification_resend = 
            2131165292;
      public static final int dena_store_cn_auth_forgot_password_two_password_not_same = 
            2131165293;
      public static final int dena_store_cn_auth_forgot_password_verification_empty = 
            2131165294;
      public static final int dena_store_cn_auth_mobile_err_msg_credential_failed_403 = 
            2131165295;
      public static final int dena_store_cn_auth_mobile_err_msg_network_error = 
            2131165296;
      public static final int dena_store_cn_auth_mobile_err_msg_params_error_404 = 
            2131165297;
      public static final int dena_store_cn_auth_mobile_err_msg_server_error_500 = 
            2131165298;
      public static final int dena_store_cn_auth_mobile_err_msg_unknow_error = 
            2131165299;
      public static final int dena_store_cn_auth_mobile_error_interval_not_reached = 
            2131165300;
      public static final int dena_store_cn_auth_mobile_error_invalid_verification_code = 
            2131165301;
      public static final int dena_store_cn_auth_mobile_error_no_phone_number = 
            2131165302;
      public static final int dena_store_cn_auth_mobile_error_no_verification_code = 
            2131165303;
      public static final int dena_store_cn_auth_mobile_error_send_verification_error = 
            2131165304;
      public static final int dena_store_cn_auth_mobile_error_send_verify_failed = 
            2131165305;
      public static final int dena_store_cn_auth_mobile_text_login = 
            2131165306;
      public static final int dena_store_cn_auth_mobile_text_mobile_hint = 
            2131165307;
      public static final int dena_store_cn_auth_mobile_text_mobile_label = 
            2131165308;
      public static final int dena_store_cn_auth_mobile_text_title = 
            2131165309;
      public static final int dena_store_cn_auth_mobile_text_verification_hint = 
            2131165310;
      public static final int dena_store_cn_auth_mobile_text_verification_label = 
            2131165311;
      public static final int dena_store_cn_auth_mobile_text_verification_obtain = 
            2131165312;
      public static final int dena_store_cn_auth_mobile_text_verification_resend = 
            2131165313;
      public static final int dena_store_cn_auth_picker_error_message_login_failed = 
            2131165314;
      public static final int dena_store_cn_auth_picker_error_message_no_wechat = 
            2131165315;
      public static final int dena_store_cn_auth_picker_message_wechat_login = 
            2131165316;
      public static final int dena_store_cn_auth_picker_text_account_login = 
            2131165317;
      public static final int dena_store_cn_auth_picker_text_hide_button = 
            2131165318;
      public static final int dena_store_cn_auth_picker_text_mobage_login = 
            2131165319;
      public static final int dena_store_cn_auth_picker_text_mobile_login = 
            2131165320;
      public static final int dena_store_cn_auth_picker_text_more_button = 
            2131165321;
      public static final int dena_store_cn_auth_picker_text_quick_login = 
            2131165322;
      public static final int dena_store_cn_auth_picker_text_title = 
            2131165323;
      public static final int dena_store_cn_auth_picker_text_wechat_login = 
            2131165324;
      public static final int dena_store_cn_common_area_domestic_text = 
            2131165325;
      public static final int dena_store_cn_common_error_account_not_exist = 
            2131165326;
      public static final int dena_store_cn_common_error_invalid_verify_code = 
            2131165327;
      public static final int dena_store_cn_common_error_request_error = 
            2131165328;
      public static final int dena_store_cn_common_error_server_error = 
            2131165329;
      public static final int dena_store_cn_common_resend_verify_code_text = 
            2131165330;
      public static final int dena_store_cn_common_send_verify_code_text = 
            2131165331;
      public static final int dena_store_cn_common_send_verify_email_text = 
            2131165332;
      public static final int dena_store_cn_common_send_verify_msg_success = 
            2131165333;
      public static final int dena_store_cn_menubar_button_account_text = 
            2131165334;
      public static final int dena_store_cn_menubar_button_customer_service_text = 
            2131165335;
      public static final int dena_store_cn_menubar_developmenting = 
            2131165336;
      public static final int dena_store_cn_menubar_not_find_native_module = 
            2131165337;
      public static final int dena_store_cn_menubar_permission_disenable = 
            2131165338;
      public static final int dena_store_cn_real_name_auth_error_credential_null = 
            2131165339;
      public static final int dena_store_cn_real_name_auth_error_invalid_id = 
            2131165340;
      public static final int dena_store_cn_real_name_auth_error_invalid_name = 
            2131165341;
      public static final int dena_store_cn_real_name_auth_error_invalid_phone = 
            2131165342;
      public static final int dena_store_cn_real_name_auth_error_invalid_verify_code = 
            2131165343;
      public static final int dena_store_cn_real_name_auth_error_server_error = 
            2131165344;
      public static final int dena_store_cn_real_name_auth_error_times_limits = 
            2131165345;
      public static final int dena_store_cn_real_name_auth_error_unknown_error = 
            2131165346;
      public static final int dena_store_cn_real_name_auth_error_unknown_error_code = 
            2131165347;
      public static final int dena_store_cn_real_name_auth_success = 
            2131165348;
      public static final int dena_store_cn_real_name_error_empty_id_number = 
            2131165349;
      public static final int dena_store_cn_real_name_error_empty_mobile = 
            2131165350;
      public static final int dena_store_cn_real_name_error_empty_name = 
            2131165351;
      public static final int dena_store_cn_real_name_error_empty_verify_code = 
            2131165352;
      public static final int dena_store_cn_real_name_error_invalid_mobile = 
            2131165353;
      public static final int dena_store_cn_real_name_error_invalid_verify_code = 
            2131165354;
      public static final int dena_store_cn_real_name_error_send_verify_failed = 
            2131165355;
      public static final int dena_store_cn_real_name_error_send_verify_interval_not_reached = 
            2131165356;
      public static final int dena_store_cn_real_name_id = 
            2131165357;
      public static final int dena_store_cn_real_name_id_attention = 
            2131165358;
      public static final int dena_store_cn_real_name_id_hint = 
            2131165359;
      public static final int dena_store_cn_real_name_info_display_description = 
            2131165360;
      public static final int dena_store_cn_real_name_info_display_title = 
            2131165361;
      public static final int dena_store_cn_real_name_name = 
            2131165362;
      public static final int dena_store_cn_real_name_name_hint = 
            2131165363;
      public static final int dena_store_cn_real_name_policy = 
            2131165364;
      public static final int dena_store_cn_real_name_title = 
            2131165365;
      public static final int settings_account_info_bind_email = 
            2131165366;
      public static final int settings_account_info_bind_mobile = 
            2131165367;
      public static final int settings_account_info_dena_id = 
            2131165368;
      public static final int settings_account_info_logout = 
            2131165369;
      public static final int settings_account_info_modify_password = 
            2131165370;
      public static final int settings_account_info_real_name_auth = 
            2131165371;
      public static final int settings_account_info_real_name_authed = 
            2131165372;
      public static final int settings_account_info_real_name_no_auth = 
            2131165373;
      public static final int settings_account_info_safety_level_type_0 = 
            2131165374;
      public static final int settings_account_info_safety_level_type_1 = 
            2131165375;
      public static final int settings_account_info_safety_level_type_2 = 
            2131165376;
      public static final int settings_account_info_safety_level_type_3 = 
            2131165377;
      public static final int settings_account_info_safety_level_type_4 = 
            2131165378;
      public static final int settings_account_info_set_password = 
            2131165379;
      public static final int settings_account_logout_warning = 
            2131165380;
      public static final int settings_account_nickname_length_null_warning = 
            2131165381;
      public static final int settings_account_nickname_length_too_long_warning = 
            2131165382;
      public static final int settings_account_nickname_modify_fail_warning = 
            2131165383;
      public static final int settings_account_nickname_sensitive_words = 
            2131165384;
      public static final int settings_account_set_nickname = 
            2131165385;
      public static final int settings_account_setpassword_first = 
            2131165386;
      public static final int settings_bind_email_body_email_hint = 
            2131165387;
      public static final int settings_bind_email_body_email_text = 
            2131165388;
      public static final int settings_bind_email_body_verify_code_text = 
            2131165389;
      public static final int settings_bind_email_button_confirm_text = 
            2131165390;
      public static final int settings_bind_email_error_bind_to_another_account = 
            2131165391;
      public static final int settings_bind_email_error_empty_code = 
            2131165392;
      public static final int settings_bind_email_error_empty_email = 
            2131165393;
      public static final int settings_bind_email_error_invalid_code = 
            2131165394;
      public static final int settings_bind_email_error_invalid_email = 
            2131165395;
      public static final int settings_bind_email_msg_success = 
            2131165396;
      public static final int settings_bind_email_title_text = 
            2131165397;
      public static final int settings_bind_mobile_body_phone_number_hint = 
            2131165398;
      public static final int settings_bind_mobile_body_phone_number_text = 
            2131165399;
      public static final int settings_bind_mobile_body_verify_code_text = 
            2131165400;
      public static final int settings_bind_mobile_button_confirm_text = 
            2131165401;
      public static final int settings_bind_mobile_error_bind_to_another_account = 
            2131165402;
      public static final int settings_bind_mobile_error_common_failure = 
            2131165403;
      public static final int settings_bind_mobile_error_empty_code = 
            2131165404;
      public static final int settings_bind_mobile_error_empty_mobile = 
            2131165405;
      public static final int settings_bind_mobile_error_invalid_code = 
            2131165406;
      public static final int settings_bind_mobile_error_invalid_mobile = 
            2131165407;
      public static final int settings_bind_mobile_error_send_verify_failed = 
            2131165408;
      public static final int settings_bind_mobile_error_send_verify_interval_not_reached = 
            2131165409;
      public static final int settings_bind_mobile_msg_success = 
            2131165410;
      public static final int settings_bind_mobile_title_text = 
            2131165411;
      public static final int settings_common_error_status_code = 
            2131165412;
      public static final int settings_common_error_unknown_error = 
            2131165413;
      public static final int settings_get_account_info_null = 
            2131165414;
      public static final int settings_modify_email_body_new_again_hint = 
            2131165415;
      public static final int settings_modify_email_body_new_again_text = 
            2131165416;
      public static final int settings_modify_email_body_new_hint = 
            2131165417;
      public static final int settings_modify_email_body_new_text = 
            2131165418;
      public static final int settings_modify_email_body_old_text = 
            2131165419;
      public static final int settings_modify_email_body_verify_code_text = 
            2131165420;
      public static final int settings_modify_email_button_confirm_text = 
            2131165421;
      public static final int settings_modify_email_code_attention = 
            2131165422;
      public static final int settings_modify_email_email_attention = 
            2131165423;
      public static final int settings_modify_email_error_different_two_emails = 
            2131165424;
      public static final int settings_modify_email_error_empty_code = 
            2131165425;
      public static final int settings_modify_email_error_empty_email = 
            2131165426;
      public static final int settings_modify_email_error_invalid_code = 
            2131165427;
      public static final int settings_modify_email_error_invalid_email = 
            2131165428;
      public static final int settings_modify_email_error_send_verify_interval_not_reached = 
            2131165429;
      public static final int settings_modify_email_msg_success = 
            2131165430;
      public static final int settings_modify_email_title_text = 
            2131165431;
      public static final int settings_modify_mobile_body_new_again_hint = 
            2131165432;
      public static final int settings_modify_mobile_body_new_again_text = 
            2131165433;
      public static final int settings_modify_mobile_body_new_hint = 
            2131165434;
      public static final int settings_modify_mobile_body_new_text = 
            2131165435;
      public static final int settings_modify_mobile_body_old_text = 
            2131165436;
      public static final int settings_modify_mobile_body_verify_code_text = 
            2131165437;
      public static final int settings_modify_mobile_button_confirm_text = 
            2131165438;
      public static final int settings_modify_mobile_code_attention = 
            2131165439;
      public static final int settings_modify_mobile_error_common_failure = 
            2131165440;
      public static final int settings_modify_mobile_error_different_two_mobile = 
            2131165441;
      public static final int settings_modify_mobile_error_empty_code = 
            2131165442;
      public static final int settings_modify_mobile_error_empty_mobile = 
            2131165443;
      public static final int settings_modify_mobile_error_invalid_code = 
            2131165444;
      public static final int settings_modify_mobile_error_invalid_mobile = 
            2131165445;
      public static final int settings_modify_mobile_error_send_verify_failed = 
            2131165446;
      public static final int settings_modify_mobile_error_send_verify_interval_not_reached = 
            2131165447;
      public static final int settings_modify_mobile_msg_success = 
            2131165448;
      public static final int settings_modify_mobile_phone_attention = 
            2131165449;
      public static final int settings_modify_mobile_title_text = 
            2131165450;
      public static final int settings_modify_pwd_body_confirm_hint = 
            2131165451;
      public static final int settings_modify_pwd_body_confirm_text = 
            2131165452;
      public static final int settings_modify_pwd_body_new_hint = 
            2131165453;
      public static final int settings_modify_pwd_body_new_text = 
            2131165454;
      public static final int settings_modify_pwd_body_old_hint = 
            2131165455;
      public static final int settings_modify_pwd_body_old_text = 
            2131165456;
      public static final int settings_modify_pwd_button_confirm_text = 
            2131165457;
      public static final int settings_modify_pwd_error_already_set = 
            2131165458;
      public static final int settings_modify_pwd_error_duplicate_pwd = 
            2131165459;
      public static final int settings_modify_pwd_error_empty_pwd = 
            2131165460;
      public static final int settings_modify_pwd_error_invalid_pwd = 
            2131165461;
      public static final int settings_modify_pwd_error_not_equal = 
            2131165462;
      public static final int settings_modify_pwd_error_wrong_old_pwd = 
            2131165463;
      public static final int settings_modify_pwd_msg_success = 
            2131165464;
      public static final int settings_modify_pwd_title_text = 
            2131165465;
      public static final int settings_set_pwd_body_confirm_hint = 
            2131165466;
      public static final int settings_set_pwd_body_confirm_text = 
            2131165467;
      public static final int settings_set_pwd_body_input_hint = 
            2131165468;
      public static final int settings_set_pwd_body_input_text = 
            2131165469;
      public static final int settings_set_pwd_button_confirm_text = 
            2131165470;
      public static final int settings_set_pwd_error_already_set = 
            2131165471;
      public static final int settings_set_pwd_error_common_failure = 
            2131165472;
      public static final int settings_set_pwd_error_duplicate_pwd = 
            2131165473;
      public static final int settings_set_pwd_error_empty_pwd = 
            2131165474;
      public static final int settings_set_pwd_error_invalid_pwd = 
            2131165475;
      public static final int settings_set_pwd_error_not_equal = 
            2131165476;
      public static final int settings_set_pwd_error_server_error = 
            2131165477;
      public static final int settings_set_pwd_error_unknown_error = 
            2131165478;
      public static final int settings_set_pwd_error_wrong_old_pwd = 
            2131165479;
      public static final int settings_set_pwd_msg_success = 
            2131165480;
      public static final int settings_set_pwd_notice_content = 
            2131165481;
      public static final int settings_set_pwd_notice_title = 
            2131165482;
      public static final int settings_set_pwd_title_text = 
            2131165483;
      public static final int settings_user_info_title_text = 
            2131165484;
      public static final int text_dena_store_cn_real_name_confirm_dialog_cancel_tv = 
            2131165485;
      public static final int text_dena_store_cn_real_name_confirm_dialog_submit_tv = 
            2131165486;
      public static final int text_dena_store_cn_realname_confirm_dialog_hint_tv = 
            2131165487;
      public static final int text_dena_store_cn_realname_confirm_dialog_idcard_label_tv = 
            2131165488;
      public static final int text_dena_store_cn_realname_confirm_dialog_name_label_tv = 
            2131165489;
      public static final int text_dena_store_cn_realname_confirm_dialog_phone_label_tv = 
            2131165490;
      public static final int text_dena_store_cn_realname_confirm_dialog_title_tv = 
            2131165491;
      public static final int lcm_alliance_cancel = 
            2131165496;
      public static final int lcm_alliance_exit_message = 
            2131165497;
      public static final int lcm_alliance_ok = 
            2131165498;
      public static final int cancel_text = 
            2131165492;
      public static final int dialog_title = 
            2131165493;
      public static final int exit_game = 
            2131165494;
      public static final int fail_text = 
            2131165495;
      public static final int logout = 2131165533;
      public static final int itemlost = 2131165524;
      public static final int purchase = 2131165544;
      public static final int link = 2131165525;
      public static final int unlink = 2131165558;
      public static final int link_text = 2131165528;
      public static final int load = 2131165530;
      public static final int load_text = 2131165532;
      public static final int set_extra = 2131165548;
      public static final int shop = 2131165549;
      public static final int switch_user = 2131165556;
      public static final int get_affcode = 2131165518;
      public static final int reset_user = 2131165546;
      public static final int relogin = 2131165499;
      public static final int freezing_message = 2131165512;
      public static final int freezing_permanent = 2131165513;
      public static final int freezing_temporary = 2131165514;
      public static final int freezing_txt = 2131165515;
      public static final int get_link_info_text = 2131165519;
      public static final int menubar = 2131165535;
      public static final int menubar_desc = 2131165536;
      public static final int show_cs =2131165550;
      public static final int show_menubar = 2131165551;
      public static final int hide_menubar = 2131165522;
      public static final int show_menubar_left_top = 2131165553;
      public static final int show_menubar_left_buttom = 2131165552;
      public static final int show_menubar_right_button = 2131165554;
      public static final int show_menubar_right_top = 2131165555;
      public static final int item_lost_desc = 2131165523;
      public static final int link_desc = 2131165526;
      public static final int unlink_desc = 2131165559;
      public static final int freezing_close = 2131165511;
      public static final int purchase_desc = 2131165545;
      public static final int reset_user_desc = 2131165547;
      public static final int switch_user_desc = 2131165557;
      public static final int link_or_load_desc = 2131165527;
      public static final int logout_desc = 2131165534;
      public static final int load_desc = 2131165531;
      public static final int one_time_code_title = 2131165540;
      public static final int on_session_update = 2131165539;
      public static final int on_remote_message = 2131165537;
      public static final int on_session_error = 2131165538;
      public static final int linkorload = 2131165529;
      public static final int product_price = 2131165543;
      public static final int pbDialog_title = 2131165542;
      public static final int additional_txt = 2131165500;
      public static final int exit = 2131165506;
      public static final int extra_desc = 2131165508;
      public static final int exit_desc = 2131165507;

      public static final int fbAppId = 2131165509;
      public static final int baidu_api_key = 2131165502;
      public static final int googleProjectNumber = 2131165521;
      public static final int wechatAppId = 2131165560;
      public static final int googleBase64EncodedPublicKey = 2131165520;
      public static final int cs_desc = 2131165505;
      public static final int game_view_content_description =2131165517;
      public static final int game_id = 2131165516;
      public static final int app_name = 2131165501;
   }
}

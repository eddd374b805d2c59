package com.zaltevio.mingjiegongcheng;

public final class R {

	public static final class string {
		public static final int app_name=2131361792;
		public static final int click_to_skip=2131361793;
		public static final int finish=2131361800;
		public static final int unfinish=2131361801;
		public static final int again_exit=2131361813;
	    public static final int topview_message=2131361814;

	    public static final int xlistview_header_hint_normal=2131361794;
	    public static final int xlistview_header_hint_ready=2131361795;
	    public static final int xlistview_header_hint_loading=2131361796;
	    public static final int xlistview_header_last_time=2131361797;
	    public static final int xlistview_footer_hint_normal=2131361798;
	    public static final int xlistview_footer_hint_ready=2131361799;

		 public static final int advertTitle=2131361817;
		 public static final int grapherTitle=2131361816;
		 public static final int indexTitle=2131361815;
		 public static final int letterTitle=2131361818;
		 /**会员登录
		  */
		 public static final int member_signin=2131361820;
		 public static final int login_login=2131361821;
		 public static final int login_86=2131361823;
		 public static final int login_username=2131361822;
		 public static final int login_inputusername=2131361824;
		 public static final int login_inputtel=2131361825;
		 public static final int login_inputpassword=2131361826;
		 public static final int login_password=2131361827;
		 public static final int login_account=2131361831;
		/**注册
		 */
		 public static final int login_register=2131361828;
		 public static final int login_forgetpassword=2131361829;
		 public static final int register_regist=2131361830;
		 public static final int register_email=2131361832;
		 public static final int register_confirm=2131361833;
		 public static final int registe_verification_code=2131361834;
		 public static final int registe_get_verification_code=2131361835;
		 
		 public static final int user_name_cannot_be_empty=2131361836;
		 public static final int password_cannot_be_empty=2131361837;
		 public static final int required_cannot_be_empty=2131361848;
		 public static final int checkCode_cannot_be_empty=2131361838;
		 
		 public static final int wrong_username=2131361839;
		 public static final int wrong_password=2131361842;
		 public static final int username_too_short=2131361840;
		 public static final int username_too_long=2131361841;
		 public static final int password_too_short=2131361843;
		 public static final int password_too_long=2131361844;
		 
		 public static final int email_cannot_be_empty=2131361847;

		 public static final int wrong_email=2131361845;
		 public static final int welcome=2131361846;
		/**
		 * 个人中心
		 */
		 public static final int  profileTitle=2131361819;
		 public static final int  profile_personal=2131361852;
		 public static final int  profile_obligation=2131361853;
		 public static final int  profile_readyforshipment=2131361854;
		 public static final int  profile_forthegoods=2131361855;
		 public static final int  profile_history=2131361856;
		 public static final int  profile_message=2131361857;
		 public static final int  profile_help=2131361858;
		 public static final int  profile_about=2131361859;
		 public static final int  profile_order=2131361860;
		 public static final int  profile_setting=2131361861;
		 public static final int  click_to_login=2131361862;
		 
		 public static final int  password_not_match=2131361850;
		 public static final int  fault=2131361849;
		 public static final int  hold_on=2131361851;
		 
		 public static final int  prompt=2131361865;
		 public static final int  ok=2131361863;
		 public static final int  cancel=2131361864;
		 public static final int  complete=2131361866;
		 public static final int  close=2131361928;
		 
		 public static final int  soft_update_no=2131361867;
		 public static final int  soft_update_title=2131361868;
		 public static final int  soft_update_info=2131361869;
		 public static final int  soft_update_updatebtn=2131361870;
		 public static final int  soft_update_later=2131361871;
		 
		 public static final int  soft_update_cancel=2131361873;
		 public static final int  soft_updating=2131361872;

		/**个人中心
		 * 关于
		 */
		    public static final int easily_get_ecmobile=2131361803;
			
			public static final int qfish_introduction=2131361802;
			public static final int no_need_to_change_code=2131361804;
			public static final int two_main_os=2131361805;
			public static final int special_app_for_cellphone=2131361806;
			public static final int unify_service=2131361807;
			public static final int unify_response=2131361808;
			public static final int  smooth_operation_experience=2131361809;
			public static final int  ecmobile_design_introduction=2131361810;
			public static final int  excellent_service=2131361811;
			public static final int  excellent_parter=2131361812;
	    
	    /****
	     * 电话号码错误提示
	     */
	    public static final int  phone_number_error=2131361929;
		
	    public static final int  save=2131361930;
		public static final int  welcome_page=2131361938;
		public static final int  official_web=2131361931;
		public static final int  official_web_address=2131361932;
		public static final int  e_mail=2131361933;
		public static final int  e_mail_address=2131361934;
		public static final int  hotline=2131361935;
		public static final int  hotline_number=2131361936;
		
		public static final int  number_title=2131361946;
		public static final int  contact_name=2131361943;
		public static final int  contact_title=2131361944;
		public static final int  contact_number=2131361945;
		public static final int  all_rights_reserved=2131361942;
		public static final int  corporate_name=2131361941;
		public static final int  question_feedback=2131361937;
		public static final int  terms_of_use_and_privacy_policy=2131361940;
		public static final int  check_version=2131361939;
		
		public static final int  address_title=2131361950;
		public static final int  location_title=2131361948;
		public static final int  address=2131361949;
		public static final int  location=2131361947;
		public static final int  advertising_headlines=2131361952;
		public static final int  defualt_address_title=2131361951;
		public static final int  commission=2131361953;
		public static final int  advert_type=2131361954;
		public static final int  advert_size=2131361955;
		public static final int  advert_place=2131361956;
		public static final int  advert_start_dete=2131361957;
		public static final int  advert_end_time=2131361958;
		public static final int  advert_show_time=2131361959;
		public static final int  advert_release=2131361960;
		public static final int  advert_startAndEnd_time=2131361961;
		public static final int  advert_essential_information=2131361962;
		
		/**
		 * 我的订单
		 */
		 public static final int  i_orders=2131361963;
		 public static final int  comment=2131361964;
		 public static final int  write_comment=2131361966;
		 public static final int  no_comment=2131361965;
		 public static final int  explain=2131361967;
		 public static final int  title_name=2131361968;
		 public static final int  test_nickname=2131361969;
		 public static final int  test_createtime=2131361970;
		 public static final int  link_help=2131361971;
		 public static final int  enter_new_password=2131361975;
		 public static final int  device_password=2131361972;

		 /**添加设备
		  */
		 public static final int  add_device=2131361973;
		 public static final int  find_recorder=2131362102;
		 
		 public static final int  verification_code=2131361976;
		 public static final int  get_verification_code=2131361977;
		 public static final int  submit=2131361978;
		 public static final int  not_found_device=2131361974;
		 public static final int  about_save_traffic_data=2131361982;
		 public static final int  about_open_debug=2131361980;

		 public static final int  save_traffic_data=2131361981;
		 public static final int  open_debug=2131361979;
		 
		 public static final int  test_cache=2131361984;
		 public static final int  clean_cache=2131361983;
		 public static final int  highsetting_open=2131361985;
		 public static final int  preview=2131361987;
		 public static final int  highsetting_close=2131361986;

		 public static final int  letterdetail_title=2131361989;
		 public static final int  letterdetail_time=2131361990;
		 public static final int  letterdetail_content=2131361991;
		 public static final int  lifcycle_all=2131361992;
		 public static final int  lifcycle_visible=2131361993;
		 public static final int  lifcycle_foreground=2131361994;
		 public static final int  other_login_methods=2131361995;

		 public static final int  delete_connected_recorder=2131362038;
		 /**
		  * 录像机设置
		  */
		 public static final int  collision_sensitivity=2131362034;
		 public static final int  photo_quality=2131362032;
		 public static final int  sound_recording=2131362033;
		 public static final int  recording_time=2131362031;
		 public static final int  video_quality=2131362030;
		 public static final int  video_switch=2131362028;
		 public static final int  replay=2131362027;
		 public static final int  twelve_million_pixels=2131362021;
		 public static final int  ten_million_pixels=2131362022;
		 public static final int  eight_million_pixels=2131362023;
		 public static final int  five_million_pixels=2131362024;
		 public static final int  three_million_pixels=2131362025;
		 public static final int  two_million_pixels=2131362026;
		 
		 public static final int  download_video_directly=2131362035;
		 public static final int  firmware_version_id=2131362037;
		 public static final int  firmware_version=2131362036;
		 public static final int  successful_operation_wait=2131362040;
		 public static final int  successful_operation_wait_time=2131362041;
		 public static final int  restore_factory_settings=2131362039;
		 /**
		  * 存储空间
		  */
		 public static final int  return_button=2131362042;
		 public static final int  storage_space=2131362043;
		 public static final int  test_space=2131362044;
		 public static final int  format=2131362049;

		 /**
		  * 拍照张数、视频时间、自动下载照片
		  */
		  public static final int  photos_now=2131362045;
		  public static final int  video_now=2131362046;
		  public static final int  test_photos_max=2131362047;
		  public static final int  test_video_max=2131362048;
		  public static final int  auto_download_photo=2131362061;
		 /**
		  *语言,设置提交；
		  */
		  public static final int  language=2131362058;
		  public static final int  submit_new_passwords=2131362069;
		 /**
		  * 录像机设置
		  */
		  public static final int  recorder_setting=2131362059;
		  public static final int  not_connected=2131362060;
		  public static final int  high_setting=2131362062;
		  public static final int  sign_out=2131362063;
		  public static final int online=2131362052;
		  public static final int  offline=2131362053;
		  public static final int  start_search=2131362050;
		  public static final int  stop_search=2131362051;

		  public static final int sensitivity_close=2131362054;
		  public static final int sensitivity_low=2131362055;
		  public static final int sensitivity_medium=2131362056;
		  public static final int sensitivity_high=2131362057;

		  public static final int  comment_title_text=2131362064;
		  public static final int  comment_title=2131362065;
		  public static final int  comment_mood=2131362066;
		  public static final int  comment_mood_text=2131362067;
		  public static final int  upload_video=2131362068;
		  public static final int  full_high_definition=2131362070;
		  public static final int  high_definitio=2131362071;
		  public static final int  standard_clean=2131362072;
		  public static final int  one_minutes=2131362073;
		  public static final int  three_minutes=2131362074;
		  public static final int  five_minutes=2131362075;
		  public static final int  reminder=2131362076;
		  public static final int  agreement_log=2131362077;
		  public static final int  activity_cycle=2131362078;
		  public static final int  crash_log=2131362079;
		  public static final int  floating_window_setting=2131362080;
		  public static final int  play_video=2131362081;
		  public static final int  share_video=2131362082;
		  public static final int  view_details=2131362083;
		  public static final int  message=2131362085;
		  public static final int  title=2131362086;
		  public static final int  download_theme=2131362087;
		  public static final int  howie=2131362088;
		  public static final int  open_floating_window=2131362089;
		  public static final int  close_floating_window=2131362090;
		  public static final int  analog_three_g_network=2131362091;
		  public static final int  analog_two_g_network=2131362092;
		  public static final int  address_info=2131362094;
		  public static final int  pending_delivery=2131362096;
		  public static final int  positive_delivery=2131362097;
		  
	    /**
		  * 录像机已经添加列表
		  */
		  public static final int add_recorder=2131362103;
		  public static final int do_not_have_recorder=2131362104;
		  
		  public static final int  recorder_not_nearby=2131362099;
		  public static final int  test_date=2131362100;
		  public static final int  already_put_in=2131362098;
		  public static final int  not_added_recorder=2131362101;

		  public static final int  main_app_string1=2131362105;
		  public static final int  main_app_string2=2131362106;
		  public static final int  main_app_string3=2131362107;
		  
		  /**
		   * 我的
		   */
		  public static final int  canceled=2131362020;
		  public static final int  no_order=2131362013;
		  public static final int  no_picture=2131362014;
		  public static final int  no_published=2131362015;
		  public static final int  no_video=2131362016;
		  public static final int  pending_audi=2131362017;
		  public static final int  have_in_hand=2131362018;
		  public static final int  settlement=2131362019;
		  
		  public static final int  not_address=2131362093;
		  public static final int  not_advert=2131362095;
		  public static final int  not_letter=2131362114;
		  public static final int  you_not_video=2131362118;
		  public static final int  information_prompt=2131362119;
		  public static final int  updata_next_time=2131362120;
		  public static final int  updata_now=2131362121;
		  public static final int  zhang=2131362123;
		  public static final int  zero=2131362124;
		  public static final int  login_and_register=2131362116;
		  public static final int  unlogin_text=2131362117;
		  public static final int  informations_bbs=2131362115;

		  public static final int  test_advert_create_time=2131362125;
		  public static final int  test_advert_companyname=2131362126;
		  public static final int  test_delivery=2131362127;

		  public static final int  test_place=2131362128;
		  public static final int  test_time=2131362130;

		  public static final int  test_massage=2131362132;
		  public static final int  test_short_date=2131362134;

		  public static final int  re_play=2131362151;
		  public static final int  test_video_title=2131362153;
		  public static final int  test_video_definition=2131362135;

		  public static final int  test_cpu_massage=2131362137;

		  public static final int  share=2131362122;
		  public static final int  tachograph=2131362136;
		  public static final int  no_more=2131362138;
		  public static final int  uploading_videos_=2131362141;
		  public static final int  check_more=2131362139;
		  public static final int  topic=2131362142;
		  public static final int  place_wait=2131362140;
		  public static final int  video_buffering=2131362143;
		  public static final int  total_video_time=2131362144;
		  public static final int  palyed_video_time=2131362145;
		  public static final int  left_video_time=2131362146;
		  public static final int  begin_vid_time=2131362147;
		  public static final int  delimiter=2131362148;
		  public static final int  re_try=2131362149;
		  public static final int  re_try_masage=2131362150;
		  
		  public static final int  reply_comments=2131362133;
		  public static final int  send_out=2131362131;
		  public static final int  come_on=2131362129;

		  public static final int  exposure_stage=2131362108;
		  public static final int  advertising_market=2131362109;
		  
		  public static final int  display_all=2131362110;

		  public static final int  photo_sharing=2131362111;
		  public static final int   video_sharing=2131362112;
		  /**
		   * 违章上报界面
		   */
		  public static final int   violation_Report=2131362113;

		  public static final int  str_scan_title=2131362164;
		  public static final int  str_open_light=2131362165;
		  public static final int  str_close_light=2131362166;
		  public static final int  str_scan_hint=2131362167;
		  public static final int  str_open_cam=2131362168;

		  public static final int  plan=2131362161;
		  public static final int  plan_detail=2131362162;

		  public static final int  choose_string=2131362163;
		  
		  public static final int machine_save=2131362160;
		  public static final int machine=2131362159;

		  public static final int  progress_log=2131362154;
		  public static final int  progress_log_detail=2131362155;
		  public static final int  progress_log_save=2131362156;
		  public static final int  progress_log_type=2131362157;
		  public static final int  progress_log_content=2131362158;
		  
		  public static final int  video_share=2131362152;
		  
		  public static final int txt_send=2131362179;
		  
		  public static final int txt_voice=2131362178;
		  public static final int delete_video=2131362177;
		  public static final int delete_voice=2131362176;
		  
		  public static final int  move_up_to_cancel=2131362180;
		  public static final int  release_to_cancel=2131362181;
		  public static final int  recoding_fail=2131362182;
		  public static final int  copy_message=2131362175;
		  public static final int  delete_message=2131362174;
		  public static final int  forward=2131362172;
		  public static final int  resend=2131362173;
		  public static final int  text_ack_msg=2131362169;
		  public static final int  text_delivered_msg=2131362170;
		  public static final int  copy=2131362171;
		  public static final int  delete=2131362084;
		
		public static final int VideoView_error_title=2131361874;
		public static final int VideoView_error_text_invalid_progressive_playback=2131361875;
		public static final int VideoView_error_text_unknown=2131361876;
		public static final int VideoView_error_button=2131361877;
		public static final int mediacontroller_play_pause=2131361878;
		public static final int init_decoders=2131361879;
		public static final int VideoView_ar_aspect_fit_parent=2131361880;
		public static final int VideoView_ar_aspect_fill_parent=2131361881;
		public static final int VideoView_ar_aspect_wrap_content=2131361882;
		public static final int VideoView_ar_match_parent=2131361883;
		public static final int VideoView_ar_16_9_fit_parent=2131361884;
		public static final int VideoView_ar_4_3_fit_parent=2131361885;
		public static final int VideoView_render_none=2131361886;
		public static final int VideoView_render_surface_view=2131361887;
		public static final int VideoView_render_texture_view=2131361888;
		public static final int VideoView_player_none=2131361889;
		public static final int VideoView_player_AndroidMediaPlayer=2131361890;
		public static final int VideoView_player_IjkMediaPlayer=2131361891;
		public static final int VideoView_player_IjkExoMediaPlayer=2131361892;
		public static final int N_A=2131361893;
		public static final int a_cache=2131361898;
		public static final int v_cache=2131361897;
		public static final int seek_load_cost=2131361901;
		public static final int bit_rate=2131361903;
		public static final int tcp_speed=2131361902;
		public static final int load_cost=2131361899;
		public static final int seek_cost=2131361900;
		public static final int fps=2131361896;
		public static final int vdec=2131361895;
		public static final int show_info=2131361894;
		public static final int media_information=2131361927;
		
		public static final int mi_player = 2131361904;
		public static final int mi_media = 2131361905;
		public static final int mi_profile_level = 2131361906;
		public static final int mi_length = 2131361909;
		public static final int mi_resolution = 2131361908;
		public static final int mi_pixel_format = 2131361907;
		public static final int mi_stream_fmt1 = 2131361910;
		public static final int mi_type = 2131361911;
		public static final int mi_language = 2131361912;
		public static final int mi_codec = 2131361913;
		public static final int mi_frame_rate = 2131361914;
		public static final int mi_bit_rate = 2131361915;
		public static final int mi_sample_rate = 2131361916;
		public static final int mi_channels = 2131361917;
		
		public static final int mi__selected_video_track = 2131361918;
		public static final int mi__selected_audio_track = 2131361919;
		public static final int mi__selected_subtitle_track = 2131361920;
		public static final int TrackType_video = 2131361921;
		public static final int TrackType_audio = 2131361922;
		public static final int TrackType_subtitle = 2131361923;
		public static final int TrackType_timedtext = 2131361924;
		public static final int TrackType_metadata = 2131361925;
		public static final int TrackType_unknown = 2131361926;
		
		public static final int Loading=2131361988;
		public static final int SD_card_capacity=2131362029;
		public static final int WIFI_name=2131361996;
		public static final int input_WIFI_name=2131361997;
		public static final int set_WIFI_password=2131361998;
		public static final int confirmation_password=2131362000;
		public static final int head_portrait=2131362002;
		public static final int nikname=2131362003;
		public static final int real_name=2131362004;
		public static final int cellphone_number=2131362005;
		public static final int gende=2131362007;
		public static final int test_gende=2131362008;
		public static final int my_address=2131362006;
		public static final int region=2131362009;
		public static final int test_region=2131362010;
		public static final int personalized_signature=2131362011;
		public static final int test_personalized_signature=2131362012;
		public static final int re_input=2131362001;
		public static final int WIFI_confirm=2131361999;
	}

	public static final class style {
		/**
		 * App Base Theme
		 */
		public static final int AppTheme = 2131427328;
		public static final int customTheme = 2131427329;
		public static final int AnimFade2 = 2131427330;
		public static final int dialog = 2131427331;
		public static final int dailog_button = 2131427332;
		public static final int default_progress=2131427333;
		public static final int AnimBottom = 2131427334;
		public static final int MyToggleButton = 2131427335;
		public static final int MyCheckBoxTheme = 2131427336;
		public static final int popupwindow_anim = 2131427337;
		public static final int chat_text_name_style = 2131427338;
		public static final int chat_text_date_style = 2131427339;
		public static final int chat_content_date_style = 2131427340;
	}

	public static final class styleable {
		
		public static final int[] FloatingActionsMenu = {
				2130771986, 2130771987, 2130771988, 2130771989,
				2130771990, 2130771991, 2130771992, 2130771993
		};
		public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
		public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
		public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
		public static final int FloatingActionsMenu_fab_addButtonSize = 2;
		public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
		public static final int FloatingActionsMenu_fab_expandDirection = 7;
		public static final int FloatingActionsMenu_fab_labelStyle = 5;
		public static final int FloatingActionsMenu_fab_labelsPosition = 6;
		public static final int[] FloatingActionButton = {
				2130771978, 2130771979, 2130771980, 2130771981,
				2130771982, 2130771983, 2130771984
		};
		public static final int FloatingActionButton_fab_colorDisabled = 1;
		public static final int FloatingActionButton_fab_colorNormal = 2;
		public static final int FloatingActionButton_fab_colorPressed = 0;
		public static final int FloatingActionButton_fab_icon = 3;
		public static final int FloatingActionButton_fab_size = 4;
		public static final int FloatingActionButton_fab_stroke_visible = 6;
		public static final int FloatingActionButton_fab_title = 5;
		public static final int[] AddFloatingActionButton = {
				2130771985
		};
		public static final int AddFloatingActionButton_fab_plusIconColor = 0;
		public static final int[] CirclePercentBar = {
				2130771994, 2130771995, 2130771996, 2130771997,
				2130771998, 2130771999
		};
		public static final int CirclePercentBar_backgroundColor = 0;
		public static final int CirclePercentBar_color = 1;
		public static final int CirclePercentBar_progressWidth = 2;
		public static final int CirclePercentBar_radius = 5;
		public static final int CirclePercentBar_textColor = 3;
		public static final int CirclePercentBar_textSize = 4;
		public static final int[] RoundProgressBarWidthNumber = {
			2130771976
		};
		public static final int RoundProgressBarWidthNumber_radiuss=0;
	 
	 public static final int[] HorizontalProgressBarWithNumber = {
		 2130771968, 2130771969, 2130771970, 2130771971,
				2130771972, 2130771973, 2130771974, 2130771975
		};
		public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 2;
		public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;
		public static final int HorizontalProgressBarWithNumber_progress_text_color = 5;
		public static final int HorizontalProgressBarWithNumber_progress_text_offset = 6;
		public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
		public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 7;
		public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 3;
		public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 0;

		public static final int[] MyButton ={

			 2130771977

		};

		public static final int MyButton_icon=0;

	} 
	/**
	 * xml
	 */
	public static final class xml {
		public static final int gdt_file_path = 2131034112;
	}
}

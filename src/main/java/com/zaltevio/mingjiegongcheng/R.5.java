package com.zaltevio.mingjiegongcheng;

/**
 * The resource identifier holder R: the nested layout and raw resource constants.
 */
public final class R {
	
	
    public static final class layout {
        /** Create from res/layout/activity_mine_user_update.xml. */
        public static final int activity_mine_user_update = 0x7f0300e2;
        /** Create from res/layout/activity_project_project_add.xml. */
        public static final int activity_project_project_add = 0x7f0300e3;
        /** Create from res/layout/activity_project_project_detail.xml. */
        public static final int activity_project_project_detail = 0x7f0300e4;
        /** Create from res/layout/activity_project_project_list.xml. */
        public static final int activity_project_project_list = 0x7f0300e5;
        /** Create from res/layout/activity_project_project_update.xml. */
        public static final int activity_project_project_update = 0x7f0300e6;
        /** Create from res/layout/activity_splash.xml. */
        public static final int activity_splash = 0x7f0300e7;
        /** Create from res/layout/activity_work_apply_expenseaccount_add.xml. */
        public static final int activity_work_apply_expenseaccount_add = 0x7f0300e8;
        /** Create from res/layout/activity_work_apply_expenseaccount_detail.xml. */
        public static final int activity_work_apply_expenseaccount_detail = 0x7f0300e9;
        /** Create from res/layout/activity_work_apply_expenseaccount_update.xml. */
        public static final int activity_work_apply_expenseaccount_update = 0x7f0300ea;
        /** Create from res/layout/activity_work_apply_list.xml. */
        public static final int activity_work_apply_list = 0x7f0300eb;
        /** Create from res/layout/activity_work_apply_vacation_add.xml. */
        public static final int activity_work_apply_vacation_add = 0x7f0300ec;
        /** Create from res/layout/activity_work_apply_vacation_detail.xml. */
        public static final int activity_work_apply_vacation_detail = 0x7f0300ed;
        /** Create from res/layout/activity_work_apply_vacation_list.xml. */
        public static final int activity_work_apply_vacation_list = 0x7f0300ee;
        /** Create from res/layout/activity_work_apply_vacation_update.xml. */
        public static final int activity_work_apply_vacation_update = 0x7f0300ef;
        /** Create from res/layout/activity_work_approval_expenseaccount_detail.xml. */
        public static final int activity_work_approval_expenseaccount_detail = 0x7f0300f0;
        /** Create from res/layout/activity_work_approval_list.xml. */
        public static final int activity_work_approval_list = 0x7f0300f1;
        /** Create from res/layout/activity_work_mytask_feedback.xml. */
        public static final int activity_work_mytask_feedback = 0x7f0300f2;
        /** Create from res/layout/activity_work_mytask_list.xml. */
        public static final int activity_work_mytask_list = 0x7f0300f3;
        /** Create from res/layout/activity_work_note_add.xml. */
        public static final int activity_work_note_add = 0x7f0300f4;
        /** Create from res/layout/activity_work_note_detail.xml. */
        public static final int activity_work_note_detail = 0x7f0300f5;
        /** Create from res/layout/activity_work_note_list.xml. */
        public static final int activity_work_note_list = 0x7f0300f6;
        /** Create from res/layout/activity_work_note_update.xml. */
        public static final int activity_work_note_update = 0x7f0300f7;
        /** Create from res/layout/activity_work_projecttime.xml. */
        public static final int activity_work_projecttime = 0x7f0300f8;
        /** Create from res/layout/activity_work_statisticstask_list.xml. */
        public static final int activity_work_statisticstask_list = 0x7f0300f9;
        /** Create from res/layout/activity_work_vacation_list.xml. */
        public static final int activity_work_vacation_list = 0x7f0300fa;
        /** Create from res/layout/common_add.xml. */
        public static final int common_add = 0x7f0300fb;
        /** Create from res/layout/common_banner.xml. */
        public static final int common_banner = 0x7f0300fc;
        /** Create from res/layout/common_banner_buttom.xml. */
        public static final int common_banner_buttom = 0x7f0300fd;
        /** Create from res/layout/common_detail.xml. */
        public static final int common_detail = 0x7f0300fe;
        /** Create from res/layout/common_file_viewer.xml. */
        public static final int common_file_viewer = 0x7f0300ff;
        /** Create from res/layout/common_gridmenu.xml. */
        public static final int common_gridmenu = 0x7f030100;
        /** Create from res/layout/common_horizontalmenu.xml. */
        public static final int common_horizontalmenu = 0x7f030101;
        /** Create from res/layout/common_horizontalreport.xml. */
        public static final int common_horizontalreport = 0x7f030102;
        /** Create from res/layout/common_taost_view.xml. */
        public static final int common_taost_view = 0x7f030103;
        /** Create from res/layout/common_update.xml. */
        public static final int common_update = 0x7f030104;
        /** Create from res/layout/common_update_simple.xml. */
        public static final int common_update_simple = 0x7f030105;
        /** Create from res/layout/common_webview.xml. */
        public static final int common_webview = 0x7f030106;
        /** Create from res/layout/common_x5webview.xml. */
        public static final int common_x5webview = 0x7f030107;
        /** Create from res/layout/context_menu_for_image.xml. */
        public static final int context_menu_for_image = 0x7f030108;
        /** Create from res/layout/context_menu_for_location.xml. */
        public static final int context_menu_for_location = 0x7f030109;
        /** Create from res/layout/context_menu_for_text.xml. */
        public static final int context_menu_for_text = 0x7f03010a;
        /** Create from res/layout/context_menu_for_video.xml. */
        public static final int context_menu_for_video = 0x7f03010b;
        /** Create from res/layout/context_menu_for_voice.xml. */
        public static final int context_menu_for_voice = 0x7f03010c;
        /** Create from res/layout/dailog_progress_view.xml. */
        public static final int dailog_progress_view = 0x7f03010d;
        /** Create from res/layout/demo_common.xml. */
        public static final int demo_common = 0x7f03010e;
        /** Create from res/layout/demo_list_item.xml. */
        public static final int demo_list_item = 0x7f03010f;
        /** Create from res/layout/dialog_choose.xml. */
        public static final int dialog_choose = 0x7f030110;
        /** Create from res/layout/dialog_confirm.xml. */
        public static final int dialog_confirm = 0x7f030111;
        /** Create from res/layout/dialog_confirm_attendance.xml. */
        public static final int dialog_confirm_attendance = 0x7f030112;
        /** Create from res/layout/dialog_input.xml. */
        public static final int dialog_input = 0x7f030113;
        /** Create from res/layout/dialog_input_number.xml. */
        public static final int dialog_input_number = 0x7f030114;
        /** Create from res/layout/dialog_progress_upload.xml. */
        public static final int dialog_progress_upload = 0x7f030115;
        /** Create from res/layout/dialog_selectmenupopup_window.xml. */
        public static final int dialog_selectmenupopup_window = 0x7f030116;
        /** Create from res/layout/dialog_selectshoppingcartpopup_window.xml. */
        public static final int dialog_selectshoppingcartpopup_window = 0x7f030117;
        /** Create from res/layout/expression_gridview.xml. */
        public static final int expression_gridview = 0x7f030118;
        /** Create from res/layout/fragment_app.xml. */
        public static final int fragment_app = 0x7f030119;
        /** Create from res/layout/fragment_contact.xml. */
        public static final int fragment_contact = 0x7f03011a;
        /** Create from res/layout/fragment_im_image_grid.xml. */
        public static final int fragment_im_image_grid = 0x7f03011b;
        /** Create from res/layout/fragment_mine.xml. */
        public static final int fragment_mine = 0x7f03011c;
        /** Create from res/layout/fragment_project.xml. */
        public static final int fragment_project = 0x7f03011d;
        /** Create from res/layout/fragment_work.xml. */
        public static final int fragment_work = 0x7f03011e;
        /** Create from res/layout/item_app_attendance_daily_group.xml. */
        public static final int item_app_attendance_daily_group = 0x7f03011f;
        /** Create from res/layout/item_app_attendance_daily_item.xml. */
        public static final int item_app_attendance_daily_item = 0x7f030120;
        /** Create from res/layout/item_app_attendance_list.xml. */
        public static final int item_app_attendance_list = 0x7f030121;
        /** Create from res/layout/item_app_attendance_monthly.xml. */
        public static final int item_app_attendance_monthly = 0x7f030122;
        /** Create from res/layout/item_app_buyfood_list.xml. */
        public static final int item_app_buyfood_list = 0x7f030123;
        /** Create from res/layout/item_app_camera_list.xml. */
        public static final int item_app_camera_list = 0x7f030124;
        /** Create from res/layout/item_app_company_list.xml. */
        public static final int item_app_company_list = 0x7f030125;
        /** Create from res/layout/item_app_completedplan_list.xml. */
        public static final int item_app_completedplan_list = 0x7f030126;
        /** Create from res/layout/item_app_construction_list.xml. */
        public static final int item_app_construction_list = 0x7f030127;
        /** Create from res/layout/item_app_constructionfiled_list.xml. */
        public static final int item_app_constructionfiled_list = 0x7f030128;
        /** Create from res/layout/item_app_constructionfiled_list1.xml. */
        public static final int item_app_constructionfiled_list1 = 0x7f030129;
        /** Create from res/layout/item_app_constructionlog_list.xml. */
        public static final int item_app_constructionlog_list = 0x7f03012a;
        /** Create from res/layout/item_app_constructiontestlog_list.xml. */
        public static final int item_app_constructiontestlog_list = 0x7f03012b;
        /** Create from res/layout/item_app_contract_list.xml. */
        public static final int item_app_contract_list = 0x7f03012c;
        /** Create from res/layout/item_app_costexpenditure_list.xml. */
        public static final int item_app_costexpenditure_list = 0x7f03012d;
        /** Create from res/layout/item_app_document_item.xml. */
        public static final int item_app_document_item = 0x7f03012e;
        /** Create from res/layout/item_app_document_move_item.xml. */
        public static final int item_app_document_move_item = 0x7f03012f;
        /** Create from res/layout/item_app_engineeringsurveylog_list.xml. */
        public static final int item_app_engineeringsurveylog_list = 0x7f030130;
        /** Create from res/layout/item_app_engineeringvaluation_list.xml. */
        public static final int item_app_engineeringvaluation_list = 0x7f030131;
        /** Create from res/layout/item_app_excavationrecord_list.xml. */
        public static final int item_app_excavationrecord_list = 0x7f030132;
        /** Create from res/layout/item_app_financialfiled_list.xml. */
        public static final int item_app_financialfiled_list = 0x7f030133;
        /** Create from res/layout/item_app_financialfiled_list1.xml. */
        public static final int item_app_financialfiled_list1 = 0x7f030134;
        /** Create from res/layout/item_app_handymanrecord_list.xml. */
        public static final int item_app_handymanrecord_list = 0x7f030135;
        /** Create from res/layout/item_app_leaserecord_list.xml. */
        public static final int item_app_leaserecord_list = 0x7f030136;
        /** Create from res/layout/item_app_letter_list.xml. */
        public static final int item_app_letter_list = 0x7f030137;
        /** Create from res/layout/item_app_logistics_list.xml. */
        public static final int item_app_logistics_list = 0x7f030138;
        /** Create from res/layout/item_app_machine_list.xml. */
        public static final int item_app_machine_list = 0x7f030139;
        /** Create from res/layout/item_app_machinelog_list.xml. */
        public static final int item_app_machinelog_list = 0x7f03013a;
        /** Create from res/layout/item_app_machinerecord_list.xml. */
        public static final int item_app_machinerecord_list = 0x7f03013b;
        /** Create from res/layout/item_app_machinerequst_list.xml. */
        public static final int item_app_machinerequst_list = 0x7f03013c;
        /** Create from res/layout/item_app_maintenancerecord_list.xml. */
        public static final int item_app_maintenancerecord_list = 0x7f03013d;
        /** Create from res/layout/item_app_material1_list.xml. */
        public static final int item_app_material1_list = 0x7f03013e;
        /** Create from res/layout/item_app_material2_list.xml. */
        public static final int item_app_material2_list = 0x7f03013f;
        /** Create from res/layout/item_app_material_list.xml. */
        public static final int item_app_material_list = 0x7f030140;
        /** Create from res/layout/item_app_materialcategory1_list.xml. */
        public static final int item_app_materialcategory1_list = 0x7f030141;
        /** Create from res/layout/item_app_materialcategory_list.xml. */
        public static final int item_app_materialcategory_list = 0x7f030142;
        /** Create from res/layout/item_app_materialpreparationplan_list.xml. */
        public static final int item_app_materialpreparationplan_list = 0x7f030143;
        /** Create from res/layout/item_app_materialpreparationplandetail_list.xml. */
        public static final int item_app_materialpreparationplandetail_list = 0x7f030144;
        /** Create from res/layout/item_app_materialshoppingcart_list.xml. */
        public static final int item_app_materialshoppingcart_list = 0x7f030145;
        /** Create from res/layout/item_app_materialstockinconfirm_list.xml. */
        public static final int item_app_materialstockinconfirm_list = 0x7f030146;
        /** Create from res/layout/item_app_materialstockinlog_list.xml. */
        public static final int item_app_materialstockinlog_list = 0x7f030147;
        /** Create from res/layout/item_app_materialstockinlogdetail_list.xml. */
        public static final int item_app_materialstockinlogdetail_list = 0x7f030148;
        /** Create from res/layout/item_app_materialstockoutconfirm_list.xml. */
        public static final int item_app_materialstockoutconfirm_list = 0x7f030149;
        /** Create from res/layout/item_app_materialstockoutlog_list.xml. */
        public static final int item_app_materialstockoutlog_list = 0x7f03014a;
        /** Create from res/layout/item_app_materialstockoutlogdetail_list.xml. */
        public static final int item_app_materialstockoutlogdetail_list = 0x7f03014b;
        /** Create from res/layout/item_app_materialtender_list.xml. */
        public static final int item_app_materialtender_list = 0x7f03014c;
        /** Create from res/layout/item_app_materialtenderdetail_list.xml. */
        public static final int item_app_materialtenderdetail_list = 0x7f03014d;
        /** Create from res/layout/item_app_memorandum_item.xml. */
        public static final int item_app_memorandum_item = 0x7f03014e;
        /** Create from res/layout/item_app_mytask_list.xml. */
        public static final int item_app_mytask_list = 0x7f03014f;
        /** Create from res/layout/item_app_notice_item.xml. */
        public static final int item_app_notice_item = 0x7f030150;
        /** Create from res/layout/item_app_plan_item.xml. */
        public static final int item_app_plan_item = 0x7f030151;
        /** Create from res/layout/item_app_plan_list.xml. */
        public static final int item_app_plan_list = 0x7f030152;
        /** Create from res/layout/item_app_planmonth_list.xml. */
        public static final int item_app_planmonth_list = 0x7f030153;
        /** Create from res/layout/item_app_planweek_list.xml. */
        public static final int item_app_planweek_list = 0x7f030154;
        /** Create from res/layout/item_app_planyear_list.xml. */
        public static final int item_app_planyear_list = 0x7f030155;
        /** Create from res/layout/item_app_progresslog_list.xml. */
        public static final int item_app_progresslog_list = 0x7f030156;
        /** Create from res/layout/item_app_qualitylog_list.xml. */
        public static final int item_app_qualitylog_list = 0x7f030157;
        /** Create from res/layout/item_app_repairs_list.xml. */
        public static final int item_app_repairs_list = 0x7f030158;
        /** Create from res/layout/item_app_safetylog_list.xml. */
        public static final int item_app_safetylog_list = 0x7f030159;
        /** Create from res/layout/item_app_schedule_progresschangelog_item.xml. */
        public static final int item_app_schedule_progresschangelog_item = 0x7f03015a;
        /** Create from res/layout/item_app_schedule_statement_item.xml. */
        public static final int item_app_schedule_statement_item = 0x7f03015b;
        /** Create from res/layout/item_app_schedulequery.xml. */
        public static final int item_app_schedulequery = 0x7f03015c;
        /** Create from res/layout/item_app_slagrecord_list.xml. */
        public static final int item_app_slagrecord_list = 0x7f03015d;
        /** Create from res/layout/item_app_sprayanchorrecord_list.xml. */
        public static final int item_app_sprayanchorrecord_list = 0x7f03015e;
        /** Create from res/layout/item_app_statisticstask_list.xml. */
        public static final int item_app_statisticstask_list = 0x7f03015f;
        /** Create from res/layout/item_app_supplier_item.xml. */
        public static final int item_app_supplier_item = 0x7f030160;
        /** Create from res/layout/item_app_transfersrecords_list.xml. */
        public static final int item_app_transfersrecords_list = 0x7f030161;
        /** Create from res/layout/item_app_twolinerecord_list.xml. */
        public static final int item_app_twolinerecord_list = 0x7f030162;
        /** Create from res/layout/item_app_worksetting_item.xml. */
        public static final int item_app_worksetting_item = 0x7f030163;
        /** Create from res/layout/item_common_detail.xml. */
        public static final int item_common_detail = 0x7f030164;
        /** Create from res/layout/item_common_horizontalmenu.xml. */
        public static final int item_common_horizontalmenu = 0x7f030165;
        /** Create from res/layout/item_common_horizontalreport.xml. */
        public static final int item_common_horizontalreport = 0x7f030166;
        /** Create from res/layout/item_common_horizontalreport_edite.xml. */
        public static final int item_common_horizontalreport_edite = 0x7f030167;
        /** Create from res/layout/item_common_photo_popupwindows.xml. */
        public static final int item_common_photo_popupwindows = 0x7f030168;
        /** Create from res/layout/item_common_photo_published_grida.xml. */
        public static final int item_common_photo_published_grida = 0x7f030169;
        /** Create from res/layout/item_im_choose_griditem.xml. */
        public static final int item_im_choose_griditem = 0x7f03016a;
        /** Create from res/layout/item_im_newfriendsmsag.xml. */
        public static final int item_im_newfriendsmsag = 0x7f03016b;
        /** Create from res/layout/item_main_alumlte_images.xml. */
        public static final int item_main_alumlte_images = 0x7f03016c;
        /** Create from res/layout/item_main_chooseconstructionfiled_multi_tree.xml. */
        public static final int item_main_chooseconstructionfiled_multi_tree = 0x7f03016d;
        /** Create from res/layout/item_main_chooseuser.xml. */
        public static final int item_main_chooseuser = 0x7f03016e;
        /** Create from res/layout/item_main_chooseuser_multi.xml. */
        public static final int item_main_chooseuser_multi = 0x7f03016f;
        /** Create from res/layout/item_main_chooseuser_multi_tree.xml. */
        public static final int item_main_chooseuser_multi_tree = 0x7f030170;
        /** Create from res/layout/item_main_contacts.xml. */
        public static final int item_main_contacts = 0x7f030171;
        /** Create from res/layout/item_main_contacts_horizontal.xml. */
        public static final int item_main_contacts_horizontal = 0x7f030172;
        /** Create from res/layout/item_main_myapp.xml. */
        public static final int item_main_myapp = 0x7f030173;
        /** Create from res/layout/item_main_mywork.xml. */
        public static final int item_main_mywork = 0x7f030174;
        /** Create from res/layout/item_mine_financetype_list.xml. */
        public static final int item_mine_financetype_list = 0x7f030175;
        /** Create from res/layout/item_mine_organization_list.xml. */
        public static final int item_mine_organization_list = 0x7f030176;
        /** Create from res/layout/item_mine_position_list.xml. */
        public static final int item_mine_position_list = 0x7f030177;
        /** Create from res/layout/item_mine_role_list.xml. */
        public static final int item_mine_role_list = 0x7f030178;
        /** Create from res/layout/item_mine_user_list.xml. */
        public static final int item_mine_user_list = 0x7f030179;
        /** Create from res/layout/item_notification_item.xml. */
        public static final int item_notification_item = 0x7f03017a;
        /** Create from res/layout/item_project_project_list.xml. */
        public static final int item_project_project_list = 0x7f03017b;
        /** Create from res/layout/item_work_apply_list.xml. */
        public static final int item_work_apply_list = 0x7f03017c;
        /** Create from res/layout/item_work_mytask_list.xml. */
        public static final int item_work_mytask_list = 0x7f03017d;
        /** Create from res/layout/item_work_note_list.xml. */
        public static final int item_work_note_list = 0x7f03017e;
        /** Create from res/layout/item_work_projecdttime_list.xml. */
        public static final int item_work_projecdttime_list = 0x7f03017f;
        /** Create from res/layout/item_work_projecdttime_list1.xml. */
        public static final int item_work_projecdttime_list1 = 0x7f030180;
        /** Create from res/layout/item_work_vacation_list.xml. */
        public static final int item_work_vacation_list = 0x7f030181;
        /** Create from res/layout/row_expression.xml. */
        public static final int row_expression = 0x7f030182;
        /** Create from res/layout/row_received_file.xml. */
        public static final int row_received_file = 0x7f030183;
        /** Create from res/layout/row_received_location.xml. */
        public static final int row_received_location = 0x7f030184;
        /** Create from res/layout/row_received_message.xml. */
        public static final int row_received_message = 0x7f030185;
        /** Create from res/layout/row_received_picture.xml. */
        public static final int row_received_picture = 0x7f030186;
        /** Create from res/layout/row_received_video.xml. */
        public static final int row_received_video = 0x7f030187;
        /** Create from res/layout/row_received_voice.xml. */
        public static final int row_received_voice = 0x7f030188;
        /** Create from res/layout/row_received_voice_call.xml. */
        public static final int row_received_voice_call = 0x7f030189;
        /** Create from res/layout/row_sent_file.xml. */
        public static final int row_sent_file = 0x7f03018a;
        /** Create from res/layout/row_sent_location.xml. */
        public static final int row_sent_location = 0x7f03018b;
        /** Create from res/layout/row_sent_message.xml. */
        public static final int row_sent_message = 0x7f03018c;
        /** Create from res/layout/row_sent_picture.xml. */
        public static final int row_sent_picture = 0x7f03018d;
        /** Create from res/layout/row_sent_video.xml. */
        public static final int row_sent_video = 0x7f03018e;
        /** Create from res/layout/row_sent_voice.xml. */
        public static final int row_sent_voice = 0x7f03018f;
        /** Create from res/layout/row_sent_voice_call.xml. */
        public static final int row_sent_voice_call = 0x7f030190;
        /** Create from res/layout/xlistview_empty.xml. */
        public static final int xlistview_empty = 0x7f030191;
        /** Create from res/layout/xlistview_footer.xml. */
        public static final int xlistview_footer = 0x7f030192;
        /** Create from res/layout/xlistview_header.xml. */
        public static final int xlistview_header = 0x7f030193;
    }

    public static final class raw {
        /** Created from res/raw/beep. */
        public static final int beep = 0x7f060000;
        /** Created from res/raw/pub. */
        public static final int pub = 0x7f060001;
    }
}

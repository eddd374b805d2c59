/*
 * Holds the request paths that a client uses to reach its server, one public static final String
 * per endpoint. Almost every value is a relative path of the form
 * app/express/open/v1/<segment>/<action>.do, where the segment groups a resource (materialagent,
 * useragent, planagent and so on) and the action names the operation. The class has no methods and
 * no mutable state; callers read a field and join it to whatever base address they hold. Each
 * field is a compile-time constant initialised from a literal, so Java copies its value into every
 * class that reads it, and editing a path means recompiling those readers as well.
 */
package com.quavivex.base;

/**
 * The class declares only static fields, so callers use it as ApiConst.NAME and an instance would
 * carry nothing; the implicit public constructor is the only non-static member.
 */
public class ApiConst {
    /**
     * These construction-field paths live under the KnowledgeBaseagent segment rather than a
     * construction segment, so a server route for them is found by that segment plus the action
     * file name, for example saveConstructionFiled.do for CONSTRUCTION_FILED_SAVE.
     */
    public static final String CONSTRUCTION_FILED_SAVE ="app/express/open/v1/KnowledgeBaseagent/saveConstructionFiled.do";
    public static final String CONSTRUCTION_FILED_REMOVE ="app/express/open/v1/KnowledgeBaseagent/removeConstructionFiled.do";
    public static final String CONSTRUCTION_FILED_UPDATE ="app/express/open/v1/KnowledgeBaseagent/updateConstructionFiled.do";
    public static final String CONSTRUCTION_FILED_DETAIL ="app/express/open/v1/KnowledgeBaseagent/detailConstructionFiled.do";
    public static final String CONSTRUCTION_FILED_LISTALL ="app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAll.do";

    /**
     * The ByProgress list shares the KnowledgeBaseagent segment with the five entries above it, so
     * renaming that segment on the server touches all six constants together with
     * CONSTRUCTION_LISTN, CONSTRUCTION_LISTALL and the two CONSTRUCTION_LOG entries below.
     */
    public static final String CONSTRUCTION_FILED_LISTALLBYPROGRESS ="/app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAllByProgress.do";

    /**
     * Organization and position share one shape in which save, remove, update, detail, list and
     * listAll map directly onto the action file name; ORGANIZATION_ALLBY adds listAllBy.do, which
     * has no position counterpart in this class.
     */
    public static final String ORGANIZATION_SAVE ="app/express/open/v1/organizationagent/save.do";
    public static final String ORGANIZATION_REMOVE ="app/express/open/v1/organizationagent/remove.do";
    public static final String ORGANIZATION_UPDATE ="app/express/open/v1/organizationagent/update.do";
    public static final String ORGANIZATION_DETAIL ="app/express/open/v1/organizationagent/detail.do";
    public static final String ORGANIZATION_LIST ="app/express/open/v1/organizationagent/list.do";
    public static final String ORGANIZATION_ALL ="app/express/open/v1/organizationagent/listAll.do";
    public static final String ORGANIZATION_ALLBY ="app/express/open/v1/organizationagent/listAllBy.do";
    public static final String POSITION_SAVE ="app/express/open/v1/positionagent/save.do";
    public static final String POSITION_REMOVE ="app/express/open/v1/positionagent/remove.do";
    public static final String POSITION_UPDATE ="app/express/open/v1/positionagent/update.do";
    public static final String POSITION_DETAIL ="app/express/open/v1/positionagent/detail.do";
    public static final String POSITION_LIST ="app/express/open/v1/positionagent/list.do";
    public static final String POSITION_ALL ="app/express/open/v1/positionagent/listAll.do";

    /**
     * This report path belongs to progressLogagent even though it sits among the
     * KnowledgeBaseagent entries, so grouping by position in the file does not match grouping by
     * server segment.
     */
    public static final String PROGRESS_OUTPUTVALUE_REPORT ="app/express/open/v1/progressLogagent/outputValueReport.do";//产值报表
    /**
     * CONSTRUCTION_LISTN and CONSTRUCTION_LISTALL point at listN.do and listAll.do, the same
     * action names that FINANCIAL_STATEMENTS_LISTN and FINANCIAL_STATEMENTS_LISTALL use under
     * financialStatementsagent, so only the segment tells the two pairs apart.
     */
    public static final String CONSTRUCTION_LISTN ="app/express/open/v1/KnowledgeBaseagent/listN.do";//工程类型集合
    public static final String CONSTRUCTION_LISTALL ="app/express/open/v1/KnowledgeBaseagent/listAll.do";//工程类型列表
    public static final String CONSTRUCTION_LOG_LIST ="app/express/open/v1/KnowledgeBaseagent/listConstructionLog.do";//根据工程类型获得文件列表
    public static final String CONSTRUCTION_LOG_SAVE ="app/express/open/v1/KnowledgeBaseagent/saveConstructionLog.do";//新增文件

    /**
     * The financial-statements field group mirrors the construction-field group at the top action
     * for action (save, remove, update, detail, list-all), with the resource word embedded in each
     * action name, so a new action added to one group can be copied to the other by swapping the
     * segment and the embedded word.
     */
    public static final String FINANCIAL_FILED_SAVE ="app/express/open/v1/financialStatementsagent/saveFinancialStatementsFiled.do";
    public static final String FINANCIAL_FILED_REMOVE ="app/express/open/v1/financialStatementsagent/removeFinancialStatementsFiled.do";
    public static final String FINANCIAL_FILED_UPDATE ="app/express/open/v1/financialStatementsagent/updateFinancialStatementsFiled.do";
    public static final String FINANCIAL_FILED_DETAIL ="app/express/open/v1/financialStatementsagent/detailFinancialStatementsFiled.do";
    public static final String FINANCIAL_FILED_LISTALL ="app/express/open/v1/financialStatementsagent/listFinancialStatementsFiledAll.do";

    public static final String FINANCIAL_STATEMENTS_LISTN ="app/express/open/v1/financialStatementsagent/listN.do";
    public static final String FINANCIAL_STATEMENTS_LISTALL ="app/express/open/v1/financialStatementsagent/listAll.do";

    /**
     * ROLE_LIST uses the rolemenuagent segment, shared only with AUTH_MENU and USER_ROLE further
     * down; those three are the complete set of role and menu paths here.
     */
    public static final String ROLE_LIST ="app/express/open/v1/rolemenuagent/listRole.do";

    /**
     * Stock-in and stock-out records are handled in parallel: each direction has a single-record
     * info path, a save path, a list path and a list path for its detail lines. A change made for
     * one direction usually needs the matching change in the other.
     */
    public static final String MATERIAL_STOCKINLOG_INFO ="app/express/open/v1/materialagent/infoMaterialStockInLog.do";//材料入库详情

    public static final String MATERIAL_STOCKOUTLOG_INFO ="app/express/open/v1/materialagent/infoMaterialStockOutLog.do";//领料出库详情

    /**
     * Both save paths embed the full resource name in the action (saveMaterialStockInLog.do),
     * unlike MATERIAL_SAVE below, which uses the bare save.do under the same segment.
     */
    public static final String MATERIAL_STOCKINLOG_SAVE ="app/express/open/v1/materialagent/saveMaterialStockInLog.do";
    public static final String MATERIAL_STOCKOUTLOG_SAVE ="app/express/open/v1/materialagent/saveMaterialStockOutLog.do";
    /**
     * This single-record path calls a detail... action while the stock-log single-record paths
     * above call info... actions, so the server action must be read from each value rather than
     * inferred from the _INFO suffix on the constant.
     */
    public static final String MATERIAL_PREPARATIONPLANDETAIL_INFO ="app/express/open/v1/materialagent/detailMaterialPreparationPlanDetail.do";//备料计划详情
    public static final String MATERIAL_PREPARATIONPLAN_LIST ="app/express/open/v1/materialagent/listMaterialPreparationPlan.do";//备料计划
    public static final String MATERIAL_TENDER_LIST ="app/express/open/v1/materialagent/listMaterialTender.do";//招标工程量
    public static final String MATERIAL_STOCKINLOGDETAIL_LIST ="app/express/open/v1/materialagent/listMaterialStockInLogDetail.do";//材料入库单详情
    public static final String MATERIAL_STOCKOUTLOGDETAIL_LIST ="app/express/open/v1/materialagent/listMaterialStockOutLogDetail.do";//材料出库单详情
    public static final String MATERIAL_STOCKINLOG_LIST ="app/express/open/v1/materialagent/listMaterialStockInLog.do";//获得材料采购入库单
    public static final String MATERIAL_STOCKOUTLOG_LIST ="app/express/open/v1/materialagent/listMaterialStockOutLog.do";//获得材料领用出库单
    /**
     * The plain material and material-category entries follow the list/save/update/remove/detail
     * shape seen for other resources; the category actions carry MaterialCategory in their names,
     * while the material ones use bare names under the same segment.
     */
    public static final String MATERIAL_LIST ="app/express/open/v1/materialagent/list.do";//获得材料列表
    public static final String MATERIAL_CATEGORY_LIST ="app/express/open/v1/materialagent/listMaterialCategory.do";//获得材料类别列表
    public static final String MATERIAL_CATEGORY_LISTALL ="app/express/open/v1/materialagent/listMaterialCategoryAll.do";//获得所有材料类别
    public static final String MATERIAL_CATEGORY_SAVE ="app/express/open/v1/materialagent/saveMaterialCategory.do";//添加材料类别
    public static final String MATERIAL_CATEGORY_UPDATE ="app/express/open/v1/materialagent/updateMaterialCategory.do";//修改材料类别
    public static final String MATERIAL_CATEGORY_REMOVE ="app/express/open/v1/materialagent/removeMaterialCategory.do";//删除材料类别
    public static final String MATERIAL_SAVE ="app/express/open/v1/materialagent/save.do";//新建材料
    public static final String MATERIAL_UPDATE ="app/express/open/v1/materialagent/update.do";//编辑材料
    public static final String MATERIAL_REMOVE ="app/express/open/v1/materialagent/remove.do";//删除材料
    public static final String MATERIAL_DETAIL ="app/express/open/v1/materialagent/detail.do";//材料详情
    /**
     * MATERIAL_TENDERDETAIL_INFO and MATERIAL_TENDERDETAIL differ in name only by the _INFO
     * suffix, but the first calls detailMaterialTenderDetail.do and the second calls
     * listMaterialTenderDetail.do, so the constant without a suffix is the list path.
     */
    public static final String MATERIAL_TENDERDETAIL_INFO ="app/express/open/v1/materialagent/detailMaterialTenderDetail.do";//详情
    public static final String MATERIAL_TENDERDETAIL ="app/express/open/v1/materialagent/listMaterialTenderDetail.do";//招标列表

    /**
     * The inventory paths are separate server actions from the stock-log paths above; for example,
     * listInventoryStockInLog.do is not listMaterialStockInLog.do. Moving a screen from one set to
     * the other changes which action answers it.
     */
    public static final String MATERIAL_INVENTORY_BYCATEGORY_LIST ="app/express/open/v1/materialagent/listInventoryByCategory.do";//根据类型获得当日统计（入库、出库、库存、累计）列表
    public static final String MATERIAL_INVENTORY_STOCKINLOG_LIST="app/express/open/v1/materialagent/listInventoryStockInLog.do";//获得采购入库列表
    /**
     * Saving an inventory stock-in goes to saveInventoryStockInLog.do, not to
     * MATERIAL_STOCKINLOG_SAVE, so each save must pair with the list from the same set for a saved
     * record to appear where it is expected.
     */
    public static final String MATERIAL_INVENTORY_STOCKINLOG_SAVE="app/express/open/v1/materialagent/saveInventoryStockInLog.do";//保存采购入库信息

    public static final String MATERIAL_INVENTORY_STOCKOUTLOG_LIST="app/express/open/v1/materialagent/listInventoryStockOutLog.do";//获得领料出库列表
    public static final String MATERIAL_INVENTORY_STOCKOUTLOG_SAVE="app/express/open/v1/materialagent/saveInventoryStockOutLog.do";//保存领料出库数据

    /**
     * The in and out category counts form a pair under materialagent whose action names differ
     * only in In versus Out.
     */
    public static final String MATERIAL_IN_BYCATEGORY_LIST="app/express/open/v1/materialagent/listInByCategory.do";//根据种类统计入库数量
    public static final String MATERIAL_OUT_BYCATEGORY_LIST="app/express/open/v1/materialagent/listOutByCategory.do";//根据种类统计出库数量级使用数



    /**
     * The action name search.do is reused under materialagent, documentagent and useragent, so the
     * segment alone distinguishes MATERIAL_SEARCH, DOCUMENT_SEARCH and USER_SEARCH.
     */
    public static final String MATERIAL_SEARCH ="app/express/open/v1/materialagent/search.do";//材料不分页列表

    /**
     * Together with MATERIAL_PREPARATIONPLAN_LIST and MATERIAL_PREPARATIONPLANDETAIL_INFO, this
     * path covers the plan list, the plan-line list and a single plan line.
     */
    public static final String MATERIAL_PREPARATIONPLANDETAIL ="app/express/open/v1/materialagent/listMaterialPreparationPlanDetail.do";//备料计划详情列表

    /**
     * Reports here have update, remove, detail and uploadFile but no save or generic list; each
     * list path that follows returns one specific report kind.
     */
    public static final String REPORT_UPDATE ="app/express/open/v1/reportagent/update.do";//批复
    public static final String REPORT_REMOVE ="app/express/open/v1/reportagent/remove.do";//删除批复
    public static final String REPORT_DETAIL="app/express/open/v1/reportagent/detail.do";//查看详情
    public static final String REPORT_UPLOADFILE="app/express/open/v1/reportagent/uploadFile.do";//上传批复附件
    /**
     * The purchase and nail report lists come in two forms, listX.do and listXOne.do. The constant
     * ending in S names the One form, so REPORT_MATERIAL_PURCHASE_LISTS is a different server
     * action from REPORT_MATERIAL_PURCHASE_LIST, not a plural of it.
     */
    public static final String REPORT_MATERIAL_PURCHASE_LIST="app/express/open/v1/reportagent/listMaterialAllByPurchase.do";//精确到天
    public static final String   REPORT_MATERIAL_PURCHASE_LISTS="app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do";//精确到日期,类型
    public static final String   REPORT_MATERIAL_NAIL_LISTS="app/express/open/v1/reportagent/listMaterialAllByNailOne.do";//精确到日期


    /**
     * REPORT_MATERIAL_NAIL_LIST is the plain form paired with REPORT_MATERIAL_NAIL_LISTS above,
     * following the same S-means-One rule as the purchase pair.
     */
    public static final String REPORT_MATERIAL_NAIL_LIST="app/express/open/v1/reportagent/listMaterialAllByNail.do";// 钉条
    public static final String REPORT_ELSE_LIST="app/express/open/v1/reportagent/listElse.do";// 其他
    public static final String REPORT_VALUATION_LIST="app/express/open/v1/reportagent/listValuation.do"; // 工程量
    public static final String REPORT_FINANCE_LIST="app/express/open/v1/reportagent/listFinanceAll.do";//财务报表
    /**
     * REPORT_CATEGORY_LIST returns the report categories, and REPORT_FINANCE_LIST is the only
     * report list whose action ends in All.
     */
    public static final String REPORT_CATEGORY_LIST="app/express/open/v1/reportagent/listReportCategory.do";//报表类型


/**
 * Each of the eighteen constants from here through FILE ends in uploadFile.do and differs only in
 * its segment, so the constant name maps to its segment rather than to a distinct upload action.
 */
public static final String CAMERA_FILE ="app/express/open/v1/cameraagent/uploadFile.do";
    public static final String QUALITY_LOG_FILE  ="app/express/open/v1/qualityagent/uploadFile.do";
    public static final String SAFETY_LOG_FILE  ="app/express/open/v1/safetyLogagent/uploadFile.do";
    public static final String LIST_PROGRESS_FILE ="app/express/open/v1/progressLogagent/uploadFile.do";
    public static final String APPLY_FILE ="app/express/open/v1/applyagent/uploadFile.do";
    public static final String TASK_FILE ="app/express/open/v1/taskagent/uploadFile.do";
    public static final String PLAN_FILE ="app/express/open/v1/planagent/uploadFile.do";
    public static final String NOTICE_FILE ="app/express/open/v1/noticeagent/uploadFile.do";
    /**
     * STATEMENTREQUEST_FILE uploads to scheduleagent, the same segment that serves the statement
     * and progress-change-log paths further down.
     */
    public static final String STATEMENTREQUEST_FILE ="app/express/open/v1/scheduleagent/uploadFile.do";
    public static final String CONTRACT_FILE ="app/express/open/v1/contractagent/uploadFile.do";
    public static final String ENGINEERINGVALUATION_FILE ="app/express/open/v1/engineeringValuationagent/uploadFile.do";
    public static final String LOGISTICS_FILE ="app/express/open/v1/logisticsagent/uploadFile.do";
    public static final String DOCUMENT_UPLOADFILE ="app/express/open/v1/documentagent/uploadFile.do";
    public static final String CONSTRUCTIONTEST_FILE ="app/express/open/v1/constructionTestLogagent/uploadFile.do";
    public static final String ENGINEERINGSURVEY_FILE ="app/express/open/v1/engineeringSurveyLogagent/uploadFile.do";
    public static final String MEMORANDUM_FILE ="app/express/open/v1/memorandumagent/uploadFile.do";
    public static final String NOTE_FILE ="app/express/open/v1/noteagent/uploadFile.do";
    /**
     * FILE has a generic name but targets machineagent alone.
     */
    public static final String FILE ="app/express/open/v1/machineagent/uploadFile.do";
    /**
     * Besides the usual save, remove, update, detail and list, documents have move, listMove,
     * detailMoveList, detailList, createDir and search, all under documentagent.
     */
    public static final String DOCUMENT_MOVE ="app/express/open/v1/documentagent/move.do";
    public static final String DOCUMENT_DETAIL_LIST ="app/express/open/v1/documentagent/detailList.do";
    public static final String DOCUMENT_LIST_MOVE ="app/express/open/v1/documentagent/listMove.do";
    public static final String DOCUMENT_DETAIL_MOVE_LIST ="app/express/open/v1/documentagent/detailMoveList.do";
    public static final String DOCUMENT_SAVE ="app/express/open/v1/documentagent/save.do";
    public static final String DOCUMENT_REMOVE ="app/express/open/v1/documentagent/remove.do";
    public static final String DOCUMENT_UPDATE ="app/express/open/v1/documentagent/update.do";
    public static final String DOCUMENT_DETAIL ="app/express/open/v1/documentagent/detail.do";
    public static final String DOCUMENT_SEARCH ="app/express/open/v1/documentagent/search.do";
    public static final String DOCUMENT_LIST ="app/express/open/v1/documentagent/list.do";
    public static final String DOCUMENT_CREATEDIR ="app/express/open/v1/documentagent/createDir.do";
    /**
     * Note paths use bare action names under noteagent, and the note upload path is NOTE_FILE
     * above.
     */
    public static final String NOTE_DETAIL ="app/express/open/v1/noteagent/detail.do";
    public static final String NOTE_LIST ="app/express/open/v1/noteagent/list.do";
    public static final String NOTE_SAVE ="app/express/open/v1/noteagent/save.do";
    public static final String NOTE_UPDATE ="app/express/open/v1/noteagent/update.do";
    public static final String NOTE_REMOVE ="app/express/open/v1/noteagent/remove.do";
    /**
     * Memorandum constants put the verb first (DETAIL_MEMORANDUM) and embed the resource in the
     * action (detailMemorandum.do), while note constants put the resource first and use bare
     * actions. Word order in a constant name therefore says nothing about the server action.
     */
    public static final String DETAIL_MEMORANDUM ="app/express/open/v1/memorandumagent/detailMemorandum.do";
    public static final String SAVE_MEMORANDUM ="app/express/open/v1/memorandumagent/saveMemorandum.do";
    public static final String UPDATE_MEMORANDUM ="app/express/open/v1/memorandumagent/updateMemorandum.do";
    public static final String REMOVE_MEMORANDUM ="app/express/open/v1/memorandumagent/removeMemorandum.do";
    public static final String LIST_MEMORANDUM ="app/express/open/v1/memorandumagent/listMemorandum.do";
    public static final String DETAIL_NOTICE ="app/express/open/v1/noticeagent/detail.do";
    public static final String UPDATE_NOTICE ="app/express/open/v1/noticeagent/update.do";
    public static final String REMOVE_NOTICE ="app/express/open/v1/noticeagent/remove.do";
    public static final String SAVE_NOTICE ="app/express/open/v1/noticeagent/save.do";
    public static final String LIST_NOTICE ="app/express/open/v1/noticeagent/list.do";
    /**
     * Supplier paths are plain CRUD under supplieragent with verb-first constant names.
     */
    public static final String DETAIL_SUPPLIER ="app/express/open/v1/supplieragent/detail.do";
    public static final String UPDATE_SUPPLIER ="app/express/open/v1/supplieragent/update.do";
    public static final String SAVE_SUPPLIER ="app/express/open/v1/supplieragent/save.do";
    public static final String REMOVE_SUPPLIER ="app/express/open/v1/supplieragent/remove.do";
    public static final String LIST_SUPPLIER ="app/express/open/v1/supplieragent/list.do";
    /**
     * Despite the LIST_ prefix, this path is progressLogagent/detail.do. Here, and in many
     * constants further down, LIST_ marks a group rather than a list action;
     * LIST_LOGISTICS_UPDATE, for example, is an update.
     */
    public static final String LIST_PROGRESS_DETAIL ="app/express/open/v1/progressLogagent/detail.do";
    /**
     * Statement actions under scheduleagent embed Statement in the action name, and the
     * progress-change-log paths below share the segment with only detail and list actions.
     */
    public static final String SAVE_STATEMENT ="app/express/open/v1/scheduleagent/saveStatement.do";
    public static final String UPDATE_STATEMENT ="app/express/open/v1/scheduleagent/updateStatement.do";
    public static final String DETAIL_STATEMENT ="app/express/open/v1/scheduleagent/detailStatement.do";
    public static final String REMOVE_STATEMENT ="app/express/open/v1/scheduleagent/removeStatement.do";
    public static final String LIST_STATEMENT ="app/express/open/v1/scheduleagent/listStatement.do";
    public static final String PROGRESSCHANGELOG_DETAIL ="app/express/open/v1/scheduleagent/detailProgressChangeLog.do";
    public static final String PROGRESSCHANGELOG_LIST ="app/express/open/v1/scheduleagent/listProgressChangeLog.do";
    public static final String ENGINEERINGVALUATION_DETAIL ="app/express/open/v1/engineeringValuationagent/detail.do";
    public static final String ENGINEERINGVALUATION_REMOVE ="app/express/open/v1/engineeringValuationagent/remove.do";
    public static final String ENGINEERINGVALUATION_UPDATE ="app/express/open/v1/engineeringValuationagent/update.do";
    public static final String ENGINEERINGVALUATION_SAVE ="app/express/open/v1/engineeringValuationagent/save.do";
    public static final String ENGINEERINGVALUATION_LIST ="app/express/open/v1/engineeringValuationagent/list.do";
    /**
     * Work-setting paths add nearBy.do, detailByName.do, all.do and findByProject.do to plain
     * CRUD. FIND_BY_PROJECT carries no resource word, so it is told apart from
     * USER_FIND_BY_PROJECT only by its value.
     */
    public static final String REMOVE_WORKSETTING ="app/express/open/v1/workSettingagent/remove.do";
    public static final String UPDATE_WORKSETTING ="app/express/open/v1/workSettingagent/update.do";
    public static final String SAVE_WORKSETTING ="app/express/open/v1/workSettingagent/save.do";
    public static final String FIND_BY_PROJECT ="app/express/open/v1/workSettingagent/findByProject.do";
    public static final String NEARBY_WORKSETTING ="app/express/open/v1/workSettingagent/nearBy.do";
    public static final String DETAIL_WORKSETTING ="app/express/open/v1/workSettingagent/detail.do";
    public static final String DETAIL_WORKSETTING_NAME ="app/express/open/v1/workSettingagent/detailByName.do";
    public static final String ALL_WORKSETTING ="app/express/open/v1/workSettingagent/all.do";
    public static final String LIST_WORKSETTING ="app/express/open/v1/workSettingagent/list.do";
    /**
     * Contract paths are plain CRUD under contractagent; their upload path is CONTRACT_FILE above.
     */
    public static final String CONTRACT_UPDATE ="app/express/open/v1/contractagent/update.do";
    public static final String CONTRACT_SAVE ="app/express/open/v1/contractagent/save.do";
    public static final String CONTRACT_REMOVE ="app/express/open/v1/contractagent/remove.do";
    public static final String CONTRACT_DETAIL ="app/express/open/v1/contractagent/detail.do";
    public static final String CONTRACT_LIST ="app/express/open/v1/contractagent/list.do";
    /**
     * Logistics itself has only update.do and detailone.do, and LIST_LOGISTICS points at
     * detailone.do. The buy-food entries use the same logisticsagent segment with Buy appended to
     * each action.
     */
    public static final String LIST_LOGISTICS_UPDATE ="app/express/open/v1/logisticsagent/update.do";
    public static final String LIST_LOGISTICS ="app/express/open/v1/logisticsagent/detailone.do";
    public static final String LIST_BUYFOOD_UPDATE ="app/express/open/v1/logisticsagent/updateBuy.do";
    public static final String LIST_BUYFOOD_REMOVE ="app/express/open/v1/logisticsagent/removeBuy.do";
    public static final String LIST_BUYFOOD_SAVE ="app/express/open/v1/logisticsagent/saveBuy.do";
    public static final String LIST_BUYFOOD_DETAIL ="app/express/open/v1/logisticsagent/detailBuy.do";
    public static final String LIST_BUYFOOD ="app/express/open/v1/logisticsagent/listBuy.do";
    /**
     * The construction-test-log and engineering-survey-log groups have identical shapes (update,
     * save, remove, detail, list) with bare action names, so they differ only in segment.
     */
    public static final String LIST_CONSTRUCTIONTEST_LOG_UPDATE ="app/express/open/v1/constructionTestLogagent/update.do";
    public static final String LIST_CONSTRUCTIONTEST_LOG_SAVE ="app/express/open/v1/constructionTestLogagent/save.do";
    public static final String LIST_CONSTRUCTIONTEST_LOG_REMOVE ="app/express/open/v1/constructionTestLogagent/remove.do";
    public static final String LIST_CONSTRUCTIONTEST_LOG_DETAIL ="app/express/open/v1/constructionTestLogagent/detail.do";
    public static final String LIST_CONSTRUCTIONTEST_LOG ="app/express/open/v1/constructionTestLogagent/list.do";
    public static final String LIST_ENGINEERINGSURVEY_LOG_UPDATE ="app/express/open/v1/engineeringSurveyLogagent/update.do";
    public static final String LIST_ENGINEERINGSURVEY_LOG_SAVE ="app/express/open/v1/engineeringSurveyLogagent/save.do";
    public static final String LIST_ENGINEERINGSURVEY_LOG_REMOVE ="app/express/open/v1/engineeringSurveyLogagent/remove.do";
    public static final String LIST_ENGINEERINGSURVEY_LOG_DETAIL ="app/express/open/v1/engineeringSurveyLogagent/detail.do";
    public static final String LIST_ENGINEERINGSURVEY_LOG ="app/express/open/v1/engineeringSurveyLogagent/list.do";
    /**
     * ATTENDANCE_ADD maps to save.do, and the three summary paths are monthly.do, daily.do and
     * today.do under attendanceagent.
     */
    public static final String ATTENDANCE_LIST ="app/express/open/v1/attendanceagent/list.do";
    public static final String ATTENDANCE_COUNT_MONTHLY ="app/express/open/v1/attendanceagent/monthly.do";
    public static final String ATTENDANCE_ADD ="app/express/open/v1/attendanceagent/save.do";
    public static final String ATTENDANCE_DETAIL ="app/express/open/v1/attendanceagent/detail.do";
    public static final String ATTENDANCE_COUNT_DAILY ="app/express/open/v1/attendanceagent/daily.do";
    public static final String ATTENDANCE_TODAY ="app/express/open/v1/attendanceagent/today.do";
    /**
     * Vacation and expense-account paths share applyagent and embed the resource in each action.
     * The _ADD constants map to save... actions, and APPLY_VACATION_COUNT maps to
     * vacationCount.do.
     */
    public static final String APPLY_VACATION_DETAIL ="app/express/open/v1/applyagent/detailVacation.do";
    public static final String APPLY_VACATION_LIST ="app/express/open/v1/applyagent/listVacation.do";
    public static final String APPLY_VACATION_COUNT ="app/express/open/v1/applyagent/vacationCount.do";
    public static final String APPLY_VACATION_REMOVE ="app/express/open/v1/applyagent/removeVacation.do";
    public static final String APPLY_VACATION_ADD ="app/express/open/v1/applyagent/saveVacation.do";
    public static final String APPLY_VACATION_UPDATE ="app/express/open/v1/applyagent/updateVacation.do";
    public static final String APPLY_EXPENSRACCOUNT_ADD ="app/express/open/v1/applyagent/saveExpenseAccount.do";
    public static final String APPLY_EXPENSRACCOUNT_REMOVE ="app/express/open/v1/applyagent/removeExpenseAccount.do";
    public static final String APPLY_EXPENSRACCOUNT_UPDATE ="app/express/open/v1/applyagent/updateExpenseAccount.do";
    public static final String APPLY_EXPENSRACCOUNT_DETAIL ="app/express/open/v1/applyagent/detailExpenseAccount.do";
    public static final String APPLY_EXPENSRACCOUNT_LIST ="app/express/open/v1/applyagent/listExpenseAccount.do";
    /**
     * APPLY_APPROVAL_LIST is the only applyagent list whose action is not tied to vacation or
     * expense-account.
     */
    public static final String APPLY_APPROVAL_LIST ="app/express/open/v1/applyagent/listApproval.do";
    /**
     * The camera group uses LIST_ as a group prefix over plain CRUD actions under cameraagent; its
     * upload path is CAMERA_FILE above.
     */
    public static final String LIST_CAMERA_UPDATE ="app/express/open/v1/cameraagent/update.do";
    public static final String LIST_CAMERA_SAVE ="app/express/open/v1/cameraagent/save.do";
    public static final String LIST_CAMERA_REMOVE ="app/express/open/v1/cameraagent/remove.do";
    public static final String LIST_CAMERA_DETAIL ="app/express/open/v1/cameraagent/detail.do";
    public static final String LIST_CAMERA ="app/express/open/v1/cameraagent/list.do";
    /**
     * ABOUT and HELP point into templates/ and end in .html, so unlike the rest they are not
     * app/express actions.
     */
    public static final String ABOUT ="templates/about/about.html";
    public static final String HELP ="templates/help/help.html";
    public static final String AUTH_MENU ="app/express/open/v1/rolemenuagent/listMenu.do";
    public static final String USER_ROLE ="app/express/open/v1/rolemenuagent/getCurrentUserRole.do";
    /**
     * USER_SIGNIN follows the well-known Spring Security form-login check path rather than the
     * app/express pattern, so it is served outside the agent segments.
     */
    public static final String USER_SIGNIN = "j_spring_security_check";
    /**
     * Server paths match these strings exactly, and URL paths are case-sensitive in general, so
     * updatepassword.do and updaterealname.do must stay lowercase even though their neighbours use
     * updateEmail.do and updatePhone.do.
     */
    public static final String USER_UPDATE_PASSWORD = "app/express/open/v1/useragent/updatepassword.do";
    public static final String USER_UPDATE_REALNAME = "app/express/open/v1/useragent/updaterealname.do";
    public static final String USER_UPDATE_EMAIL ="app/express/open/v1/useragent/updateEmail.do";
    public static final String USER_UPDATE_PHONE ="app/express/open/v1/useragent/updatePhone.do";
    public static final String USER_DETAIL = "app/express/open/v1/useragent/detail.do";
    public static final String USER_UPDATE = "app/express/open/v1/useragent/update.do";
    public static final String USER_SAVE = "app/express/open/v1/useragent/save.do";
    /**
     * USER_INFO uses the user segment, not useragent, unlike every other USER_ constant.
     */
    public static final String USER_INFO = "app/express/open/v1/user/userInfo.do";
    public static final String USER_SEARCH = "app/express/open/v1/useragent/search.do";
    public static final String USER_LIST = "app/express/open/v1/useragent/list.do";
    public static final String USER_LISTALLBY = "app/express/open/v1/useragent/listAllBy.do";
    public static final String USER_LISTALL = "app/express/open/v1/useragent/listAll.do";
    public static final String USER_REMOVE = "app/express/open/v1/useragent/remove.do";
    /**
     * The two find paths filter users by company or by project under useragent, alongside search,
     * list, listAll and listAllBy.
     */
    public static final String USER_FIND_BY_COMPANY = "app/express/open/v1/useragent/findByCompany.do";
    public static final String USER_FIND_BY_PROJECT = "app/express/open/v1/useragent/findByProject.do";
    /**
     * The check-code constant maps to the sendCheckCode.do action, and FORGETPASSWORDS_UPDATE to
     * update.do under the same forgetPasswordsagent segment.
     */
    public static final String FORGETPASSWORDS_GETCHECKCODE = "app/express/open/v1/forgetPasswordsagent/sendCheckCode.do";
    public static final String FORGETPASSWORDS_UPDATE = "app/express/open/v1/forgetPasswordsagent/update.do";
    /**
     * LIST_ADVERT has no agent segment; advertisement.do sits directly under v1.
     */
    public static final String LIST_ADVERT = "app/express/open/v1/advertisement.do";
    public static final String FINANCE_EXAMINE_SAVE = "app/express/open/v1/financeExamineagent/save.do";
    public static final String LETTER_UNREAD_COUNT = "/app/express/open/v1/letteragent/getCount.do";
    /**
     * Letters have both detail.do and detailone.do, and the unread count constant
     * LETTER_UNREAD_COUNT above maps to getCount.do under the same letteragent segment.
     */
    public static final String LIST_LETTER = "app/express/open/v1/letteragent/list.do";
    public static final String LIST_LETTER_SAVE = "app/express/open/v1/letteragent/save.do";
    public static final String LIST_LETTER_DETAIL = "app/express/open/v1/letteragent/detail.do";
    public static final String LIST_LETTER_DETAIL_ONE = "app/express/open/v1/letteragent/detailone.do";
    public static final String LIST_LETTER_UPDATE = "app/express/open/v1/letteragent/update.do";
    public static final String LIST_LETTER_REMOVE = "app/express/open/v1/letteragent/remove.do";
    /**
     * Machine record lists, machine logs, machine requests and machines themselves all share
     * machineagent. Log and request actions append log or requst to the verb (updatelog.do,
     * updaterequst.do), while machines use bare verbs.
     */
    public static final String LIST_TRANSFERS_RECORDS ="app/express/open/v1/machineagent/listTransfersRecords.do";
    public static final String LIST_LEASE_RECORD ="app/express/open/v1/machineagent/listLeaseRecord.do";
    public static final String LIST_REPAIRS ="app/express/open/v1/machineagent/listRepairs.do";
    public static final String LIST_MAINTENANCE_RECORD ="app/express/open/v1/machineagent/listMaintenanceRecord.do";
    public static final String LIST_MACHINE_LOG_UPDATE ="app/express/open/v1/machineagent/updatelog.do";
    public static final String LIST_MACHINE_LOG_SAVE ="app/express/open/v1/machineagent/savelog.do";
    public static final String LIST_MACHINE_LOG_REMOVE ="app/express/open/v1/machineagent/removelog.do";
    public static final String LIST_MACHINE_LOG_DETAIL ="app/express/open/v1/machineagent/detaillog.do";
    public static final String LIST_MACHINE_LOG ="app/express/open/v1/machineagent/listlog.do";
    public static final String LIST_MACHINE_REQUST_UPDATE ="app/express/open/v1/machineagent/updaterequst.do";
    public static final String LIST_MACHINE_REQUST_SAVE ="app/express/open/v1/machineagent/saverequst.do";
    public static final String LIST_MACHINE_REQUST_REMOVE ="app/express/open/v1/machineagent/removerequst.do";
    public static final String LIST_MACHINE_REQUST_DETAIL ="app/express/open/v1/machineagent/detailrequst.do";
    public static final String LIST_MACHINE_REQUST ="app/express/open/v1/machineagent/listrequst.do";
    public static final String LIST_MACHINE_UPDATE ="app/express/open/v1/machineagent/update.do";
    public static final String LIST_MACHINE_SAVE ="app/express/open/v1/machineagent/save.do";
    public static final String LIST_MACHINE_REMOVE ="app/express/open/v1/machineagent/remove.do";
    public static final String LIST_MACHINE_DETAIL ="app/express/open/v1/machineagent/detail.do";
    public static final String LIST_MACHINE ="app/express/open/v1/machineagent/list.do";
    /**
     * These record lists live under progressLogagent, and LIST_ELECTRICWELDING_RECORD and
     * LIST_SLAG_RECORD further down belong to the same family despite their position in the file.
     */
    public static final String LIST_MACHINE_RECORD ="app/express/open/v1/progressLogagent/listMachineRecord.do";
    public static final String LIST_SUPPORT_RECORD ="app/express/open/v1/progressLogagent/listSupportRecord.do";
    public static final String LIST_HANDYMAN_RECORD ="app/express/open/v1/progressLogagent/listHandymanRecord.do";
    public static final String LIST_EXCAVATION_RECORD ="app/express/open/v1/progressLogagent/listExcavationRecord.do";
    public static final String LIST_TWO_LINE_RECORD ="app/express/open/v1/progressLogagent/listTwoLineRecord.do";
    public static final String LIST_SPRAY_ANCHOR_RECORD ="app/express/open/v1/progressLogagent/listSprayAnchorRecord.do";
    /**
     * Safety-log paths use bare actions, while the quality-log group below appends log
     * (updatelog.do, listlog.do), so parallel constant names map to differently shaped actions.
     */
    public static final String LIST_SAFETY_LOG_UPDATE ="app/express/open/v1/safetyLogagent/update.do";
    public static final String LIST_SAFETY_LOG_SAVE ="app/express/open/v1/safetyLogagent/save.do";
    public static final String LIST_SAFETY_LOG_REMOVE ="app/express/open/v1/safetyLogagent/remove.do";
    public static final String LIST_SAFETY_LOG_ALL ="app/express/open/v1/safetyLogagent/listAll.do";
    public static final String LIST_SAFETY_LOG_DETAIL ="app/express/open/v1/safetyLogagent/detail.do";
    public static final String LIST_SAFETY_LOG ="app/express/open/v1/safetyLogagent/list.do";
    public static final String LIST_QUALITY_LOG_UPDATE ="app/express/open/v1/qualityagent/updatelog.do";
    public static final String LIST_QUALITY_LOG_SAVE ="app/express/open/v1/qualityagent/savelog.do";
    public static final String LIST_QUALITY_LOG_REMOVE ="app/express/open/v1/qualityagent/removelog.do";
    public static final String LIST_QUALITY_LOG_ALL ="app/express/open/v1/qualityagent/listAll.do";
    public static final String LIST_QUALITY_LOG_DETAIL ="app/express/open/v1/qualityagent/detaillog.do";
    public static final String LIST_QUALITY_LOG ="app/express/open/v1/qualityagent/listlog.do";
    /**
     * Progress-log CRUD and the record lists above share one segment; the progress upload path is
     * LIST_PROGRESS_FILE, and the single-record path is LIST_PROGRESS_DETAIL.
     */
    public static final String LIST_PROGRESS_UPDATE ="app/express/open/v1/progressLogagent/update.do";
    public static final String LIST_PROGRESS_SAVE ="app/express/open/v1/progressLogagent/save.do";
    public static final String LIST_PROGRESS_REMOVE ="app/express/open/v1/progressLogagent/remove.do";
    public static final String LIST_PROGRESS_LOG ="app/express/open/v1/progressLogagent/list.do";
    /**
     * Beyond CRUD, plans have four filtered lists (unplanned, overdue, make, completed) plus
     * updatePercent.do and listPlanPercent.do for progress percentages.
     */
    public static final String LIST_PLAN_UPDATE ="app/express/open/v1/planagent/update.do";
    public static final String LIST_UN_PLANNED ="app/express/open/v1/planagent/listUnPlanned.do";
    public static final String LIST_OVERDUE_PLAN ="app/express/open/v1/planagent/listOverduePlan.do";
    public static final String LIST_MAKE_PLAN ="app/express/open/v1/planagent/listMakePlan.do";
    public static final String LIST_COMPLETED_PLAN ="app/express/open/v1/planagent/listCompletedPlan.do";
    public static final String LIST_PLAN_REMOVE ="app/express/open/v1/planagent/remove.do";
    public static final String LIST_PLAN_DETAIL ="app/express/open/v1/planagent/detail.do";
    public static final String PLAN_UPDATE_PERCENT ="app/express/open/v1/planagent/updatePercent.do";
    public static final String LIST_PLAN_PERCENT ="app/express/open/v1/planagent/listPlanPercent.do";
    public static final String LIST_PLAN_SAVE ="app/express/open/v1/planagent/save.do";
    public static final String LIST_PLAN ="app/express/open/v1/planagent/list.do";
    /**
     * Cost expenditures and their categories use separate segments (costExpenditureagent and
     * costExpenditureCategoryagent), and the category side offers only list.do and all.do.
     */
    public static final String LIST_COSTEXPENDITURE_UPDATE ="app/express/open/v1/costExpenditureagent/update.do";
    public static final String LIST_COSTEXPENDITURE_DETAIL ="app/express/open/v1/costExpenditureagent/detail.do";
    public static final String LIST_COSTEXPENDITURE_REMOVE ="app/express/open/v1/costExpenditureagent/remove.do";
    public static final String LIST_COSTEXPENDITURE_SAVE ="app/express/open/v1/costExpenditureagent/save.do";
    public static final String LIST_COSTEXPENDITURE ="app/express/open/v1/costExpenditureagent/list.do";
    public static final String LIST_COSTEXPENDITURE_CATEGORY ="app/express/open/v1/costExpenditureCategoryagent/list.do";
    public static final String LIST_COSTEXPENDITURE_CATEGORY_ALL ="app/express/open/v1/costExpenditureCategoryagent/all.do";
    /**
     * Companies have both detail.do and detailone.do, matching the letter group's pairing of those
     * two actions.
     */
    public static final String LIST_COMPANY_UPDATE ="app/express/open/v1/companyagent/update.do";
    public static final String LIST_COMPANY_SAVE ="app/express/open/v1/companyagent/save.do";
    public static final String LIST_COMPANY_REMOVE ="app/express/open/v1/companyagent/remove.do";
    public static final String LIST_COMPANY_DETAIL_ONE ="app/express/open/v1/companyagent/detailone.do";
    public static final String LIST_COMPANY_DETAIL ="app/express/open/v1/companyagent/detail.do";
    public static final String LIST_COMPANY = "app/express/open/v1/companyagent/list.do";
    /**
     * These two record lists use progressLogagent like LIST_MACHINE_RECORD and the others above,
     * even though they sit after the company entries.
     */
    public static final String LIST_ELECTRICWELDING_RECORD = "app/express/open/v1/progressLogagent/listElectricWeldingRecord.do";
    public static final String LIST_SLAG_RECORD = "app/express/open/v1/progressLogagent/listSlagRecord.do";

    /**
     * Parameter lists are split by area (listPlan, listSafety, listByModel), and the finance
     * parameter CRUD below shares the same sysParameteragent segment with Finance appended to each
     * action.
     */
    public static final String   LIST_SYSPARAMETER_PLAN = "app/express/open/v1/sysParameteragent/listPlan.do";
    public static final String   LIST_SYSPARAMETER_SAFETY = "app/express/open/v1/sysParameteragent/listSafety.do";
    public static final String LIST_SYSPARAMETER_MODEL = "app/express/open/v1/sysParameteragent/listByModel.do";

    /**
     * Task paths are plain CRUD plus listStat.do for task statistics; their upload path is
     * TASK_FILE.
     */
    public static final String LIST_TASK_UPDATE ="app/express/open/v1/taskagent/update.do";
    public static final String LIST_TASK_SAVE ="app/express/open/v1/taskagent/save.do";
    public static final String LIST_TASK_REMOVE ="app/express/open/v1/taskagent/remove.do";
    public static final String LIST_TASK_DETAIL ="app/express/open/v1/taskagent/detail.do";
    public static final String LIST_TASK ="app/express/open/v1/taskagent/list.do";
    public static final String LIST_STAT_TASK ="app/express/open/v1/taskagent/listStat.do";
    /**
     * The finance detail action is spelled detaiFinance.do in the value, and server matching uses
     * that exact string.
     */
    public static final String SYSPARAMETER_FINANCE_DETAIL ="app/express/open/v1/sysParameteragent/detaiFinance.do";
    public static final String SYSPARAMETER_FINANCE_UPDATE ="app/express/open/v1/sysParameteragent/updateFinance.do";
    public static final String SYSPARAMETER_FINANCE_REMOVE ="app/express/open/v1/sysParameteragent/removeFinance.do";
    public static final String SYSPARAMETER_FINANCE_SAVE ="app/express/open/v1/sysParameteragent/saveFinance.do";
    public static final String SYSPARAMETER_FINANCE_LIST ="app/express/open/v1/sysParameteragent/listFinance.do";
    /**
     * The three numbered upload paths under costExpenditureagent are declared in the order Two,
     * Three, One. The number is part of each action name, so each constant reaches a distinct
     * server action.
     */
    public static final String UPLOAD_FILE_TWO ="app/express/open/v1/costExpenditureagent/uploadFileTwo.do";
    public static final String UPLOAD_FILE_THREE ="app/express/open/v1/costExpenditureagent/uploadFileThree.do";
    public static final String UPLOAD_FILE_ONE ="app/express/open/v1/costExpenditureagent/uploadFileOne.do";

    /**
     * PROJECT_DETAIL and SAVE_FEEDBACK sit on different segments (projectagent and feedbackagent),
     * and feedback has no other path here.
     */
    public static final String PROJECT_DETAIL="app/express/open/v1/projectagent/detail.do";
    public static final String SAVE_FEEDBACK="app/express/open/v1/feedbackagent/save.do";

    /**
     * PROJECT_FINISH is the only projectagent action beyond detail, list, all, save, update and
     * remove.
     */
    public static final String PROJECT_FINISH="app/express/open/v1/projectagent/finish.do";//完成项目

    public static final String PROJECT_LIST="app/express/open/v1/projectagent/list.do";
    public static final String PROJECT_ALL="app/express/open/v1/projectagent/all.do";
    public static final String PROJECT_SAVE="app/express/open/v1/projectagent/save.do";
    public static final String PROJECT_UPDATE="app/express/open/v1/projectagent/update.do";
    public static final String PROJECT_REMOVE="app/express/open/v1/projectagent/remove.do";


}

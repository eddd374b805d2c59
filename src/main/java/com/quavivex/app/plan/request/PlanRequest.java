/*
 * Sends plan requests to the server and hands each parsed reply to the inherited
 * OnMessageResponse, keyed by the same relative path used to build the request URL. Each plan
 * method serializes one argument to JSON, posts it as the "json" parameter through xUtils, and
 * dismisses the inherited progress indicator. Null replies and replies whose code is 0 only
 * produce a toast; all other replies are forwarded. The list methods share a PageTypeParameter
 * with the caller and step its page index back by one when the request fails. The upload methods
 * post multipart files, show a ZtProgressUpload dialog in onStarted, keep it in a field that later
 * callbacks read, and update it from the byte counts.
 */
package com.quavivex.app.plan.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.project.model.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Request helper built on BaseRequest, which supplies the progress indicator, the mContext used to
 * show upload dialogs, and the OnMessageResponse sink. Every method returns at once because xUtils
 * posts asynchronously. Results reach the caller only through OnMessageResponse or a toast, never
 * through a return value.
 */
public class PlanRequest extends BaseRequest {

    /**
     * Holds the upload dialog that an upload callback's onStarted shows. Later callbacks of the
     * same request close it or set its progress through this field. The field holds only the most
     * recently shown dialog, so overlapping uploads share it.
     */
    private ZtProgressUpload ztProgressUpload;
    /**
     * Checked for null and dismissed by the success and error callbacks of uploadFileOne.
     */
    private ZtProgressUpload ztProgressUploadOne;

    /**
     * The context goes to BaseRequest, and the upload callbacks later use it as mContext when they
     * show the progress dialog.
     */
    public PlanRequest(Context mContext) {
        super(mContext);
    }

    /**
     * 计划列表
     * @param params
     */
    public void getPlanList(final PageTypeParameter params) {
        // bulidFullServerUrl turns the relative path into the full request address. The same path
        // literal is passed to OnMessageResponse on success, so the two strings must be changed
        // together or the receiver will not match the reply.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/list.do"));
        // The whole paging and filter object travels as one parameter named json holding its
        // serialized form, not as separate fields.
        requestParams.addParameter("json", params.toJson());
        // The generic type of the callback tells xUtils to parse the reply body into a
        // JsonResponse wrapping a list of Plan before onSuccess runs.
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                // Dismissing first means the indicator closes whichever branch below is taken.
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    // A code of 0 is treated as a failed request and anything else as success. The
                    // toast appends the code itself, so in this branch it always ends in 0.
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        // The whole JsonResponse is forwarded, not only its list, so the receiver
                        // can read the code and message as well.
                        OnMessageResponse("app/express/open/v1/planagent/list.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failure path. The reply never reaches OnMessageResponse here,
                // so the receiver sees nothing for this request.
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Rolls back the caller's shared page index so that a retry asks for the same page
                // again. For example, an index of 3 becomes 2, while an index of 1 is left at 1,
                // so the index never drops below 1.
                if (params.getPage().getCurrentPageIndex() > 1) {
                    params.getPage().setCurrentPageIndex(params.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so dismiss is
                // called a second time on every path, and the indicator must accept repeated
                // dismissal.
                progress.dismiss();
            }
        });
    }

    /**
     * 获取方案详情
     * @param plan
     */
    public void getPlanDetail(final Plan plan) {
        // The detail.do path is also used by getUnPlannedDetail, getOverduePlanDetail,
        // getMakePlanDetail and getCompletedPlanDetail. The receiver of OnMessageResponse
        // therefore gets the same key from all five and cannot tell them apart by path.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/detail.do"));
        // The plan is sent whole as JSON; the server side picks which of its fields identify the
        // record.
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        // Unlike the list methods, the failure toast here appends the server's
                        // message rather than the code.
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/detail.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No page state is involved for a single plan, so the error path only closes the
                // indicator, logs the message and shows the network toast.
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 保存方案
     * @param plan
     */
    public void getPlanSave(final Plan plan) {
        // Posts the plan to save.do. The reply is parsed as a single Plan and forwarded under the
        // save path.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/save.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                    } else {
                        // The forwarded response carries whatever Plan the server returned for the
                        // save.
                        OnMessageResponse("app/express/open/v1/planagent/save.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 方案修改
     * @param plan
     */
    public void getPlanUpdate(final Plan plan) {
        // Same flow as getPlanSave, posted to update.do; only the path and the forwarding key
        // differ.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/update.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/update.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 方案删除
     * @param plan
     */
    public void getPlanRemove(final Plan plan) {
        // Same flow as getPlanSave, posted to remove.do. The reply is still typed as a single Plan
        // even though the request deletes one.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/remove.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/remove.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }


    /**
     * 项目未排计划列表
     * @param params
     */
    public void getUnPlannedList(final PageTypeParameter params) {
        // Posts the paging parameters to listUnPlanned.do. The reply is parsed into a list of Plan
        // and forwarded under that path.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/listUnPlanned.do"));
        requestParams.addParameter("json", params.toJson());
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        // As in getPlanList, the code appended to this toast is always 0 in this
                        // branch.
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/listUnPlanned.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Same rollback as getPlanList. The caller's PageTypeParameter is changed in place
                // because the callback holds the same object.
                if (params.getPage().getCurrentPageIndex() > 1) {
                    params.getPage().setCurrentPageIndex(params.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }


    /**
     * 未排计划详情
     * @param plan
     */
    public void getUnPlannedDetail(final Plan plan) {
        // Shares the detail.do path and forwarding key with getPlanDetail. This method differs
        // only in showing the code instead of the message when the code is 0.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/detail.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/detail.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 逾期计划列表
     * @param params
     */
    public void getOverduePlanList(final PageTypeParameter params) {
        // Posts the paging parameters to listOverduePlan.do. The reply is parsed into a list of
        // Plan and forwarded under that path.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/listOverduePlan.do"));
        requestParams.addParameter("json", params.toJson());
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/listOverduePlan.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Rolls the page index back by one if it is above 1, keeping the caller's next
                // request on the page that failed.
                if (params.getPage().getCurrentPageIndex() > 1) {
                    params.getPage().setCurrentPageIndex(params.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }


    /**
     * 查看逾期计划详情
     * @param plan
     */
    public void getOverduePlanDetail(final Plan plan) {
        // Shares detail.do and its forwarding key with the other detail methods, so its reply
        // arrives under the same key as theirs.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/detail.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/detail.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 正在制定的计划列表
     * @param params
     */
    public void getMakePlanList(final PageTypeParameter params) {
        // Posts the paging parameters to listMakePlan.do, with the same null, code-0 and
        // page-rollback handling as the other list methods.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/listMakePlan.do"));
        requestParams.addParameter("json", params.toJson());
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/listMakePlan.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // For example, an index of 2 becomes 1, while an index of 1 stays at 1.
                if (params.getPage().getCurrentPageIndex() > 1) {
                    params.getPage().setCurrentPageIndex(params.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 查看计划详情
     * @param plan
     */
    public void getMakePlanDetail(final Plan plan) {
        // Shares detail.do and its forwarding key with the other detail methods.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/detail.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/detail.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 已完成的计划列表
     * @param params
     */
    public void getCompletedPlanList(final PageTypeParameter params) {
        // Posts the paging parameters to listCompletedPlan.do, with the same null, code-0 and
        // page-rollback handling as the other list methods.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/listCompletedPlan.do"));
        requestParams.addParameter("json", params.toJson());
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/listCompletedPlan.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Rolls the page index back by one if it is above 1, as in the other list methods.
                if (params.getPage().getCurrentPageIndex() > 1) {
                    params.getPage().setCurrentPageIndex(params.getPage().getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }


    /**
     * 已完成计划详情
     * @param plan
     */
    public void getCompletedPlanDetail(final Plan plan) {
        // Shares detail.do and its forwarding key with the other detail methods.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/detail.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/detail.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 计划完成百分比列表
     * @param project
     */
    public void getPlanPercentList(final Project project){
        // The project, not a plan, is serialized into the json parameter. The reply is still
        // parsed as a list of Plan.
        BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/listPlanPercent.do"));
        requestParams.addParameter("json", project.toJson());
        x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Plan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Plan>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getCode());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/listPlanPercent.do", result);
                    }
                }
            }

            // There is no page state here, so unlike the other list methods the error path does
            // not roll anything back.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                ex.getMessage();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * 保存修改后的完成百分比
     * @param plan
     */
    public void getPlanUpdatePercent(final Plan plan){
        // Posts the plan to updatePercent.do. On a code-0 reply the toast shows the server's
        // message.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/planagent/updatePercent.do"));
        params.addParameter("json", plan.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Plan>>() {
            @Override
            public void onSuccess(JsonResponse<Plan> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else {
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                    } else {
                        OnMessageResponse("app/express/open/v1/planagent/updatePercent.do", result);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }


    /**
     * 上传附件(多个文件)
     * @param fileUploadPath
     */
    public void uploadFile(List<Document> fileUploadPath) {
        // The branch is chosen by list size: one document goes to uploadFileOne.do, two to
        // uploadFileTwo.do, and every other size to uploadFileThree.do. The final branch reads
        // indexes 0, 1 and 2, so it needs at least three documents and sends only the first three.
        // An empty list reaches that branch and get(0) throws IndexOutOfBoundsException.
        if (fileUploadPath.size() == 1) {
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
            // Multipart encoding is required because the document is attached as a file body part
            // named file0, read from the document's local path.
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(fileUploadPath.get(0).getLocalPath()), "multipart/form-data");
            // The type parameter is fixed to plan; it is sent as an extra field next to the file.
            params.addParameter("type","plan");
            // 60000 ms gives the connection 60 seconds to open. The Connection: close header asks
            // that the socket not be reused after this upload.
            params.setConnectTimeout(60000);
            params.setHeader("Connection", "close");
            // ProgressCallback adds onStarted and onLoading to the usual callbacks, which is what
            // lets the dialog show and track upload progress.
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // On success the parsed JsonResponse is forwarded. On error the same key
                    // receives a plain String instead, so the receiver must handle both types for
                    // this path.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // Forwarding a String here gives the receiver a signal under the same path
                    // even when no reply was parsed.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // Each terminal callback dismisses through the field, so the dialog closes
                    // regardless of which one runs first.
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // The dialog is created when the request starts and kept in the shared field
                    // so that onLoading and the terminal callbacks can reach it. Its cancel
                    // listener only dismisses the dialog; it does not cancel the request.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        // Casting to float before dividing avoids truncation from long division.
                        // For example, current 500000 and total 2000000 give 0.25, times 100 is
                        // 25. With long division the result would be 0.
                        int tempProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(tempProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + tempProgress);
                        // The dialog is dismissed as soon as the bytes are all sent, before the
                        // server's reply arrives in onSuccess.
                        if (tempProgress == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }
                }
            });
        } else if (fileUploadPath.size() == 2) {
            // The two-document branch follows the same flow, attaching the documents as file0 and
            // file1 and posting to uploadFileTwo.do.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(fileUploadPath.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(fileUploadPath.get(1).getLocalPath()), "multipart/form-data");
            params.addParameter("type","plan");
            params.setConnectTimeout(60000);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // This branch also forwards the parsed reply on success and a String on error,
                    // both under the uploadFileTwo.do key.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // As in the one-file branch, the dialog replaces whatever reference the shared
                    // field held before.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        // Same percentage computation: for example, current 1000 of total 4000
                        // gives 25.
                        int tempProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(tempProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + tempProgress);
                        if (tempProgress == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }
                }
            });
        } else {
            // Handles every list size other than one or two, attaching indexes 0 to 2 as file0 to
            // file2 and posting to uploadFileThree.do.
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
            params.setMultipart(true);
            params.addBodyParameter("file0", new File(fileUploadPath.get(0).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file1", new File(fileUploadPath.get(1).getLocalPath()), "multipart/form-data");
            params.addBodyParameter("file2", new File(fileUploadPath.get(2).getLocalPath()), "multipart/form-data");
            params.addParameter("type","plan");
            params.setConnectTimeout(60000);
            params.setHeader("Connection", "close");
            x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
                @Override
                public void onSuccess(JsonResponse<String> result) {
                    System.out.println("上传成功...." + result);
                    result.getContent();
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    // Forwarded under the uploadFileThree.do key; on error the same key receives a
                    // String.
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("上传失败...." + ex);
                    ViewInject.toast("上传失败," + ex.getMessage());
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                    OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (ztProgressUpload != null) {
                        ztProgressUpload.dismiss();
                    }
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // The dialog is shown and stored exactly as in the other branches.
                    ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                            new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (ztProgressUpload != null) {
                                        ztProgressUpload.dismiss();
                                    }
                                }
                            });
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (ztProgressUpload != null) {
                        // For example, current 3000 of total 3000 gives 100, which also triggers
                        // the dismissal below.
                        int tempProgress = (int) (((float) current / (float) total) * 100);
                        ztProgressUpload.setCurrentProgress(tempProgress);
                        System.out.println("上传中...." + total + " = " + current + "   " + tempProgress);
                        if (tempProgress == 100) {
                            if (ztProgressUpload != null) {
                                ztProgressUpload.dismiss();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 上传附件(单个文件)
     * @param file
     */
    public void uploadFileOne(Document file) {
        // Uploads one document with its metadata to uploadFileOne.do, the same path and forwarding
        // key that the one-file branch of uploadFile uses.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
        params.setMultipart(true);
        params.addBodyParameter("file0", new File(file.getLocalPath()), "multipart/form-data");
        // A document without a parent is sent with parentId 0.
        if(file.getParent() != null){
            params.addParameter("parentId",  file.getParent().getId() + "");
        }else {
            params.addParameter("parentId", 0+ "");
        }
        // The name, typeInt, kind and kindInt values come straight from the document; the numeric
        // values are sent as strings by concatenating with an empty string.
        params.addParameter("name", file.getName());
        params.addParameter("type","plan");
        params.addParameter("typeInt",  file.getTypeInt() + "");
        params.addParameter("kind", file.getKind());
        params.addParameter("kindInt" , file.getKindInt() + "");
        // A document without a project is sent with projectId 0.
        if(file.getProject() != null){
            params.addParameter("projectId",  file.getProject().getId() + "");
        }else {
            params.addParameter("projectId", 0+ "");
        }
        params.setConnectTimeout(60000);
        params.setHeader("Connection", "close");
        x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
            @Override
            public void onSuccess(JsonResponse<String> result) {
                System.out.println("上传成功...." + result);
                // Success forwards the fixed String 上传成功 rather than the server's JsonResponse, so
                // the receiver sees only the outcome, not the reply content.
                ViewInject.toast("上传成功!");
                // The success and error callbacks dismiss through ztProgressUploadOne. The dialog
                // shown in onStarted is reached through ztProgressUpload, which onLoading,
                // onCancelled and onFinished use to close it.
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("上传失败...." + ex);
                ViewInject.toast("上传失败," + ex.getMessage());
                if (ztProgressUploadOne != null) {
                    ztProgressUploadOne.dismiss();
                }
                // Error forwards the String 上传失败 under the same key as success, so the receiver
                // distinguishes the outcomes by the string's content.
                OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, closing the dialog that
                // onStarted stored in ztProgressUpload.
                if (ztProgressUpload != null) {
                    ztProgressUpload.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // Stores the new dialog in ztProgressUpload, the same field that uploadFile's
                // callbacks use, so an upload running in parallel would lose its reference.
                ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (ztProgressUpload != null) {
                                    ztProgressUpload.dismiss();
                                }
                            }
                        });
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (ztProgressUpload != null) {
                    // Same float-based percentage: for example, current 750 of total 1000 gives
                    // 75. The dialog closes when the result reaches 100.
                    int tempProgress = (int) (((float) current / (float) total) * 100);
                    ztProgressUpload.setCurrentProgress(tempProgress);
                    System.out.println("上传中...." + total + " = " + current + "   " + tempProgress);
                    if (tempProgress == 100) {
                        if (ztProgressUpload != null) {
                            ztProgressUpload.dismiss();
                        }
                    }
                }
            }
        });
    }


}

/*
 * Sends work-setting requests to fixed server endpoints and passes each parsed reply to the
 * response handler inherited from BaseRequest. Each public method serializes its argument to JSON
 * and posts it in one "json" form field to a relative path resolved into a full URL. The method
 * returns at once, and xUtils later parses the reply into a JsonResponse of the callback's generic
 * type. A missing reply or code 0 produces a toast, and any other code goes to OnMessageResponse,
 * keyed by the same endpoint path. Every callback dismisses the inherited progress field, and the
 * two Page-based methods also lower the page index when the network call fails.
 */
package com.quavivex.app.worksetting.request;

import android.content.Context;

import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * No fields are declared here, so the only state shared between calls is what BaseRequest
 * provides, such as progress; overlapping requests all dismiss that same progress object.
 */
public class WorkSettingRequest extends BaseRequest {

    /**
     * The context is handed only to the superclass, and the progress field used by every callback
     * below is inherited rather than declared here.
     */
    public WorkSettingRequest(Context context) {
        super(context);
    }

    //获取任务信息列表
    public void getWorkSettingList(final Page page){
        // The relative endpoint path becomes a full server URL. The same literal path is repeated
        // in the OnMessageResponse call on success, so both copies must change together if the
        // endpoint moves.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/list.do"));
        // The whole page object travels as a single JSON string in the form field named json, not
        // as separate parameters, so the server receives whatever Page.toJson emits, including the
        // current page index.
        params.addParameter("json", page.toJson());
        // The callback's generic type tells xUtils what to parse the body into: here a
        // JsonResponse wrapping a list of WorkSetting.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<ArrayList<WorkSetting>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<WorkSetting>> result) {
                progress.dismiss();
                // Only a null result or a code of exactly 0 counts as failure, and code 0 shows
                // the error toast with 0 appended. Any other value, including a negative one, is
                // treated as success and forwarded.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    // The endpoint path is the key listeners receive, so one OnMessageResponse can
                    // tell the list, detail, save and other replies apart. The result is forwarded
                    // exactly as parsed, with no filtering.
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/list.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                // Throwable.getMessage can return null. Whatever it returns is logged as-is before
                // the generic network failure toast.
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // On a failed load the page index is lowered by one when it is above 1, so 3
                // becomes 2, while 1 stays 1 and never drops below it. The page parameter is
                // declared final so this anonymous callback can reach it.
                if (page.getCurrentPageIndex() > 1)
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
            }

            // Cancellation only dismisses progress. No toast is shown, and unlike onError the page
            // index is left unchanged.
            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            // xUtils calls onFinished after success, error or cancellation, so progress is
            // dismissed a second time on every path. The earlier dismiss call in each branch
            // closes it before any toast or dispatch happens.
            @Override
            public void onFinished() {
                progress.dismiss();
            }
        });
    }

    /**
     * Sends one WorkSetting as JSON and expects a single WorkSetting back. There is no page to
     * roll back here, so a network failure only logs the error and shows the toast.
     */
    public void getWorkSettingDetail(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/detail.do"));
        params.addParameter("json", ws.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<WorkSetting>>() {
            @Override
            public void onSuccess(JsonResponse<WorkSetting> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/detail.do",result);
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
     * The update endpoint's reply is parsed as a list of WorkSetting rather than a single object,
     * so listeners on the update.do key receive an ArrayList.
     */
    public void getWorkSettingUpdate(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/update.do"));
        params.addParameter("json", ws.toJson());
        // The list-typed callback here must match what the server returns for update.do, or
        // parsing into JsonResponse will not produce the expected type.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<ArrayList<WorkSetting>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<WorkSetting>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/update.do",result);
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
     * Saving posts the WorkSetting and expects a single WorkSetting in the reply, which is
     * dispatched under the save.do path.
     */
    public void getWorkSettingAdd(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/save.do"));
        params.addParameter("json", ws.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<WorkSetting>>() {
            @Override
            public void onSuccess(JsonResponse<WorkSetting> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/save.do",result);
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
     * Follows the same single-object flow as the detail call, but against the detailByName
     * endpoint. Which fields the server matches on depends on what ws.toJson includes.
     */
    public void getWorkSettingDetailByName(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/detailByName.do"));
        params.addParameter("json", ws.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<WorkSetting>>() {
            @Override
            public void onSuccess(JsonResponse<WorkSetting> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/detailByName.do",result);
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
     * Uses the same Page-based flow and error rollback as the list method, but against the all.do
     * endpoint. Its reply is also parsed as a list of WorkSetting.
     */
    public void getWorkSettingAll(final Page page){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/all.do"));
        params.addParameter("json", page.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<ArrayList<WorkSetting>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<WorkSetting>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/all.do",result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // This is the same rollback as in the list method: index 2 becomes 1, and index 1
                // stays 1.
                if (page.getCurrentPageIndex() > 1)
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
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
     * Removal sends the WorkSetting and expects a list back under remove.do, the same reply shape
     * that update uses.
     */
    public void getWorkSettingRemove(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/remove.do"));
        params.addParameter("json", ws.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<ArrayList<WorkSetting>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<WorkSetting>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/remove.do",result);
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
     * The nearBy request sends a WorkSetting and expects a single WorkSetting back, handled the
     * same way as the detail call.
     */
    public void getNearByWorkSetting(WorkSetting ws){
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/nearBy.do"));
        params.addParameter("json", ws.toJson());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<WorkSetting>>() {
            @Override
            public void onSuccess(JsonResponse<WorkSetting> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/nearBy.do",result);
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
    //根据projectId获取任务单列表
    public void findByProject(PageTypeParameter ws){
        // Takes a PageTypeParameter rather than a Page, and its onError lowers no index, so
        // anything the parameter carries is left unchanged after a failure.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams.bulidFullServerUrl("app/express/open/v1/workSettingagent/findByProject.do"));
        params.addParameter("json", ws.toJson());
        // The reply is parsed as a list of WorkSetting and dispatched under the findByProject.do
        // path when the code is non-zero.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JsonResponse<ArrayList<WorkSetting>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<WorkSetting>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                } else {
                    WorkSettingRequest.this.OnMessageResponse("app/express/open/v1/workSettingagent/findByProject.do",result);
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

}

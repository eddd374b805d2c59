/*
 * Wraps three asynchronous xUtils POSTs to the materialagent service for stock-out records: a
 * paged list filtered by begin and end time, the details of one record, and a save of a picking
 * entry. Each method serializes its argument into the "json" field. Its callback dismisses the
 * inherited progress object and rejects null results and results with code 0 via a toast. The
 * rest, tagged with the endpoint path, go to the inherited OnMessageResponse. Only the list query
 * alters caller state, stepping its page back after a network error.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialStcokOutLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialStockOutLogRequest extends BaseRequest {

    public MaterialStockOutLogRequest(Context context) {
        super(context);
    }

    /**
     * 出库管理列表查询
     *
     * @param page
     */
    public void getMaterialStockOutLogList(final Page page,String beginTime, String endTime) {
        // Returns right away and the list arrives later via OnMessageResponse; beginTime and
        // endTime are sent as separate parameters next to the page JSON.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialStockOutLog.do"));
        params.addParameter("json", page.toJson());
        params.addParameter("beginTime",beginTime);
        params.addParameter("endTime",endTime);
        Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockOutLog>>> callback = new Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockOutLog>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialStockOutLog>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/listMaterialStockOutLog.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // On network failure the caller's page index drops by one only while it is above
                // 1: 4 becomes 3, 1 is left unchanged.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after every outcome in xUtils, so the progress object is dismissed even
                // when onSuccess returned early.
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }

    /**
     * 出库管理详情查询
     */
    public void getMaterialStockOutLogInfo(final MaterialStockOutLog parameter) {
        // Sends the given MaterialStockOutLog itself as the query and expects one
        // MaterialStockOutLog back; no page is involved, so onError does not touch caller state.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/infoMaterialStockOutLog.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<MaterialStockOutLog>> callback = new Callback.CommonCallback<JsonResponse<MaterialStockOutLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialStockOutLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    // Info and list queries show the code in the toast, which here is always 0,
                    // while the save below shows the server message instead.
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/infoMaterialStockOutLog.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }

    /**
     * 保存领料信息
     * @param parameter
     */
    public void getMaterialStockOutLogSave(final MaterialStcokOutLogItemParameter parameter) {
        // Posts a MaterialStcokOutLogItemParameter to the save endpoint; the reply is parsed as a
        // single MaterialStockInLog, so receivers of this response get that type.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/saveMaterialStockOutLog.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<MaterialStockInLog>> callback = new Callback.CommonCallback<JsonResponse<MaterialStockInLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialStockInLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    // A refused save surfaces the server's message; nothing is retried and the
                    // parameter is left as it was.
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }

                // Keep this path identical to the one used for the URL when changing the endpoint,
                // since both name the same request.
                OnMessageResponse("app/express/open/v1/materialagent/saveMaterialStockOutLog.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }

}

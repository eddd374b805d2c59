/*
 * Sends four asynchronous xUtils POST requests to the materialagent service: paged lists of
 * stock-increase and stock-decrease inventory logs within a time range, and saves of one increase
 * or decrease log. Each method builds the full URL from a relative path, puts the serialized
 * argument under the "json" parameter, and posts it. Its anonymous callback dismisses the
 * inherited progress object and filters out a null result or one whose code is 0. Any other result
 * goes, with the endpoint path, to the inherited OnMessageResponse. The two list methods also roll
 * back the caller's page index on a network error.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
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

/**
 * Holds no state of its own; every method relies on the progress object and OnMessageResponse
 * inherited from BaseRequest, and results reach callers only through that path, never as return
 * values.
 */
public class MaterialStockInventoryLogRequest extends BaseRequest {

    public MaterialStockInventoryLogRequest(Context context) {
        super(context);
    }

    /**
     * 库存日志上涨查询
     *
     * @param page
     */
    public void getInventoryStockInLogList(final Page page, String beginTime, String endTime) {
        // Returns as soon as the post is issued, and the log list arrives later in onSuccess;
        // onError may still change the page passed in after this method has returned.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/listInventoryStockInLog.do"));
        // The page goes in the "json" field while beginTime and endTime travel as separate
        // parameters, passed through as given with no format check.
        params.addParameter("json", page.toJson());
        params.addParameter("beginTime", beginTime);
        params.addParameter("endTime", endTime);
        Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockInLog>>> callback = new Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockInLog>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialStockInLog>> result) {
                progress.dismiss();
                // A null result and a result with code 0 both end here with an error toast and are
                // never passed to OnMessageResponse, so receivers only see replies with a non-zero
                // code; for list queries the toast appends the code, which in this branch is
                // always 0.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                // The same relative path used to build the URL is handed over with the result;
                // keep the two strings identical when changing the endpoint.
                OnMessageResponse("app/express/open/v1/materialagent/listInventoryStockInLog.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Steps the caller's own Page back by one but never below 1: index 3 becomes 2,
                // index 1 stays 1, and the caller sees the change after the failure.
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
                // xUtils calls onFinished after success, error or cancellation, so the progress
                // object is dismissed even after the early returns in onSuccess; dismiss is
                // therefore reached twice on each outcome.
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }

    /**
     * 库存日志下降查询
     *
     * @param page
     */
    public void getInventoryStockOutLogList(final Page page, String beginTime, String endTime) {
        // Same flow as the stock-in list, against the stock-out log endpoint, parsing the reply as
        // a list of MaterialStockOutLog.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/listInventoryStockOutLog.do"));
        params.addParameter("json", page.toJson());
        params.addParameter("beginTime", beginTime);
        params.addParameter("endTime", endTime);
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

                OnMessageResponse("app/express/open/v1/materialagent/listInventoryStockOutLog.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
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
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }

    /**
     * 保存库存上涨日志
     * @param parameter
     */
    public void getInventoryStockInLogSave(final MaterialStcokInLogItemParameter parameter) {
        // Posts one stock-increase log entry; there is no Page here, so onError only logs and
        // toasts and leaves caller state untouched.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/saveInventoryStockInLog.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<MaterialStockInLog>> callback = new Callback.CommonCallback<JsonResponse<MaterialStockInLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialStockInLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    // Save failures append the server's message, not the code, to the toast.
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/saveInventoryStockInLog.do", result);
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
     * 保存库存下降日志
     * @param parameter
     */
    public void getInventoryStockOutLogSave(final MaterialStcokOutLogItemParameter parameter) {
        // Mirror of the stock-in save for a stock-decrease entry, parsing the reply as a single
        // MaterialStockOutLog.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/saveInventoryStockOutLog.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<MaterialStockOutLog>> callback = new Callback.CommonCallback<JsonResponse<MaterialStockOutLog>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialStockOutLog> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/saveInventoryStockOutLog.do", result);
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

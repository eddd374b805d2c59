/*
 * Loads a paged list of ProgressChangeLog entries, or the detail of one entry, from the schedule
 * agent endpoints. It sends the Page or the entry, serialized by toJson, as a json form parameter.
 * Each method posts through xUtils and, when the response is non-null with a nonzero code, hands
 * it to the inherited OnMessageResponse keyed by its own endpoint path, so listeners can tell list
 * results from detail results. Every callback dismisses the inherited progress dialog, and the
 * list request also steps the page index back when the network fails.
 */
package com.quavivex.app.schedule.request;

import android.content.Context;

import com.quavivex.app.schedule.model.ProgressChangeLog;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ProgressChangeLogRequest extends BaseRequest {
    public ProgressChangeLogRequest(Context context) {
        super(context);
    }


    /**
     * 进度变更日志列表
     *
     * @param page
     */
    public void getProgressChangeLogList(final Page page) {
        String url = "app/express/open/v1/scheduleagent/listProgressChangeLog.do";
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(url));
        // All paging state goes in this one json parameter, and page must not be null or the
        // toJson call throws NullPointerException.
        params.addParameter("json", page.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressChangeLog>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<ProgressChangeLog>> logs) {
                progress.dismiss();
                if (logs == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (logs.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + logs.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/scheduleagent/listProgressChangeLog.do", logs);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // Moves the page index back by one after a failed load, so index 3 becomes 2,
                // while index 1 stays as it is and never drops below 1. The Page changed here is
                // the caller's own object, captured through the final parameter.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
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
     * 进度变更日志详情
     *
     * @param progressChangeLog
     */
    public void getProgressChangeLogDetail(ProgressChangeLog progressChangeLog) {
        String url = "app/express/open/v1/scheduleagent/detailProgressChangeLog.do";
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(url));
        // The selected entry itself is sent as the query, and the detail comes back as a single
        // ProgressChangeLog rather than a list.
        params.addParameter("json", progressChangeLog.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressChangeLog>>() {
            @Override
            public void onSuccess(JsonResponse<ProgressChangeLog> log) {
                progress.dismiss();
                if (log == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (log.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + log.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/scheduleagent/detailProgressChangeLog.do", log);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                // Unlike the list request, a failure here changes no state, because no paging is
                // involved.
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

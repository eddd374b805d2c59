/*
 * Posts logistics requests and routes each reply back through the inherited OnMessageResponse
 * hook. Both methods send their argument's JSON as the single "json" form field through the xUtils
 * HTTP client and handle replies the same way. The inherited progress indicator is dismissed
 * whatever the outcome, and failures become toasts. Only a non-null reply with a non-zero code is
 * passed on, together with its endpoint path.
 */
package com.quavivex.app.logistics.request;

import android.content.Context;

import com.quavivex.app.logistics.model.Logistics;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class LogisticsRequest extends BaseRequest {
    public LogisticsRequest(Context context) {
        super(context);
    }

    /**
     * Sends the Page's JSON as the only parameter to the detailone endpoint.
     */
    public void getLogisticsList(Page page){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/detailone.do"));
        params.addParameter("json",page.toJson());

        x.http().post(params, new Callback.CommonCallback<JsonResponse<Logistics>>() {
            @Override
            public void onSuccess(JsonResponse<Logistics> result) {
                progress.dismiss();
                if(result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if(result.getCode() == 0){
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    // The first argument is the endpoint path, which is how response handlers in
                    // this code tell replies apart.
                    OnMessageResponse("app/express/open/v1/logisticsagent/detailone.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                // Only the exception message is logged; the user sees a generic network toast, and
                // nothing reaches OnMessageResponse.
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the indicator
                // is dismissed here as well as in each branch.
                progress.dismiss();
            }
        });
    }

    /**
     * Sends the edited record's JSON to the update endpoint; replies are handled exactly as in
     * getLogisticsList.
     */
    public void getLogisticsUpdate(Logistics logistics){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/logisticsagent/update.do"));
        params.addParameter("json",logistics.toJson());

        x.http().post(params, new Callback.CommonCallback<JsonResponse<Logistics>>() {
            @Override
            public void onSuccess(JsonResponse<Logistics> result) {
                progress.dismiss();
                if(result == null) {
                    ViewInject.toast("数据获取错误!");
                } else if(result.getCode() == 0){
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                } else {
                    OnMessageResponse("app/express/open/v1/logisticsagent/update.do", result);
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

/*
 * Fetches a list of CostPlan records by posting to the advertisement endpoint through xUtils, then
 * passes the parsed JsonResponse to the inherited OnMessageResponse, keyed by that endpoint path.
 * Each callback dismisses the inherited progress dialog. A null response, a zero code or a network
 * error ends in a toast instead of a dispatch.
 */
package com.quavivex.app.schedule.request;

import android.content.Context;

import com.quavivex.app.schedule.model.CostPlan;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class CostPlanRequest extends BaseRequest {

    public CostPlanRequest(Context context) {
        super(context);
    }

    public void getAdvertList() {
        String url = "app/express/open/v1/advertisement.do";
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(url));
        // The generic type tells xUtils how to parse the body, so the server's data must be a JSON
        // array of CostPlan objects.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<CostPlan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<CostPlan>> costPlans) {
                progress.dismiss();
                if (costPlans == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                // A code of 0 is treated as failure here, so only responses with a nonzero code
                // reach OnMessageResponse.
                if (costPlans.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + costPlans.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/advertisement.do", costPlans);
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

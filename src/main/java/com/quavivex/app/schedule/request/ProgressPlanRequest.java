/*
 * Fetches a list of ProgressPlan records by posting to the advertisement endpoint through xUtils,
 * then passes the parsed JsonResponse to the inherited OnMessageResponse, keyed by that endpoint
 * path. Each callback dismisses the inherited progress dialog. A null response, a zero code or a
 * network error ends in a toast instead of a dispatch.
 */
package com.quavivex.app.schedule.request;

import android.content.Context;

import com.quavivex.app.schedule.model.ProgressPlan;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ProgressPlanRequest extends BaseRequest {
    public ProgressPlanRequest(Context context) {
        super(context);
    }

    public void getAdvertList() {
        String url = "app/express/open/v1/advertisement.do";
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(url));
        // xUtils uses this generic type to parse the body, so the server's data must be a JSON
        // array of ProgressPlan objects.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressPlan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<ProgressPlan>> progressPlans) {
                progress.dismiss();
                if (progressPlans == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (progressPlans.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + progressPlans.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/advertisement.do", progressPlans);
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
                // xUtils calls onFinished after success, error or cancel, so the dialog closes on
                // every outcome, even when onSuccess returned early.
                progress.dismiss();
            }
        });
    }
}

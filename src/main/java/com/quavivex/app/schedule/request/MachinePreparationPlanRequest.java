/*
 * Fetches a list of MachinePreparationPlan records by posting to the advertisement endpoint
 * through xUtils, then passes the parsed JsonResponse to the inherited OnMessageResponse, keyed by
 * that endpoint path. Each callback closes the inherited progress dialog. A null response or a
 * code of 0 shows an error toast and stops, and a network error is logged and reported by toast.
 */
package com.quavivex.app.schedule.request;

import android.content.Context;

import com.quavivex.app.schedule.model.MachinePreparationPlan;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MachinePreparationPlanRequest extends BaseRequest {
    public MachinePreparationPlanRequest(Context context) {
        super(context);
    }

    public void getAdvertList() {
        String url = "app/express/open/v1/advertisement.do";
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(url));
        // xUtils uses this generic type to parse the body, so the server's data must be a JSON
        // array of MachinePreparationPlan objects.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<MachinePreparationPlan>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MachinePreparationPlan>> machinePreparationPlans) {
                progress.dismiss();
                if (machinePreparationPlans == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (machinePreparationPlans.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + machinePreparationPlans.getCode());
                    return;
                }

                // The key passed here is the same path string that CostPlanRequest and
                // ProgressPlanRequest pass, so the path alone does not tell these three responses
                // apart.
                OnMessageResponse("app/express/open/v1/advertisement.do", machinePreparationPlans);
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

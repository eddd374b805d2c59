/*
 * Posts an asynchronous xUtils request for the item lines of stock-out logs, sending the
 * serialized MaterialStockOutLogParameter as the "json" field and expecting a list of
 * MaterialStockOutLogItem. The callback dismisses the inherited progress object on every outcome
 * and drops null or code-0 replies with a toast. Any other reply goes, with its endpoint path, to
 * the inherited OnMessageResponse.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.app.material.model.MaterialStockOutLogParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialStockOutLogDetailRequest extends BaseRequest {

    public MaterialStockOutLogDetailRequest(Context context) {
        super(context);
    }

    /**
     * 出库明细查询
     */
    public void getMaterialStockOutLogDetailList(final MaterialStockOutLogParameter parameter) {
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialStockOutLogDetail.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockOutLogItem>>> callback = new Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockOutLogItem>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialStockOutLogItem>> result) {
                progress.dismiss();
                // Code 0 counts as failure here, and the toast appends the server's message rather
                // than the code.
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/listMaterialStockOutLogDetail.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // The page lives inside the parameter, so a network failure steps that nested Page
                // back by one only while it is above 1, e.g. 2 becomes 1; getPage() must return a
                // non-null Page or this line throws.
                if (parameter.getPage().getCurrentPageIndex() > 1) {
                    parameter.getPage().setCurrentPageIndex(parameter.getPage().getCurrentPageIndex() - 1);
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
}

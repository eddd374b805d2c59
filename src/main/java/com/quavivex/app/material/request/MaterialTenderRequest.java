/*
 * Requests one page of tender contracts from the materialagent service as an asynchronous xUtils
 * POST, sending the page's JSON under "json". The callback dismisses the inherited progress object
 * on every outcome and discards a null reply or one with code 0 behind an error toast. Any other
 * reply goes, with its endpoint path, to the inherited OnMessageResponse.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialTender;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialTenderRequest extends BaseRequest {

    public MaterialTenderRequest(Context context) {
        super(context);
    }

    /**
     * 获取物资投标合同列表
     *
     * @param page
     */
    public void getMaterialTenderList(final Page page) {
        // Unlike the log queries there is no time range; the page JSON is the only value sent.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialTender.do"));
        params.addParameter("json", page.toJson());
        Callback.CommonCallback<JsonResponse<ArrayList<MaterialTender>>> callback = new Callback.CommonCallback<JsonResponse<ArrayList<MaterialTender>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialTender>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/listMaterialTender.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // A network failure lowers the caller's page index by one only while it is above
                // 1, so 2 becomes 1 and 1 stays 1; the caller sees the change on its own Page
                // object.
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
}

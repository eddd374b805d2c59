/*
 * Fetches tender detail items from the materialagent service over asynchronous xUtils POSTs: a
 * paged list for a MaterialTenderParameter and the full record for one MaterialTenderDetail. Both
 * methods put the argument's JSON into the "json" field. Their callbacks dismiss the inherited
 * progress object and turn a null reply or code 0 into an error toast. Otherwise they forward the
 * endpoint path with the reply to the inherited OnMessageResponse. Only the list method changes
 * caller state, rolling back the page held inside its parameter on a network error.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialTenderDetail;
import com.quavivex.app.material.model.MaterialTenderParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialTenderDetailRequest extends BaseRequest {

    public MaterialTenderDetailRequest(Context context) {
        super(context);
    }

    /**
     * 获取物资投标项列表
     *
     * @param parameter
     */
    public void getMaterialTenderDetailList(final MaterialTenderParameter parameter) {
        // Results come back only through OnMessageResponse; the method itself returns as soon as
        // the post is issued.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialTenderDetail.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<ArrayList<MaterialTenderDetail>>> callback = new Callback.CommonCallback<JsonResponse<ArrayList<MaterialTenderDetail>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<MaterialTenderDetail>> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    // The toast appends result.getCode(), which in this branch is always 0.
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/listMaterialTenderDetail.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // The page sits inside the parameter; its index drops by one only while above 1 (3
                // becomes 2, 1 stays 1), and getPage() must not be null when an error arrives.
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

    /**
     * 获取物资投标项详情信息
     *
     * @param parameter
     */
    public void getMaterialTenderDetailInfo(final MaterialTenderDetail parameter) {
        // Sends the whole MaterialTenderDetail it was given and expects one MaterialTenderDetail
        // back; with no page involved, onError only logs and toasts.
        BaseRequestParams params = new BaseRequestParams(
                BaseRequestParams
                        .bulidFullServerUrl("app/express/open/v1/materialagent/detailMaterialTenderDetail.do"));
        params.addParameter("json", parameter.toJson());
        Callback.CommonCallback<JsonResponse<MaterialTenderDetail>> callback = new Callback.CommonCallback<JsonResponse<MaterialTenderDetail>>() {
            @Override
            public void onSuccess(JsonResponse<MaterialTenderDetail> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                } else if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getCode());
                    return;
                }

                OnMessageResponse("app/express/open/v1/materialagent/detailMaterialTenderDetail.do", result);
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
                // onFinished follows every outcome in xUtils, so dismissal still happens after the
                // early returns in onSuccess.
                progress.dismiss();
            }
        };
        x.http().post(params, callback);
    }
}

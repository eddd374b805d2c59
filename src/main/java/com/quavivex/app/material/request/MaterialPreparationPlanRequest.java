/*
 * Loads one page of material preparation plans. The Page is posted as JSON to the list endpoint
 * through xUtils, and a reply with a non-zero code goes to OnMessageResponse under the endpoint
 * path. A null reply, code 0 or a network error ends in a toast instead. The progress object
 * inherited from BaseRequest is dismissed in every callback.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialPreparationPlan;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialPreparationPlanRequest extends BaseRequest {

	public MaterialPreparationPlanRequest(Context context) {
		super(context);
	}

	public void getMaterialPreparationPlanList(Page page) {
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialPreparationPlan.do"));
		// The page must be non-null, because it is serialized here before the request starts and
		// read again in onError.
		requestParams.addParameter("json", page.toJson());
		x.http().post(
				requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialPreparationPlan>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<MaterialPreparationPlan>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getCode());
							return;
						}
						
						OnMessageResponse(
								"app/express/open/v1/materialagent/listMaterialPreparationPlan.do",
								result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// A failed load moves the caller's Page back one index, for example from 4
						// to 3, and leaves an index of 1 alone, so it is never pushed below 1.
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
						// xUtils runs onFinished after each of the other callbacks, so progress is
						// closed on every path.
						progress.dismiss();
					}
				});
	}
	
}

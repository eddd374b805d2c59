/*
 * Fetches preparation plan details from the server: a paged list of details for a plan, and the
 * record for one detail. Both methods post the argument's JSON under the "json" key through xUtils
 * and route a reply with a non-zero code to OnMessageResponse, tagged with the endpoint path. On a
 * network error the list call moves the parameter's page index back, so the parameter object both
 * drives the request and carries paging state back to the caller.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialPreparationPlanDetail;
import com.quavivex.app.material.model.MaterialPreparationPlanParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialPreparationPlanDetailRequest extends BaseRequest {

	public MaterialPreparationPlanDetailRequest(Context context) {
		super(context);
	}

	/**
	 * materialPreparationPlanParameter must be non-null. Its Page must also be non-null, because
	 * onError calls getPage() and reads the index without a check.
	 */
	public void getMaterialPreparationPlanDetailList(MaterialPreparationPlanParameter materialPreparationPlanParameter) {
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialPreparationPlanDetail.do"));
		// Sends both the plan and its Page as one JSON value, so the server receives the filter
		// and the paging in a single parameter.
		requestParams.addParameter("json", materialPreparationPlanParameter.toJson());
		x.http().post(
				requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialPreparationPlanDetail>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<MaterialPreparationPlanDetail>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						// Code 0 is treated as failure and shown with the code. Any other code is
						// passed on.
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getCode());
							return;
						}
						
						OnMessageResponse(
								"app/express/open/v1/materialagent/listMaterialPreparationPlanDetail.do",
								result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// On error the shared page index moves back by one, for example from 2 to
						// 1, and an index of 1 stays unchanged. The change is made on the caller's
						// Page object.
						if (materialPreparationPlanParameter.getPage().getCurrentPageIndex() > 1) {
							materialPreparationPlanParameter.getPage().setCurrentPageIndex(materialPreparationPlanParameter.getPage().getCurrentPageIndex() - 1);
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
				});
	}
	
	/**
	 * Sends one detail as JSON and expects a single MaterialPreparationPlanDetail back. Its error
	 * handler has no page index to undo.
	 */
	public void getMaterialPreparationPlanDetailInfo(MaterialPreparationPlanDetail materialPreparationPlanDetail) {
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/detailMaterialPreparationPlanDetail.do"));
		requestParams.addParameter("json", materialPreparationPlanDetail.toJson());
		x.http().post(
				requestParams, new Callback.CommonCallback<JsonResponse<MaterialPreparationPlanDetail>>() {

					@Override
					public void onSuccess(JsonResponse<MaterialPreparationPlanDetail> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getCode());
							return;
						}
						
						// Tagged with the detail path, so a handler that also receives list
						// replies can tell a single record from a list.
						OnMessageResponse(
								"app/express/open/v1/materialagent/detailMaterialPreparationPlanDetail.do",
								result);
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
				});
	}
}

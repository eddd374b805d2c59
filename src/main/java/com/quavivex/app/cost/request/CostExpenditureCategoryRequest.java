/*
 * Fetches every expenditure category from the server with an asynchronous xUtils POST and parses
 * the reply as a JsonResponse wrapping a list of CostExpenditureCategory. Each callback dismisses
 * the inherited progress dialog. Failures show a toast, and a good result goes to
 * OnMessageResponse tagged with the same path string that was requested.
 */
package com.quavivex.app.cost.request;

import android.content.Context;

import com.quavivex.app.cost.model.CostExpenditureCategory;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class CostExpenditureCategoryRequest extends BaseRequest {
	
	public CostExpenditureCategoryRequest(Context context) {
		super(context);
	}
	
	/**
	 * 访问服务器获取全部支出类别数据
	 */
	public void getCostExpenditureCategoryAll() {
		// The relative path becomes a full server URL through the base params helper.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/costExpenditureCategoryagent/all.do"));
		// Returns at once; the outcome arrives later on one of the callbacks below.
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<CostExpenditureCategory>>>() {

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						progress.dismiss();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}

					@Override
					public void onFinished() {
						// xUtils calls this after success, error or cancel, so dismiss can run
						// twice for one request.
						progress.dismiss();
					}

					@Override
					public void onSuccess(
							JsonResponse<ArrayList<CostExpenditureCategory>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!"
									+ result.getCode());
						} else {
							// The first argument must match the requested path so the response can
							// be told apart from others.
							OnMessageResponse(
									"app/express/open/v1/costExpenditureCategoryagent/all.do",
									result);
						}
					}
				});
	}

}

/*
 * Posts a finance-examine record to the server's save endpoint with xUtils and reports the
 * outcome. getFinanceExamineSave sends the model as JSON in the "json" form parameter and returns
 * at once. The callback then closes the shared progress dialog and shows a toast on a null reply,
 * a zero code or a network error. Any other reply is passed to OnMessageResponse together with the
 * endpoint path.
 */
package com.quavivex.mine.financeexamine.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.financeexamine.model.FinanceExamine;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class FinanceExamineRequest extends BaseRequest {

	public FinanceExamineRequest(Context context) {
		super(context);
	}
	
	/**
	 * Nothing is returned; the server's answer arrives later, only through OnMessageResponse.
	 */
	public void getFinanceExamineSave(FinanceExamine financeExamineModel) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financeExamineagent/save.do"));
		params.addParameter("json", financeExamineModel.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<FinanceExamine>>() {
			
			@Override
			public void onSuccess(JsonResponse<FinanceExamine> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				
				// The endpoint path tags the response so that a receiver can tell which request it
				// answers.
				OnMessageResponse("app/express/open/v1/financeExamineagent/save.do", result);
			}
			
			@Override
			public void onFinished() {
				// Under xUtils' CommonCallback, onFinished runs after every outcome, so the dialog
				// is closed even when a path did not close it.
				progress.dismiss();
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
		});
	}

}

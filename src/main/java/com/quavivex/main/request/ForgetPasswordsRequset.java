/*
 * Sends a ForgetPasswords entity to one of two password-recovery endpoints: one that sends a check
 * code and one that applies the update. Each method posts the entity as JSON and handles the reply
 * in the same way. A null reply or code 0 shows an error toast that includes the server message.
 * Any other code goes to the inherited OnMessageResponse with the endpoint path. The code does not
 * enforce an order between the two calls.
 */
package com.quavivex.main.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.main.model.ForgetPasswords;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ForgetPasswordsRequset extends BaseRequest {

	public ForgetPasswordsRequset(Context context) {
		super(context);
	}

	/**
	 * Asks the server to send a check code for the data held in the entity, which is serialized
	 * whole into the "json" field.
	 */
	public void getCheckCode(final ForgetPasswords entity) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/forgetPasswordsagent/sendCheckCode.do"));
		params.addParameter("json", entity.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ForgetPasswords>>() {
					@Override
					public void onSuccess(JsonResponse<ForgetPasswords> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							// Unlike the user-list request, the toast appends the server's message
							// text rather than the numeric code.
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								// The exact path string passed here is what a listener must match
								// to tell this reply apart from the update reply.
								OnMessageResponse(
										"app/express/open/v1/forgetPasswordsagent/sendCheckCode.do",
										result);
							}
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}
					
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						progress.dismiss();
					}
					
					@Override
					public void onFinished() {
						progress.dismiss();
					}
					
				});
	}
	/**
	 * Submits the entity to the update endpoint, with the same callback rules as getCheckCode but
	 * reported under a different path.
	 */
	public void getUpdate(final ForgetPasswords entity) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/forgetPasswordsagent/update.do"));
		params.addParameter("json", entity.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ForgetPasswords>>() {
					@Override
					public void onSuccess(JsonResponse<ForgetPasswords> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse(
										"app/express/open/v1/forgetPasswordsagent/update.do",
										result);
							}
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Network failures are only logged and toasted, with no retry state to
						// undo.
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
					}
					
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						progress.dismiss();
					}
					
					@Override
					public void onFinished() {
						progress.dismiss();
					}
					
				});
	}
	

}

/*
 * Posts a User as JSON to the user-info endpoint and forwards any reply with a nonzero code to the
 * inherited OnMessageResponse, tagged with that path. A null reply shows a generic error toast,
 * and code 0 shows an account-or-password error toast.
 */
package com.quavivex.main.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.user.model.User;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class UserInfoRequest extends BaseRequest {

	public UserInfoRequest(Context context) {
		super(context);
	}

	public void getUserInfo(final User entity) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/user/userInfo.do"));
		// The whole User entity is serialized into the "json" field, so the server receives every
		// field the entity's toJson writes.
		params.addParameter("json", entity.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<User>>() {
					@Override
					public void onSuccess(JsonResponse<User> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							// A code of 0 here is reported to the user as an account or password
							// problem, not as a data error.
							if (result.getCode() == 0) {
								ViewInject.toast("帐号密码错误11!");
							} else {
								OnMessageResponse("app/express/open/v1/user/userInfo.do",result);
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
	

}

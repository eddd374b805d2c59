package com.quavivex.mine.role.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.user.model.User;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The signed-in user's role names, comma-separated.
 */
public class RoleRequest extends BaseRequest {
	private static final String USER_ROLE = "app/express/open/v1/rolemenuagent/getCurrentUserRole.do";

	public RoleRequest(Context context) {
		super(context);
	}

	public void getUserRole(User user) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(USER_ROLE));
		params.addParameter("json", user.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<String>>() {
			@Override
			public void onSuccess(JsonResponse<String> result) {
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse(USER_ROLE, result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.e("" + ex);
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
}

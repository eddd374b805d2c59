package com.quavivex.mine.user.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 人员接口: each method posts json = user.toJson() to one useragent path and hands a successful
 * reply to OnMessageResponse under that same path.
 */
public class UserRequest extends BaseRequest {

	public UserRequest(Context context) {
		super(context);
	}

	/** 全部人员 */
	public void getUserAll() {
		postList("app/express/open/v1/useragent/listAll.do", null);
	}

	/** 人员列表 (分页) */
	public void getUserList(Page page) {
		postList("app/express/open/v1/useragent/list.do", page);
	}

	/** 项目人员 (user.projectId) */
	public void getUserListByProject(User user) {
		postList("app/express/open/v1/useragent/listAllBy.do", user);
	}

	/** 按姓名、电话或登录名搜索人员 */
	public void searchUser(User user) {
		postList("app/express/open/v1/useragent/search.do", user);
	}

	/** 人员详情 (user.id) */
	public void getUserDetail(User user) {
		final String path = "app/express/open/v1/useragent/detail.do";
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(path));
		params.addParameter("json", user.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<User>>() {
			@Override
			public void onSuccess(JsonResponse<User> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse(path, result);
				}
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

	/** 人员列表请求 (json = a user or a page): the reply is a list of users. */
	private void postList(final String path, Entity json) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(path));
		if (json != null) {
			params.addParameter("json", json.toJson());
		}
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<User>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<User>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					OnMessageResponse(path, result);
				}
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

/*
 * Posts a page request for the user list and hands any usable reply to the inherited
 * OnMessageResponse, keyed by the endpoint path so listeners can tell which call answered. A null
 * reply or result code 0 only shows an error toast. On a network error the caller's Page is
 * stepped back one page so the same page can be requested again.
 */
package com.quavivex.main.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ChooseUserRequest extends BaseRequest {
	
	
	public ChooseUserRequest(Context context) {
		super(context);
	}

	public void getChooseUserList(final Page page) {
		
		// The relative path is turned into a full server URL, and the same path string is later
		// passed to OnMessageResponse.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/useragent/list.do"));
		// The whole Page, including its current index, is serialized into a single "json" form
		// field.
		params.addParameter("json", page.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<User>>>() {
					@Override
					public void onSuccess(JsonResponse<ArrayList<User>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							// Code 0 counts as failure, and any other code is forwarded, so the
							// message toast shows the code itself.
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!"
										+ result.getCode());
							} else {
								OnMessageResponse(
										"app/express/open/v1/useragent/list.do",
										result);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// 加载失败时回退页码，以便重新加载该页
						if (page.getCurrentPageIndex() >1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
						}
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

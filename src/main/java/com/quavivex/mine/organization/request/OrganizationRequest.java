/*
 * Wraps the organization-agent endpoints of the server in one request class: each public method
 * builds a POST to its own path, in most cases with a JSON body under the "json" parameter, and
 * sends it through xUtils asynchronously. All callbacks share the inherited progress field and
 * dismiss it on every outcome. A response is used only when it is non-null and its code is not 0,
 * and then it is passed to OnMessageResponse keyed by the same path string, so listeners tell
 * responses apart by that path. Failures are logged and shown as toasts, and nothing is returned
 * to the caller.
 */
package com.quavivex.mine.organization.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.organization.model.Organization;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class OrganizationRequest extends BaseRequest {

	public OrganizationRequest(Context context) {
		super(context);
	}

	/**
	 * Posts the page as JSON and delivers an ArrayList of Organization under the list.do path. The
	 * callback keeps the caller's Page object, so on a network error the caller's own page index
	 * is moved back one step: a failed load of page 3 leaves it at 2, while page 1 is never
	 * lowered.
	 */
	public void getOrganizationList(final Page page) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/list.do"));
		// The page's JSON is taken at call time, so later changes to page do not alter this
		// request's body.
		params.addParameter("json", page.toJson());

		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Organization>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Organization>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				// A code of 0 is treated as a failure, so only responses with a non-zero code ever
				// reach OnMessageResponse and its listeners.
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/list.do", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// 出错恢复
				if (page.getCurrentPageIndex() > 1) {
					// Undoes the increment a load-more made before calling, so the next attempt
					// requests the same page again.
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// Cancellation only hides the progress, with no toast and no page rollback.
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after whichever of onSuccess, onError or onCancelled
				// ran, so the progress is dismissed a second time here.
				progress.dismiss();
			}
		});
	}

	/**
	 * Same flow as getOrganizationList, including the page rollback on error, but against
	 * listAllBy.do, whose path is also the key listeners must match.
	 */
	public void getOrganizationListAllBY(final Page page) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/listAllBy.do"));
		params.addParameter("json", page.toJson());

		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Organization>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Organization>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/listAllBy.do", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// 出错恢复
				if (page.getCurrentPageIndex() > 1) {
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Sends no parameters and keeps no paging state, so an error only logs and toasts; the whole
	 * list arrives under listAll.do.
	 */
	public void getOrganizationListAll() {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/listAll.do"));
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Organization>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Organization>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/listAll.do", result);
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

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * The single-organization calls from here on post the organization's JSON and expect one
	 * Organization back; on code 0 the toast carries the server's message instead of the code.
	 */
	public void getOrganizationDetail(Organization organization) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/detail.do"));
		params.addParameter("json", organization.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Organization>>() {
			@Override
			public void onSuccess(JsonResponse<Organization> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/detail.do", result);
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

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Posts the organization to save.do and forwards the result under that path.
	 */
	public void getOrganizationSave(Organization organization) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/save.do"));
		params.addParameter("json", organization.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Organization>>() {
			@Override
			public void onSuccess(JsonResponse<Organization> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/save.do", result);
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

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Posts the edited organization to update.do and forwards the returned one under that path.
	 */
	public void getOrganizationUpdate(final Organization organization) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/update.do"));
		params.addParameter("json", organization.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Organization>>() {
			@Override
			public void onSuccess(JsonResponse<Organization> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/update.do", result);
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

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Posts the organization to remove.do; listeners learn of the outcome only through the
	 * remove.do key.
	 */
	public void getOrganizationRemove(Organization organization) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/organizationagent/remove.do"));
		params.addParameter("json", organization.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Organization>>() {
			@Override
			public void onSuccess(JsonResponse<Organization> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				// 执行成功
				OnMessageResponse("app/express/open/v1/organizationagent/remove.do", result);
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

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
}

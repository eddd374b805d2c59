/*
 * Calls the server's finance-type and system-parameter endpoints for the current screen. Each
 * method builds the full URL from a relative path, puts the payload as JSON in the form field
 * "json" when there is one, and posts it asynchronously through xUtils. The callbacks share the
 * inherited progress dialog and dismiss it on every outcome. A response that is null or has code 0
 * only shows a toast. Any other response goes to OnMessageResponse tagged with the same relative
 * path, so receivers tell the calls apart by that string.
 */
package com.quavivex.mine.financetype.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.mine.financetype.model.SysParameter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class SysParameterRequest extends BaseRequest {

	public SysParameterRequest(Context context) {
		super(context);
	}

	/**
	 * 查询资金类型分页列表
	 */
	public void getSysParameterList(final Page page) {
		// Asks for one page of finance types, with the page object serialized as the request body.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/listFinance.do"));
		params.addParameter("json", page.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<SysParameter>>>() {
					@Override
					public void onSuccess(JsonResponse<ArrayList<SysParameter>> result) {
						// dismiss is called here and again in onFinished, which xUtils runs after
						// success, error or cancel, so the dialog closes whichever path is taken.
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							// The tag must match the posted path exactly, since whoever handles
							// OnMessageResponse matches on this string.
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/listFinance.do",
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// On a network failure the page index steps back by one, so the page
						// object does not keep the index of a page that never loaded. For example,
						// 3 becomes 2. An index of 1 or less is left unchanged.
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
	 * 资金类型更新操作
	 */
	public void getSysParameterUpdate(SysParameter sysParameter) {
		// Sends the edited finance type so the server can update it. The result is parsed as a
		// single SysParameter rather than a list.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/updateFinance.do"));
		params.addParameter("json", sysParameter.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<SysParameter>>() {
					@Override
					public void onSuccess(
							JsonResponse<SysParameter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/updateFinance.do",
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						// Unlike the list request, a failed update changes no state and only shows
						// the message.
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
	 * 资金类型保存操作
	 */
	public void getSysParameterSave(SysParameter sysParameter) {
		// Sends a new finance type to be saved. It uses the same response handling as update,
		// under its own path tag.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/saveFinance.do"));
		params.addParameter("json", sysParameter.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<SysParameter>>() {
					@Override
					public void onSuccess(
							JsonResponse<SysParameter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/saveFinance.do",
									result);
						}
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
	 * 资金类型查询详情方法
	 */
	public void getSysParameterDetail(SysParameter sysParameter) {
		// Sends the finance type whose detail is wanted. The response object reaches listeners
		// only through OnMessageResponse with this path.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/detaiFinance.do"));
		params.addParameter("json", sysParameter.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<SysParameter>>() {
					@Override
					public void onSuccess(
							JsonResponse<SysParameter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/detaiFinance.do",
									result);
						}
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
	 * 资金类型删除操作
	 */
	public void getSysParameterRemove(SysParameter sysParameter) {
		// Sends the finance type to delete. On success the listener receives the server's
		// single-object response and can drop the row itself.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/removeFinance.do"));
		params.addParameter("json", sysParameter.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<SysParameter>>() {
					@Override
					public void onSuccess(
							JsonResponse<SysParameter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/removeFinance.do",
									result);
						}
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
	 * 按模型查询参数
	 */
	public void getListByModel(SysParameter sysParameter) {
		// Uses the given SysParameter as a query model. The result type is a single SysParameter,
		// not a list.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/sysParameteragent/listByModel.do"));
		params.addParameter("json", sysParameter.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<SysParameter>>() {
					@Override
					public void onSuccess(
							JsonResponse<SysParameter> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/listByModel.do",
									result);
						}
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
	 * 方案列表
	 */
	public void getSysParameterPlanList() {
		// Takes no argument and adds no "json" field, so the server gets the bare endpoint. The
		// reply is parsed as a list.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/sysParameteragent/listPlan.do"));
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<SysParameter>>>() {
					@Override
					public void onSuccess(JsonResponse<ArrayList<SysParameter>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							// The path tag is how listeners tell this plan list apart from the
							// safety list, which has the same result type.
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/listPlan.do",
									result);
						}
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
	 * 安全参数列表
	 */
	public void getSysParameterSafetyList() {
		// Like the plan list, it posts with no body and expects a list of SysParameter.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/sysParameteragent/listSafety.do"));
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<SysParameter>>>() {
					@Override
					public void onSuccess(JsonResponse<ArrayList<SysParameter>> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/sysParameteragent/listSafety.do",
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						// No paging state exists here, so a failure only logs the exception and
						// shows the network toast.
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

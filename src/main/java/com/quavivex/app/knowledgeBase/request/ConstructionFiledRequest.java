/*
 * Wraps five knowledge-base endpoints that list, save, update, fetch and remove ConstructionFiled
 * records. Each method resolves its relative path to a full server URL, puts the argument's JSON
 * under the single form field json, starts an asynchronous xUtils POST and returns at once. The
 * callback closes the progress indicator inherited from BaseRequest. A null reply or code 0
 * becomes a toast. Any other reply goes to OnMessageResponse, tagged with the same path, and that
 * is the only way results reach the caller.
 */
package com.quavivex.app.knowledgeBase.request;

import android.content.Context;

import com.quavivex.app.knowledgeBase.model.ConstructionFiledParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ConstructionFiledRequest extends BaseRequest {
	public ConstructionFiledRequest(Context context) {
		super(context);
	}

	// 获取调查表列表
	public void getConstructionFiledListAll(ConstructionFiledParameter cfpm){
		// Relative path that bulidFullServerUrl joins to the server base. The identical string is
		// passed to OnMessageResponse below, so the two must change together.
		String url = "app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAll.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		// The whole parameter object travels as one JSON string rather than as separate form
		// fields.
		params.addParameter("json", cfpm.toJson());
		// The generic type tells xUtils to parse the reply as a JsonResponse holding a list of
		// ConstructionFiled.
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<ConstructionFiled>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<ConstructionFiled>> result) {
				// Dismissed first, so the indicator closes whichever branch below runs.
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					// Code 0 counts as failure and any other code as success. For example, code 0
					// with message "timeout" shows 数据获取错误!timeout, while code 1 goes on to
					// OnMessageResponse.
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAll.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				// Only the exception message is logged, not the stack trace, and the user sees the
				// same network-failure toast whatever the cause.
				LogUtil.e(ex.getMessage());
				ViewInject
				.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			// xUtils calls onFinished after onSuccess, onError or onCancelled, so the indicator is
			// dismissed again here on every path.
			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
	
	/**
	 * 保存调查表
	 * 
	 * @param fr
	 */
	public void getConstructionFiledSave(ConstructionFiled fr) {
		// Posts one ConstructionFiled for saving and parses the reply as a single
		// ConstructionFiled, not a list.
		String url = "app/express/open/v1/KnowledgeBaseagent/saveConstructionFiled.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", fr.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ConstructionFiled>>() {

			@Override
			public void onSuccess(
					JsonResponse<ConstructionFiled> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/saveConstructionFiled.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject
				.toast("网络加载失败，请检查您的网络");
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
	 * 更新调查表
	 * 
	 * @param fr
	 */
	public void getConstructionFiledUpdate(ConstructionFiled fr) {
		// Same flow as the save call, but against the update endpoint; only the path differs.
		String url = "app/express/open/v1/KnowledgeBaseagent/updateConstructionFiled.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", fr.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ConstructionFiled>>() {

			@Override
			public void onSuccess(
					JsonResponse<ConstructionFiled> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/updateConstructionFiled.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject
				.toast("网络加载失败，请检查您的网络");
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
	 * 调查表詳情
	 * 
	 * @param fr
	 */
	public void getConstructionFiledDetail(ConstructionFiled fr) {
		// Sends the record to the detail endpoint and expects one ConstructionFiled back.
		String url = "app/express/open/v1/KnowledgeBaseagent/detailConstructionFiled.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", fr.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ConstructionFiled>>() {

			@Override
			public void onSuccess(
					JsonResponse<ConstructionFiled> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/detailConstructionFiled.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject
				.toast("网络加载失败，请检查您的网络");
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
	 * 删除调查表
	 * 
	 * @param fr
	 */
	public void getConstructionFiledRemove(ConstructionFiled fr) {
		// Same flow against the remove endpoint, with a different code-0 message.
		String url = "app/express/open/v1/KnowledgeBaseagent/removeConstructionFiled.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", fr.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ConstructionFiled>>() {

			@Override
			public void onSuccess(
					JsonResponse<ConstructionFiled> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						// Unlike the other calls, a code-0 reply here toasts 原因： followed directly
						// by the server message, with no 数据获取错误! prefix.
						ViewInject.toast("原因："
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/removeConstructionFiled.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject
				.toast("网络加载失败，请检查您的网络");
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

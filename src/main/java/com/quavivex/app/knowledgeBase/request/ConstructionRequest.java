/*
 * Fetches the Construction list for a project from two knowledge-base endpoints, listAll and
 * listN, which are built the same way and differ only in path. Each posts the Project's JSON as
 * the json form field through xUtils, returns at once, and parses the reply as a list of
 * Construction. A null reply or code 0 gives a toast, and any other code is forwarded to
 * OnMessageResponse with the endpoint path. Every callback dismisses the inherited progress
 * indicator.
 */
package com.quavivex.app.knowledgeBase.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.Construction;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ConstructionRequest extends BaseRequest {
	public ConstructionRequest(Context context) {
		super(context);
	}

	// 获取指定工程的工点列表（listAll）
	public void getConstructionListAll(Project pj){
		// Both calls return the same type, so the path passed to OnMessageResponse is the only
		// thing that separates a listAll reply from a listN reply.
		String url = "app/express/open/v1/KnowledgeBaseagent/listAll.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", pj.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<Construction>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<Construction>> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					// Code 0 means failure: code 0 with message m toasts 数据获取错误!m, and any other
					// code is passed on.
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/listAll.do",
								result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				// Only the exception message is logged, and the toast text stays the same whatever
				// the cause.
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
	
	// 获取指定工程的工点列表（listN）
	public void getConstructionListN(Project pj){
		String url = "app/express/open/v1/KnowledgeBaseagent/listN.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", pj.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<Construction>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<Construction>> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/listN.do",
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

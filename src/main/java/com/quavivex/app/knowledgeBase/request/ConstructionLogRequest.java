/*
 * Wraps two knowledge-base endpoints for ConstructionLog records: a paged list request and a save
 * request. Each one resolves its path to a full URL, posts the argument's JSON as the json form
 * field through xUtils, and returns before the reply arrives. A null reply or code 0 becomes a
 * toast, and any other reply goes to OnMessageResponse with the same path string. The list call
 * also changes the caller's Page when the network fails.
 */
package com.quavivex.app.knowledgeBase.request;

import android.content.Context;

import com.quavivex.app.knowledgeBase.model.ConstructionLogParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.work.projecttime.ConstructionLog;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ConstructionLogRequest extends BaseRequest {
	public ConstructionLogRequest(Context context) {
		super(context);
	}

	// 获取现场日志列表
	public void getConstructionLogList(ConstructionLogParameter cfpm){
		String url = "app/express/open/v1/KnowledgeBaseagent/listConstructionLog.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		// The Page inside cfpm is serialized here along with its current index, so the index sent
		// is whatever it held at call time.
		params.addParameter("json", cfpm.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<ConstructionLog>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<ConstructionLog>> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/listConstructionLog.do",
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
				// 变更页数（上一次页数）
				if(cfpm.getPage().getCurrentPageIndex() > 1){
					cfpm.getPage().setCurrentPageIndex(cfpm.getPage().getCurrentPageIndex() - 1);
				}
				
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			// Runs after whichever other callback fired, so the dismissal is repeated here.
			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
	
	/**
	 * 保存现场日志
	 * 
	 * @param constructionLog
	 */
	public void getConstructionLogSave(ConstructionLog constructionLog) {
		// Save sends one ConstructionLog and parses a single ConstructionLog reply. It does not
		// touch any page index on error.
		String url = "app/express/open/v1/KnowledgeBaseagent/saveConstructionLog.do";
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(url));
		
		params.addParameter("json", constructionLog.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ConstructionLog>>() {

			@Override
			public void onSuccess(
					JsonResponse<ConstructionLog> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!"
								+ result.getMessage());
					} else {
						OnMessageResponse(
								"app/express/open/v1/KnowledgeBaseagent/saveConstructionLog.do",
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

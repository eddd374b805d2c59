/*
 * Sends project list, detail, save, update, remove, finish and fetch-all calls as xUtils HTTP
 * POSTs to paths that bulidFullServerUrl turns into full URLs. All calls except fetch-all send
 * their argument serialized into a single form field named json. Every callback dismisses the
 * inherited progress dialog. A null body or a code of 0 becomes a toast, and any other code is
 * passed with its path to OnMessageResponse. Network failures show a toast, and only the list call
 * also rolls back its page index.
 */
package com.quavivex.project.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.project.model.Project;
import com.quavivex.project.model.ProjectUserListParameter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ProjectRequest extends BaseRequest {

	public ProjectRequest(Context context) {
		super(context);
	}

	/**
	 * Requests one page of projects. The parameter is serialized before sending, and the same
	 * object is kept so the error callback can rewind its page index.
	 */
	public void getProjectList(final PageTypeParameter pageTypeParameter)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/list.do"));
		params.addParameter("json", pageTypeParameter.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<Project>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<Project>> result) {
				progress.dismiss();
				// Code 0 is the only failure signal; any other value, negatives included, is
				// forwarded. In the failure branch the appended code is therefore always 0.
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast("数据获取错误!" + result.getCode());
				else {
					// The path literal is repeated here. Keep it identical to the one given to
					// bulidFullServerUrl when changing an endpoint.
					OnMessageResponse("app/express/open/v1/projectagent/list.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the page index back by one after a failed load, so 3 becomes 2; an index
				// of 1 is left as is and never drops to 0.
				if(pageTypeParameter.getPage().getCurrentPageIndex()>1)
				{
					pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex()-1);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			// xUtils calls onFinished after success, error or cancellation, so the dialog is
			// dismissed here on every path as well.
			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Posts the given project as JSON and forwards a single project. On code 0 it shows the server
	 * message instead of the numeric code.
	 */
	public void getProjectDetail(final Project projec)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/detail.do"));
		params.addParameter("json", projec.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Project>>() {

			@Override
			public void onSuccess(JsonResponse<Project> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast("数据获取错误!" + result.getMessage());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/detail.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

	/**
	 * Update and save post the same ProjectUserListParameter and differ only in the path, so
	 * callers choose the server action by which method they call.
	 */
	public void getProjectUpdate(final ProjectUserListParameter projectUserListParameter)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/update.do"));
		params.addParameter("json", projectUserListParameter.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Project>>() {

			@Override
			public void onSuccess(JsonResponse<Project> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast("数据获取错误!" + result.getMessage());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/update.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

	/**
	 * Same flow as the update call, against the save path; the returned project is forwarded
	 * unchanged.
	 */
	public void getProjectSave(final ProjectUserListParameter projectUserListParameter)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/save.do"));
		params.addParameter("json", projectUserListParameter.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Project>>() {

			@Override
			public void onSuccess(JsonResponse<Project> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast("数据获取错误!" + result.getMessage());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/save.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

	/**
	 * On code 0, remove and finish toast the server message alone, with no fixed prefix.
	 */
	public void getProjectRemove(final Project projec)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/remove.do"));
		params.addParameter("json", projec.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Project>>() {

			@Override
			public void onSuccess(JsonResponse<Project> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast(result.getMessage());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/remove.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

	/**
	 * Posts the project to the finish path and forwards the reply. No local field such as stateStr
	 * is changed here.
	 */
	public void getProjectFinish(final Project projec)
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/finish.do"));
		params.addParameter("json", projec.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Project>>() {

			@Override
			public void onSuccess(JsonResponse<Project> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast(result.getMessage());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/finish.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

	/**
	 * Adds no json field, so the request carries no query. It returns a list like the paged call,
	 * but with no page index to roll back on error.
	 */
	public void getProjectAll()
	{
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/projectagent/all.do"));
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<Project>>>() {

			@Override
			public void onSuccess(
					JsonResponse<ArrayList<Project>> result) {
				progress.dismiss();
				if (result == null)
					ViewInject.toast("数据获取错误!");
				else if (result.getCode()==0)
					ViewInject.toast("数据获取错误!" + result.getCode());
				else {
					OnMessageResponse("app/express/open/v1/projectagent/all.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				ex.getMessage();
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

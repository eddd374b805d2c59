/*
 * Sends the progress-log screens' requests to the server. Every method except the two upload
 * methods builds a form POST whose "json" field is a serialized Page, ProgressLog or Construction,
 * starts it through xUtils and returns before any reply arrives. Replies come back in callbacks
 * that dismiss the inherited progress object and show a toast on failure. On success they pass the
 * decoded JsonResponse to the inherited OnMessageResponse, with the endpoint path as the first
 * argument, so listeners tell replies apart by that path. Each list call takes a caller-owned Page
 * and steps its index back on network errors. The upload methods post files as multipart bodies
 * and drive a ZtProgressUpload dialog, held in fields their callbacks share, from start through
 * progress to finish.
 */
package com.quavivex.app.progress.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Request helper on top of BaseRequest. Apart from what the base class holds, its own state is the
 * two dialog fields, so uploads started together on one instance overwrite ztProgressUpload and
 * the most recent onStarted owns it.
 */
public class ProgressLogRequest extends BaseRequest {
	/**
	 * Upload dialog created in each upload's onStarted and dismissed from the later callbacks. It
	 * is null until the first upload starts, which is why every use is null-checked first.
	 */
	private ZtProgressUpload ztProgressUpload;
	/**
	 * Dismissed, when non-null, by the success and error callbacks of uploadFileOne.
	 */
	private ZtProgressUpload ztProgressUploadOne;
	
	/**
	 * Hands the context to BaseRequest; the upload callbacks later show their dialogs on mContext.
	 */
	public ProgressLogRequest(Context mContext){
		super(mContext);
	}
	/**
	 * Requests one page of progress logs. The whole Page, serialized by toJson, goes as the "json"
	 * form field, and the list comes back as JsonResponse<ArrayList<ProgressLog>>. The caller
	 * learns the outcome only through OnMessageResponse with the list.do path. A null body or code
	 * 0 ends in a toast, and nothing is dispatched.
	 */
	public void getProgressLogList(final Page page)
	{
		// bulidFullServerUrl turns the relative path into the request URL. The same literal path
		// is repeated as the dispatch tag in onSuccess, so the two strings must change together.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/list.do"));		
		params.addParameter("json", page.toJson());
		// xUtils runs the POST off the calling thread and then calls onSuccess, onError or
		// onCancelled, followed by onFinished.
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						// Dismissing before any checks closes the indicator even when the body is
						// rejected below.
						progress.dismiss();
						if (null == result) {
							// A null result reaches listeners as nothing at all: only the toast
							// shows, and no OnMessageResponse call is made for this tag.
							ViewInject.toast("数据获取错误!");
						} else {
							// Code 0 counts as a server-side failure, and the server's message is
							// appended to the toast. Any other code, negative ones included, is
							// treated as success.
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								// Listeners receive the whole JsonResponse, code and message
								// included, not just its content.
								OnMessageResponse("app/express/open/v1/progressLogagent/list.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						// Only the exception message is logged, not the stack trace.
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Undoes one step of the caller's page index after a failed load, never
						// going below 1. For example, index 3 becomes 2, while index 1 stays 1.
						// The Page is changed in place, so the caller sees the new index without
						// any dispatch.
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						// Cancellation only closes the indicator. It shows no toast and does not
						// roll back the page.
						progress.dismiss();
					}

					@Override
					public void onFinished() {
						// onFinished follows whichever outcome fired, so dismiss is reached on
						// every path, and a second time after success or error.
						progress.dismiss();
					}

				});
	}
	/**
	 * Requests one progress log by sending the whole ProgressLog as JSON to detail.do. There is no
	 * Page here, so onError only logs and shows a toast.
	 */
	public void getProgressLogDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Posts the ProgressLog to save.do. The reply is decoded as JsonResponse<ProgressLog> and
	 * dispatched under the save.do tag, after the same null and code-0 checks the reads use.
	 */
	public void getProgressLogSave(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/save.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/save.do",result);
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
	 * Same flow as getProgressLogSave but against update.do. Both replies carry a ProgressLog, so
	 * the tag is the only way a listener tells an update reply from a save reply.
	 */
	public void getProgressLogUpdate(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/update.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/update.do",result);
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
	 * Posts the ProgressLog to remove.do. The reply is still typed as JsonResponse<ProgressLog>,
	 * and a code-0 reply produces the error toast instead of a dispatch.
	 */
	public void getProgressLogRemove(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/remove.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/remove.do",result);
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
	 * Pages through excavation records at listExcavationRecord.do. Items decode into the same
	 * ProgressLog model as the plain list, so the endpoint path is what separates this reply from
	 * the others.
	 */
	public void getExcavationRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listExcavationRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listExcavationRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Posts to detail.do and dispatches under the detail.do tag, exactly as getProgressLogDetail
	 * does. A listener therefore cannot tell from the tag which detail method sent the request.
	 */
	public void getExcavationRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Handyman record list at listHandymanRecord.do. It follows the same code-0 failure rule and
	 * the same page rollback on network errors as the other list calls.
	 */
	public void getHandymanRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listHandymanRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listHandymanRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Another detail.do request. The path it dispatches is the same for every detail method here,
	 * so the caller has to remember which record kind it asked for.
	 */
	public void getHandymanRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Machine record list. The reply decodes as ArrayList<ProgressLog> and is tagged with
	 * listMachineRecord.do.
	 */
	public void getMachineRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listMachineRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listMachineRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Detail lookup through detail.do with no rollback step. A missing or code-0 reply leaves
	 * listeners without any call; the user sees only a toast.
	 */
	public void getMachineRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Slag record list at listSlagRecord.do. On a network error the caller's Page is decremented
	 * in place, with the floor of 1.
	 */
	public void getSlagRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listSlagRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listSlagRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Slag record detail, sent to detail.do with the same tag as the other detail methods.
	 */
	public void getSlagRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Spray-anchor record list at listSprayAnchorRecord.do. Replies are dispatched only when the
	 * code is non-zero.
	 */
	public void getSprayAnchorRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listSprayAnchorRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listSprayAnchorRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Spray-anchor record detail through the shared detail.do endpoint and tag.
	 */
	public void getSprayAnchorRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Two-line record list at listTwoLineRecord.do, using the same Page serialization and rollback
	 * as the other lists.
	 */
	public void getTwoLineRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listTwoLineRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listTwoLineRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Two-line record detail. The ProgressLog passed in is serialized whole and posted to
	 * detail.do.
	 */
	public void getTwoLineRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Support record list at listSupportRecord.do. Page goes out as JSON, and a list of
	 * ProgressLog comes back.
	 */
	public void getSupportRecordList(final Page page)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listSupportRecord.do"));		
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/listSupportRecord.do",result);
							}
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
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
	 * Support record detail, again through detail.do. Only the path tag reaches listeners, not
	 * which kind of record was asked for.
	 */
	public void getSupportRecordDetail(final ProgressLog progressLog)
	{
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
		params.addParameter("json", progressLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

					@Override
					public void onSuccess(JsonResponse<ProgressLog> result) {
						progress.dismiss();
						if (null == result) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
	 * Uploads up to three documents in one multipart POST and picks the endpoint by list size: one
	 * goes to uploadFileOne.do, two to uploadFileTwo.do, and any other size to uploadFileThree.do.
	 * The last branch reads indexes 0 to 2, so it needs at least three entries and sends nothing
	 * past the third. An empty list fails at doc.get(0) before any request starts.
	 */
	public void uploadFile(final List<Document> doc)
	{
		/**
		 * 上传多张
		 */
		if(doc.size() == 1)
		{
			// The single-file branch uses the same endpoint as uploadFileOne but sends only the
			// file and the type, without the name, parent or project fields.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			params.setMultipart(true);
			// Each file becomes a body part named after its list index (file0, file1, file2),
			// built from the document's local path.
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()),"multipart/form-data");
			// The "type" field marks every upload from this class with the progressLog category.
			params.addParameter("type", "progressLog");
			// 60 * 1000 = 60000 milliseconds, which allows one minute to open the connection.
			params.setConnectTimeout(60* 1000);
			// Asks for the connection to be closed after this response rather than kept open for
			// reuse.
			params.setHeader("Connection", "close");
			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(
								JsonResponse<String> result) {
							System.out.println("上传成功...."+result);
							// The value of getContent() is discarded; listeners receive the whole
							// JsonResponse through the dispatch below.
							result.getContent();
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",result);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							System.out.println("上传失败...."+ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							// Failure is reported under the same tag as success, but its payload
							// is the String "上传失败" rather than a JsonResponse, so a listener has
							// to check the object's type before casting it.
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do","上传失败");
						}

						@Override
						public void onCancelled(
								CancelledException cex) {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onFinished() {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onStarted() {
							// Shows a cancelable upload dialog when the transfer begins and stores
							// it in the shared field. Its cancel listener only dismisses the
							// dialog; it does not cancel the HTTP request, whose callbacks keep
							// arriving.
							ztProgressUpload = ZtProgressUpload.show(
									mContext, "正在上传...", true,
									new OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if(ztProgressUpload != null)
											{
												ztProgressUpload.dismiss();
											}
										}
									});
						}

						@Override
						public void onLoading(long total,
								long current, boolean isDownloading) {
							if(ztProgressUpload != null)
							{
								// Percent from bytes sent. Both longs are cast to float before
								// dividing so the ratio keeps its fraction, then multiplied by 100
								// and truncated. For example, 750000 of 1000000 gives 0.75 × 100 =
								// 75, and 999 of 1000 gives 99.9, which truncates to 99.
								int currentProgress = (int) ((float)current/(float)total * 100);
								ztProgressUpload.setCurrentProgress(currentProgress);
								System.out.println("上传中...."+total+" = "+current +"   "+currentProgress);
								// The dialog closes as soon as the byte count reaches 100 percent,
								// before the server replies. onSuccess and onFinished then call
								// dismiss on the same reference again.
								if(currentProgress == 100)
								{
									if(ztProgressUpload != null)
									{
										ztProgressUpload.dismiss();
									}
								}
							}
						}
					});
		}else if(doc.size() == 2)
		{
			// The two-file branch has the same callbacks but posts parts file0 and file1 to
			// uploadFileTwo.do, and that path is its dispatch tag.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1)
					.getLocalPath()),"multipart/form-data");
			params.addParameter("type", "progressLog");
			params.setConnectTimeout(60* 1000);
			params.setHeader("Connection", "close");
			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(
								JsonResponse<String> result) {
							System.out.println("上传成功...."+result);
							result.getContent();
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do",result);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							System.out.println("上传失败...."+ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do","上传失败");
						}

						@Override
						public void onCancelled(
								CancelledException cex) {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onFinished() {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(
									mContext, "正在上传...", true,
									new OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if(ztProgressUpload != null)
											{
												ztProgressUpload.dismiss();
											}
										}
									});
						}

						@Override
						public void onLoading(long total,
								long current, boolean isDownloading) {
							if(ztProgressUpload != null)
							{
								int currentProgress = (int) ((float)current/(float)total * 100);
								ztProgressUpload.setCurrentProgress(currentProgress);
								System.out.println("上传中...."+total+" = "+current +"   "+currentProgress);
								if(currentProgress == 100)
								{
									if(ztProgressUpload != null)
									{
										ztProgressUpload.dismiss();
									}
								}
							}
						}
					});
		}else
		{
			// Fallback for every size other than 1 and 2. It posts three parts to
			// uploadFileThree.do and uses that path as the tag on success and on failure.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1)
					.getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2)
					.getLocalPath()),"multipart/form-data");
			params.addParameter("type", "progressLog");
			params.setConnectTimeout(60* 1000);
			params.setHeader("Connection", "close");
			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(
								JsonResponse<String> result) {
							System.out.println("上传成功...."+result);
							result.getContent();
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do",result);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							System.out.println("上传失败...."+ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do","上传失败");
						}

						@Override
						public void onCancelled(
								CancelledException cex) {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onFinished() {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(
									mContext, "正在上传...", true,
									new OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if(ztProgressUpload != null)
											{
												ztProgressUpload.dismiss();
											}
										}
									});
						}

						@Override
						public void onLoading(long total,
								long current, boolean isDownloading) {
							if(ztProgressUpload != null)
							{
								int currentProgress = (int) ((float)current/(float)total * 100);
								ztProgressUpload.setCurrentProgress(currentProgress);
								System.out.println("上传中...."+total+" = "+current +"   "+currentProgress);
								if(currentProgress == 100)
								{
									if(ztProgressUpload != null)
									{
										ztProgressUpload.dismiss();
									}
								}
							}
						}
					});
		}

	}
		/**
		 * Uploads a single document with its metadata: the file as file0, plus name, type,
		 * typeInt, kind, kindInt, parentId and projectId form fields. On both success and failure
		 * it dispatches a fixed String under the uploadFileOne.do tag, so listeners get "上传成功" or
		 * "上传失败" and never the server's JsonResponse.
		 */
		public void uploadFileOne(final Document doc)
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.getLocalPath()),"multipart/form-data");
			// A document without a parent is sent with parentId "0". Otherwise the parent's id is
			// turned into text, so id 42 is sent as "42".
			if (null != doc.getParent()) {
				params.addParameter("parentId", doc.getParent().getId() + "");
			} else {
				params.addParameter("parentId", "0");
			}
			params.addParameter("name", doc.getName());
			params.addParameter("type", "progressLog");
			// Numeric fields are turned into text with + "" because form parameters are strings; a
			// typeInt of 3 is sent as "3".
			params.addParameter("typeInt", doc.getTypeInt() + "");
			params.addParameter("kind", doc.getKind());
			params.addParameter("kindInt", doc.getKindInt() + "");
			// Same fallback as parentId: a document with no project is sent with projectId "0".
			if (null != doc.getProject()) {
				params.addParameter("projectId", doc.getProject().getId() + "");
			} else {
				params.addParameter("projectId", "0");
			}
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params,new Callback.ProgressCallback<JsonResponse<String>>() {
						@Override
						public void onSuccess(JsonResponse<String> result) {
								System.out.println("上传成功...."+result);
								// This method confirms success with a toast before dispatching,
								// which uploadFile does not do.
								ViewInject.toast("上传成功!");
								if(ztProgressUploadOne != null)
								{
									ztProgressUploadOne.dismiss();
								}
								// The server reply is not passed on; listeners get only the fixed
								// success string.
								OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do","上传成功");
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							System.out.println("上传失败...."+ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if(ztProgressUploadOne != null)
							{
								ztProgressUploadOne.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do","上传失败");
						}

						@Override
						public void onCancelled(
								CancelledException cex) {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onFinished() {
							if(ztProgressUpload != null)
							{
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onStarted() {
							// Same cancelable dialog as in uploadFile, stored in the
							// ztProgressUpload field that the progress and finish callbacks below
							// read.
							ztProgressUpload = ZtProgressUpload.show(
									mContext, "正在上传...", true,
									new OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if(ztProgressUpload != null)
											{
												ztProgressUpload.dismiss();
											}
										}
									});
						}

						@Override
						public void onLoading(long total,
								long current, boolean isDownloading) {
							if(ztProgressUpload != null)
							{
								// Same truncating percent as in uploadFile: 0 of 2048 bytes gives
								// 0, and 1024 of 2048 gives 50.
								int currentProgress = (int) ((float)current/(float)total * 100);
								ztProgressUpload.setCurrentProgress(currentProgress);
								System.out.println("上传中...."+total+" = "+current +"   "+currentProgress);
								if(currentProgress == 100)
								{
									if(ztProgressUpload != null)
									{
										ztProgressUpload.dismiss();
									}
								}
							}
						}
					});
		
		}
		/**
		 * Requests construction fields for a Construction. The object's JSON goes as the "json"
		 * field to the KnowledgeBaseagent endpoint, and the reply decodes as a list of
		 * ConstructionFiled. No Page is involved, so errors only log and show a toast.
		 */
		public void getConstructionfiledByProgress(final Construction construction)
		{
			// Unlike the other paths, this one starts with a slash, and the same string, slash
			// included, is the tag passed to OnMessageResponse.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("/app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAllByProgress.do"));		
			params.addParameter("json", construction.toJson());
			x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ConstructionFiled>>>() {

						@Override
						public void onSuccess(JsonResponse<ArrayList<ConstructionFiled>> result) {
							progress.dismiss();
							if (null == result) {
								ViewInject.toast("数据获取错误!");
							} else {
								if (result.getCode() == 0) {
									ViewInject.toast("数据获取错误!" + result.getMessage());
								} else {
									OnMessageResponse("/app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAllByProgress.do", result);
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
		 * Welding record list. The endpoint is listElectricWeldingRecord.do, and listeners must
		 * match that full path, not the method name.
		 */
		public void getWeldingRecordList(final Page page)
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/listElectricWeldingRecord.do"));		
			params.addParameter("json", page.toJson());
			x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<ProgressLog>>>() {

						@Override
						public void onSuccess(JsonResponse<ArrayList<ProgressLog>> result) {
							progress.dismiss();
							if (null == result) {
								ViewInject.toast("数据获取错误!");
							} else {
								if (result.getCode() == 0) {
									ViewInject.toast("数据获取错误!" + result.getMessage());
								} else {
									OnMessageResponse("app/express/open/v1/progressLogagent/listElectricWeldingRecord.do",result);
								}
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							progress.dismiss();
							LogUtil.e(ex.getMessage());
							ViewInject.toast("网络加载失败，请检查您的网络");
							// Keeps the caller's page index in step after a failed welding-list
							// load, stopping at 1.
							if (page.getCurrentPageIndex() > 1) {
								page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
							}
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
		 * Welding record detail, sent to detail.do like every other detail method, so it shares
		 * their tag and reply type.
		 */
		public void getWeldingRecordDetail(final ProgressLog progressLog)
		{
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/progressLogagent/detail.do"));		
			params.addParameter("json", progressLog.toJson());
			x.http().post(params, new Callback.CommonCallback<JsonResponse<ProgressLog>>() {

						@Override
						public void onSuccess(JsonResponse<ProgressLog> result) {
							progress.dismiss();
							if (null == result) {
								ViewInject.toast("数据获取错误!");
							} else {
								if (result.getCode() == 0) {
									ViewInject.toast("数据获取错误!" + result.getMessage());
								} else {
									OnMessageResponse("app/express/open/v1/progressLogagent/detail.do",result);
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
						public void onCancelled(Callback.CancelledException cex) {
							progress.dismiss();
						}

						// As in the other requests, onFinished dismisses the indicator once more
						// after whichever outcome came first.
						@Override
						public void onFinished() {
							progress.dismiss();
						}

					});
		}
}

/*
 * Wraps the camera-agent server calls and photo uploads as asynchronous xUtils HTTP posts whose
 * results come back through callbacks instead of return values. The five camera methods each turn
 * one object into a "json" parameter and post it. When the response is usable, they hand the
 * endpoint path and the typed response to the inherited OnMessageResponse; on failure they show a
 * toast. The upload methods build multipart bodies from Document local paths and show an upload
 * dialog whose percentage follows the xUtils progress callbacks. The dialog reference sits in one
 * field shared by all uploads, so it points at the dialog of whichever upload last reached
 * onStarted.
 */
package com.quavivex.app.monitoring.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Every OnMessageResponse call repeats, as its first argument, the exact path literal its request
 * posted to. The camera calls and uploadFile pass the typed JsonResponse, while uploadFileOne
 * passes a plain status string instead.
 */
public class CameraRequest extends BaseRequest {
	
	/**
	 * Assigned in each upload's onStarted and read by every later callback of every upload, so a
	 * second upload that starts before the first ends overwrites the reference the first one's
	 * callbacks dismiss. Each use is null-checked because the field stays null until some upload
	 * reaches onStarted.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;
	
	public CameraRequest(Context context) {
		super(context);
	}
	
	/**
	 * Posts the page's JSON to the list endpoint and returns at once; the Page object is changed
	 * only on the network-error path.
	 */
	public void getCameraList(final Page page){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/cameraagent/list.do"));
		params.addParameter("json",page.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<Camera>>>(){
			@Override
			public void onSuccess(JsonResponse<ArrayList<Camera>> result) {
				// The inherited progress object is dismissed first in every branch and again in
				// onFinished, so closing it does not depend on which callback fired.
				progress.dismiss();
				if (result==null) {
					ViewInject.toast("数据获取错误!");
				}else if(result.getCode()==0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}else {
					OnMessageResponse("app/express/open/v1/cameraagent/list.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// On network failure the page index steps back by one, but only when it is above
				// 1: a failed request for page 3 leaves the index at 2, while page 1 stays at 1.
				if (page.getCurrentPageIndex()>1) {
					page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			// xUtils calls onFinished after onSuccess, onError or onCancelled, so this dismiss
			// runs last on every outcome.
			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}
	
	/**
	 * Same flow as the list request, with a single Camera as the payload and no page state to undo
	 * on failure.
	 */
	public void getCameraDetail(Camera camera){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/cameraagent/detail.do"));
		params.addParameter("json",camera.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Camera>>(){
			@Override
			public void onSuccess(JsonResponse<Camera> result) {
				progress.dismiss();
				if (result==null) {
					ViewInject.toast("数据获取错误!");
				}else if(result.getCode()==0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}else {
					OnMessageResponse("app/express/open/v1/cameraagent/detail.do", result);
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
	 * Handling matches getCameraDetail except for the endpoint, so a change to the response checks
	 * has to be repeated in all four single-camera methods.
	 */
	public void getCameraSave(Camera camera){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/cameraagent/save.do"));
		params.addParameter("json",camera.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Camera>>(){
			@Override
			public void onSuccess(JsonResponse<Camera> result) {
				progress.dismiss();
				if (result==null) {
					ViewInject.toast("数据获取错误!");
				}else if(result.getCode()==0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}else {
					OnMessageResponse("app/express/open/v1/cameraagent/save.do", result);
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
	 * Forwards the typed response under the update path; a code of 0 or a null result stops at a
	 * toast.
	 */
	public void getCameraUpdate(Camera camera){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/cameraagent/update.do"));
		params.addParameter("json",camera.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Camera>>(){
			@Override
			public void onSuccess(JsonResponse<Camera> result) {
				progress.dismiss();
				if (result==null) {
					ViewInject.toast("数据获取错误!");
				}else if(result.getCode()==0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}else {
					OnMessageResponse("app/express/open/v1/cameraagent/update.do", result);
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
	 * Forwards the typed response under the remove path; errors only log and toast.
	 */
	public void getCameraRemove(Camera camera){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/cameraagent/remove.do"));
		params.addParameter("json",camera.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<Camera>>(){
			@Override
			public void onSuccess(JsonResponse<Camera> result) {
				progress.dismiss();
				if (result==null) {
					ViewInject.toast("数据获取错误!");
				}else if(result.getCode()==0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}else {
					OnMessageResponse("app/express/open/v1/cameraagent/remove.do", result);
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
	 * Picks the endpoint by list size: 1 document goes to uploadFileOne.do, 2 go to
	 * uploadFileTwo.do, and every other size goes to uploadFileThree.do, which reads indexes 0 to
	 * 2. The list must therefore hold at least one document, and three when it is not size 1 or 2;
	 * reading a missing index throws IndexOutOfBoundsException.
	 */
	public void uploadFile(final List<Document> doc){
		if (doc.size()==1) {
			BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			params.setMultipart(true);			
			// Each document becomes a file part named file0, file1 and so on, in list order, read
			// from its local path. The only other field is type "camera"; none of the metadata
			// that uploadFileOne(Document) sends is included.
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "camera");
			// 60 * 1000 ms gives a 60-second connect timeout; the "Connection: close" header asks
			// the server to close the socket after this response instead of keeping it alive.
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");  

			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					// The dialog is created when xUtils reports the request has started, not when
					// it is queued. Its cancel listener only dismisses the dialog, and nothing
					// here cancels the request, so the upload keeps running after the dialog is
					// closed.
					ztProgressUpload = ZtProgressUpload.show(
							mContext, "正在上传...", true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						// The percentage comes from bytes sent; casting current to float makes the
						// division fractional, so 512 of 2048 bytes gives 0.25 * 100 = 25. Long
						// division would give 0 until the end, and the int cast truncates toward
						// zero.
						int currentProgress = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   "
								+ currentProgress);
						// Reaching exactly 100 closes the dialog before the server has answered;
						// onSuccess or onError dismisses it again later.
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}

				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// The whole JsonResponse is forwarded under the path that matches the endpoint
					// posted to.
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
							result);

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// On failure this path receives the plain string "上传失败" rather than a
					// JsonResponse, so the type of the second argument differs between success and
					// failure.
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
							"上传失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}
			});
		}else if (doc.size()==2) {
			// The two-document branch uses the same callbacks as the one-file branch, adds a
			// second part named file1, and uses uploadFileTwo.do both for the request and in
			// OnMessageResponse.
			BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);			
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "camera");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");  

			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					ztProgressUpload = ZtProgressUpload.show(
							mContext, "正在上传...", true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						int currentProgress = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   "
								+ currentProgress);
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}

				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
							result);

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
							"上传失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}
			});
		}else {
			// Reached for any size other than 1 or 2, so a list of four or more documents also
			// lands here.
			BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);			
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			// Only the first three documents become parts; a longer list still posts exactly file0
			// to file2.
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "camera");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");  

			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					ztProgressUpload = ZtProgressUpload.show(
							mContext, "正在上传...", true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						int currentProgress = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   "
								+ currentProgress);
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}

				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileThree.do",
							result);

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileThree.do",
							"上传失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Single-document upload that sends metadata with the file: name, type "camera", typeInt,
	 * kind, kindInt, and the parent and project ids. Unlike uploadFile, its onSuccess checks the
	 * response code, and OnMessageResponse always receives a status string.
	 */
	public void uploadFileOne(Document doc){
		BaseRequestParams params=new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);			
		params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
		// A missing parent or project is sent as the id "0"; numeric ids are turned into strings
		// by concatenating them with "".
		if (doc.getParent()!=null) {
			params.addParameter("parentId",""+doc.getParent().getId());
		}else {
			params.addParameter("parentId","0");
		}
		params.addParameter("name",doc.getName());
		params.addParameter("type","camera");
		params.addParameter("typeInt",""+doc.getTypeInt());
		params.addParameter("kind",doc.getKind());
		params.addParameter("kindInt",""+doc.getKindInt());
		if (doc.getProject()!=null) {
			params.addParameter("projectId",""+doc.getProject().getId());
		}else{
			params.addParameter("projectId","0");
		}
		params.setConnectTimeout(60 * 1000);
		params.setHeader("Connection", "close");  
		// Uses the shared ztProgressUpload dialog for progress and cancellation exactly as
		// uploadFile does.
		x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				ztProgressUpload = ZtProgressUpload.show(
						mContext, "正在上传...", true,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (ztProgressUpload != null) {
									ztProgressUpload.dismiss();
								}
							}
						});
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (ztProgressUpload != null) {
					int currentProgress = (int) ((float) current / total * 100);
					ztProgressUpload.setCurrentProgress(currentProgress);
					System.out.println("上传中...." + total + " = " + current + "   "
							+ currentProgress);
					if (currentProgress == 100) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}
				}
			}

			@Override
			public void onSuccess(JsonResponse<String> result) {
				System.out.println("上传成功...." + result);
				// A response with code 0 is reported as a failure with the server's message and
				// returns early; the upload dialog is left for onFinished to close.
				if (result != null && result.getCode() == 0) {
					ViewInject.toast("上传失败," + result.getMessage());
					OnMessageResponse(
							"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
							"上传失败");
					return;
				}
				ViewInject.toast("上传成功!" );
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				// Any other response shows a success toast and forwards the fixed string "上传成功"
				// instead of the response, so the server's content is not passed on.
				OnMessageResponse(
						"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
						"上传成功");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...." + ex);
				ViewInject.toast("上传失败," + ex.getMessage());
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				OnMessageResponse(
						"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
						"上传失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				if (ztProgressUpload != null) {
					ztProgressUpload.dismiss();
				}
			}

			// This is what closes the shared ztProgressUpload dialog after success or error here,
			// because those callbacks dismiss ztProgressUploadOne instead.
			@Override
			public void onFinished() {
				if (ztProgressUpload != null) {
					ztProgressUpload.dismiss();
				}
			}
		});
	}

}

/*
 * Sends safety-log create, read, update and delete requests to the server and uploads attached
 * files, using the asynchronous xUtils HTTP client. Each record method turns its argument into
 * JSON with toJson, posts it in one form field named "json", and hands a response with a nonzero
 * code to OnMessageResponse along with the endpoint path; a null response or code 0 shows a toast
 * instead. The upload methods post multipart forms with a 60-second connect timeout and show a
 * ZtProgressUpload dialog once the transfer starts. That dialog is kept in a field shared by every
 * upload, and the progress and completion callbacks update and dismiss it. Because posts return at
 * once, results reach callers only through OnMessageResponse.
 */
package com.quavivex.app.safety.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.project.model.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Extends BaseRequest, which supplies mContext, the progress dialog closed by the record
 * callbacks, and OnMessageResponse for passing results on.
 */
public class SafetyLogRequest extends BaseRequest {
	/**
	 * Holds the upload dialog created in onStarted by every upload callback, so a later upload
	 * replaces the reference held by an earlier one.
	 */
	private ZtProgressUpload ztProgressUpload;
	/**
	 * Checked for null and dismissed only in the success and error callbacks of uploadFileOne.
	 */
	private ZtProgressUpload ztProgressUploadOne;
	public SafetyLogRequest(Context context) {
		super(context);
	}

	/**
	 * 获取SafetyLog列表分页
	 * @param page
	 */
	public void getSafetyLogList(final Page page) {
		// The relative path is turned into a full URL, and the same literal string is passed again
		// to OnMessageResponse, so the two must be edited together.
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/list.do"));
		// The whole Page object, including its current index, goes to the server as one JSON
		// string rather than as separate fields.
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<SafetyLog>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<SafetyLog>> result) {
				progress.dismiss();
				// A null result and code 0 both count as failure; only the server message is
				// appended for code 0, so "数据获取错误!" alone means no response body was parsed.
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/list.do", result);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Undoes a step forward in the page index so that a retry asks for the same page
				// again; at index 1 or below nothing is changed, so a failure can never push the
				// index under 1.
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
	 * 获取项目下全部SafetyLog
	 * @param project
	 */
	public void getSafetyLogListAllByProject(final Project project) {
		// Fetches every log for a project in one call without paging, so unlike the paged list, a
		// network failure has no index to roll back.
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/listAll.do"));
		params.addParameter("json", project.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<SafetyLog>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<SafetyLog>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/listAll.do", result);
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
	 * 获取SafetyLog
	 * @param safetyLog
	 */
	public void getSafetyLogDetail(final SafetyLog safetyLog) {
		// The detail, save, update and remove requests share the same shape: post the record as
		// JSON, expect a single SafetyLog in return, and pass it on under their own endpoint path.
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/detail.do"));
		params.addParameter("json", safetyLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<SafetyLog>>() {
			@Override
			public void onSuccess(JsonResponse<SafetyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/detail.do", result);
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
	 * 保存SafetyLog
	 * @param safetyLog
	 */
	public void getSafetyLogSave(final SafetyLog safetyLog) {
		// Posts to save.do; the response is typed as a single SafetyLog, and on a nonzero code it
		// is passed on unchanged.
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/save.do"));
		params.addParameter("json", safetyLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<SafetyLog>>() {
			@Override
			public void onSuccess(JsonResponse<SafetyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/save.do", result);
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
	 * 修改SafetyLog
	 * @param safetyLog
	 */
	public void getSafetyLogUpdate(final SafetyLog safetyLog) {
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/update.do"));
		params.addParameter("json", safetyLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<SafetyLog>>() {
			@Override
			public void onSuccess(JsonResponse<SafetyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/update.do", result);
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
	 * 删除SafetyLog
	 * @param safetyLog
	 */
	public void getSafetyLogRemove(final SafetyLog safetyLog) {
		// Even removal expects a JsonResponse carrying a SafetyLog, so a nonzero code is what
		// tells the listener that the delete worked.
		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/safetyLogagent/remove.do"));
		params.addParameter("json", safetyLog.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<SafetyLog>>() {
			@Override
			public void onSuccess(JsonResponse<SafetyLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				}  else {
					OnMessageResponse("app/express/open/v1/safetyLogagent/remove.do", result);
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

	public void uploadFile(List<Document> doc){
		// The list size picks the endpoint. One document goes to uploadFileOne.do and two go to
		// uploadFileTwo.do, and any other size takes the last branch, which reads indices 0 to 2.
		if(doc.size() == 1) {
			final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			// Multipart mode is needed so that the File body parameters are sent as file parts
			// rather than as encoded form values.
			params.setMultipart(true);
			// Parts are named by position, file0 and upward, and each is read from the document's
			// local path on the device.
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			// The fixed type "safetyLog" is sent with every upload because the
			// costExpenditureagent endpoints are shared with other record kinds.
			params.addParameter("type","safetyLog");
			// A 60 × 1000 ms connect timeout of one minute gives slow networks longer to connect
			// before large file bodies are sent.
			params.setConnectTimeout(60 * 1000);
			// Asks the server to close the connection after the response instead of keeping it
			// alive for reuse.
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					// The content is read but not stored, so the full JsonResponse object is what
					// gets passed on below.
					result.getContent();
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					// On success, the listener receives the parsed response object under the
					// one-file endpoint path.
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					// On failure, the listener receives the plain string "上传失败" under the same
					// path instead of a JsonResponse, so receivers must check the argument's type.
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
				}
				@Override
				public void onCancelled(CancelledException cex) {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {//开始上传时展示进度条
					// The dialog appears only once the transfer begins, and the reference is saved
					// so that the progress and completion callbacks can reach it; cancelling the
					// dialog only dismisses it and does not cancel the HTTP request.
					ztProgressUpload= ZtProgressUpload.show(mContext,"正在上传...", true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {//上传进度更新
					if(ztProgressUpload!=null){
						// Progress is computed as a whole percent: with 512 of 2048 bytes sent,
						// 512/2048 = 0.25, and 0.25 × 100 gives 25. Float division avoids integer
						// truncation to 0, and if total is 0 the NaN result casts to 0.
						int jindu=(int)(((float)current/total)*100);
						ztProgressUpload.setCurrentProgress(jindu);
						System.out.println("上传中...."+total+" = "+current+"   "+jindu);
						// The dialog closes as soon as the body is fully sent, before the server
						// responds, so the user no longer sees a dialog while the response is
						// awaited.
						if(jindu==100){
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});
		}else if(doc.size() == 2) {
			// Same flow as the one-file branch, with a second part named file1 and the
			// uploadFileTwo.do endpoint used both for the URL and for OnMessageResponse.
			final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addParameter("type","safetyLog");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");

				}
				@Override
				public void onCancelled(CancelledException cex) {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {//开始上传时展示进度条
					ztProgressUpload= ZtProgressUpload.show(mContext,"正在上传...", true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {//上传进度更新
					if(ztProgressUpload!=null){
						int jindu=(int)(((float)current/total)*100);
						ztProgressUpload.setCurrentProgress(jindu);
						System.out.println("上传中...."+total+" = "+current+"   "+jindu);
						if(jindu==100){
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});
		}else{
			// Reads exactly the first three entries as file0 to file2, so the list must hold at
			// least three documents; any entries after the third are not sent.
			final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
			params.addParameter("type","safetyLog");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					result.getContent();
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
				}
				@Override
				public void onCancelled(CancelledException cex) {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if(ztProgressUpload!=null){
						ztProgressUpload.dismiss();
					}
				}

				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {//开始上传时展示进度条
					ztProgressUpload= ZtProgressUpload.show(mContext,"正在上传...", true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {//上传进度更新
					if(ztProgressUpload!=null){
						int jindu=(int)(((float)current/total)*100);
						ztProgressUpload.setCurrentProgress(jindu);
						System.out.println("上传中...."+total+" = "+current+"   "+jindu);
						if(jindu==100){
							if(ztProgressUpload!=null){
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Uploads one document together with its metadata fields, unlike uploadFile, which sends only
	 * the files and the type.
	 */
	public void uploadFileOne(Document doc){

		final BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");
		// A missing parent is sent as parentId "0", so the server always receives the field;
		// projectId below follows the same rule.
		if(doc.getParent()!=null){
			params.addParameter("parentId",doc.getParent().getId()+"");
		}else{
			params.addParameter("parentId","0");
		}
		params.addParameter("name",doc.getName());
		params.addParameter("type","safetyLog");
		// Numeric fields are turned into strings by appending "", since form parameters are added
		// as text.
		params.addParameter("typeInt",doc.getTypeInt()+"");
		params.addParameter("kind",doc.getKind());
		params.addParameter("kindInt",doc.getKindInt()+"");
		if(doc.getProject()!=null){
			params.addParameter("projectId",doc.getProject().getId()+"");
		}else{
			params.addParameter("projectId","0");
		}
		params.setConnectTimeout(60 * 1000);
		params.setHeader("Connection", "close");
		x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
			@Override
			public void onSuccess(JsonResponse<String> result) {
				System.out.println("上传成功...." + result);
				ViewInject.toast("上传成功!");
				if(ztProgressUploadOne!=null){
					ztProgressUploadOne.dismiss();
				}
				// Unlike uploadFile, success passes the fixed string "上传成功" rather than the
				// server's response, so the listener learns only that the upload finished, not
				// what the server returned.
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...." + ex);
				ViewInject.toast("上传失败,"+ex.getMessage());
				if(ztProgressUploadOne!=null){
					ztProgressUploadOne.dismiss();
				}
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
			}
			@Override
			public void onCancelled(CancelledException cex) {
				if(ztProgressUpload!=null){
					ztProgressUpload.dismiss();
				}
			}

			@Override
			public void onFinished() {
				if(ztProgressUpload!=null){
					ztProgressUpload.dismiss();
				}
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {//开始上传时展示进度条
				// Shows the same shared ztProgressUpload dialog used by uploadFile, so running the
				// two kinds of upload at once leaves only the dialog created last referenced by
				// the field.
				ztProgressUpload= ZtProgressUpload.show(mContext,"正在上传...", true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}
				});
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {//上传进度更新
				if(ztProgressUpload!=null){
					int jindu=(int)(((float)current/total)*100);
					ztProgressUpload.setCurrentProgress(jindu);
					System.out.println("上传中...."+total+" = "+current+"   "+jindu);
					if(jindu==100){
						if(ztProgressUpload!=null){
							ztProgressUpload.dismiss();
						}
					}
				}
			}
		});
	}

}

/*
 * Sends task requests and file uploads to the server as xUtils HTTP POSTs, and passes each server
 * answer to OnMessageResponse, inherited from BaseRequest, keyed by the endpoint path string. The
 * five task calls turn their argument into JSON under the "json" parameter and share one callback
 * shape: the inherited progress is dismissed on every outcome, and a null response, code 0 or
 * network failure ends in a toast instead of a message. The upload calls send local files as
 * multipart bodies and drive a ZtProgressUpload dialog held in a field. That dialog is created
 * when the transfer starts and dismissed when progress reaches 100 or the call ends. Every method
 * returns at once, so results reach the caller only through these later callbacks.
 */
package com.quavivex.work.task.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.TaskStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MyTaskRequest extends BaseRequest {

	/**
	 * Holds the dialog of the upload in flight; every onStarted below overwrites it, so with two
	 * uploads running at once the field points only at the later dialog.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;

	public MyTaskRequest(Context context) {
		super(context);
	}

	/**
	 * Posts the paging parameters and expects a list of MyTask; the caller's PageTypeParameter
	 * object is also changed here if the request fails.
	 */
	public void getMyTaskList(final PageTypeParameter pageTypeParameter) {
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/list.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", pageTypeParameter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<MyTask>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<MyTask>> result) {
				progress.dismiss();
				// A null body stops here without a message; code 0 is treated as a failure and
				// shows the server's message, while any other code, negative ones included, counts
				// as success.
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				// Listeners tell responses apart only by this path string, so it must stay
				// identical to the endpoint posted to above.
				OnMessageResponse("app/express/open/v1/taskagent/list.do", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the caller's page index back by one but never below 1, e.g. 3 becomes 2
				// while 1 stays 1; the object is shared with the caller, so the change is visible
				// there.
				if(pageTypeParameter.getPage().getCurrentPageIndex() > 1){
					pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error and cancel alike, so dismiss runs a
				// second time here; the earlier calls have already closed progress before any
				// toast is shown.
				progress.dismiss();
			}
		});
	}

	/**
	 * 任务详情
	 */
	public void getMyTaskDetail(final MyTask task) {
		// Sends the task's JSON form and expects one MyTask back rather than a list; failure
		// leaves no state to roll back.
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/detail.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", task.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<MyTask>>() {
			@Override
			public void onSuccess(JsonResponse<MyTask> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/taskagent/detail.do", result);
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
	 * 任务列表 （统计）
	 */
	
	public void getMyTaskStat(final PageTypeParameter pageTypeParameter) {
		// Uses the same paging parameters as the list call, but the response is parsed as a list
		// of TaskStatistics and delivered under the listStat path.
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/listStat.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", pageTypeParameter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<TaskStatistics>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<TaskStatistics>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/taskagent/listStat.do", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Same rollback as the list call: index 2 becomes 1 and index 1 is left alone.
				if(pageTypeParameter.getPage().getCurrentPageIndex()>1){
					pageTypeParameter.getPage() .setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex() - 1);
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
	 * 保存任务 
	 */
	
	public void getMyTaskSave(final MyTask task) {
		// Sends a MyTask to the save endpoint; the reply is parsed as a single MyTask and
		// delivered under the save path.
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/save.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", task.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<MyTask>>() {
			@Override
			public void onSuccess(JsonResponse<MyTask> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/taskagent/save.do", result);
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
	 * 修改任务
	 */
	
	public void getMyTaskUpdate(final MyTask userTask) {
		// Same request shape as the save call, aimed at the update endpoint, so listeners must key
		// on the update path to see its reply.
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/update.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", userTask.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<MyTask>>() {
			@Override
			public void onSuccess(JsonResponse<MyTask> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/taskagent/update.do", result);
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
	 *  删除任务
	 *
	 */
	
	public void getMyTaskRemove(final MyTask task) {
		// Posts the task's JSON to the remove endpoint; a code 0 answer shows the server message
		// and sends nothing on to listeners.
		String reqUrl = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/taskagent/remove.do");
		BaseRequestParams params = new BaseRequestParams(reqUrl);
		params.addParameter("json", task.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<MyTask>>() {
			@Override
			public void onSuccess(JsonResponse<MyTask> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/taskagent/remove.do", result);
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
	 * Uploads the local files of the given documents in one multipart request. The endpoint is
	 * chosen by how many documents there are: one, two, or three and more; an empty list uploads
	 * nothing. Each file is sent as file0, file1, file2 and so on in list order.
	 */
	public void uploadFile(List<Document> doc) {
		// Three and more documents take the three-file branch, which reads every index.
		if (doc.size() == 1) {
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			// Multipart mode is needed so the File body parameters go as file parts rather than as
			// form text.
			params.setMultipart(true);
			params.addBodyParameter("file0",
					new File(doc.get(0).getLocalPath()), "multipart/form-data");
			// The "type" value is fixed, so every file sent by this method is tagged alike,
			// whatever the document's own type.
			params.addParameter("type", "userTask");
			// The connect timeout is in milliseconds, so 60000 allows 60 seconds to open the
			// connection.
			params.setConnectTimeout(60000);
			// Asks the server to close the connection after replying, so the next upload opens a
			// fresh one.
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onCancelled(CancelledException cex) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							 // On failure listeners receive a plain String under the same key that
							 // carries a JsonResponse on success, so receivers must check the
							 // object's type.
							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
						}

						@Override
						public void onFinished() {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);

							result.getContent();

							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// The cast happens after the float division, e.g. 500 of 2000 bytes
							// gives 0.25 × 100 = 25; without the float cast the long division
							// would give 0 until the end.
							if (ztProgressUpload != null) {
								int barProgress = (int) ((float) (current)
										/ total * 100);
								ztProgressUpload.setCurrentProgress(barProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + barProgress);
								// The dialog closes as soon as every byte is sent, before the
								// server has answered; onSuccess or onError follows later.
								if (barProgress == 100) {
									if (ztProgressUpload != null)
										ztProgressUpload.dismiss();
								}
							}
						}

						@Override
						public void onStarted() {
							// The cancel listener only dismisses the dialog; it does not cancel
							// the HTTP request, which still ends in one of the callbacks above.
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}
									});
						}
					});

		} else if (doc.size() == 2) {
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			// Order in the list sets the part names: the first document is always file0 and the
			// second file1.
			params.addBodyParameter("file0",
					new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1",
					new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "userTask");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onCancelled(CancelledException cex) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							 // Same String-instead-of-response convention as the single-file
							 // branch, keyed by the two-file path.
							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
						}

						@Override
						public void onFinished() {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);

							result.getContent();

							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}

							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							if (ztProgressUpload != null) {
								int barProgress = (int) ((float) (current)
										/ total * 100);
								ztProgressUpload.setCurrentProgress(barProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + barProgress);
								if (barProgress == 100) {
									if (ztProgressUpload != null)
										ztProgressUpload.dismiss();
								}
							}
						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}
									});
						}
					});
		} else if (doc.size() > 2) {

			// Three-file endpoint, used for three documents and more.
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			// Part names follow list index, so five documents become file0 to file4, all posted to
			// the same endpoint.
			for (int i = 0; i < doc.size(); i++) {
				params.addBodyParameter("file" + i,
						new File(doc.get(i).getLocalPath()), "multipart/form-data");
			}
			params.addParameter("type", "userTask");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onCancelled(CancelledException cex) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());

							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							 // The failure String goes out under the uploadFileThree path even
							 // when more than three files were sent.
							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
						}

						@Override
						public void onFinished() {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);

							result.getContent();

							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}

							 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
						}

						@Override
						public void onWaiting() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							if (ztProgressUpload != null) {
								int barProgress = (int) ((float) (current)
										/ total * 100);
								ztProgressUpload.setCurrentProgress(barProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + barProgress);
								if (barProgress == 100) {
									if (ztProgressUpload != null)
										ztProgressUpload.dismiss();
								}
							}
						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}
									});
						}
					});
		}
	}
	
	
	/**
	 * Uploads one document with its metadata as extra form fields; it shares the uploadFileOne
	 * path with the single-document branch of uploadFile, so listeners receive both under the same
	 * key.
	 */
	public void uploadFileOne(final Document doc) {

		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0",
				new File(doc.getLocalPath()), "multipart/form-data");
		// A document with no parent is sent with parentId "0"; otherwise the parent's id is turned
		// into text by string concatenation.
		if (doc.getParent() != null) {
            params.addParameter("parentId", doc.getParent().getId()+"");
        } else {
            params.addParameter("parentId", "0");
        }
		params.addParameter("name", doc.getName());
		params.addParameter("type", "userTask");
		params.addParameter("typeInt", doc.getTypeInt()+"");// 文档的分类int
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", doc.getKindInt()+"");// 文档的kindint
		// As with parentId, a missing project is sent as "0" rather than left out.
		if (doc.getProject() != null) {
            params.addParameter("projectId", doc.getProject().getId()+"");
        } else {
            params.addParameter("projectId", "0");
        }
		params.setConnectTimeout(60000);
		params.setHeader("Connection", "close");

		x.http().post(params,
				new Callback.ProgressCallback<JsonResponse<String>>() {

					@Override
					public void onCancelled(CancelledException cex) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						System.out.println("上传失败...." + ex);
						ViewInject.toast("上传失败," + ex.getMessage());
						if (ztProgressUploadOne != null) {
							ztProgressUploadOne.dismiss();
						}
						 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
					}

					@Override
					public void onFinished() {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}

					@Override
					public void onSuccess(JsonResponse<String> result) {
						System.out.println("上传成功...." + result);

						 // Unlike uploadFile, success here shows a toast itself before notifying
						 // listeners.
						 ViewInject.toast("上传成功!");

						if (ztProgressUploadOne != null) {
							ztProgressUploadOne.dismiss();
						}

						 // Listeners get the fixed String "上传成功" rather than the server response,
						 // so they cannot read the returned content from this call.
						 OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
					}

					@Override
					public void onWaiting() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (ztProgressUpload != null) {
							int barProgress = (int) ((float) (current)
									/ total * 100);
							// The bar shows the same integer percentage as in uploadFile, from the
							// same float division.
							ztProgressUpload.setCurrentProgress(barProgress);
							System.out.println("上传中...." + total + " = "
									+ current + "   " + barProgress);
							if (barProgress == 100) {
								if (ztProgressUpload != null)
									ztProgressUpload.dismiss();
							}
						}
					}

					@Override
					public void onStarted() {
						// The dialog is stored in the shared field, so it replaces any dialog an
						// earlier upload left there.
						ztProgressUpload = ZtProgressUpload.show(mContext,
								"正在上传...", true,
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										if (ztProgressUpload != null) {
											ztProgressUpload.dismiss();
										}
									}
								});
					}
				});
	}
	
}

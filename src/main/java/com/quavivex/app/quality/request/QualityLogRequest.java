/*
 * Wraps the server calls for inspection records: paged and per-project listing, detail, save,
 * update and delete, plus multipart upload of local files. Each call builds BaseRequestParams from
 * a relative endpoint path, puts either the model's toJson output or form fields into it, and
 * posts it asynchronously through xUtils. The JSON callbacks dismiss the inherited progress dialog
 * and toast on a null result, a code of 0 or a network error. Otherwise they hand the result to
 * OnMessageResponse, keyed by the same endpoint path, which is how listeners tell the replies
 * apart. Uploads show a ZtProgressUpload dialog kept in a field that every upload writes, so only
 * the most recently started dialog is reachable through it.
 */
package com.quavivex.app.quality.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.quality.model.QualityLog;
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
 * 巡检记录请求类
 */
public class QualityLogRequest extends BaseRequest {
	/**
	 * Dialog of the upload most recently started by uploadFile or uploadFileOne; each onStarted
	 * replaces it, and the other callbacks dismiss whatever it points to at that moment, so
	 * overlapping uploads share one reference.
	 */
	private ZtProgressUpload ztProgressUpload;
	/**
	 * Read only in uploadFileOne's success and error callbacks, where it is dismissed when
	 * non-null; onFinished in that method then dismisses ztProgressUpload.
	 */
	private ZtProgressUpload ztProgressUploadOne;
	/**
	 * The mContext read later when upload dialogs are shown is inherited from the base class.
	 */
	public QualityLogRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * 巡检记录 分页列表信息
	 * @param page
	 */
	public void getQualityLogList(final Page page) {
		// The relative path is expanded to a full server URL, and the same literal path is reused
		// below as the key passed to OnMessageResponse, so the two strings must stay in step.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/listlog.do"));
		// The whole page object travels as one JSON string in a single form field named json.
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<QualityLog>>>() {

			@Override
			public void onSuccess(JsonResponse<ArrayList<QualityLog>> result) {
				// Each callback dismisses the inherited progress dialog, and onFinished does so
				// again after success, error or cancel, so the dialog closes however the request
				// ends.
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					// A code of 0 is treated as a server-side failure and its message is appended
					// to the toast; any other code counts as success and is passed on.
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						// Listeners distinguish this reply only by the endpoint string, which
						// matches the URL path above.
						OnMessageResponse("app/express/open/v1/qualityagent/listlog.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the page index back by one after a failed load, for example 3 becomes 2;
				// at 1 it is left alone, so the index never drops below 1. None of the other
				// requests in this class touches paging state.
				if (page.getCurrentPageIndex() > 1)
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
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
	 * 巡检记录列表 （根据项目号获取所有巡检记录）
	 * @param project
	 */
	public void getQualityLogListAllByProject(final Project project) {
		// Same flow as the paged list, but the project's JSON is sent, the full list comes back,
		// and a network error changes no paging state.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/listAll.do"));
		params.addParameter("json", project.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<QualityLog>>>() {

			@Override
			public void onSuccess(JsonResponse<ArrayList<QualityLog>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("app/express/open/v1/qualityagent/listAll.do", result);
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
	 * 巡检记录详情
	 * @param log
	 */
	public void getQualityLogDetail(final QualityLog log) {
		// Returns a single QualityLog rather than a list; the null, code-0 and dispatch handling
		// follow the list requests.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/detaillog.do"));
		params.addParameter("json", log.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<QualityLog>>() {

			@Override
			public void onSuccess(JsonResponse<QualityLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("app/express/open/v1/qualityagent/detaillog.do", result);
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
	 * 巡检记录 新增
	 * @param log
	 */
	public void getQualityLogSave(final QualityLog log) {
		// Save, update and remove share this shape: the record's JSON is posted, and on a non-zero
		// code the returned QualityLog is dispatched under the endpoint path.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/savelog.do"));
		params.addParameter("json", log.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<QualityLog>>() {

			@Override
			public void onSuccess(JsonResponse<QualityLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("app/express/open/v1/qualityagent/savelog.do", result);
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
	 * 巡检记录 修改
	 * @param log
	 */
	public void getQualityLogUpdate(final QualityLog log) {
		// Differs from save only in endpoint, so a listener telling a new record from an edit
		// relies on the updatelog.do key.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/updatelog.do"));
		params.addParameter("json", log.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<QualityLog>>() {

			@Override
			public void onSuccess(JsonResponse<QualityLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("app/express/open/v1/qualityagent/updatelog.do", result);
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
	 * 巡检记录删除
	 * @param log
	 */
	public void getQualityLogRemove(final QualityLog log) {
		// The response is still parsed as a QualityLog, and listeners learn of the delete through
		// the removelog.do key.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl(
				"app/express/open/v1/qualityagent/removelog.do"));
		params.addParameter("json", log.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<QualityLog>>() {

			@Override
			public void onSuccess(JsonResponse<QualityLog> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("数据获取错误!" + result.getMessage());
					} else {
						OnMessageResponse("app/express/open/v1/qualityagent/removelog.do", result);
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
	 * 上传文件
	 * 
	 * @param doc
	 */
	public void uploadFile(List<Document> doc) {

		// The list size picks the endpoint: 1 goes to uploadFileOne.do, 2 to uploadFileTwo.do, and
		// any other size to uploadFileThree.do, which reads indexes 0 to 2. The list therefore
		// needs at least one entry, and with four or more only the first three files are sent.
		if (doc.size() == 1) {
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl(
							"app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			// Multipart mode is needed so the files go as body parts named file0, file1 and file2
			// alongside the plain type field.
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),
					"multipart/form-data");
			// The fixed type value qualityLog goes with every upload from this class, while the
			// endpoint paths sit under costExpenditureagent.
			params.addParameter("type", "qualityLog");
			// 60 * 1000 gives a 60,000 ms connect timeout, and the Connection: close header asks
			// for the socket not to be kept alive after the upload.
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);
							result.getContent();
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							// Forwards the raw response under the uploadFileOne.do key without
							// checking its code, whereas uploadFileOne tests for null and code 0
							// first.
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
									result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							// On failure listeners receive the plain string 上传失败 instead of a
							// JsonResponse, so a handler for this key must accept both types.
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
									"上传失败");

						}

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cex) {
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							// The dialog is created only when the transfer starts, so callbacks
							// that run earlier find the field null or still pointing at a previous
							// upload's dialog, which the null checks tolerate.
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {

										// Cancelling the dialog only closes it; the request keeps
										// running because the Cancelable returned by post is not
										// kept.
										@Override
										public void onCancel(
												DialogInterface arg0) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}

									});
						}

						@Override
						public void onLoading(long total, long current,
								boolean isDownloading) {
							if (ztProgressUpload != null) {
								// The percentage is computed in float and then truncated: 1,500 of
								// 2,000 bytes gives 75.0, which becomes 75, and 1,999 of 2,000
								// gives 99.95, which becomes 99. With total and current both 0 the
								// quotient is NaN, which casts to 0.
								int currentProgress = (int) ((float) current
										/ (float) total * 100);
								ztProgressUpload
										.setCurrentProgress(currentProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + currentProgress);
								// The dialog closes as soon as the last byte is sent, before the
								// server reply reaches onSuccess or onError.
								if (currentProgress == 100) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							}
						}

					});
		} else if (doc.size() == 2) {
			// Two-file branch with the same callbacks, file1 added, and replies keyed by
			// uploadFileTwo.do.
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl(
							"app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),
					"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()),
					"multipart/form-data");
			params.addParameter("type", "qualityLog");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);
							result.getContent();
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
									result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do",
									"上传失败");

						}

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cex) {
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}

									});
						}

						@Override
						public void onLoading(long total, long current,
								boolean isDownloading) {
							if (ztProgressUpload != null) {
								int currentProgress = (int) ((float) current
										/ (float) total * 100);
								ztProgressUpload
										.setCurrentProgress(currentProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + currentProgress);
								if (currentProgress == 100) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							}
						}

					});
		} else {
			// 多文件上传
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl(
							"app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			// Replies in this branch are keyed by uploadFileThree.do, whatever list size led here.
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),
					"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()),
					"multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()),
					"multipart/form-data");
			params.addParameter("type", "qualityLog");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");

			x.http().post(params,
					new Callback.ProgressCallback<JsonResponse<String>>() {

						@Override
						public void onSuccess(JsonResponse<String> result) {
							System.out.println("上传成功...." + result);
							result.getContent();
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do",
									result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							System.out.println("上传失败...." + ex);
							ViewInject.toast("上传失败," + ex.getMessage());
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do",
									"上传失败");

						}

						@Override
						public void onCancelled(
								org.xutils.common.Callback.CancelledException cex) {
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}

									});
						}

						@Override
						public void onLoading(long total, long current,
								boolean isDownloading) {
							if (ztProgressUpload != null) {
								int currentProgress = (int) ((float) current
										/ (float) total * 100);
								ztProgressUpload
										.setCurrentProgress(currentProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + currentProgress);
								if (currentProgress == 100) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							}
						}

					});
			
		}
	}
	
	/**
	 * 输出文档(上传一张)
	 * 
	 * @param doc
	 */
	public void uploadFileOne(Document doc) {

		// Single-document upload that sends the document's metadata as form fields next to the
		// file part. It posts to the same uploadFileOne.do endpoint as uploadFile, so listeners on
		// that key see replies from both methods.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl(
						"app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()),
				"multipart/form-data");

		// A missing parent or project is sent as the string 0 rather than left out, so the server
		// always receives both ids.
		if (doc.getParent() != null) {
			params.addParameter("parentId", "" + doc.getParent().getId());
		} else {
			params.addParameter("parentId", "0");
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type", "qualityLog");
		// String concatenation turns the int fields into text, for example a typeInt of 3 is sent
		// as "3".
		params.addParameter("typeInt", "" + doc.getTypeInt());
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", "" + doc.getKindInt());
		if (doc.getProject() != null) {
			params.addParameter("projectId", "" + doc.getProject().getId());
		} else {
			params.addParameter("projectId", "0");
		}
		params.setConnectTimeout(60 * 1000);
		params.setHeader("Connection", "close");

		x.http().post(params,
				new Callback.ProgressCallback<JsonResponse<String>>() {

					@Override
					public void onSuccess(JsonResponse<String> result) {
						System.out.println("上传成功...." + result);
						if (ztProgressUploadOne != null) {
							ztProgressUploadOne.dismiss();
						}
						// A null reply or code 0 toasts the failure, with no message suffix when
						// the reply is null, and forwards 上传失败; otherwise 上传成功 is forwarded.
						// Listeners get only these strings, never the JsonResponse.
						if (result == null || result.getCode() == 0) {
							ViewInject.toast("上传失败!" + (result == null ? "" : result.getMessage()));
							OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
									"上传失败");
							return;
						}
						ViewInject.toast("上传成功!");
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
								"上传成功");
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						System.out.println("上传失败...." + ex);
						ViewInject.toast("上传失败," + ex.getMessage());
						if (ztProgressUploadOne != null) {
							ztProgressUploadOne.dismiss();
						}
						OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do",
								"上传失败");

					}

					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException cex) {
						// Cancel, finish and progress here use the shared ztProgressUpload field
						// that onStarted fills, so onFinished is what closes this upload's dialog
						// after success or error.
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

					@Override
					public void onWaiting() {
					}

					@Override
					public void onStarted() {
						ztProgressUpload = ZtProgressUpload.show(mContext,
								"正在上传...", true,
								new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface arg0) {
										if (ztProgressUpload != null) {
											ztProgressUpload.dismiss();
										}
									}

								});
					}

					@Override
					public void onLoading(long total, long current,
							boolean isDownloading) {
						// Same progress arithmetic as in uploadFile: the percentage is truncated,
						// and the dialog closes on reaching 100.
						if (ztProgressUpload != null) {
							int currentProgress = (int) ((float) current
									/ (float) total * 100);
							ztProgressUpload.setCurrentProgress(currentProgress);
							System.out.println("上传中...." + total + " = " + current
									+ "   " + currentProgress);
							if (currentProgress == 100) {
								if (ztProgressUpload != null) {
									ztProgressUpload.dismiss();
								}
							}
						}
					}

				});
	}
}

/*
 * Sends the app's machine-record requests to the server and passes each parsed reply to the
 * listener behind OnMessageResponse, keyed by the request's URL path. Every call builds a
 * BaseRequestParams for one path and puts the payload either in a "json" parameter or in multipart
 * file parts. The "json" payload is a Page or a MachineLog serialized by toJson. Each call posts
 * asynchronously through the xUtils x.http() client. The list and record callbacks share the
 * inherited progress dialog and dismiss it on every outcome, while the upload callbacks open their
 * own ZtProgressUpload dialog in onStarted and update it from onLoading. Nothing is returned:
 * results arrive only through OnMessageResponse, and error feedback comes through toasts.
 */
package com.quavivex.app.machine.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.MachineLog;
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
 * The only per-request state is the two upload dialog fields; each public method starts its own
 * POST, and nothing here stops several from being in flight together.
 */
public class MachineLogRequest extends BaseRequest {

	/**
	 * Progress dialog created in every onStarted of uploadFile and uploadFileOne; an upload that
	 * starts before an earlier one ends replaces the reference, so later dismiss calls reach only
	 * the newest dialog.
	 */
	private ZtProgressUpload ztProgressUpload;
	/**
	 * Read only by uploadFileOne's success and error callbacks, which dismiss it when it is
	 * non-null; this class never assigns it.
	 */
	private ZtProgressUpload ztProgressUploadOne;

	/**
	 * The context goes to BaseRequest, and this class reads it back as mContext when it shows
	 * upload dialogs.
	 */
	public MachineLogRequest(Context context) {
		super(context);
	}

	/**
	 * Requests one page of machine logs. The Page object is serialized as the request body and is
	 * also changed on failure, so the caller should keep using the same instance across loads.
	 */
	public void getMachineLogList(final Page page) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/listlog.do"));
		// The whole paging state travels as one JSON string under the key "json", not as separate
		// form fields.
		params.addParameter("json", page.toJson());

		// post returns at once and the callback runs later, so this method ends before any result
		// exists.
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineLog>>>() {
					@Override
					public void onSuccess(
							JsonResponse<ArrayList<MachineLog>> result) {
						// The dialog is dismissed before the result is checked, so it closes on
						// every branch, including the early returns below.
						progress.dismiss();
						// A null result means no JsonResponse came out of the reply; the listener
						// is not called, so the screen keeps its old data.
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						// A code of 0 is the failure marker and any other value counts as success;
						// the server message is appended to the toast, e.g. message "x" shows
						// "数据获取错误!x".
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						// The URL path doubles as the message key, so the listener must match on
						// this exact string to tell replies apart.
						OnMessageResponse(
								"app/express/open/v1/machineagent/listlog.do",
								result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The cause is only logged; the user sees the same network toast whatever
						// went wrong.
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Rolls the page index back by one after a failed load, but only above 1:
						// a failed page 3 leaves index 2, while an index of 1 or less is left
						// unchanged.
						if (page.getCurrentPageIndex() > 1) {
							page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {
						// Cancellation only closes the dialog; the listener is not called and the
						// page index is not touched.
						progress.dismiss();
					}

					@Override
					public void onFinished() {
						// xUtils calls onFinished after the outcome callback, so the dialog is
						// asked to close once more even after an early return.
						progress.dismiss();
					}
				});
	}

	/**
	 * Sends a MachineLog to be stored; the parsed single-record reply reaches the listener under
	 * the savelog.do key. Unlike the list call, nothing is rolled back on error.
	 */
	public void getMachineLogSave(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/savelog.do"));
		// The whole record, as produced by toJson, travels in the "json" parameter; which fields
		// it holds is decided by MachineLog.
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {

					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/savelog.do",
								result);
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
	 * Same flow as getMachineLogSave but posted to updatelog.do, so the listener tells an update
	 * reply from a save reply only by the key.
	 */
	public void getMachineLogUpdate(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/updatelog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/updatelog.do",
								result);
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
	 * Posts the record to removelog.do and forwards the parsed reply unchanged under that key when
	 * its code is non-zero.
	 */
	public void getMachineLogRemove(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/removelog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {

					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/removelog.do",
								result);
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
	 * Fetches one record by posting it to detaillog.do. The lease, maintenance, repair and
	 * transfer detail methods below post to the same path and report under the same key, so a
	 * listener cannot tell which of them produced a reply.
	 */
	public void getMachineLogDetail(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/detaillog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/detaillog.do",
								result);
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

	/* 车辆租借记录 */
	public void getLeaseRecordList(final Page page) {
		// Lists lease records one page at a time via listLeaseRecord.do, with the same paging
		// rollback on error as getMachineLogList; the items are still parsed as MachineLog.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/listLeaseRecord.do"));
		params.addParameter("json", page.toJson());
		x.http().post(
				params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineLog>>>() {

					@Override
					public void onSuccess(
							JsonResponse<ArrayList<MachineLog>> result) {
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						// Here the dialog is dismissed only after the null check, so on a null
						// result it stays open until onFinished closes it.
						progress.dismiss();
						// Success and failure are split with if/else instead of an early return;
						// the outcome for each code matches getMachineLogList.
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/machineagent/listLeaseRecord.do",
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// Same rollback rule: an index above 1 drops by one, and any other index
						// stays as it is.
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
	 * Identical on the wire to getMachineLogDetail; only the MachineLog the caller passes decides
	 * which record comes back.
	 */
	public void getLeaseRecordDetail(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/detaillog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/detaillog.do",
								result);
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

	/* 车辆保养记录 */
	public void getMaintenanceRecordList(final Page page) {
		// Pages through maintenance records via listMaintenanceRecord.do; the callback has the
		// same shape as getLeaseRecordList, including the later dismiss on a null result.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/listMaintenanceRecord.do"));
		params.addParameter("json", page.toJson());
		x.http().post(
				params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineLog>>>() {

					@Override
					public void onSuccess(
							JsonResponse<ArrayList<MachineLog>> result) {
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						progress.dismiss();
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/machineagent/listMaintenanceRecord.do",
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// A failed page 2 goes back to 1, and page 1 is left as is.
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
	 * Another entry point to detaillog.do; its reply arrives under that shared key.
	 */
	public void getMaintenanceRecordDetail(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/detaillog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/detaillog.do",
								result);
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

	/* 车辆维修记录 */
	public void getRepairsList(final Page page) {
		// Pages through repair records via listRepairs.do, with the same null, code 0 and error
		// handling as the other list methods.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/listRepairs.do"));
		params.addParameter("json", page.toJson());
		x.http().post(
				params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineLog>>>() {

					@Override
					public void onSuccess(
							JsonResponse<ArrayList<MachineLog>> result) {
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						progress.dismiss();
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/machineagent/listRepairs.do",
									result);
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
	 * Repair detail also posts to detaillog.do and is reported under that key.
	 */
	public void getRepairsDetail(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/detaillog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/detaillog.do",
								result);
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

	/* 车辆转场记录 */
	public void getTransfersRecordsList(final Page page) {
		// Pages through transfer records via listTransfersRecords.do; on error the Page instance
		// is rolled back as in the other list calls.
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/listTransfersRecords.do"));
		params.addParameter("json", page.toJson());
		x.http().post(
				params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineLog>>>() {

					@Override
					public void onSuccess(
							JsonResponse<ArrayList<MachineLog>> result) {
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						progress.dismiss();
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
						} else {
							OnMessageResponse(
									"app/express/open/v1/machineagent/listTransfersRecords.do",
									result);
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
	 * Transfer detail shares detaillog.do and its key with the other detail methods.
	 */
	public void getTransfersRecordsDetail(MachineLog machine) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/machineagent/detaillog.do"));
		params.addParameter("json", machine.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineLog>>() {
					@Override
					public void onSuccess(JsonResponse<MachineLog> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
							return;
						}
						if (result.getCode() == 0) {
							ViewInject.toast("数据获取错误!" + result.getMessage());
							return;
						}
						OnMessageResponse(
								"app/express/open/v1/machineagent/detaillog.do",
								result);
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
	 * Uploads photos as multipart parts named file0, file1 and so on, and picks an endpoint by
	 * list size. A size of 1 goes to uploadFileOne.do, 2 goes to uploadFileTwo.do, and every other
	 * size goes to uploadFileThree.do, which reads the first three entries. Each branch reports
	 * under its own endpoint path as the key.
	 */
	public void uploadFile(List<Document> doc) {
		if (doc.size() == 1) {// 一张图片
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			// Multipart is needed so the File parameters below are sent as file parts rather than
			// form text.
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()), "multipart/form-data");
			// "type" is the fixed value "machine" for every upload from this class.
			params.addParameter("type", "machine");
			// Connect timeout in milliseconds: 60 * 1000 = 60000, i.e. one minute.
			params.setConnectTimeout(60 * 1000);
			// Asks the server to close the connection after this request instead of keeping it for
			// reuse.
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
							// The reply goes to the listener without a look at its code, so the
							// listener must read the code itself.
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
							// On failure the listener gets the plain string "上传失败" under the same
							// key that carries a JsonResponse on success, so it must check the
							// object's type.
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							// The dialog is created when the transfer starts and stored in the
							// shared field, so the other callbacks and the cancel listener can
							// close it.
							ztProgressUpload = ZtProgressUpload.show(mContext,
									"正在上传...", true,
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											// Cancelling the dialog only closes it; no cancel is
											// issued on the HTTP request, which keeps running.
											if (ztProgressUpload != null) {
												ztProgressUpload.dismiss();
											}
										}
									});
						}

						@Override
						public void onLoading(long total, long current,
						                      boolean isUploading) {
							if (ztProgressUpload != null) {
								// The percentage is current over total, computed in float and
								// truncated by the int cast. For example, 512 of 1024 bytes gives
								// 50, and 1023 of 1024 gives 99.9, shown as 99, so only a finished
								// transfer reaches 100. If total is 0, the division yields NaN or
								// infinity, which the cast turns into 0 or Integer.MAX_VALUE.
								int currentProgress = (int) (current
										/ (float) total * 100);
								ztProgressUpload
										.setCurrentProgress(currentProgress);
								System.out.println("上传中...." + total + " = "
										+ current + "   " + currentProgress);
								// At exactly 100 the dialog closes before the server answers, so
								// no dialog is shown while waiting for onSuccess.
								if (currentProgress == 100) {
									if (ztProgressUpload != null) {
										ztProgressUpload.dismiss();
									}
								}
							}
						}
					});
		} else if (doc.size() == 2) {// 二张图片
			// Two photos: the same setup as the single case, with a second part named file1.
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1)
					.getLocalPath()), "multipart/form-data");
			params.addParameter("type", "machine");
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
							// As in the one-photo branch, failure reaches the listener as a
							// string, here under uploadFileTwo.do.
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							// Replaces any dialog reference left by an earlier upload from this
							// class.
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

						@Override
						public void onLoading(long total, long current,
						                      boolean isUploading) {
							if (ztProgressUpload != null) {
								// Same truncating percentage as above; e.g. 250 of 1000 bytes
								// shows 25.
								int currentProgress = (int) (current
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
			// Three-photo branch, also taken for any size other than 1 or 2; the three get calls
			// need at least three entries.
			BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams
							.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0)
					.getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1)
					.getLocalPath()), "multipart/form-data");
			// Only indexes 0 to 2 are read, so documents beyond the third are not sent.
			params.addBodyParameter("file2", new File(doc.get(2)
					.getLocalPath()), "multipart/form-data");
			params.addParameter("type", "machine");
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
							// Failure is reported under uploadFileThree.do as the string "上传失败".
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

						@Override
						public void onWaiting() {
						}

						@Override
						public void onStarted() {
							// Dialog for the three-photo upload, stored in the same shared field
							// as the other branches.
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

						@Override
						public void onLoading(long total, long current,
						                      boolean isUploading) {
							if (ztProgressUpload != null) {
								// Same truncating percentage as the other branches; e.g. 300 of
								// 400 bytes shows 75.
								int currentProgress = (int) (current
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
	 * Uploads one document with its metadata to uploadFileOne.do, the same endpoint and key as the
	 * one-photo branch of uploadFile. Here, success is reported as a plain string rather than the
	 * server reply.
	 */
	public void uploadFileOne(Document doc) {
		BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()),
				"multipart/form-data");
		// A document without a parent is sent with parentId "0"; otherwise the parent's id is
		// joined to an empty string to make it text, e.g. id 15 becomes "15".
		if (doc.getParent() != null) {
			params.addParameter("parentId", doc.getParent().getId() + "");
		} else {
			params.addParameter("parentId", "0");
		}
		// name and kind are passed as given; typeInt and kindInt become strings the same way as
		// the ids.
		params.addParameter("name", doc.getName());
		params.addParameter("type", "machine");
		params.addParameter("typeInt", doc.getTypeInt() + "");
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", doc.getKindInt() + "");
		// projectId follows the same rule as parentId: "0" when there is no project.
		if (doc.getProject() != null) {
			params.addParameter("projectId", doc.getProject().getId() + "");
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
						// A success toast is shown here, unlike uploadFile, which leaves success
						// feedback to the listener.
						ViewInject.toast("上传成功!");
						if (ztProgressUploadOne != null) {
							ztProgressUploadOne.dismiss();
						}
						// The listener receives the string "上传成功", not the JsonResponse, so no
						// server content is passed on from here.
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
						// Both success and failure arrive as strings under the same key, so the
						// listener tells them apart by the text.
						OnMessageResponse(
								"app/express/open/v1/costExpenditureagent/uploadFileOne.do",
								"上传失败");
					}

					@Override
					public void onCancelled(CancelledException cex) {
						// Cancel, finish, start and progress use ztProgressUpload, the field that
						// onStarted below fills.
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
						// Stores the dialog in the field shared with uploadFile, so an upload from
						// either method that starts later takes over this reference.
						ztProgressUpload = ZtProgressUpload.show(mContext,
								"正在上传...", true,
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
					public void onLoading(long total, long current,
					                      boolean isUploading) {
						if (ztProgressUpload != null) {
							// Same formula as in uploadFile: current / total in float, times 100,
							// truncated; e.g. 1 of 3 bytes gives 33.
							int currentProgress = (int) (current / (float) total * 100);
							ztProgressUpload.setCurrentProgress(currentProgress);
							System.out.println("上传中...." + total + " = " + current
									+ "   " + currentProgress);
							// The dialog closes at 100 percent, before onSuccess runs.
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

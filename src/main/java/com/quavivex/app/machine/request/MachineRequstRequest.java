/*
 * Wraps the machine-request endpoints and file uploads of the server API as fire-and-forget xUtils
 * POST calls. Each method builds a full URL from a relative path, puts the payload in a "json"
 * field or multipart body, and posts it. Each callback reports back through OnMessageResponse,
 * keyed by that same relative path. The four CRUD calls and the list call close the inherited
 * progress dialog. The upload methods instead open and close a ZtProgressUpload dialog held in a
 * field shared by all uploads, so starting a second upload replaces the first one's dialog
 * reference.
 */
package com.quavivex.app.machine.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.MachineRequst;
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
 * Results reach listeners only through the inherited OnMessageResponse, tagged with the endpoint
 * path string; callers must match on that exact string to tell the calls apart.
 */
public class MachineRequstRequest extends BaseRequest {


	/**
	 * Set in each upload's onStarted and read by every later callback of that upload; it stays
	 * null until the first upload starts, hence the null checks before each use.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;

	public MachineRequstRequest(Context context) {
		super(context);
	}

	/**
	 * 获得机械调用列表
	 * @param page
	 */
	public void getMachineRequstList(Page page) {
		// The page state travels as one JSON string in the "json" form field, not as separate
		// parameters.
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/listrequst.do");
		BaseRequestParams params = new BaseRequestParams(url);
		params.addParameter("json", page.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<ArrayList<MachineRequst>>>() {

					@Override
					public void onSuccess(JsonResponse<ArrayList<MachineRequst>> result) {
						// Dismissed first in every outcome, and again in onFinished, so the dialog
						// closes whichever callback path xUtils takes.
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							// A response code of 0 counts as a server-side failure and only shows
							// a toast; any other code is forwarded. For example, code 0 with
							// message "x" toasts the error text followed by "x", and listeners
							// hear nothing.
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								// Only non-null responses with a non-zero code reach listeners,
								// passed as the whole JsonResponse holding the list.
								MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/machineagent/listrequst.do", result);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						ViewInject.toast("网络加载失败，请检查您的网络");
						// On network failure the page index is stepped back by one, so the next
						// attempt asks for the same page again. Index 3 becomes 2, while index 1
						// stays 1 and never drops to 0.
						if(page.getCurrentPageIndex()>1){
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
	 * 机械调用保存
	 * @param machineRequst
	 */
	public void getMachineRequstSave(MachineRequst machineRequst) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/saverequst.do");
		BaseRequestParams params = new BaseRequestParams(url);
		// The whole entity is serialised into the "json" field; save, update, remove and detail
		// all send it the same way and differ only in the endpoint path.
		params.addParameter("json", machineRequst.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineRequst>>() {

					@Override
					public void onSuccess(JsonResponse<MachineRequst> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								// As with the list call, code 0 means failure and is shown only as
								// a toast, so listeners waiting on the save path get no callback
								// in that case.
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/machineagent/saverequst.do", result);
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
	 * 机械调用更新
	 * @param machineRequst
	 */
	public void getMachineRequstUpdate(MachineRequst machineRequst) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/updaterequst.do");
		BaseRequestParams params = new BaseRequestParams(url);
		params.addParameter("json", machineRequst.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineRequst>>() {

					@Override
					public void onSuccess(JsonResponse<MachineRequst> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								// Listeners receive the JsonResponse wrapping the returned entity
								// under the update path.
								MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/machineagent/updaterequst.do", result);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						progress.dismiss();
						LogUtil.e(ex.getMessage());
						// Unlike the list call, there is no page state here to roll back on error.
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
	 * 机械调用删除
	 * @param machineRequst
	 */
	public void getMachineRequstRemove(MachineRequst machineRequst) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/removerequst.do");
		BaseRequestParams params = new BaseRequestParams(url);
		params.addParameter("json", machineRequst.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineRequst>>() {

					@Override
					public void onSuccess(JsonResponse<MachineRequst> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								// Remove and detail follow the same success rule: a non-null
								// response with a non-zero code is forwarded under its own path.
								MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/machineagent/removerequst.do", result);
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
	 * 机械调用获得详情
	 * @param machineRequst
	 */
	public void getMachineRequstDetail(MachineRequst machineRequst) {
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/machineagent/detailrequst.do");
		BaseRequestParams params = new BaseRequestParams(url);
		params.addParameter("json", machineRequst.toJson());
		x.http().post(params,
				new Callback.CommonCallback<JsonResponse<MachineRequst>>() {

					@Override
					public void onSuccess(JsonResponse<MachineRequst> result) {
						progress.dismiss();
						if (result == null) {
							ViewInject.toast("数据获取错误!");
						} else {
							if (result.getCode() == 0) {
								ViewInject.toast("数据获取错误!" + result.getMessage());
							} else {
								MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/machineagent/detailrequst.do", result);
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
	 * 上传文件（一至三个）
	 * @param doc
	 */
	public void uploadFile(List<Document> doc){
		// The list size picks both the endpoint and the number of parts: 1 goes to
		// uploadFileOne.do, 2 to uploadFileTwo.do, and any other size to uploadFileThree.do. That
		// third branch reads indexes 0 to 2, so it needs at least three entries, and anything past
		// index 2 is not sent. The caller must pass a non-empty list, because every branch reads
		// index 0.
		if (doc.size() ==1) {
			String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
			BaseRequestParams params = new BaseRequestParams(url);
			// Multipart mode is what lets the addBodyParameter file parts go into the body, with
			// the "type" field alongside them.
			params.setMultipart(true);
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addParameter("type","machine");
			// A 60-second connect timeout and a closed connection after the reply apply to each of
			// the three upload branches.
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					// The dialog is created only once xUtils reports the upload has started, so
					// onLoading can run before it exists; every use therefore checks for null.
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
							new DialogInterface.OnCancelListener() {
								// Cancelling the dialog only dismisses it; this listener does not
								// touch the HTTP request.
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
						// Progress is the whole percent of bytes sent, truncated. For example, 512
						// of 2048 gives (int)(0.25 * 100) = 25.
						int temp = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(temp);
						System.out.println("上传中...." + total +" = " + current + "   "+ temp);
						// The dialog closes once progress reaches 100, before the server has
						// replied; onSuccess or onError then finds it already dismissed.
						if (temp == 100) {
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
					// Here the response is forwarded whatever its code, with no code-0 check,
					// unlike the CRUD calls.
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// On error, listeners on the same path get the plain String "上传失败" rather than
					// a JsonResponse, so handlers for this key must accept both types.
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
		}else if (doc.size() ==2) {
			// Two documents map to the parts "file0" and "file1" in list order.
			String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do");
			BaseRequestParams params = new BaseRequestParams(url);
			params.setMultipart(true);
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data");
			params.addParameter("type","machine");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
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
						int temp = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(temp);
						System.out.println("上传中...." + total +" = " + current + "   "+ temp);
						if (temp == 100) {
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
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// As in the single-file branch, failure is reported with a String, while
					// success passes the JsonResponse.
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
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
		}else{
			// Reached for any size other than 1 or 2; only the first three documents are attached,
			// as "file0" to "file2".
			String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do");
			BaseRequestParams params = new BaseRequestParams(url);
			params.setMultipart(true);
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file2",new File(doc.get(2).getLocalPath()),"multipart/form-data");
			params.addParameter("type","machine");
			params.setConnectTimeout(60 * 1000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onWaiting() {
				}

				@Override
				public void onStarted() {
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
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
						int temp = (int) ((float) current / total * 100);
						ztProgressUpload.setCurrentProgress(temp);
						System.out.println("上传中...." + total +" = " + current + "   "+ temp);
						if (temp == 100) {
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
					// The three-file success path forwards the response under the
					// uploadFileThree.do path.
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败,"+ ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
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
	 * 上传单个文件及其文档信息
	 * @param doc
	 */
	public void uploadFileOne(Document doc){
		// Sends to the same single-file endpoint as uploadFile, but adds the document's metadata
		// fields. Listeners here receive status Strings rather than the JsonResponse.
		String url = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
		BaseRequestParams params = new BaseRequestParams(url);
		params.setMultipart(true);
		params.addBodyParameter("file0",new File(doc.getLocalPath()),"multipart/form-data");
		// A missing parent is sent as parentId "0"; a present one sends its id, turned into text
		// by string concatenation.
		if(doc.getParent()!=null){
			params.addParameter("parentId", doc.getParent().getId()+"");
		}else{
			params.addParameter("parentId", "0");
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type","machine");
		// The int fields typeInt and kindInt are sent as decimal strings, alongside the text name
		// and kind.
		params.addParameter("typeInt",doc.getTypeInt()+"");
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt",doc.getKindInt()+"");
		// A missing project is sent as projectId "0", in the same way as the parent.
		if(doc.getProject()!=null){
			params.addParameter("projectId", doc.getProject().getId()+"");
		}else{
			params.addParameter("projectId", "0");
		}
		params.setConnectTimeout(60 * 1000);
		params.setHeader("Connection", "close");
		x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true,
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
					int temp = (int) ((float) current / total * 100);
					ztProgressUpload.setCurrentProgress(temp);
					System.out.println("上传中...." + total +" = " + current + "   "+ temp);
					if (temp == 100) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}
				}
			}

			@Override
			public void onSuccess(JsonResponse<String> result) {

				System.out.println("上传成功...." + result);
				// A response with code 0 counts as failure: it shows the server message and
				// reports "上传失败". A null result skips this check and falls through to the success
				// report.
				if (result != null && result.getCode() == 0) {
					ViewInject.toast("上传失败," + result.getMessage());
					MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
					return;
				}
				// Success is reported to listeners as the String "上传成功", not the server response,
				// so any content in the reply is not passed on.
				ViewInject.toast("上传成功!");
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...." + ex);
				ViewInject.toast("上传失败,"+ ex.getMessage());
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				// Network errors report the same "上传失败" String as a code-0 reply, so listeners
				// cannot tell the two failures apart.
				MachineRequstRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// Cancellation and completion close the shared ztProgressUpload dialog that
				// onStarted opened, as in the other upload methods.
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

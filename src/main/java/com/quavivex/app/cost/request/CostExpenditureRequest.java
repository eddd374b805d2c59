/*
 * Sends cost-expenditure requests to the server and uploads their attached files, passing each
 * reply to listeners through the inherited OnMessageResponse. Each method builds a full URL from a
 * relative endpoint path, posts a form through xUtils' x.http() and, on success, forwards the
 * result tagged with that same path string. Listeners tell replies apart by that path. The record
 * methods close the inherited progress indicator in every callback. The upload methods manage
 * their own ZtProgressUpload dialog: they create it in onStarted, update it in onLoading and close
 * it when the upload ends.
 */
package com.quavivex.app.cost.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.app.document.model.Document;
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
 * Relies on mContext, progress and OnMessageResponse from BaseRequest. Every method returns at
 * once, and its result reaches listeners later from a network callback.
 */
public class CostExpenditureRequest extends BaseRequest{

	private String imgpath;
	/**
	 * Upload dialog shared by every upload callback in this class. Each onStarted replaces it with
	 * a new dialog, and every other callback checks it for null because no dialog exists until the
	 * first upload starts.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;

	public CostExpenditureRequest(Context context) {
		super(context);
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	/**
	 * Posts the page, serialized by toJson, as the single "json" form field. A valid reply holding
	 * the list of records is forwarded under the list path.
	 */
	public void getCostExpenditureList(final Page page){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/list.do"));
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<CostExpenditure>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<CostExpenditure>> result) {
				// The indicator is dismissed here and again in onFinished. Each callback path
				// closes it, so it goes away however the request ends.
				progress.dismiss();
				// A null result and a result whose code is 0 both count as failures and only
				// produce a toast. Any other code counts as success, and the whole JsonResponse is
				// forwarded to listeners.
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/list.do", result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// On a network error the page index moves back one step, but never below 1. For
				// example, page 3 becomes 2 and page 1 stays 1, so the Page object no longer
				// points past the data that was actually received.
				if (page.getCurrentPageIndex() > 1)
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Fetches one record by sending the whole object, serialized by toJson, as the "json" field.
	 * Its success and failure handling matches the list request, but no page rollback applies.
	 */
	public void getCostExpenditureDetail(CostExpenditure costExpenditure) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/detail.do"));
		params.addParameter("json", costExpenditure.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<CostExpenditure>>() {
			@Override
			public void onSuccess(JsonResponse<CostExpenditure> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/detail.do", result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Saves a record by posting its toJson form to the save endpoint. The server's reply, a single
	 * record, is forwarded under the save path once the code is non-zero.
	 */
	public void getCostExpenditureSave(CostExpenditure costExpenditure) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/save.do"));
		params.addParameter("json", costExpenditure.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<CostExpenditure>>() {
			@Override
			public void onSuccess(JsonResponse<CostExpenditure> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/save.do", result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Same flow as save but against the update endpoint. Listeners therefore receive the reply
	 * under the update path.
	 */
	public void getCostExpenditureUpdate(CostExpenditure costExpenditure) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/update.do"));
		params.addParameter("json", costExpenditure.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<CostExpenditure>>() {
			@Override
			public void onSuccess(JsonResponse<CostExpenditure> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/update.do", result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Removes a record by posting its toJson form to the remove endpoint. The reply is checked the
	 * same way as for the other record requests.
	 */
	public void getCostExpenditureRemove(CostExpenditure costExpenditure) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/remove.do"));
		params.addParameter("json", costExpenditure.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<CostExpenditure>>() {
			@Override
			public void onSuccess(JsonResponse<CostExpenditure> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
				} else {
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/remove.do", result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
	}

	/**
	 * Picks the upload endpoint from the list size: one document goes to uploadFileOne.do, two to
	 * uploadFileTwo.do, and any other size to uploadFileThree.do. Each document's local file
	 * becomes one multipart part.
	 */
	public void uploadFile(List<Document> doc) {

		if (doc.size() == 1) {
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams
					.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			// Multipart mode sends the files and the plain "type" field in a single form body.
			params.setMultipart(true);
			// Parts are named file0, file1 and file2 in list order, so the server receives the
			// documents in the order the caller gave them.
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "costExpenditure");
			params.setConnectTimeout(60*1000);
			// The 60-second connect timeout is 60*1000 milliseconds. The "Connection: close"
			// header asks the server to end the connection after this reply rather than keep it
			// open.
			params.setHeader("Connection","close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					// The upload reply is not checked for a null result or a zero code. It is
					// forwarded to listeners as received.
					System.out.println("上传成功...." + result);
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// On failure, listeners get the plain failure string under the same path that
					// carries a JsonResponse on success. A listener for this path must therefore
					// check which type it received.
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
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
					// Each upload start opens a new cancelable dialog and stores it in the shared
					// field. The cancel listener only closes the dialog; it does not touch the
					// HTTP request.
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface
							.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (ztProgressUpload != null) {
						// The percentage is worked out in floats and then truncated toward zero.
						// For example, 512 of 2048 bytes gives 25, and 999 of 1000 gives 99.9,
						// which becomes 99, so 100 appears only once every byte has been sent.
						int currentProgress = (int) (100 * (((float) current) / ((float) total)));
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
						// Reaching 100 closes the dialog as soon as the body is sent, before the
						// server has replied. onSuccess or onError then arrives with the dialog
						// already gone.
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});

		} else if (doc.size() == 2) {
			// Two-document case: the same request shape as the single upload, with a second part
			// added and a different endpoint path.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams
					.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "costExpenditure");
			params.setConnectTimeout(60*1000);
			params.setHeader("Connection","close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					String tag = result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// Listeners receive the full JsonResponse under the two-file path. Its content
					// is not inspected here.
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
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
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface
							.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (ztProgressUpload != null) {
						int currentProgress = (int) (100 * (((float) current) / ((float) total)));
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});

		}else{
			// The fallback branch reads exactly indices 0 to 2. A list longer than three uploads
			// only its first three documents, while the rest of the list is left unsent.
			BaseRequestParams params = new BaseRequestParams(BaseRequestParams
					.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()), "multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()), "multipart/form-data");
			params.addParameter("type", "costExpenditure");
			params.setConnectTimeout(60*1000);
			params.setHeader("Connection","close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...." + result);
					String tag = result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// The three-file success is forwarded under its own path, so a listener can
					// tell which batch size finished.
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...." + ex);
					ViewInject.toast("上传失败," + ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");

				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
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
					ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface
							.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (ztProgressUpload != null) {
						int currentProgress = (int) (100 * (((float) current) / ((float) total)));
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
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
	 * Uploads one document together with its metadata as extra form fields. Unlike uploadFile, it
	 * announces success itself and passes listeners a fixed string instead of the server's
	 * response.
	 */
	public void uploadFileOne(Document doc) {

		BaseRequestParams params = new BaseRequestParams(BaseRequestParams
				.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()), "multipart/form-data");

		// Without a parent document the field is sent as "0", so parentId always carries a numeric
		// string.
		if (doc.getParent() != null) {
			params.addParameter("parentId", "" + doc.getParent().getId());
		} else {
			params.addParameter("parentId", "0");
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type", "costExpenditure");
		// Numeric fields are turned into strings by concatenating them with an empty string. For
		// example, a typeInt of 3 is sent as "3".
		params.addParameter("typeInt", "" + doc.getTypeInt());

		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", "" + doc.getKindInt());
		// Like parentId, projectId falls back to "0" when the document has no project.
		if (doc.getProject() != null) {
			params.addParameter("projectId", "" + doc.getProject().getId());
		} else {
			params.addParameter("projectId", "0");
		}
		params.setConnectTimeout(60*1000);
		params.setHeader("Connection","close");
		x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
			@Override
			public void onSuccess(JsonResponse<String> result) {
				System.out.println("上传成功...." + result);
				// A toast is shown here, and listeners receive the literal success string rather
				// than the JsonResponse. Callers on this path cannot read the server's content
				// from the message.
				ViewInject.toast("上传成功!");
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...." + ex);
				ViewInject.toast("上传失败," + ex.getMessage());
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				CostExpenditureRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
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
				// The dialog is stored in the same field that uploadFile uses. The cancel, finish
				// and loading callbacks below act on that shared field.
				ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface
						.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}
				});
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (ztProgressUpload != null) {
					// The same truncated percentage as in uploadFile: 300 of 1200 bytes shows 25,
					// and the dialog closes once the value reaches 100.
					int currentProgress = (int) (100 * (((float) current) / ((float) total)));
					ztProgressUpload.setCurrentProgress(currentProgress);
					System.out.println("上传中...." + total + " = " + current + "   " + currentProgress);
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

/*
 * Sends expense-account requests to the server as asynchronous xUtils POSTs and passes each
 * outcome to the inherited OnMessageResponse, keyed by the endpoint path. The list, detail, add,
 * remove and update calls each put their argument's JSON into one "json" field. They close the
 * inherited progress dialog in every callback and show a toast when the reply is null, when the
 * code is 0, or when the network fails. The upload calls send local files as multipart bodies with
 * a 60-second connect timeout and drive a ZtProgressUpload dialog: onStarted creates it, onLoading
 * updates it and the closing callbacks dismiss it. Every method returns at once, and results
 * arrive only through the callbacks.
 */
package com.quavivex.work.apply.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;
import com.quavivex.work.apply.model.ExpenseAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Callers never get a return value from these methods. They learn each outcome through
 * OnMessageResponse, whose first argument is the endpoint path, so one listener can tell the
 * replies apart.
 */
public class ExpenseAccountRequest extends BaseRequest{
	
	/**
	 * Holds the upload dialog that most upload callbacks share. Each onStarted stores a new dialog
	 * here, so a second upload started before the first ends replaces the reference that the first
	 * upload's callbacks dismiss and update.
	 */
	private ZtProgressUpload ztProgressUpload;
	private ZtProgressUpload ztProgressUploadOne;
	
	public ExpenseAccountRequest(Context context) {
		super(context);
	}
	
	/**
	 * Posts the paging parameter to fetch one page of expense accounts and decodes the reply as a
	 * list. The caller's PageTypeParameter object is kept by the error callback and may be changed
	 * there.
	 */
	public void getExpenseAccountList(final PageTypeParameter pageTypeParameter){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/listExpenseAccount.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		// The whole request body is this single "json" field. The server receives no other form
		// fields for this call.
		params.addParameter("json",pageTypeParameter.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<ExpenseAccount>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<ExpenseAccount>> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				// There are three outcomes. A null decode shows a plain toast. A code of 0 shows a
				// toast with the code appended, so it always ends in "0". Any other code forwards
				// the response.
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!"+result.getCode());
				} else {
					// The endpoint path is the key the listener uses to recognise this reply as
					// the list result.
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/listExpenseAccount.do", result);
				}
			}

			@Override
            public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// On failure the shared page index is lowered by one when it is above 1, so the
				// next call with the same object asks for the lower index. For example, a failure
				// at index 3 leaves it at 2, and index 1 stays at 1.
				if(pageTypeParameter.getPage().getCurrentPageIndex() > 1){
					pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex()-1);
				}
            }

            @Override
            public void onCancelled(CancelledException cex) {
            	ExpenseAccountRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
            	// Runs after the other outcome callbacks, so the dialog gets a second dismiss
            	// here. The earlier dismiss calls make it close before the toast or the forwarding
            	// happens.
            	ExpenseAccountRequest.this.progress.dismiss();
            }
		});
	}
	
	/**
	 * Follows the same flow as the expense-account list, including the page-index rollback on
	 * error. It differs only in the approval endpoint, which is also the path forwarded to the
	 * listener.
	 */
	public void getApprovalList(final PageTypeParameter pageTypeParameter){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/listApproval.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.addParameter("json",pageTypeParameter.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<ExpenseAccount>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<ExpenseAccount>> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!"+result.getCode());
				} else {
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/listApproval.do", result);
				}
			}

			@Override
            public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				if(pageTypeParameter.getPage().getCurrentPageIndex() > 1){
					pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex()-1);
				}
            }

            @Override
            public void onCancelled(CancelledException cex) {
            	ExpenseAccountRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
            	ExpenseAccountRequest.this.progress.dismiss();
            }
		});
	}
	
	/**
	 * Fetches one record by sending the given ExpenseAccount as JSON and decoding the reply as a
	 * single ExpenseAccount. Unlike the list calls, a code of 0 shows the server's message instead
	 * of the code, and an error changes no paging state.
	 */
	public void getExpenseAccountDetail(ExpenseAccount expenseAccount){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/detailExpenseAccount.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.addParameter("json", expenseAccount.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ExpenseAccount>>() {
			@Override
			public void onSuccess(JsonResponse<ExpenseAccount> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					// The toast here appends getMessage(), so the user sees the server's text
					// rather than the numeric code.
					ViewInject.toast("数据获取错误!"+result.getMessage());
				} else {
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/detailExpenseAccount.do", result);
				}
			}

			@Override
            public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            	ExpenseAccountRequest.this.progress.dismiss();
            }

            @Override
            public void onFinished() {
            	ExpenseAccountRequest.this.progress.dismiss();
            }
		});
	}
	
	/**
	 * Saves a record with the same request shape and outcome handling as the detail call. The
	 * reply, decoded as one ExpenseAccount, is forwarded under the save endpoint path.
	 */
	public void getExpenseAccountAdd(ExpenseAccount expenseAccount){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/saveExpenseAccount.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.addParameter("json", expenseAccount.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ExpenseAccount>>() {
			@Override
			public void onSuccess(JsonResponse<ExpenseAccount> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!"+result.getMessage());
				} else {
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/saveExpenseAccount.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				ExpenseAccountRequest.this.progress.dismiss();
			}

			@Override
			public void onFinished() {
				ExpenseAccountRequest.this.progress.dismiss();
			}
		});
	}
	
	
	/**
	 * Removes the record described by ws. The reply is typed as a list, and a code of 0 toasts the
	 * numeric code, as the list calls do.
	 */
	public void getExpenseAccountRemove(ExpenseAccount ws){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/removeExpenseAccount.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.addParameter("json", ws.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<ExpenseAccount>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<ExpenseAccount>> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!"+result.getCode());
				} else {
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/removeExpenseAccount.do", result);
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				ExpenseAccountRequest.this.progress.dismiss();
			}

			@Override
			public void onFinished() {
				ExpenseAccountRequest.this.progress.dismiss();
			}
		});
	}
	
	/**
	 * Sends the edited record ws to the update endpoint. Like remove, it decodes a list reply and
	 * has no paging state to roll back on error.
	 */
	public void getExpenseAccountUpdate(ExpenseAccount ws){
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/applyagent/updateExpenseAccount.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.addParameter("json", ws.toJson());
		x.http().post(params,new Callback.CommonCallback<JsonResponse<ArrayList<ExpenseAccount>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<ExpenseAccount>> result) {
				ExpenseAccountRequest.this.progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
				} else if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!"+result.getCode());
				} else {
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/applyagent/updateExpenseAccount.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ExpenseAccountRequest.this.progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				ExpenseAccountRequest.this.progress.dismiss();
			}

			@Override
			public void onFinished() {
				ExpenseAccountRequest.this.progress.dismiss();
			}
		});
	}
	
	//多个
	public void uploadFile(List<Document> doc){
		// Picks the endpoint by list size: 1 goes to uploadFileOne.do with file0, 2 goes to
		// uploadFileTwo.do with file0 and file1, and any other size goes to uploadFileThree.do
		// with file0 to file2. A list of four therefore sends only its first three files, and an
		// empty list throws IndexOutOfBoundsException at doc.get(0) before any request starts.
		if(doc.size() == 1){			
			final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
			BaseRequestParams params = new BaseRequestParams(URL);
			// Multipart mode is needed for the File body parts. The "type" value travels as an
			// ordinary field beside the files.
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addParameter("type", "expenseAccount");
			// The 60000 ms limit covers connecting only. The Connection: close header asks the
			// server to drop the socket after this reply.
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			
			x.http().post(params,new Callback.ProgressCallback<JsonResponse<String>>(){
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					
					result.getContent();
					
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// Forwards the decoded response object, while onError forwards the string
					// "上传失败" under the same path. A listener must therefore check the type of what
					// it receives.
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
					 // The dialog is created when the transfer actually starts, not when
					 // uploadFile is called. Passing true makes it cancelable, but the cancel
					 // listener only dismisses it and does not stop the request.
					 ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					if (ztProgressUpload != null) {
						// Turns bytes sent into a percentage, for example 512 of 2048 gives 0.25f
						// * 100 = 25. The float cast avoids long division, which would give 0
						// until the end. At 100 the dialog closes once all bytes are sent, before
						// the server has replied.
						int currentProgress = (int) ((((float) current) / total) * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...."+total+" = "+ current + "   "+currentProgress);
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});
			
		}else if(doc.size() == 2){
			// Two-file case. It sets up the same fields, timeout and header as the single case,
			// only with file1 added and a different endpoint.
			final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do");
			BaseRequestParams params = new BaseRequestParams(URL);
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()),"multipart/form-data");
			params.addParameter("type", "expenseAccount");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			
			x.http().post(params,new Callback.ProgressCallback<JsonResponse<String>>(){
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					
					result.getContent();
					
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// The listener receives the full response under the two-file path, or the
					// "上传失败" string on error.
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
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
					 ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					if (ztProgressUpload != null) {
						// Same percentage rule as the single-file case, for example 1000 of 4000
						// bytes gives 25. The dialog closes when all bytes are sent.
						int currentProgress = (int) ((((float) current) / total) * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...."+total+" = "+ current + "   "+currentProgress);
						if (currentProgress == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
				}
			});
		}else{
			// Reached for three or more files, and also for an empty list. All three get() calls
			// need at least three elements, or the method throws here.
			final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do");
			BaseRequestParams params = new BaseRequestParams(URL);
			params.setMultipart(true);
			params.addBodyParameter("file0", new File(doc.get(0).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file1", new File(doc.get(1).getLocalPath()),"multipart/form-data");
			params.addBodyParameter("file2", new File(doc.get(2).getLocalPath()),"multipart/form-data");
			params.addParameter("type", "expenseAccount");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			
			x.http().post(params,new Callback.ProgressCallback<JsonResponse<String>>(){
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					
					result.getContent();
					
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// Forwarded under the three-file path, so the listener can tell which upload
					// variant finished.
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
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
					 ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					});
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					if (ztProgressUpload != null) {
						// Integer truncation means 999 of 1000 bytes shows 99. Only the complete
						// upload reaches 100 and closes the dialog.
						int currentProgress = (int) ((((float) current) / total) * 100);
						ztProgressUpload.setCurrentProgress(currentProgress);
						System.out.println("上传中...."+total+" = "+ current + "   "+currentProgress);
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
	//单个
	public void uploadFileOne(Document doc){
		// Uploads one file together with its metadata. parentId and projectId fall back to "0"
		// when the document has no parent or project, and numeric fields become strings by
		// appending "".
		final String URL = BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do");
		BaseRequestParams params = new BaseRequestParams(URL);
		params.setMultipart(true);
		params.addBodyParameter("file0", new File(doc.getLocalPath()),"multipart/form-data");
		if(doc.getParent()!=null){
			params.addParameter("parentId", doc.getParent().getId()+"");
		}else{
			params.addParameter("parentId", "0");
		}
		// name and kind are passed as they are, without the "" conversion the numeric fields get.
		params.addParameter("name", doc.getName());
		params.addParameter("type", "expenseAccount");
		params.addParameter("typeInt", doc.getTypeInt()+"");
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", doc.getKindInt()+"");
		
		if(doc.getProject()!=null){
			params.addParameter("projectId", doc.getProject().getId()+"");
		}else{
			params.addParameter("projectId", "0");
		}
		
		params.setConnectTimeout(60000);
		params.setHeader("Connection", "close");
		//上传文件
		x.http().post(params,new Callback.ProgressCallback<JsonResponse<String>>(){
			@Override
			public void onSuccess(JsonResponse<String> result) {
				System.out.println("上传成功...."+result);
				// Forwards the string "上传成功" rather than the decoded response. On the same path,
				// uploadFile with one document forwards the response object, so the listener sees
				// either type.
				ViewInject.toast("上传成功!");
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("上传失败...."+ex);
				ViewInject.toast("上传失败,"+ex.getMessage());
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				// On failure the path is the same as on success, and only the string content tells
				// the two apart.
				ExpenseAccountRequest.this.OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
				 // Opens the shared ztProgressUpload dialog, the same field uploadFile uses.
				 // onLoading, onCancelled, onFinished and this cancel listener update and close
				 // that field.
				 ztProgressUpload = ZtProgressUpload.show(mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}
				});
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				if (ztProgressUpload != null) {
					// Same percentage rule as uploadFile, for example 300 of 600 bytes gives 50.
					// The dialog closes at 100, before the success toast appears.
					int currentProgress = (int) ((((float) current) / total) * 100);
					ztProgressUpload.setCurrentProgress(currentProgress);
					System.out.println("上传中...."+total+" = "+ current + "   "+currentProgress);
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

/*
 * Sends contract requests (list, detail, save, remove, update) and file uploads as xUtils HTTP
 * POSTs. Each contract call serializes its model to JSON under the "json" parameter. Every
 * callback dismisses the shared progress dialog inherited from BaseRequest. Usable results go to
 * OnMessageResponse, keyed by the endpoint path, so listeners tell replies apart by that path. The
 * upload methods build multipart bodies and show their own ZtProgressUpload dialog, kept in a
 * field, which onStarted creates and the other callbacks update or dismiss.
 */
package com.quavivex.app.contract.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 合同 list save update detail
 */
public class ContractRequest extends BaseRequest{
	

	
	/**
	 * Passes the context to BaseRequest, which provides the progress dialog and mContext used by
	 * the callbacks below.
	 */
	public ContractRequest(Context context) {
		super(context);
	}

	
	/* getContractList 合同列表*/
	public void getContractList(final PageTypeParameter pageTypeParameter) {
		// Posts the paging parameters and reports the contract list under the list endpoint key;
		// on failure it also steps the page index back.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/contractagent/list.do"));
		params.addParameter("json", pageTypeParameter.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Contract>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Contract>> result) {
				// In xUtils onFinished also runs after success, error or cancel, so the dialog is
				// dismissed more than once. dismiss is called on each path so every outcome closes
				// it.
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				// A null body and a code of 0 both count as failure here. Only other codes reach
				// OnMessageResponse. This variant appends the code to the toast, where detail,
				// save and update append the server message.
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
					return;
				}
				OnMessageResponse("app/express/open/v1/contractagent/list.do", result);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the page index back by one after a failed load, so the next request asks
				// for the same page again. For example, a failure at index 3 leaves it at 2. Index
				// 1 is left as is, so it never drops below 1.
				if (pageTypeParameter.getPage().getCurrentPageIndex() > 1) {
					pageTypeParameter.getPage().setCurrentPageIndex(pageTypeParameter.getPage().getCurrentPageIndex()
							- 1);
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
	
	/* getContractDetail 合同详情*/
	public void getContractDetail(final Contract contract){
		// Sends the whole contract as JSON and hands the single-contract reply to listeners under
		// the detail endpoint key.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/contractagent/detail.do"));
		params.addParameter("json", contract.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Contract>>() {
			@Override
			public void onSuccess(JsonResponse<Contract> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/contractagent/detail.do", result);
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
	
	/* getContractSave 合同保存*/
	public void getContractSave(final Contract contract){
		// Same flow as detail, posted to the save endpoint. On a code of 0 the server message is
		// shown in the toast.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/contractagent/save.do"));
		params.addParameter("json", contract.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Contract>>() {
			@Override
			public void onSuccess(JsonResponse<Contract> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/contractagent/save.do", result);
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
	
	/* getContractRemove 合同删除*/
	public void getContractRemove(final Contract contract) {
		// The reply is typed as a contract list, not a single contract, so listeners on the remove
		// key receive an ArrayList payload.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/contractagent/remove.do"));
		params.addParameter("json", contract.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Contract>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Contract>> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getCode());
					return;
				}
				OnMessageResponse("app/express/open/v1/contractagent/remove.do", result);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				progress
				.dismiss();
			}
			
			@Override
			public void onFinished() {
				progress.dismiss();
			}
		});
		
	}
	
	/* getContractUpdate 合同更新*/
	public void getContractUpdate(final Contract contract) {
		// Same flow as save, posted to the update endpoint and reported under its key.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/contractagent/update.do"));
		params.addParameter("json", contract.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Contract>>() {
			@Override
			public void onSuccess(JsonResponse<Contract> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("数据获取错误!");
					return;
				}
				if (result.getCode() == 0) {
					ViewInject.toast("数据获取错误!" + result.getMessage());
					return;
				}
				OnMessageResponse("app/express/open/v1/contractagent/update.do", result);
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
	 * Dialog handle set in each upload's onStarted and read by the progress, cancel and finish
	 * callbacks; a second upload started before the first finishes replaces it.
	 */
	private ZtProgressUpload ztProgressUpload;
	/**
	 * Dismissed only by uploadFileOne's success and error handlers.
	 */
	private ZtProgressUpload ztProgressUploadOne;
	
	/**
	 * 上传文件(多个)
	 * @param doc
	 */
	public void uploadFile(List<Document> doc){
		// The list size picks both the endpoint and the number of file parts (file0, file1, ...).
		// Sizes one and two have their own branches. Every other size takes the last branch, which
		// reads exactly indexes 0, 1 and 2.
		if(doc.size()==1){
			final BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
			params.setMultipart(true);
			// Each part is the file at the document's local path, sent as a multipart/form-data
			// body part.
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data" );
			params.addParameter("type", "contract");
			// Connect timeout of 60000 ms, that is 60 seconds. "Connection: close" asks the server
			// to close the socket after this response.
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					// On success listeners receive the JsonResponse itself. The error handler
					// sends a plain string under the same key, so a listener must check the
					// payload type.
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", result);
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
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
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						// Converts bytes sent into a whole percentage by truncation. For example,
						// 512 of 2048 bytes gives 0.25 × 100 = 25. At 100 the dialog closes as
						// soon as the upload completes, before the server reply arrives.
						int percentage = (int) ((float) current / (float) total * 100);
						ztProgressUpload.setCurrentProgress(percentage);
						System.out.println("上传中...."+total+" = "+current+"   "+percentage);
						if (percentage == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
					
				}
				
				@Override
				public void onStarted() {
					// Creates the cancelable dialog and stores it for the other callbacks. Its
					// cancel listener only dismisses the dialog.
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
				public void onWaiting() {
					
				}
			});
		}else if(doc.size()==2){			
			// Two-document branch: same setup as the single file, with a second part file1 and the
			// two-file endpoint.
			final BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileTwo.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data" );
			params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data" );
			params.addParameter("type", "contract");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", result);
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileTwo.do", "上传失败");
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
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						int percentage = (int) ((float) current / (float) total * 100);
						ztProgressUpload.setCurrentProgress(percentage);
						System.out.println("上传中...."+total+" = "+current+"   "+percentage);
						if (percentage == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
					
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
				public void onWaiting() {
					
				}
			});
		}else{
			// Three-file branch: adds file2 and uses the three-file endpoint. A list of fewer than
			// three documents makes doc.get throw IndexOutOfBoundsException here.
			final BaseRequestParams params = new BaseRequestParams(
					BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileThree.do"));
			params.setMultipart(true);
			params.addBodyParameter("file0",new File(doc.get(0).getLocalPath()),"multipart/form-data" );
			params.addBodyParameter("file1",new File(doc.get(1).getLocalPath()),"multipart/form-data" );
			params.addBodyParameter("file2",new File(doc.get(2).getLocalPath()),"multipart/form-data" );
			params.addParameter("type", "contract");
			params.setConnectTimeout(60000);
			params.setHeader("Connection", "close");
			x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
				@Override
				public void onSuccess(JsonResponse<String> result) {
					System.out.println("上传成功...."+result);
					result.getContent();
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", result);
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					System.out.println("上传失败...."+ex);
					ViewInject.toast("上传失败,"+ex.getMessage());
					if (ztProgressUpload != null) {
						ztProgressUpload.dismiss();
					}
					OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileThree.do", "上传失败");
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
				public void onLoading(long total, long current, boolean isDownloading) {
					if (ztProgressUpload != null) {
						int percentage = (int) ((float) current / (float) total * 100);
						ztProgressUpload.setCurrentProgress(percentage);
						System.out.println("上传中...."+total+" = "+current+"   "+percentage);
						if (percentage == 100) {
							if (ztProgressUpload != null) {
								ztProgressUpload.dismiss();
							}
						}
					}
					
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
				public void onWaiting() {
					
				}
			});
		}

	}
	
	/**
	 * 上传文件
	 * @param doc
	 */
	public void uploadFileOne(Document doc){
		// Uploads a single document with its metadata as form fields next to the file part, under
		// the same endpoint key that uploadFile uses for one file.
		final BaseRequestParams params = new BaseRequestParams(
				BaseRequestParams.bulidFullServerUrl("app/express/open/v1/costExpenditureagent/uploadFileOne.do"));
		params.setMultipart(true);
		params.addBodyParameter("file0",new File(doc.getLocalPath()),"multipart/form-data" );
		// A missing parent is sent as parentId "0". Numeric values are turned into strings by
		// concatenating them with "".
		if(doc.getParent()!=null){
			params.addParameter("parentId", ""+doc.getParent().getId());
		}else{
			params.addParameter("parentId", ""+0);
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type", "contract");
		params.addParameter("typeInt", ""+doc.getTypeInt());
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", ""+doc.getKindInt());
		// Same rule as parentId: with no project the request carries projectId "0".
		if(doc.getProject()!=null){
			params.addParameter("projectId", ""+doc.getProject().getId());
		}else{
			params.addParameter("projectId", ""+0);
		}
		params.setConnectTimeout(60000);
		params.setHeader("Connection", "close");
		x.http().post(params, new Callback.ProgressCallback<JsonResponse<String>>() {
			@Override
			public void onSuccess(JsonResponse<String> result) {
				System.out.println("上传成功...."+result);
				// Unlike uploadFile, success shows a toast and passes the fixed string "上传成功"
				// instead of the response, so listeners on this key get a String on both success
				// and failure.
				ViewInject.toast("上传成功!");
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传成功");
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {				
				System.out.println("上传失败...."+ex);
				ViewInject.toast("上传失败,"+ex.getMessage());
				if (ztProgressUploadOne != null) {
					ztProgressUploadOne.dismiss();
				}
				OnMessageResponse("app/express/open/v1/costExpenditureagent/uploadFileOne.do", "上传失败");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				// Cancel, finish and progress here use the ztProgressUpload field, the one this
				// method's onStarted assigns.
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
			public void onLoading(long total, long current, boolean isDownloading) {
				if (ztProgressUpload != null) {
					// Same truncating percentage as in uploadFile; for example, 1000 of 3000 bytes
					// gives 33.
					int percentage = (int) ((float) current / (float) total * 100);
					ztProgressUpload.setCurrentProgress(percentage);
					System.out.println("上传中...."+total+" = "+current+"   "+percentage);
					if (percentage == 100) {
						if (ztProgressUpload != null) {
							ztProgressUpload.dismiss();
						}
					}
				}				
			}
			
			@Override
			public void onStarted() {
				// Shows the upload dialog in this method's own context and stores it in the field
				// that the progress and finish callbacks read.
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
			public void onWaiting() {
				
			}
		});
	}
	
	
}

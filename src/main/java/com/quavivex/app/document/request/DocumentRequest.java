/*
 * Sends document requests to the server as xUtils HTTP posts and passes each reply to
 * OnMessageResponse, keyed by the endpoint path. Most methods turn their argument into JSON, post
 * it in a "json" parameter to a URL built by BaseRequestParams.bulidFullServerUrl, and handle the
 * outcome in an anonymous callback. Those callbacks close the progress dialog inherited from
 * BaseRequest and forward a reply only when it is non-null with a code other than 0. The paged
 * list calls step the page index back on a network error. The upload call instead sends a
 * multipart form, drives its own dialog held in the ztProgressUpload field, and forwards a plain
 * string.
 */
package com.quavivex.app.document.request;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.document.model.DocumentAndPageParameter;
import com.quavivex.app.document.model.DocumentMoveParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Each public method starts one asynchronous request and returns at once, so results arrive only
 * through OnMessageResponse on the BaseRequest side.
 */
public class DocumentRequest extends BaseRequest{
	
	/**
	 * Set in the upload callback's onStarted, so it is null until the first upload starts. Every
	 * upload callback checks it for null, and each new upload replaces the reference.
	 */
	private ZtProgressUpload ztProgressUpload;

	/**
	 * The context goes to BaseRequest, and the upload dialog later reads it back as mContext.
	 */
	public DocumentRequest(Context context) {
		super(context);
	}
	

	/**
	 * Posts the page's JSON to list.do and expects a list of documents in the reply.
	 */
	public void getDocumentList(final Page page) {
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/list.do"));
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Document>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Document>> result) {
				// Every callback, including onFinished (which xUtils runs after any outcome),
				// closes the dialog, so it closes whichever way the request ends.
				progress.dismiss();
				// A null reply and a reply with code 0 count as failures, and only a toast is
				// shown. Any other code, including a negative one, is forwarded as a success.
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					// Only code 0 reaches this branch, so in the list methods the toast always
					// ends in "0". The single-document methods append the server message instead.
					ViewInject.toast("数据获取错误!"+result.getCode());
				}
				else{
					// The path string is the key listeners use to tell replies apart, so it has to
					// stay identical to the URL posted above.
					OnMessageResponse("app/express/open/v1/documentagent/list.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Undoes one page step so a caller that advanced the page before calling can retry
				// the same page. For example, index 3 becomes 2, while index 1 stays 1, so the
				// index never drops below 1.
				if(page.getCurrentPageIndex()>1){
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
	 * Same flow as getDocumentList, but the JSON comes from the combined document-and-page
	 * parameter. The error handler reads dp.getPage(), so that page must be non-null.
	 */
	public void getDetailListByParent(final DocumentAndPageParameter dp){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/detailList.do"));
		params.addParameter("json", dp.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Document>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Document>> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getCode());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/detailList.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				if(dp.getPage().getCurrentPageIndex()>1){
					dp.getPage().setCurrentPageIndex(dp.getPage().getCurrentPageIndex() - 1);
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
	 * Posts one document and expects a single Document back. On code 0 the toast shows the
	 * server's message, and there is no page to roll back.
	 */
	public void getDocumentUpdate(Document document){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/update.do"));
		params.addParameter("json", document.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Document>>() {
			@Override
			public void onSuccess(JsonResponse<Document> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/update.do", result);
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
	 * Same single-document flow as the update call, aimed at detail.do.
	 */
	public void getDocumentDetail(Document document){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/detail.do"));
		params.addParameter("json", document.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Document>>() {
			@Override
			public void onSuccess(JsonResponse<Document> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/detail.do", result);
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
	 * Same single-document flow, aimed at remove.do. The forwarded reply is whatever Document the
	 * server returns.
	 */
	public void getDocumentRemove(Document document){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/remove.do"));
		params.addParameter("json", document.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Document>>() {
			@Override
			public void onSuccess(JsonResponse<Document> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/remove.do", result);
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
	 * Takes a Document rather than a page but expects a list back. Because no page object is
	 * involved, a network error only logs and shows a toast.
	 */
	public void searchDocument(Document document){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/search.do"));
		params.addParameter("json", document.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Document>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Document>> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getCode());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/search.do", result);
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
	 * Paged list call for listMove.do. It uses the same page rollback on network error as
	 * getDocumentList.
	 */
	public void getDocumentMoveList(final Page page){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/listMove.do"));
		params.addParameter("json", page.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Document>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Document>> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getCode());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/listMove.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				if(page.getCurrentPageIndex()>1){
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
	 * Paged call for detailMoveList.do. As in getDetailListByParent, its rollback works on
	 * dp.getPage().
	 */
	public void getDetailMoveListByParent(final DocumentAndPageParameter dp){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/detailMoveList.do"));
		params.addParameter("json", dp.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Document>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Document>> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getCode());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/detailMoveList.do", result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				if(dp.getPage().getCurrentPageIndex()>1){
					dp.getPage().setCurrentPageIndex(dp.getPage().getCurrentPageIndex() - 1);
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
	 * Posts a DocumentMoveParameter and expects a single Document. It forwards the reply under
	 * move.do.
	 */
	public void getDocumentMove(DocumentMoveParameter dp){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/move.do"));
		params.addParameter("json", dp.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Document>>() {
			@Override
			public void onSuccess(JsonResponse<Document> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/move.do", result);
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
	 * Posts the new directory as a Document and handles the reply like the other single-document
	 * calls.
	 */
	public void createDir(Document document){
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/createDir.do"));
		params.addParameter("json", document.toJson());
		x.http().post(params, new Callback.CommonCallback<JsonResponse<Document>>() {
			@Override
			public void onSuccess(JsonResponse<Document> result) {
				progress.dismiss();
				if(result==null){
					ViewInject.toast("数据获取错误!");
				}
				else if(result.getCode() == 0){
					ViewInject.toast("数据获取错误!"+result.getMessage());
				}
				else{
					OnMessageResponse("app/express/open/v1/documentagent/createDir.do", result);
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
	
	
	/*
	 * 附件上传
	 */
	public void uploadFile(Document doc){
		// The upload shows no inherited progress dialog. Its own dialog is created in onStarted
		// and updated from onLoading.
		BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/documentagent/uploadFile.do"));
		// Multipart mode is needed so the file part and the plain form fields travel together in
		// one body.
		params.setMultipart(true); 
		// The File is built from doc.getLocalPath(), so a null path throws NullPointerException
		// here, before any request starts.
		params.addBodyParameter("file1",new File(doc.getLocalPath()),"multipart/form-data");
		// A missing parent is sent as parentId "0", and a missing project is sent as projectId "0"
		// in the same way.
		if(doc.getParent() != null){
			params.addParameter("parentId", ""+doc.getParent().getId());
		}
		else{
			params.addParameter("parentId", "0");
		}
		params.addParameter("name", doc.getName());
		params.addParameter("type", doc.getType());
		// The int fields are turned into strings by concatenating with "", because form parameters
		// here are strings.
		params.addParameter("typeInt", doc.getTypeInt()+"");
		params.addParameter("kind", doc.getKind());
		params.addParameter("kindInt", doc.getKindInt()+"");
		
		if(doc.getProject()!=null){
			params.addParameter("projectId", doc.getProject().getId()+"");
		}else{
			params.addParameter("projectId", "0");
		}
		
		// Raises the connect timeout to 60 seconds (60*1000 ms) for file uploads.
		params.setConnectTimeout(60*1000);
		// Asks the server to close the connection after this upload instead of keeping it open.
		params.setHeader("Connection", "close");
		x.http().post(params, new Callback.ProgressCallback<String>() {
			@Override
			public void onStarted() {
				// The dialog's cancel listener only closes the dialog. The post keeps running, and
				// its later callbacks still fire, finding a dialog that is already closed.
				ztProgressUpload = ZtProgressUpload.show(DocumentRequest.this.mContext, "正在上传...", true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(ztProgressUpload != null){
							ztProgressUpload.dismiss();
						}
					}
				});
				
			}
			@Override
			public void onWaiting() {
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Logs to standard output and shows the exception message in a toast before
				// forwarding.
				System.out.println("上传失败...."+ex);
				ViewInject.toast("上传失败,"+ex.getMessage());
				if(ztProgressUpload != null){
					ztProgressUpload.dismiss();
				}
				// Forwards a plain string rather than a JsonResponse, so listeners for the upload
				// path must expect a String payload.
				OnMessageResponse("app/express/open/v1/documentagent/uploadFile.do", "上传失败");
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
				if(ztProgressUpload != null){
					ztProgressUpload.dismiss();
				}
			}
			@Override
			public void onFinished() {
				if(ztProgressUpload != null){
					ztProgressUpload.dismiss();
				}
			}
			@Override
			public void onSuccess(String result) {
				// The server's reply body is only printed and shown as a generic toast. It is
				// never parsed, so server-side error codes in it go unnoticed.
				System.out.println("上传成功...."+result);
				ViewInject.toast("上传成功!");
				if(ztProgressUpload != null){
					ztProgressUpload.dismiss();
				}
				// Success is forwarded as a plain string as well, whatever the server returned.
				OnMessageResponse("app/express/open/v1/documentagent/uploadFile.do", "上传成功");
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(ztProgressUpload != null){
					// Turns bytes sent into a whole percent: current 512 of total 2048 gives 0.25
					// × 100 = 25. If total is 0, the float division yields NaN (which casts to 0)
					// or Infinity (which casts to Integer.MAX_VALUE).
					int currentProgress=(int)(((float)current/(float)total)*100);
					ztProgressUpload.setCurrentProgress(currentProgress);
					System.out.println("上传中...."+total+" = " +current+"   " + currentProgress);
					
					// The dialog closes as soon as progress reaches exactly 100, which can happen
					// before onSuccess or onError arrive. The later dismiss calls repeat on the
					// same object.
					if(currentProgress == 100 && ztProgressUpload != null){
						ztProgressUpload.dismiss();
					}
				}
			}
		});
	}
	


}

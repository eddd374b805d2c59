/*
 * Lists, reads and saves material stock-in logs through the material-agent endpoints. Each method
 * posts one JSON payload asynchronously and dismisses the inherited progress dialog in every
 * callback. A null reply or code 0 shows a toast; any other reply goes to OnMessageResponse, keyed
 * by its relative path. Only the list call is paged, and only it rolls the page index back after a
 * failure.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialStockInLogRequest extends BaseRequest {

	
	public MaterialStockInLogRequest(Context context){
		super(context);
	}

	/**
	 * Filters by time as well as by page. beginTime and endTime go as separate form fields beside
	 * "json" and are passed exactly as given, with no format check here.
	 */
	public void getMaterialStockInLogList(final Page page,String beginTime,String endTime){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialStockInLog.do"));
		requestParams.addParameter("json", page.toJson());
		requestParams.addParameter("beginTime",beginTime);
		requestParams.addParameter("endTime",endTime);
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockInLog>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<MaterialStockInLog>> result) {
				progress.dismiss();
				// A code-0 toast in this call appends the code, not the message.
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/listMaterialStockInLog.do", result);
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Rolls the page back one step only when it is above 1: index 2 becomes 1.
				if(page.getCurrentPageIndex()>1)
					page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
			}
	
			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}
	
			@Override
			public void onFinished() {
				progress.dismiss();
			}});
	}

	/**
	 * Fetches one log by posting the log's own JSON; the reply is a single MaterialStockInLog.
	 */
	public void getMaterialStockInLogInfo(MaterialStockInLog materialStockInLog){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/infoMaterialStockInLog.do"));
		requestParams.addParameter("json", materialStockInLog.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<MaterialStockInLog>>(){
	
			@Override
			public void onSuccess(JsonResponse<MaterialStockInLog> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/infoMaterialStockInLog.do", result);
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
			}});
	}

	/**
	 * Saving takes its own parameter type, but the reply is parsed as a MaterialStockInLog and
	 * sent under the saveMaterialStockInLog path.
	 */
	public void getMaterialStockInLogSave(MaterialStcokInLogItemParameter materialStcokInLogItemParameter){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/saveMaterialStockInLog.do"));
		requestParams.addParameter("json", materialStcokInLogItemParameter.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<MaterialStockInLog>>(){
	
			@Override
			public void onSuccess(JsonResponse<MaterialStockInLog> result) {
				progress.dismiss();
				// Unlike the list and info calls, a code-0 toast here appends the server message.
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/saveMaterialStockInLog.do", result);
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
				// Runs after any other callback, so the dialog is closed on every outcome of the
				// save.
				progress.dismiss();
			}});
	}	
}

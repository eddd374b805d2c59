/*
 * Requests the detail lines of a material stock-in log page by page. The parameter's JSON is
 * posted to listMaterialStockInLogDetail, and a reply with a non-zero code is dispatched under
 * that path as a list of MaterialStockInLogItem. A null reply or code 0 only shows a toast.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.model.MaterialStockInLogParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialStockInLogDetailRequest extends BaseRequest {

	
	public MaterialStockInLogDetailRequest(Context context){
		super(context);
	}

	/**
	 * The error callback captures the parameter's nested Page, so a failed call changes the
	 * caller's own object.
	 */
	public void getMaterialStockInLogDetailList(MaterialStockInLogParameter materialStockInLogParameter){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialStockInLogDetail.do"));
		requestParams.addParameter("json", materialStockInLogParameter.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialStockInLogItem>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<MaterialStockInLogItem>> result) {
				progress.dismiss();
				// A code-0 toast here appends the server message rather than the code.
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/listMaterialStockInLogDetail.do", result);
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the page index back one on failure, never below 1: index 5 becomes 4, and
				// index 1 stays 1.
				if(materialStockInLogParameter.getPage().getCurrentPageIndex()>1)
					materialStockInLogParameter.getPage().setCurrentPageIndex(materialStockInLogParameter.getPage().getCurrentPageIndex()-1);			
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
}

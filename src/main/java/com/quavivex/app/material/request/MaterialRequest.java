/*
 * Sends material-agent requests to the server and routes each reply back through the base request
 * class. Every public method turns a relative "app/express/open/v1/materialagent/..." path into a
 * request URL, puts the argument's JSON in a single "json" parameter and posts it asynchronously
 * with xUtils, so the method returns before any reply arrives. Each callback dismisses the
 * inherited progress dialog. A reply with a non-zero code goes to OnMessageResponse together with
 * the same relative path, which serves as its key. The paged list methods step the request's page
 * index back by one when the call fails.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialAndCategoryParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The progress field and OnMessageResponse used by every callback come from BaseRequest, which
 * receives the context from the constructor.
 */
public class MaterialRequest extends BaseRequest {

	
	public MaterialRequest(Context context){
		super(context);
	}

	/**
	 * Posts the page's JSON to the list endpoint. The reply is parsed as a list of Material and
	 * delivered through OnMessageResponse under the list path, not returned. The error callback
	 * captures this same Page object and may change it.
	 */
	public void getMaterialList(Page page){
		// The relative path here must stay identical to the key passed to OnMessageResponse in
		// onSuccess, or the reply is dispatched under a different name.
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/list.do"));
		// The whole payload travels in this one "json" field, built from Page.toJson().
		requestParams.addParameter("json", page.toJson());
		// post is asynchronous: one of onSuccess, onError or onCancelled runs later, and
		// onFinished follows it.
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Material>>>(){

			@Override
			public void onSuccess(JsonResponse<ArrayList<Material>> result) {
				// Dismissed first, so the dialog closes whatever the reply holds.
				progress.dismiss();
				// There are three outcomes. A null reply only shows a toast. A reply with code 0
				// also only shows a toast, and here the code is appended, so the text ends in 0.
				// Any other code, including a negative one, is dispatched.
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/list.do", result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failure logs the exception message and shows a fixed toast; nothing is
				// dispatched to OnMessageResponse.
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Steps the page index back by one but never below 1: index 3 becomes 2, and index
				// 1 stays 1. A caller that increments before each load therefore asks for page 3
				// again.
				if(page.getCurrentPageIndex()>1)
					page.setCurrentPageIndex(page.getCurrentPageIndex()-1);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				progress.dismiss();
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after each of the other callbacks, so the dialog is
				// dismissed here on every outcome too.
				progress.dismiss();
			}});
	}

	/**
	 * Fetches one material by posting its JSON. The reply is a single Material, and a failure
	 * leaves no paging state to restore.
	 */
	public void getMaterialDetail(Material material){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/detail.do"));
		requestParams.addParameter("json", material.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<Material>>(){
	
			@Override
			public void onSuccess(JsonResponse<Material> result) {
				progress.dismiss();
				// Same three-way check as the list call, except that a code-0 toast appends the
				// server's message instead of the code.
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/detail.do", result);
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
	 * Posts a material to the save path; the reply is parsed as a single Material.
	 */
	public void getMaterialSave(Material material){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/save.do"));
		requestParams.addParameter("json", material.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<Material>>(){
	
			@Override
			public void onSuccess(JsonResponse<Material> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/save.do", result);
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
	 * Posts the material to the remove path. A code-0 reply shows a toast that ends in the code
	 * rather than the message.
	 */
	public void getMaterialRemove(Material material){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/remove.do"));
		requestParams.addParameter("json", material.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<Material>>(){
	
			@Override
			public void onSuccess(JsonResponse<Material> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/remove.do", result);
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
	 * Posts the edited material to the update path; reply handling matches the save call.
	 */
	public void getMaterialUpdate(Material material){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/update.do"));
		requestParams.addParameter("json", material.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<Material>>(){
	
			@Override
			public void onSuccess(JsonResponse<Material> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/update.do", result);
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
	 * Searches with a Material as the filter. The reply is a list, but the argument carries no
	 * Page, so nothing is rolled back on error.
	 */
	public void searchMaterial(Material material){
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/search.do"));
		requestParams.addParameter("json", material.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Material>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<Material>> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getMessage());
				else
					OnMessageResponse("app/express/open/v1/materialagent/search.do", result);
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
	 * 根据类型获取入库材料列表
	 * @param materialAndCategoryParameter
	 */
	public void getMaterialInListByCategory(final MaterialAndCategoryParameter materialAndCategoryParameter){
		// The argument is final so the anonymous callback can read its nested Page. The reply is a
		// list of Material, delivered under the listInByCategory path.
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listInByCategory.do"));
		requestParams.addParameter("json", materialAndCategoryParameter.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Material>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<Material>> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/listInByCategory.do", result);
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// The page sits inside the parameter object, so the step back goes through
				// getPage(): index 2 becomes 1, and index 1 is left alone.
				if(materialAndCategoryParameter.getPage().getCurrentPageIndex()>1)
					materialAndCategoryParameter.getPage().setCurrentPageIndex(materialAndCategoryParameter.getPage().getCurrentPageIndex()-1);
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
	 * 根据类型获取出库材料列表
	 * @param materialAndCategoryParameter
	 */
	public void getMaterialOutListByCategory(final MaterialAndCategoryParameter materialAndCategoryParameter){
		// Same flow as the in-list call, aimed at listOutByCategory, with the same parameter type
		// and the same paging rollback.
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listOutByCategory.do"));
		requestParams.addParameter("json", materialAndCategoryParameter.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Material>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<Material>> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/listOutByCategory.do", result);
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// Rolls the nested page index back by one while keeping it at least 1.
				if(materialAndCategoryParameter.getPage().getCurrentPageIndex()>1)
					materialAndCategoryParameter.getPage().setCurrentPageIndex(materialAndCategoryParameter.getPage().getCurrentPageIndex()-1);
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
	 * 根据类型获取库存材料列表
	 * @param materialAndCategoryParameter
	 */
	public void getMaterialInventoryListByCategory(final MaterialAndCategoryParameter materialAndCategoryParameter){
		// Same flow again for listInventoryByCategory; only the path, which is also the dispatch
		// key, differs.
		BaseRequestParams requestParams = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/materialagent/listInventoryByCategory.do"));
		requestParams.addParameter("json", materialAndCategoryParameter.toJson());
		x.http().post(requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<Material>>>(){
	
			@Override
			public void onSuccess(JsonResponse<ArrayList<Material>> result) {
				progress.dismiss();
				if(result==null)
					ViewInject.toast("数据获取错误!");
				else if(result.getCode()==0)
					ViewInject.toast("数据获取错误!"+result.getCode());
				else
					OnMessageResponse("app/express/open/v1/materialagent/listInventoryByCategory.do", result);
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("网络加载失败，请检查您的网络");
				// After a failed inventory page load, index 4 becomes 3 here.
				if(materialAndCategoryParameter.getPage().getCurrentPageIndex()>1)
					materialAndCategoryParameter.getPage().setCurrentPageIndex(materialAndCategoryParameter.getPage().getCurrentPageIndex()-1);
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

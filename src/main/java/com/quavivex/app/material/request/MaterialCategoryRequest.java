/*
 * Sends material category calls to the server: list all, list one page, save, update and remove.
 * Each method builds a full URL with BaseRequestParams, attaches the Page or the MaterialCategory
 * as JSON under the "json" key when there is one, and posts it asynchronously through xUtils.
 * Every callback first closes the inherited progress object. A null reply or code 0 ends in a
 * toast, and any other reply goes to OnMessageResponse tagged with the endpoint path, so whatever
 * handles it can tell which call answered.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MaterialCategoryRequest extends BaseRequest {

	/**
	 * Passes the Context up to BaseRequest. The progress object that every callback below
	 * dismisses comes from that base class.
	 */
	public MaterialCategoryRequest(Context context) {
		super(context);
	}

	/**
	 * Posts with no parameters, so the server receives only the URL. The reply is parsed as a
	 * JsonResponse holding an ArrayList of MaterialCategory, the type given to CommonCallback.
	 */
	public void getMaterialCategoryListAll() {
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialCategoryAll.do"));
		// The post returns at once and results arrive later on the callbacks, so callers must take
		// the data from the OnMessageResponse path rather than after this method returns.
		x.http().post(
                requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialCategory>>>() {

                    @Override
                    public void onSuccess(JsonResponse<ArrayList<MaterialCategory>> result) {
                        // Dismissed first so that progress closes even when one of the checks
                        // below returns early.
                        progress.dismiss();
                        if (result == null) {
                        	ViewInject.toast("数据获取错误!");
                            return;
                        }
                        // Code 0 counts as failure and the toast shows the code itself. Any other
                        // code, for example 1, goes on to OnMessageResponse.
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getCode());
                            return;
                        }

                        // The path passed here must match the one in the URL above, because it is
                        // the key that tells this reply apart from the other calls.
                        OnMessageResponse(
                                "app/express/open/v1/materialagent/listMaterialCategoryAll.do",
                                result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Covers a network or parsing failure: progress closes, the message is
                        // logged and a generic network toast is shown, and OnMessageResponse is
                        // not called.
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
                        // xUtils calls onFinished after whichever of onSuccess, onError or
                        // onCancelled ran, so this dismiss covers every path. The earlier calls
                        // only close progress sooner.
                        progress.dismiss();
                    }
                });
	}
	
	/**
	 * Requests one page of categories. The page must be non-null because toJson is called on it
	 * before the request starts, and the error handler below captures and changes this same Page
	 * object.
	 */
	public void getMaterialCategoryList(Page page) {
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/listMaterialCategory.do"));
		requestParams.addParameter("json", page.toJson());
		x.http().post(
                requestParams, new Callback.CommonCallback<JsonResponse<ArrayList<MaterialCategory>>>() {

                    @Override
                    public void onSuccess(JsonResponse<ArrayList<MaterialCategory>> result) {
                        progress.dismiss();
                        if (result == null) {
                        	ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getCode());
                            return;
                        }

                        OnMessageResponse(
                                "app/express/open/v1/materialagent/listMaterialCategory.do",
                                result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        ViewInject.toast("网络加载失败，请检查您的网络");
                        // On failure the caller's Page moves back one index, for example from 3 to
                        // 2. At index 1 it stays put, so this step never takes the index below 1.
                        if (page.getCurrentPageIndex() > 1) {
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
	 * Sends a new category as JSON and expects the stored category back as a single
	 * MaterialCategory, not a list.
	 */
	public void getMaterialCategorySave(MaterialCategory materialCategory){
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/saveMaterialCategory.do"));
		requestParams.addParameter("json", materialCategory.toJson());
		x.http().post(
                requestParams, new Callback.CommonCallback<JsonResponse<MaterialCategory>>() {

                    @Override
                    public void onSuccess(JsonResponse<MaterialCategory> result) {
                        progress.dismiss();
                        if (result == null) {
                        	ViewInject.toast("数据获取错误!");
                            return;
                        }
                        // Unlike the list calls, the failure toast here shows the server's message
                        // instead of the code.
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        }

                        OnMessageResponse(
                                "app/express/open/v1/materialagent/saveMaterialCategory.do",
                                result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        progress.dismiss();
                        LogUtil.e(ex.getMessage());
                        // Save failures leave no state to undo, so unlike the paged list there is
                        // no rollback here.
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
	 * Follows the same flow as the save call but uses the update endpoint. The category's toJson
	 * output is the only parameter sent.
	 */
	public void getMaterialCategoryUpdate(MaterialCategory materialCategory){
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/updateMaterialCategory.do"));
		requestParams.addParameter("json", materialCategory.toJson());
		x.http().post(
                requestParams, new Callback.CommonCallback<JsonResponse<MaterialCategory>>() {

                    @Override
                    public void onSuccess(JsonResponse<MaterialCategory> result) {
                        progress.dismiss();
                        if (result == null) {
                        	ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            // Code 0 is a failure and the toast appends the server message. A
                            // non-zero code hands the single returned category to
                            // OnMessageResponse.
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        }

                        OnMessageResponse(
                                "app/express/open/v1/materialagent/updateMaterialCategory.do",
                                result);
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
	 * Follows the same flow but uses the remove endpoint. A successful reply is still parsed as
	 * one MaterialCategory, and the request carries only what the category's toJson output holds.
	 */
	public void getMaterialCategoryRemove(MaterialCategory materialCategory){
		BaseRequestParams requestParams = new BaseRequestParams(
				BaseRequestParams
						.bulidFullServerUrl("app/express/open/v1/materialagent/removeMaterialCategory.do"));
		requestParams.addParameter("json", materialCategory.toJson());
		x.http().post(
                requestParams, new Callback.CommonCallback<JsonResponse<MaterialCategory>>() {

                    @Override
                    public void onSuccess(JsonResponse<MaterialCategory> result) {
                        progress.dismiss();
                        if (result == null) {
                        	ViewInject.toast("数据获取错误!");
                            return;
                        }
                        if (result.getCode() == 0) {
                            ViewInject.toast("数据获取错误!" + result.getMessage());
                            return;
                        }

                        // Tagged with the remove path, so a handler that also sees save and update
                        // replies can tell this result from theirs.
                        OnMessageResponse(
                                "app/express/open/v1/materialagent/removeMaterialCategory.do",
                                result);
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
	
}

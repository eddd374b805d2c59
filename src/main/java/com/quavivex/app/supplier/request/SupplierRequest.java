/*
 * Wraps the supplier agent endpoints: list, detail, update, remove and save. Each method
 * serializes its argument to JSON and posts it as the "json" parameter with xUtils. The progress
 * dialog inherited from BaseRequest is dismissed in every callback. A non-null response with a
 * nonzero code goes to OnMessageResponse with the endpoint path, so a listener can tell replies
 * apart by URL. A null response or code 0 only shows a toast, and the listener is not called.
 */
package com.quavivex.app.supplier.request;

import android.content.Context;

import com.quavivex.app.supplier.model.Supplier;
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
 * 供应商
 */
public class SupplierRequest extends BaseRequest {

	public SupplierRequest(Context _context) {
		super(_context);
	}

	/**
	 * Posts the page object for a list of suppliers; the reply is typed as a list wrapped in
	 * JsonResponse.
	 */
	public void getSupplierList(final Page page) {
		BaseRequestParams arg = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/supplieragent/list.do"));
		arg.addParameter("json", page.toJson());
		x.http().post(arg, new Callback.CommonCallback<JsonResponse<ArrayList<Supplier>>>() {
			@Override
			public void onSuccess(JsonResponse<ArrayList<Supplier>> result) {
				progress.dismiss();
				// A null result shows the same error toast as code 0 but without a code appended.
				if (result == null) {
					ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!");
				} else {
					// Code 0 counts as failure here, and its toast appends the code; any other
					// code, negative included, is passed on as success.
					if (result.getCode() == 0) {
						ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!" + result.getCode());
					} else {
						// The path string must match what the listener tests with endsWith, or the
						// reply is ignored.
						OnMessageResponse("app/express/open/v1/supplieragent/list.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// onFinished also dismisses after this, so dismiss runs twice on each path; the
				// calls repeat harmlessly only if dismiss tolerates an already closed dialog.
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
				// Rolls back the index a load-more advanced before calling, so the same page is
				// requested again on retry; for example, a failed load of page 3 leaves the index
				// at 2, while page 1 stays at 1.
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
	 * Posts one supplier's JSON to fetch its details. The reply is one Supplier and is sent on
	 * under the detail path.
	 */
	public void getSupplierDetail(Supplier supplier) {
		BaseRequestParams arg = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/supplieragent/detail.do"));
		arg.addParameter("json", supplier.toJson());
		x.http().post(arg, new Callback.CommonCallback<JsonResponse<Supplier>>() {
			@Override
			public void onSuccess(JsonResponse<Supplier> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!" + result.getCode());
					} else {
						OnMessageResponse("app/express/open/v1/supplieragent/detail.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Unlike the list call there is no page to roll back; the failure is logged and
				// shown as a toast.
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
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
	 * Posts the edited supplier; success is forwarded under the update path with the Supplier the
	 * server returns.
	 */
	public void getSupplierUpdate(Supplier supplier) {
		BaseRequestParams arg = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/supplieragent/update.do"));
		arg.addParameter("json", supplier.toJson());
		x.http().post(arg, new Callback.CommonCallback<JsonResponse<Supplier>>() {
			@Override
			public void onSuccess(JsonResponse<Supplier> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!" + result.getCode());
					} else {
						OnMessageResponse("app/express/open/v1/supplieragent/update.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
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
	 * Posts the supplier to delete; the listener decides what a success means, such as reloading
	 * the list.
	 */
	public void getSupplierRemove(Supplier supplier) {
		BaseRequestParams arg = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/supplieragent/remove.do"));
		arg.addParameter("json", supplier.toJson());
		x.http().post(arg, new Callback.CommonCallback<JsonResponse<Supplier>>() {
			@Override
			public void onSuccess(JsonResponse<Supplier> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!" + result.getCode());
					} else {
						OnMessageResponse("app/express/open/v1/supplieragent/remove.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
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
	 * Posts a new supplier for saving; the callbacks handle results the same way as update and
	 * remove, with the save path passed on.
	 */
	public void getSupplierSave(Supplier supplier) {
		BaseRequestParams arg = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/supplieragent/save.do"));
		arg.addParameter("json", supplier.toJson());
		x.http().post(arg, new Callback.CommonCallback<JsonResponse<Supplier>>() {
			@Override
			public void onSuccess(JsonResponse<Supplier> result) {
				progress.dismiss();
				if (result == null) {
					ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!");
				} else {
					if (result.getCode() == 0) {
						ViewInject.toast("\u6570\u636e\u83b7\u53d6\u9519\u8bef!" + result.getCode());
					} else {
						OnMessageResponse("app/express/open/v1/supplieragent/save.do", result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				progress.dismiss();
				LogUtil.e(ex.getMessage());
				ViewInject.toast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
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

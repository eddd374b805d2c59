/*
 * Makes the company-agent server calls as xUtils HTTP POSTs: list, detail, the single default
 * record, save, update, remove, and a second update entry point. Every method except
 * getDefaultCompany sends its argument as JSON under the "json" parameter. Every callback follows
 * the same pattern: it dismisses the inherited progress indicator, rejects a null reply or a reply
 * whose code is 0 with a toast, and otherwise hands the reply to OnMessageResponse keyed by the
 * endpoint path. Listeners therefore tell the calls apart only by that path string. Network errors
 * are logged and shown as a toast, and only the list call also adjusts caller state.
 */
package com.quavivex.app.company.request;

import android.content.Context;

import com.quavivex.app.company.model.Company;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.LogUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class CompanyRequest extends BaseRequest
{


    /**
     * The context goes to BaseRequest, which supplies the progress field and OnMessageResponse
     * used by every callback below.
     */
    public CompanyRequest(Context context)
    {
        super(context);
    }

    /**
     * page must not be null, since page.toJson() runs before the request is sent. The same Page
     * object is captured by the callback and may be changed after this method returns.
     */
    public void getCompanyList(final Page page)
    {
        // The relative endpoint path is expanded to a full URL here, and the same literal path is
        // later used as the key passed to OnMessageResponse, so the two must stay identical.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/list.do"));
        params.addParameter("json", page.toJson());
        // The reply type given to the callback tells xUtils to parse the body into a JsonResponse
        // wrapping a list of Company.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<Company>>>() {
            @Override
            public void onSuccess(JsonResponse<ArrayList<Company>> result) {
                // The progress indicator is dismissed first on every path, including the null and
                // code-0 early returns.
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                // A code of 0 is treated as a server-side failure, and the server's message is
                // appended to the toast text.
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                // Only replies that pass both checks reach listeners, so a listener never receives
                // a null or code-0 reply.
                OnMessageResponse("app/express/open/v1/companyagent/list.do", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                LogUtil.e(ex.getMessage());
                ViewInject.toast("网络加载失败，请检查您的网络");
                // On a network failure the page index is stepped back by one so that a later call
                // asks for the same page again. For example, an index of 3 becomes 2, while an
                // index of 1 is left at 1, so the index never drops below the first page.
                if (page.getCurrentPageIndex() > 1) {
                    page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request produces no toast or listener call; it only clears the
                // progress indicator.
                progress.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the indicator
                // is dismissed here on every outcome.
                progress.dismiss();
            }
        });
    }

    /**
     * 获取企业代表详情
     *
     * @param company 企业代表对象
     */
    public void getCompanyDetail( Company company)
    {
        // company must not be null, because toJson is called on it before any request goes out.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/detail.do"));
        params.addParameter("json", company.toJson());
        // The reply is parsed as a single Company rather than a list, and a failure leaves no
        // caller state to undo.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
            @Override
            public void onSuccess(JsonResponse<Company> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                // The reply is delivered under the detail.do path, which is separate from the list
                // key.
                OnMessageResponse("app/express/open/v1/companyagent/detail.do", result);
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
     * 获取唯一企业代表
     */
    public void getDefaultCompany() {
        // No "json" parameter is added, so the server picks the record without any client input.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/detailone.do"));

        x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
            @Override
            public void onSuccess(JsonResponse<Company> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }

                // A successful reply is delivered under the detailone.do key, separate from
                // detail.do, so listeners for one never see the other.
                OnMessageResponse("app/express/open/v1/companyagent/detailone.do", result);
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
     * 保存企业代表
     *
     * @param company 企业代表对象
     */
    public void getCompanySave(Company company)
    {
        // company must not be null, because toJson() is called on it before any request is sent.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/save.do"));
        params.addParameter("json", company.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
            @Override
            public void onSuccess(JsonResponse<Company> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                // The saved record returned by the server is passed on under the save.do key. A
                // failed save leaves nothing to roll back on the client.
                OnMessageResponse("app/express/open/v1/companyagent/save.do", result);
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
     * 更新企业代表
     */
    public void getCompanyUpdate(Company company) {
        // A null company only produces a toast. No request is made, so neither the progress
        // indicator nor any listener is touched in that case.
        if(company==null){
            ViewInject.toast("没有数据");
        } else {
            BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/update.do"));
            params.addParameter("json", company.toJson());
            x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
                @Override
                public void onSuccess(JsonResponse<Company> result) {
                    progress.dismiss();
                    if (result == null) {
                        ViewInject.toast("数据获取错误!");
                        return;
                    }
                    if (result.getCode() == 0) {
                        ViewInject.toast("数据获取错误!" + result.getMessage());
                        return;
                    }
                    // This key is shared with getCompanyNameUpdate, so a listener on update.do
                    // receives replies from both methods.
                    OnMessageResponse("app/express/open/v1/companyagent/update.do", result);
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
    }

    /**
     * 删除企业代表
     *
     */
    public void getCompanyRemove(Company company)
    {
        // company must not be null. The reply is delivered under the remove.do key only when its code
        // is not 0.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/remove.do"));
        params.addParameter("json", company.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
            @Override
            public void onSuccess(JsonResponse<Company> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                OnMessageResponse("app/express/open/v1/companyagent/remove.do", result);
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
     * Unlike getCompanyUpdate, there is no null check here, so a null company throws when toJson()
     * is called.
     */
    public void getCompanyNameUpdate(final  Company company){
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/companyagent/update.do"));
        params.addParameter("json", company.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<Company>>() {
            @Override
            public void onSuccess(JsonResponse<Company> result) {
                progress.dismiss();
                if (result == null) {
                    ViewInject.toast("数据获取错误!");
                    return;
                }
                if (result.getCode() == 0) {
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                    return;
                }
                // The reply is delivered under the same update.do key as getCompanyUpdate, so
                // listeners cannot tell which of the two methods sent the request.
                OnMessageResponse("app/express/open/v1/companyagent/update.do", result);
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

}

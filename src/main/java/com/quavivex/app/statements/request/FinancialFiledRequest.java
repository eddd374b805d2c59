/*
 * Sends financial statement field requests to the server: listing all fields for a parameter
 * object, and saving, updating, fetching the detail of and removing a single field. Each method
 * builds a full URL from an endpoint path, attaches the model's toJson output as the "json" form
 * parameter and posts it asynchronously through xUtils. Every callback dismisses the inherited
 * progress dialog. A non-null result whose code is not 0 is handed to OnMessageResponse keyed by
 * the same endpoint path, so listeners tell replies apart by that path.
 */
package com.quavivex.app.statements.request;

import android.content.Context;

import com.quavivex.app.statements.model.FinancialFiledParameter;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.work.projecttime.FinancialFiled;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class FinancialFiledRequest extends BaseRequest {

    public FinancialFiledRequest(Context context) {
        super(context);

    }

    /**
     * 获取财务报表字段列表
     */
    public void getFinancialFiledListAll(FinancialFiledParameter financialFiledParameter) {
        // The same path string reappears in the onSuccess branch; the two must match so the
        // listener's key names the request that produced the reply.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/listFinancialStatementsFiledAll.do"));
        // The whole parameter object, statement and field list together, travels as a single JSON
        // string in the form field named json.
        params.addParameter("json", financialFiledParameter.toJson());
        // post returns at once and the result arrives later in these callbacks, so callers receive
        // data through OnMessageResponse, never from this void method.
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<FinancialFiled>>>() {

            @Override
            public void onSuccess(JsonResponse<ArrayList<FinancialFiled>> result) {
                progress.dismiss();
                // A null result gets a generic data error toast. Code 0 counts as failure and only
                // shows a toast with the server message appended; any other code, such as 1 or -1,
                // is forwarded.
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/listFinancialStatementsFiledAll.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures such as no connection land here rather than in onSuccess; the
                // message is logged and the user is asked to check the network.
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
                // xUtils runs onFinished after whichever of the other callbacks fired, so this
                // dismiss covers every outcome.
                progress.dismiss();
            }
        });

    }

    /**
     * 保存财务报表字段
     */
    public void getFinancialFiledSave(FinancialFiled financialFiled) {
        // Sends one FinancialFiled as JSON and expects a FinancialFiled back in the response.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/saveFinancialStatementsFiled.do"));
        params.addParameter("json", financialFiled.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<FinancialFiled>>() {

            @Override
            public void onSuccess(JsonResponse<FinancialFiled> result) {
                progress.dismiss();
                // Same outcome rule as the list call: null or code 0 ends in a toast, and other
                // codes go to OnMessageResponse under the save path.
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/saveFinancialStatementsFiled.do", result);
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
     * 修改财务报表字段
     */
    public void getFinancialFiledUpdate(FinancialFiled financialFiled) {
        // Differs from save only in its endpoint path, so listeners separate update replies from
        // save replies by that key.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/updateFinancialStatementsFiled.do"));
        params.addParameter("json", financialFiled.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<FinancialFiled>>() {

            @Override
            public void onSuccess(JsonResponse<FinancialFiled> result) {
                progress.dismiss();
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/updateFinancialStatementsFiled.do", result);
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
     * 财务报表字段详情
     */
    public void getFinancialFiledDetail(FinancialFiled financialFiled) {
        // Posts the field as JSON to fetch its details; the reply is typed as a single
        // FinancialFiled.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/detailFinancialStatementsFiled.do"));
        params.addParameter("json", financialFiled.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<FinancialFiled>>() {

            @Override
            public void onSuccess(JsonResponse<FinancialFiled> result) {
                progress.dismiss();
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/detailFinancialStatementsFiled.do", result);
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
     * 移除财务报表字段
     */
    public void getFinancialFiledRemove(FinancialFiled financialFiled) {
        // Posts the field to the remove endpoint; its response is typed as a FinancialFiled, like
        // the save call.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/removeFinancialStatementsFiled.do"));
        params.addParameter("json", financialFiled.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<FinancialFiled>>() {

            @Override
            public void onSuccess(JsonResponse<FinancialFiled> result) {
                progress.dismiss();
                // A null result shows the data error toast, but a code-0 reply shows the server's
                // message behind a "Reason:" prefix rather than the data error text used by the
                // other methods.
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("原因：" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/removeFinancialStatementsFiled.do", result);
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

}

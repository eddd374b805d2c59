/*
 * Requests financial statements from the server, either all of them or those for one project. Both
 * methods post asynchronously through xUtils and dismiss the inherited progress dialog in every
 * callback. Each forwards a non-null reply with a nonzero code to OnMessageResponse keyed by the
 * endpoint path, so a listener tells the two lists apart only by that path.
 */
package com.quavivex.app.statements.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.BaseRequestParams;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.LogUtil;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.FinancialStatements;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.common.Callback;
import org.xutils.x;

public class FinancialStatementsRequest extends BaseRequest {

    public FinancialStatementsRequest(Context context) {
        super(context);
    }

    /**
     * 获取全部财务报表
     */
    public void getFinancialStatementsListAll() {
        // No json parameter is added, so nothing restricts the request beyond the endpoint itself.
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/listAll.do"));
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<FinancialStatements>>>() {

            @Override
            public void onSuccess(JsonResponse<ArrayList<FinancialStatements>> result) {
                progress.dismiss();
                // A null result or code 0 only shows a toast; a code such as 1 forwards the list
                // of statements.
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/listAll.do", result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progress.dismiss();
                // The exception message is logged and the user is asked to check the network;
                // nothing reaches OnMessageResponse, so listeners get no failure signal.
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
     * 获取指定项目的财务报表
     */
    public void getFinancialStatementsListN(Project project) {
        BaseRequestParams params = new BaseRequestParams(BaseRequestParams.bulidFullServerUrl("app/express/open/v1/financialStatementsagent/listN.do"));
        // The project, serialized with toJson, is the only input and travels as the json form
        // field; a null project throws NullPointerException before any request is sent.
        params.addParameter("json", project.toJson());
        x.http().post(params, new Callback.CommonCallback<JsonResponse<ArrayList<FinancialStatements>>>() {

            @Override
            public void onSuccess(JsonResponse<ArrayList<FinancialStatements>> result) {
                progress.dismiss();
                if (result == null)
                    ViewInject.toast("数据获取错误!");
                else if (result.getCode() == 0)
                    ViewInject.toast("数据获取错误!" + result.getMessage());
                else {
                    // Keyed by the listN path rather than listAll, even though both replies hold
                    // the same list type.
                    OnMessageResponse("app/express/open/v1/financialStatementsagent/listN.do", result);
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

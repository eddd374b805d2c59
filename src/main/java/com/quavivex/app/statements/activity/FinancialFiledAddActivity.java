/*
 * Form for creating one field under the statement whose id and name arrive in the intent extras.
 * onSave reads name, unit and amount from the inputs and sends them through FinancialFiledRequest.
 * When the save response carries content, a toast is shown, the list is requested again and the
 * screen closes.
 */
package com.quavivex.app.statements.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.statements.model.FinancialFiledParameter;
import com.quavivex.app.statements.request.FinancialFiledRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.work.projecttime.FinancialFiled;
import com.quavivex.work.projecttime.FinancialStatements;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_financialfiled_add)
public class FinancialFiledAddActivity extends QuaviVexActivity {
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etUnit)
    private EditText etUnit;
    @ViewInject(R.id.etMoney)
    private EditText etMoney;
    @ViewInject(R.id.etFieldDesc)
    private EditText etFieldDesc;
    private FinancialFiledRequest financialFiledRequest;
    @Override
    public void initWidget() {
        setWindowTitle("新建报表字段");
        setWindowOperateType(3);
        super.initWidget();
    }

    @Override
    public void initData() {
        // Besides registering for responses, this requests the statement's field list, although
        // OnMessageResponse here only reacts to the save endpoint.
        financialFiledRequest = new FinancialFiledRequest(this);
        financialFiledRequest.addResponseListener(this);
        Bundle args = getIntent().getExtras();
        long financialStatementsId=args.getLong("financialStatementsId", 0);
        String financialStatementsName = args.getString("financialStatementsName","");
        FinancialFiledParameter cfp = new FinancialFiledParameter();
        FinancialStatements ct = new FinancialStatements();
        ct.setId(financialStatementsId);
        ct.setName(financialStatementsName);
        cfp.setFinancialStatements(ct);
        financialFiledRequest.getFinancialFiledListAll(cfp);
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        if (url.endsWith("app/express/open/v1/financialStatementsagent/saveFinancialStatementsFiled.do")) {
            @SuppressWarnings("unchecked")
            JsonResponse<FinancialFiled> reponse = (JsonResponse<FinancialFiled>) result;
            // With null content there is no toast and the screen stays open, so the user can
            // correct the form and save again.
            if(reponse.getContent() != null){
                org.kymjs.kjframe.ui.ViewInject.toast("新建内容成功");
                Bundle args = getIntent().getExtras();
                long financialStatementsId=args.getLong("financialStatementsId", 0);
                String financialStatementsName = args.getString("financialStatementsName","");
                FinancialFiledParameter cfp = new FinancialFiledParameter();
                FinancialStatements ct = new FinancialStatements();
                ct.setId(financialStatementsId);
                ct.setName(financialStatementsName);
                cfp.setFinancialStatements(ct);
                // The list request goes out just before finish(); the list screen's onResume
                // requests the list again when it comes back.
                financialFiledRequest.getFinancialFiledListAll(cfp);
                FinancialFiledAddActivity.this.finish();
            }
        }
    }

    @Override
    public void onSave(Object result) {
        super.onSave(result);
        try
        {
            FinancialFiled financialFiled = new FinancialFiled();
            // Appending "" turns each Editable into a String, so an empty input gives an empty
            // string.
            financialFiled.setName(etName.getText() + "");
            financialFiled.setUnit(etUnit.getText() + "");
            // Example: "12.5" becomes 12.5, while an empty or non-numeric amount throws
            // NumberFormatException. The catch below handles it, so nothing is sent and a
            // format-error toast appears.
            financialFiled.setMoney(Double.valueOf(etMoney.getText() + ""));
            FinancialStatements cc =new FinancialStatements();
            Bundle b = getIntent().getExtras();
            long financialStatementsId=b.getLong("financialStatementsId", 0);
            String financialStatementsName = b.getString("financialStatementsName","");
            cc.setId(financialStatementsId);
            cc.setName(financialStatementsName);
            // The new field is tied to its statement by the id and name from the extras, which the
            // list screen passes when it opens this form.
            financialFiled.setFinancialStatements(cc);
            financialFiledRequest.getFinancialFiledSave(financialFiled);

        }catch (Exception ex) {
            org.kymjs.kjframe.ui.ViewInject.toast("输入格式错误");
            ex.printStackTrace();
        }
    }




    @Override
    protected void onResume() {
        super.onResume();

    }

}

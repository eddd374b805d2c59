/*
 * Edit form for one field: it fetches the field's detail by id, fills the inputs from it, and on
 * save sends the changed object back as an update. The financialFiled field links these steps. It
 * starts as a stub holding the id and name from the extras, is replaced by the server copy when
 * the detail arrives, and is then edited in place by onSave. A date picker fills the time input,
 * and any response from the update endpoint shows a toast and closes the screen.
 */
package com.quavivex.app.statements.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.statements.request.FinancialFiledRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.work.projecttime.FinancialFiled;
import com.quavivex.work.projecttime.FinancialStatements;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_financialfiled_update)
public class FinancialFiledUpdateActivity extends QuaviVexActivity {
    @ViewInject(R.id.etFieldName)
    private EditText etFieldName;
    @ViewInject(R.id.etUnit)
    private EditText etUnit;
    @ViewInject(R.id.etPrice)
    private EditText etPrice;
    @ViewInject(R.id.etTime)
    private EditText etTime;
    @ViewInject(R.id.etFieldDesc)
    private EditText etFieldDesc;
    private FinancialFiledRequest financialFiledRequest;
    private View view  ;
    @Override
    public void initWidget() {
        Bundle bundle = getIntent().getExtras();
        String financialFiledName = bundle.getString("financialFiledName", "");
        setWindowTitle(financialFiledName);
        setWindowOperateType(3);
        super.initWidget();
        // A separate, unattached copy of the layout is inflated here only to serve as the anchor
        // view for the date picker popup.
        view = LayoutInflater.from(FinancialFiledUpdateActivity.this).inflate(R.layout.activity_app_financialfiled_update, null);
    }
//    日期控件
    @Event(R.id.etTime)
    private void getDate(View view) {

        // The picker opens on the current date and time. Calendar.MONTH is zero-based (January is
        // 0) and is passed unchanged.
        Calendar c = Calendar.getInstance();
        //当前时间
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        DataPickerPopWindow data = new DataPickerPopWindow(FinancialFiledUpdateActivity.this, year, month, day, hour, minute);

            data.showAtLocation(FinancialFiledUpdateActivity.this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is attached after the popup is shown. It writes whatever string the picker
        // returns into etTime, and onSave later parses that string with DateUtils.toDate.
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
            @Override
            public void SaveData(String dataTime) {
                etTime.setText(dataTime);
            }
        });

    }
    @Override
    public void initData() {
        financialFiledRequest = new FinancialFiledRequest(this);
        financialFiledRequest.addResponseListener(this);
        Bundle bundle = getIntent().getExtras();
        long financialFiledId=bundle.getLong("financialFiledId", 0);
        String financialFiledName = bundle.getString("financialFiledName", "");
        // financialFiled is initialised where it is declared, so it already exists here; the
        // detail request is built from the id and name in the extras.
        financialFiled.setId(financialFiledId);
        financialFiled.setName(financialFiledName);
        financialFiledRequest.getFinancialFiledDetail(financialFiled);
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    FinancialFiled financialFiled = new FinancialFiled();
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        if (url.endsWith("app/express/open/v1/financialStatementsagent/detailFinancialStatementsFiled.do")) {
            try {
                @SuppressWarnings("unchecked")
                JsonResponse<FinancialFiled> reponse = (JsonResponse<FinancialFiled>) result;
                // Replacing financialFiled with the server copy means properties not shown on this
                // form carry over into the later update. The inputs are filled in order, so if
                // getMoney() returns null the exception is caught after name and unit are set, and
                // price and time stay blank.
                if(reponse.getContent()!=null){
                    financialFiled = reponse.getContent();
                    etFieldName.setText(financialFiled.getName());
                    etUnit.setText(financialFiled.getUnit());
                    etPrice.setText(financialFiled.getMoney().doubleValue()+"");
                    etTime.setText(DateUtils.getLongDate(financialFiled.getTime()));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The screen closes on any response from the update endpoint, without checking its
        // content.
        if (url.endsWith("app/express/open/v1/financialStatementsagent/updateFinancialStatementsFiled.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
            FinancialFiledUpdateActivity.this.finish();
        }

    }

    @Override
    public void onSave(Object result) {
        try
        {
            Bundle extras = getIntent().getExtras();
            long fSId = extras.getLong("financialStatementsId", 0);
            FinancialStatements financialStatements=new FinancialStatements();
            financialStatements.setId(fSId);
            // Only the statement id is set on the parent object, not its name.
            financialFiled.setFinancialStatements(financialStatements);
            financialFiled.setName(etFieldName.getText()+"");
            financialFiled.setUnit(etUnit.getText()+"");
            financialFiled.setMoney(Double.valueOf(etPrice.getText()+""));
            financialFiled.setTime(DateUtils.toDate(etTime.getText()+""));
            financialFiledRequest.getFinancialFiledUpdate(financialFiled);
        }catch (Exception ex) {
            ex.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败，请检查输入格式");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}

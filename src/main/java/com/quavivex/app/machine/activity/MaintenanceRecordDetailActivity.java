/*
 * Shows one maintenance record, identified by the long "id" extra, and lets the user edit or
 * delete it. initData requests the detail and clears the Bimp selection, and OnMessageResponse
 * fills the text views and a read-only photo view from the reply. Edit opens
 * MachineLogUpdateActivity with the same id. Because of flag, every resume after the first reloads
 * the detail. Delete asks for confirmation and sends a remove request, and the remove reply closes
 * the screen.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 保养记录详情
 */
@ContentView(R.layout.activity_app_maintenancerecord_detail)
public class MaintenanceRecordDetailActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvCreateTime)
    private TextView tvCreateTime;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    private MachineLogRequest machineRequest;


    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    @Event(value = {R.id.tvUpdate})
    private void getUpdateClick(View v){
        Intent intent=new Intent(getApplicationContext(),MachineLogUpdateActivity.class);
        // The id defaults to 0 when the extra is missing, and it is passed on unchanged as "id".
        Long id= getIntent().getExtras().getLong("id",0L);
        Bundle  extras =new Bundle();
        extras.putLong("id",id);
        intent.putExtras(extras);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets flag. Later resumes, such as coming back from the edit
        // screen, call initData again so the shown record is reloaded.
        if(flag){
            initData();
        }else{
            flag=true;
        }
    }

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @Event(value = {R.id.tvRemove})
    private void getClick(View v){
        final ZtConfirmDialog confirmDialog=new ZtConfirmDialog(this);
        confirmDialog.setTitle("您确定删除这个记录吗？");
        // Only OK sends the remove request, and it needs nothing but the id set on a fresh
        // MachineLog.
        confirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                Long id= getIntent().getExtras().getLong("id",0L);
                MachineLog machineLog=new MachineLog();
                machineLog.setId(id);
                machineRequest.getMachineLogRemove(machineLog);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void initData() {
        machineRequest=new MachineLogRequest(this);
        machineRequest.addResponseListener(this);

        Long id= getIntent().getExtras().getLong("id",0L);
        MachineLog machine=new MachineLog();
        machine.setId(id);
        machineRequest.getMaintenanceRecordDetail(machine);
        Bimp.clearAll(this);//只要是使用bimp就先清空

    }

    /**
     * Stays false until the first onResume, which decides whether a resume reloads the record.
     */
    private  boolean flag=false;
    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        setWindowTitle("保养记录详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/machineagent/detaillog.do")) {
            JsonResponse<MachineLog> reponse = (JsonResponse<MachineLog>) jo;
            // Fills each view from the returned record. The create time goes through
            // DateUtils.getLongDate, and the photo view loads the stored image path.
            MachineLog machine= reponse.getContent();
            tvTitle.setText(machine.getTitle());
            tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            tvContent.setText(machine.getContent());
            tvType.setText(machine.getType());
            sv.loadIn(sv,machine.getImagePath());
            // Photos are display-only on this screen, so adding is turned off after loading.
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
            // Any removelog.do reply counts as success and closes the screen. The list screen
            // reloads page 1 on resume, so the removed record is gone.
            org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
            finish();
        }
    }

}

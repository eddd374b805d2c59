/*
 * Shows one machine log record, fetched by the id passed in the intent extras, and lets the user
 * open MachineLogUpdateActivity for it or delete it after confirmation. initData sends the detail
 * request, and OnMessageResponse fills the text views and a read-only photo view from the
 * detaillog.do response. A removelog.do response shows a toast and closes the screen. The flag
 * makes each resume after the first call initData again, so the record is refetched after
 * returning from the edit screen.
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

@ContentView(R.layout.activity_app_transfersrecords_detail)
public class TransfersRecordsDetailActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @ViewInject(R.id.tvType)
    private TextView tvType;

    @ViewInject(R.id.tvCreateTime)
    private TextView tvCreateTime;

    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;

    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    private MachineLogRequest machineRequest;
    //判断是否刷新页面
    private boolean flag=false;

    //刷新调拨
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; every later resume repeats the detail request.
        if(flag){
            initData();
        }else{
            flag=true;
        }
    }

    @Event(
            value = {R.id.tvUpdate}
    )
    private void getUpdateClick(View view) {
        Intent intent = new Intent(getApplicationContext(),MachineLogUpdateActivity.class);
        // The id is read from the extras with a default of 0; getExtras() must return non-null, as
        // in every other place that reads the id here.
        Long id=getIntent().getExtras().getLong("id",0L);
        Bundle bundle = new Bundle();
        bundle.putLong("id",id);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void initData() {
        // Each call creates a fresh request object and registers this activity as its listener
        // again, so reloads after a resume use a new request.
        machineRequest =new MachineLogRequest(this);
        machineRequest.addResponseListener(this);
        Long id=getIntent().getExtras().getLong("id",0L);
        MachineLog machine = new MachineLog();
        machine.setId(id);
        // The answer arrives asynchronously in OnMessageResponse under the detaillog.do suffix.
        machineRequest.getTransfersRecordsDetail(machine);
        //清空已选的图片 释放资源
        Bimp.clearAll(this);
    }

    //删除调拨记录
    @Event(
            value = {R.id.tvRemove}
    )
    private void getClick(View view) {
        // Deletion is sent only from the OK handler; cancelling the dialog sends no request.
        final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                Long id=getIntent().getExtras().getLong("id",0L);
                MachineLog machineLog = new MachineLog();
                machineLog.setId(id);
                machineRequest.getMachineLogRemove(machineLog);

            }
        });
        atConfirmDialog.show();
    }

    public void initDataFromThread() {
        super.initDataFromThread();
    }

    protected void threadDataInited() {
        super.threadDataInited();
    }

    public void initWidget() {
        this.setWindowTitle("调拨记录详情");
        super.initWidget();
    }


    @Override
    public void OnMessageResponse(String url,Object result){
        super.OnMessageResponse(url, result);
        if(url.endsWith("app/express/open/v1/machineagent/detaillog.do")) {
            // The cast assumes the detail endpoint always returns a JsonResponse wrapping a
            // MachineLog.
            JsonResponse<MachineLog> reponse=(JsonResponse<MachineLog>)result;
            MachineLog machine=reponse.getContent();
            tvTitle.setText(machine.getTitle());
            tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            tvContent.setText(machine.getContent());
            tvType.setText(machine.getType());
            // Photos load from the stored image path, and adding is disabled so the view stays
            // display-only.
            sv.loadIn(sv,machine.getImagePath());
            sv.setAddAble(false);
        }
        //判断删除调拨记录接口
        if(url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
            // Once the record is removed the screen closes, so no stale detail remains visible.
            org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
            finish();
        }
    }
}

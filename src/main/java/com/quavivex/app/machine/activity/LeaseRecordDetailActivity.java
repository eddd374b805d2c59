/*
 * Shows one lease record, loaded by the id in the intent extras, and offers delete and edit.
 * initData sends the detail request, and OnMessageResponse fills the text views and a read-only
 * photo view from the reply. A confirmed delete sends the remove request for the same id, and its
 * reply closes the screen. Edit opens MachineLogUpdateActivity with that id, and the flag field
 * makes later resumes reload the record so that changes show on return.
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

@ContentView(R.layout.activity_app_leaserecord_detail)
public class LeaseRecordDetailActivity extends QuaviVexActivity{
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvCreateTime)
    private TextView tvCreateTime;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.photoSelectView)
    private MyPhotoSelectView photoSelectView;
    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    private MachineLogRequest machineRequest;

    /**
     * The first onResume only sets this to true; every later resume calls initData again to reload
     * the record.
     */
    private boolean flag = false;

    @Override
    public void initData() {
        machineRequest = new MachineLogRequest(LeaseRecordDetailActivity.this);
        machineRequest.addResponseListener(this);
        // A missing id falls back to 0. The delete and edit handlers repeat this lookup instead of
        // storing the value.
        Long id = this.getIntent().getExtras().getLong("id",0);
        MachineLog machineLog = new MachineLog();
        machineLog.setId(id);
        machineRequest.getLeaseRecordDetail(machineLog);
        // Empties the shared photo selection that the add screen also uses.
        Bimp.clearAll(LeaseRecordDetailActivity.this);
    }

    @Event(R.id.tvRemove)
    private void getClick(View v){
        ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(LeaseRecordDetailActivity.this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        // The remove request is sent only after the user confirms in the dialog.
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener(){
            @Override
            public void onOK(View v) {
                Long id = LeaseRecordDetailActivity.this.getIntent().getExtras().getLong("id", 0);
                MachineLog machineLog = new MachineLog();
                machineLog.setId(id);
                machineRequest.getMachineLogRemove(machineLog);
            }
        });
        atConfirmDialog.show();
    }

    @Event(R.id.tvUpdate)
    private void getUpdateClick(View v){
        Intent intent = new Intent(getApplicationContext(), MachineLogUpdateActivity.class);
        Long id = this.getIntent().getExtras().getLong("id", 0);
        Bundle extras = new Bundle();
        extras.putLong("id",id);
        intent.putExtras(extras);
        startActivity(intent);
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
    public void initWidget() {
        setWindowTitle("租赁记录详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object obj) {
        super.OnMessageResponse(url, obj);

        //租赁记录详情
        if (url.endsWith("app/express/open/v1/machineagent/detaillog.do")){
            JsonResponse<MachineLog> reponse = (JsonResponse) obj;
            // All fields come from the reply's content object. The photo view is filled from the
            // stored image path and then made read-only, so no photos can be added here.
            MachineLog machine = reponse.getContent();
            tvTitle.setText(machine.getTitle());
            tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            tvContent.setText(machine.getContent());
            tvType.setText(machine.getType());
            photoSelectView.loadIn(photoSelectView, machine.getImagePath());
            photoSelectView.setAddAble(false);
        }

        //删除租赁记录
        if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
            // The delete reply closes this screen; the list screen's onResume then reloads page 1
            // without the deleted record.
            org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag){
            // Re-runs the whole load, which also clears the shared photo selection again.
            this.initData();
        }else {
            flag = true;
        }
    }
}

/*
 * Shows one machine read-only and offers update and delete. The machine id comes from the "id"
 * long extra; initData sends a detail request, and OnMessageResponse fills the text fields and
 * photo view from the answer. Delete asks for confirmation, sends a remove request with only the
 * id set, and closes the screen when the remove response arrives.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.Machine;
import com.quavivex.app.machine.request.MachineRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_app_machine_detail)
public class MachineDetailActivity extends QuaviVexActivity {

    private MachineRequest machineRequest;
    /**
     * Stays false until the first onResume, so the first resume does not call initData again. Each
     * later resume refetches the detail, for example after returning from the update screen.
     */
    private boolean flag = false;

    @ViewInject(R.id.tvModel)
    private TextView tvModel;
    @ViewInject(R.id.tvProject)
    private TextView tvProject;
    @ViewInject(R.id.tvSuppler)
    private TextView tvSuppler;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }


    @Override
    public void initData() {
        machineRequest = new MachineRequest(this);
        machineRequest.addResponseListener(this);
        // getLong falls back to 0 when the extra is absent, and the request is then made with id
        // 0.
        Long id = getIntent().getExtras().getLong("id", 0);
        Machine machine = new Machine();
        machine.setId(id);
        machineRequest.getMachineDetail(machine);
        Bimp.clearAll(this);
    }

    @Event(value = R.id.tvUpdate)
    private void getUpdateClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MachineUpdateActivity.class);
        // The update screen receives the same id under the key "machineid", not "id".
        intent.putExtra("machineid", getIntent().getExtras().getLong("id", 0));
        startActivity(intent);
    }

    @Event(value = R.id.tvRemove)
    private void getClick(View view) {
        final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                Long id = getIntent().getExtras().getLong("id", 0);
                Machine machine = new Machine();
                machine.setId(id);
                machineRequest.getMachineRemove(machine);
            }
        });
        atConfirmDialog.show();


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
        setWindowTitle("机械详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/machineagent/detail.do")) {
            JsonResponse<Machine> reponse = (JsonResponse<Machine>) jo;
            Machine machine = reponse.getContent();
            tvModel.setText(machine.getModel());
            // The detail response is expected to include the machine's project, whose name is read
            // directly.
            tvProject.setText(machine.getProject().getName());
            tvSuppler.setText(machine.getSuppler());
            sv.loadIn(sv, machine.getImagePath());
            // Photos are shown without the add control, which keeps this screen read-only.
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/machineagent/remove.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
            finish();
        }
    }
}

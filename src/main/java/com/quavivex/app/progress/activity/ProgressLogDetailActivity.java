/*
 * Shows one progress log, fetched by the id extra of the launching intent, and lets the user
 * delete it or open the edit screen for it. initData creates a ProgressLogRequest, registers this
 * activity as its listener and asks for the detail. OnMessageResponse then fills the labels and
 * the read-only photo view from the detail reply, and closes the screen after a remove reply. The
 * delete handler uses the request object created in initData, so deleting depends on initData
 * having run first. Later resumes fetch the detail again, so changes saved in the update screen
 * show up here.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_progresslog_detail)
public class ProgressLogDetailActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    @ViewInject(R.id.tvProject)
    private TextView tvProject;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.tvRecordTime)
    private TextView tvRecordTime;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    private ProgressLogRequest progressLogRequest;
    /**
     * Set by the first onResume; onResume reads it to tell the first resume from later ones.
     */
    private boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the detail when returning, but not on the first resume
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }

    /**
     * Asks for confirmation first; only on OK is the log id sent to the remove request (0 when the
     * extra is absent), and its reply is handled in OnMessageResponse.
     */
    @Event(R.id.tvRemove)
    private void getClick(View view){
        ZtConfirmDialog atConfirmDialog=new ZtConfirmDialog(ProgressLogDetailActivity.this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View view) {
                Long id = getIntent().getExtras().getLong("id", 0);
                ProgressLog progressLog=new ProgressLog();
                progressLog.setId(id);
                progressLogRequest.getProgressLogRemove(progressLog);
            }
        });
        atConfirmDialog.show();
    }
    @Event(R.id.tvUpdate)
    private void getUpdateClick(View view)
    {
        // Passes on the same id and a fixed name extra. The update screen uses that name as the
        // initial type text and to pick a construction name, and this value matches none of the
        // seven labels it checks.
        Intent intent = new Intent(getApplicationContext(), ProgressLogUpdateActivity.class);
        Long id = getIntent().getExtras().getLong("id", 0);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("name", "工班组");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void initData() {
        progressLogRequest = new ProgressLogRequest(this);
        progressLogRequest.addResponseListener(this);
        Long  id = getIntent().getExtras().getLong("id", 0);
        ProgressLog progressLog=new ProgressLog();
        progressLog.setId(id);
        progressLogRequest.getProgressLogDetail(progressLog);
        Bimp.clearAll(this);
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
        setWindowTitle("工班组详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        // Fills the labels from the returned log. The photo view is loaded from the comma-joined
        // image path and then made non-addable, so photos can only be viewed here.
        if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            final ProgressLog progressLog = reponse.getContent();
            tvProject.setText(progressLog.getProject().getName());
            tvType.setText(progressLog.getType());
            tvRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
            sv.loadIn(sv, progressLog.getImagePath());
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            // Success is shown by empty content; a reply with non-null content leaves the screen
            // open with no message.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }

}

/*
 * Shows one handyman progress record, fetched by the id extra, and offers edit and delete.
 * initData sends the detail request, and OnMessageResponse fills the text and photo views from the
 * reply; a remove reply shows a toast and closes the screen. flag skips the first onResume, so
 * only later resumes rerun initData, which refetches the record after returning from the update
 * screen.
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

/**
 * The click handlers are private but still run, because xUtils binds them by the ids in their
 * Event annotations.
 */
@ContentView(R.layout.activity_app_handymanrecord_detail)
public class HandymanRecordDetailActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvProject)
    private TextView tvProject;

    @ViewInject(R.id.tvConstructionFiled)
    private TextView tvConstructionFiled;

    @ViewInject(R.id.tvType)
    private TextView tvType;

    @ViewInject(R.id.tvLength)
    private TextView tvLength;

    @ViewInject(R.id.tvRecordTime)
    private TextView tvRecordTime;

    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;

    /**
     * Recreated on every initData call, with this activity registered as its listener each time.
     */
    private ProgressLogRequest progressLogRequest;

    // Skips reloading on the first onResume, since initData already ran
    private boolean flag = false;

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
        progressLogRequest = new ProgressLogRequest(this);
        progressLogRequest.addResponseListener(this);

        // getLong returns 0 when there is no id extra, and in that case a record with id 0 is
        // requested.
        Long id = getIntent().getExtras().getLong("id", 0);
        ProgressLog progressLog = new ProgressLog();
        progressLog.setId(id);
        progressLogRequest.getHandymanRecordDetail(progressLog);
        Bimp.clearAll(this);
    }

    @Event(R.id.tvRemove)
    private void getClick(View view) {
        ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View view) {
                // The id is read again from the intent extras, giving the same value that initData
                // requested.
                Long id = getIntent().getExtras().getLong("id", 0);
                ProgressLog progressLog = new ProgressLog();
                progressLog.setId(id);
                progressLogRequest.getProgressLogRemove(progressLog);
            }
        });
        atConfirmDialog.show();
    }

    @Event(R.id.tvUpdate)
    private void getUpdateClick(View view) {
        // Passes the same id plus the title under name, the same two keys the machine detail
        // screen sends.
        Intent intent = new Intent(getApplicationContext(), ProgressLogUpdateActivity.class);

        Long id = getIntent().getExtras().getLong("id", 0);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("name", "杂工班进度记录");
        intent.putExtras(bundle);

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
        setWindowTitle("杂工班进度记录详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) result;
            // The content, its project, record time and length are used without null checks. Only
            // the construction field is optional; when it is null, its view keeps whatever text it
            // had.
            ProgressLog progressLog = reponse.getContent();

            tvProject.setText(progressLog.getProject().getName());
            tvType.setText(progressLog.getType());
            tvRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
            tvContent.setText(progressLog.getContent());
            // The length is shown through Double.toString, so 12.5 reads "12.5" and 3 reads "3.0".
            tvLength.setText(Double.valueOf(progressLog.getLength().doubleValue()).toString());

            if (progressLog.getConstructionFiled() != null) {
                tvConstructionFiled.setText(progressLog.getConstructionFiled().getFieldName());
            }
            sv.loadIn(sv, progressLog.getImagePath());
            // Turning off adding leaves the photo view showing the loaded images without letting
            // new ones be added.
            sv.setAddAble(false);
        }

        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) result;

            // On this screen a null content counts as success. Finishing returns to the previous
            // screen, and the list screen reloads page 1 in its onResume.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }
}

/*
 * Shows one progress-log record, looked up by the "id" extra, and lets the user edit or delete it.
 * initData sends a detail request and calls Bimp.clearAll. OnMessageResponse fills the text views
 * and photo view when detail.do answers, and closes the screen when remove.do answers with null
 * content. Edit opens ProgressLogUpdateActivity with the same id, and every resume after the first
 * calls initData again, so changes made there appear on return. Delete asks for confirmation, then
 * sends the remove request through the ProgressLogRequest made in initData.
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

@ContentView(R.layout.activity_app_supportrecord_detail)
public class SupportRecordDetailActivity extends QuaviVexActivity {
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.tvProject)
    private TextView tvProject;
    @ViewInject(R.id.tvConstructionFiled)
    private TextView tvConstructionFiled;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvRecordTime)
    private TextView tvRecordTime;
    @ViewInject(R.id.tvLength)
    private TextView tvLength;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;

    private ProgressLogRequest progressLogRequest;
    /**
     * Becomes true at the first onResume and stays true for the activity's lifetime.
     */
    private boolean flag = false;

    // Reload on every resume except the first one, which follows initData
    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }

    @Event(value = R.id.tvUpdate)
    private void getUpdateClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ProgressLogUpdateActivity.class);
        // getLong falls back to 0 when there is no "id" extra; the update screen gets that id and
        // the record title.
        Long id = this.getIntent().getExtras().getLong("id", 0);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("name", "支护班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // A new request object and listener are made on each call, including each reload from
        // onResume; the delete handler uses whichever was made last.
        progressLogRequest = new ProgressLogRequest(this);
        progressLogRequest.addResponseListener(this);
        Long id = this.getIntent().getExtras().getLong("id", 0);
        ProgressLog progressLog = new ProgressLog();
        progressLog.setId(id);
        progressLogRequest.getSupportRecordDetail(progressLog);
        Bimp.clearAll(SupportRecordDetailActivity.this);
    }

    @Event(value = R.id.tvRemove)
    private void getClick(View view) {
        final ZtConfirmDialog dialog = new ZtConfirmDialog(SupportRecordDetailActivity.this);
        dialog.setTitle("您确定删除这个记录吗？");
        dialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View view) {
                // The id is read again from the intent when OK is pressed, not captured when the
                // dialog opens.
                Long id = SupportRecordDetailActivity.this.getIntent().getExtras().getLong("id", 0);
                ProgressLog progressLog = new ProgressLog();
                progressLog.setId(id);
                // progressLogRequest comes from initData, so the delete relies on initData having
                // run.
                progressLogRequest.getProgressLogRemove(progressLog);
            }
        });
        dialog.show();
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
        setWindowTitle("支护班进度记录详情");
        super.initWidget();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        // The content, its project and its length are dereferenced without checks, so all must be
        // present; only the construction field is treated as optional.
        if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            ProgressLog progressLog = reponse.getContent();

            tvProject.setText(progressLog.getProject().getName());
            tvType.setText(progressLog.getType());
            tvContent.setText(progressLog.getContent());
            tvRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
            // Shown as Java's double text, e.g. 12.5 shows "12.5" and 3 shows "3.0".
            tvLength.setText(Double.valueOf(progressLog.getLength().doubleValue()).toString());
            // When there is no construction field, that view keeps whatever it already showed.
            if (progressLog.getConstructionFiled() != null) {
                tvConstructionFiled.setText(progressLog.getConstructionFiled().getFieldName());
            }

            sv.loadIn(sv,progressLog.getImagePath());
            // The photos loaded above are only displayed here, so adding is switched off.
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            // A null content is what closes this screen; the list screen then reloads page 1 in
            // its own onResume.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }
}

/*
 * Shows one slag-removal crew progress log, loaded by the "id" extra, with actions to edit or
 * delete it. initData builds a ProgressLogRequest, registers this screen as its listener and asks
 * for the detail. OnMessageResponse fills the text views from the detail reply and closes the
 * screen after a remove reply. The edit action hands the same id to ProgressLogUpdateActivity.
 * Delete goes through a confirmation dialog before the remove request is sent.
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

@ContentView(R.layout.activity_app_slagrecord_detail)
public class SlagRecordDetailActivity extends QuaviVexActivity {
    @ViewInject(R.id.tvProject)
    private TextView tvProject; // 工程名称
    @ViewInject(R.id.tvConstructionFiled)
    private TextView tvConstructionFiled; // 施工区域
    @ViewInject(R.id.tvType)
    private TextView tvType; // 工种
    @ViewInject(R.id.tvContent)
    private TextView tvContent;// 工作内容
    @ViewInject(R.id.tvRecordTime)
    private TextView tvRecordTime; // 记录时间
    @ViewInject(R.id.tvLength)
    private TextView tvLength; // 出渣米数
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv; // 图片
    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;
    private ProgressLogRequest progressLogRequest;
    /**
     * Stays false until the first onResume, so onResume can tell the first showing apart from a
     * return to this screen.
     */
    private boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // For the first showing initData has already run, so only the flag is set. Each later
        // resume, such as after the update screen closes, runs initData again to fetch the edited
        // record.
        if (flag) {
            this.initData();
        } else {
            flag = true;
        }
    }

    @Event(R.id.tvUpdate)
    private void getUpdateClick(View v) {
        Intent intent = new Intent(SlagRecordDetailActivity.this.getApplicationContext(), ProgressLogUpdateActivity.class);
        // A missing "id" extra falls back to 0, and that 0 is passed on as the id.
        Long id = getIntent().getExtras().getLong("id", 0L);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("name", "出渣班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // A new request object is made and registered on every reload, and the delete confirmation
        // uses the one made last.
        progressLogRequest = new ProgressLogRequest(this);
        progressLogRequest.addResponseListener(this);
        Long id = getIntent().getExtras().getLong("id", 0L);
        ProgressLog progressLog = new ProgressLog();
        // Only the id is filled in; the reply comes back through OnMessageResponse under the
        // detail suffix.
        progressLog.setId(id);
        progressLogRequest.getSlagRecordDetail(progressLog);
        // 清空本地所有图片
        Bimp.clearAll(this);
    }

    @Event(R.id.tvRemove)
    private void getClick(View v) {
        final ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

            @Override
            public void onOK(View v) {
                // The id is read again from the intent when the user confirms, so it is the same
                // id the detail was loaded with.
                Long id = getIntent().getExtras().getLong("id", 0L);
                ProgressLog progressLog = new ProgressLog();
                progressLog.setId(id);
                progressLogRequest.getProgressLogRemove(progressLog);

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
        setWindowTitle("出渣班进度记录详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/progressLogagent/detail.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            // The content, its project and its length are used without null checks, so if any of
            // them is null this branch throws. Only the construction field is checked, and its
            // view is left unchanged when that field is absent.
            ProgressLog progressLog = reponse.getContent();
            tvProject.setText(progressLog.getProject().getName());
            tvType.setText(progressLog.getType());
            tvContent.setText(progressLog.getContent());
            tvRecordTime.setText(DateUtils.getLongDate(progressLog.getRecordTime()));
            // The length is shown through a double's string form, so a length of 12 reads "12.0".
            tvLength.setText(Double.valueOf(progressLog.getLength().doubleValue()).toString());
            if (progressLog.getConstructionFiled() != null) {
                tvConstructionFiled.setText(progressLog.getConstructionFiled().getFieldName());
            }
            sv.loadIn(sv, progressLog.getImagePath());
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
            // A remove reply with null content is treated as success. A toast is shown, and
            // finish() returns to the list, whose onResume reloads page 1.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }

}

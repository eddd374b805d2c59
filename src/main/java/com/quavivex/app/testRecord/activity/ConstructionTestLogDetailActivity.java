/*
 * Shows one construction test record whose id comes from the launching intent, and offers edit and
 * delete. initData asks for the detail, and OnMessageResponse fills the read-only views from the
 * answer; later resumes ask again, so edits made in the update screen show up on return. Delete
 * asks for confirmation, sends a record holding only the id, and closes the screen when the answer
 * has no content.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.ConstructionTestLog;
import com.quavivex.app.testRecord.request.ConstructionTestLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_constructiontestlog_detail)
public class ConstructionTestLogDetailActivity extends QuaviVexActivity {

    private ConstructionTestLogRequest constructionTestLogRequest;
    @ViewInject(R.id.tvProject)
    private TextView tvProject; //项目名称

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;//施工记录名称

    @ViewInject(R.id.tvConstructionTestTime)
    private TextView tvConstructionTestTime;//实验时间

    @ViewInject(R.id.tvConstructionTestType)
    private TextView tvConstructionTestType;//实验类型

    @ViewInject(R.id.tvConstructionTestUnit)
    private TextView tvConstructionTestUnit;

    @ViewInject(R.id.tvContent)
    private TextView tvContent;//施工记录内容
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;//修改

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;//删除


    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    private boolean flag = false;

    /**
     * The first call only sets flag. Each later call reruns initData, which builds a new request
     * and fetches the detail again, for example after returning from the edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }

    //修改
    @Event(value = R.id.tvUpdate)
    private void getUpdateClick(View view) {
        Intent intent = new Intent(getApplicationContext(),
                ConstructionTestLogUpdateActivity.class);
        Long id = getIntent().getExtras().getLong("id", 0);
        Bundle extras = new Bundle();
        extras.putLong("id", id);
        intent.putExtras(extras);
        startActivity(intent);
    }

    //删除
    @Event(value = R.id.tvRemove)
    private void getClick(View view) {
        ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

            @Override
            public void onOK(View v) {
                Long id = getIntent().getExtras().getLong("id", 0);
                ConstructionTestLog constructionTestLog = new ConstructionTestLog();
                constructionTestLog.setId(id);
                constructionTestLogRequest.getConstructionTestLogRemove(constructionTestLog);
            }
        });
        atConfirmDialog.show();
    }

    /**
     * The request is built with this activity as listener before the detail is asked for by id, so
     * the answer reaches OnMessageResponse. The shared photo selection in Bimp is cleared
     * afterwards.
     */
    @Override
    public void initData() {
        constructionTestLogRequest = new ConstructionTestLogRequest(this);
        constructionTestLogRequest.addResponseListener(this);
        long id = getIntent().getExtras().getLong("id", 0);
        ConstructionTestLog cons = new ConstructionTestLog();
        cons.setId(id);
        constructionTestLogRequest.getConstructionTestLogDetail(cons);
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
        setWindowTitle("实验详情");
        super.initWidget();
    }

    /**
     * The detail answer is cast without a type check and fills each view: the time is formatted by
     * DateUtils.getLongDate, and the photo view loads the stored image path with adding turned
     * off, so the screen stays read-only. A remove answer counts as success only when its content
     * is null.
     */
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/constructionTestLogagent/detail.do")) {
            @SuppressWarnings("unchecked")
            JsonResponse<ConstructionTestLog> reponse = (JsonResponse<ConstructionTestLog>) result;
            ConstructionTestLog constructionTestLog = reponse.getContent();
            tvProject.setText(constructionTestLog.getProject().getName());
            tvTitle.setText(constructionTestLog.getTitle());
            tvConstructionTestTime.setText(DateUtils.getLongDate(constructionTestLog.getConstructionTestTime()));
            tvConstructionTestUnit.setText(constructionTestLog.getConstructionTestUnit());
            tvConstructionTestType.setText(constructionTestLog.getConstructionTestType());
            tvContent.setText(constructionTestLog.getContent());
            sv.loadIn(sv, constructionTestLog.getImagePath());
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/constructionTestLogagent/remove.do")) {
            @SuppressWarnings("unchecked")
            JsonResponse<ConstructionTestLog> reponse = (JsonResponse<ConstructionTestLog>) result;
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                finish();
            }
        }
    }
}

/*
 * Shows one completed plan's fields and images, and lets the user delete or edit it. initData
 * sends a detail request for the id passed in the intent. OnMessageResponse fills the text views
 * and photo view from the detail reply, or after a remove reply shows a toast and closes. The
 * update button opens PlanUpdateActivity with the same id, and the detail is fetched again when
 * this screen resumes.
 */
package com.quavivex.app.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_completedplan_detail)//完成
public class CompletedPlanDetailActivity extends QuaviVexActivity {

    @ViewInject(R.id.tvType)//类型
    private TextView tvType;
    @ViewInject(R.id.tvProject)//项目
    private TextView tvProject;
    @ViewInject(R.id.tvWorkPlan)//计划里程碑
    private TextView tvWorkPlan;
    @ViewInject(R.id.tvFinishWork)//完成里程碑
    private TextView tvFinishWork;
    @ViewInject(R.id.tvWorkSummary)//工作总记
    private TextView tvWorkSummary;
    @ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    private PlanRequest planRequest;
    @ViewInject(R.id.tvUpdate)
    private TextView tvUpdate;

    @ViewInject(R.id.tvRemove)
    private TextView tvRemove;

    // 首次 onResume 不重复加载
    private boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as coming back from PlanUpdateActivity, rerun initData, which builds
        // a new PlanRequest and registers this activity on it again.
        if (flag) {
            initData();
        } else {
            flag = true;
        }
    }

    @Override
    public void initData() {
        planRequest = new PlanRequest(CompletedPlanDetailActivity.this);
        planRequest.addResponseListener(this);

        // The plan id comes from the intent extra "id", 0 if missing; the delete and update
        // handlers read it the same way.
        Long id = getIntent().getExtras().getLong("id",0L);

        Plan plan=new Plan();
        plan.setId(id);
        planRequest.getCompletedPlanDetail(plan);

        // Bimp is cleared each time the detail is loaded, after the request has been sent.
        Bimp.clearAll(CompletedPlanDetailActivity.this);
    }

    @Event(value = {R.id.tvRemove})//删除
    private void getClick(android.view.View view) {
        ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
        atConfirmDialog.setTitle("您确定删除这个记录吗？");
        // Nothing is sent until the user confirms in the dialog.
        atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
            @Override
            public void onOK(View v) {
                Long id = getIntent().getExtras().getLong("id",0L);
                Plan plan=new Plan();
                plan.setId(id);
                planRequest.getPlanRemove(plan);
            }
        });
        atConfirmDialog.show();
    }
    @Event(value = {R.id.tvUpdate})//修改
    private void getUpdateClick(android.view.View view) {
        Intent intent = new Intent(getApplicationContext(),PlanUpdateActivity.class);
        Long id = getIntent().getExtras().getLong("id",0L);
        Bundle bundle = new Bundle();
        // PlanUpdateActivity receives the id under the same key "id".
        bundle.putLong("id", id);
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
        setWindowTitle("已完成计划详情");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/planagent/detail.do")) {
            JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
            Plan plan = reponse.getContent();
            tvType.setText(plan.getType());
            // The project name is read through getProject(), so the reply must carry a project.
            tvProject.setText(plan.getProject().getName());
            tvWorkPlan.setText(plan.getWorkPlan());
            tvFinishWork.setText(plan.getFinishWork());
            tvWorkSummary.setText(plan.getWorkSummary());
            sv.loadIn(sv,plan.getImagePath());
            // Images are shown read-only, with adding photos turned off.
            sv.setAddAble(false);
        }
        if (url.endsWith("app/express/open/v1/planagent/remove.do")) {
            JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
            // An empty content in the remove reply counts as success: a toast is shown and the
            // screen closes, returning to the list, which reloads when it resumes.
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
                finish();
            }
        }
    }
}

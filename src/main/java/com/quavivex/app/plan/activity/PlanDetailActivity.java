/*
 * Shows one plan fetched by the id passed in the intent extras and offers delete, progress and
 * edit actions. initData builds PlanRequest and asks for the detail; OnMessageResponse fills the
 * views from the detail reply and closes the screen after a delete reply. The same id is read
 * again for each action and forwarded to PlanPercentActivity or PlanUpdateActivity.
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
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_plan_detail)
public class PlanDetailActivity extends QuaviVexActivity {

	private PlanRequest planRequest;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvWorkPlan)
	private TextView tvWorkPlan;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvPercent)
	private TextView tvPercent;
	@ViewInject(R.id.tvmcPercent)
	private TextView tvmcPercent;
	@ViewInject(R.id.tvWorkSummary)
	private TextView tvWorkSummary;
	@ViewInject(R.id.tvBegindate)
	private TextView tvBegindate;
	@ViewInject(R.id.tvEnddate)
	private TextView tvEnddate;
	// 文件数据绑定
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	/**
	 * False only until the first onResume; every later resume re-runs initData, so the plan is
	 * fetched again, for example after returning from the edit or progress screen.
	 */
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
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		// A missing id extra falls back to 0.
		Long id = getIntent().getExtras().getLong("id", 0);
		Plan plan = new Plan();
		plan.setId(id);
		planRequest.getPlanDetail(plan);

		// 文件数据绑定
		Bimp.clearAll(this);
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				// The delete request is sent only after the user confirms in the dialog.
				Long id = getIntent().getExtras().getLong("id", 0);
				Plan plan = new Plan();
				plan.setId(id);
				planRequest.getPlanRemove(plan);
			}

		});
		atConfirmDialog.show();
	}

	@Event(R.id.tvPercent)
	private void getPercentClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				PlanPercentActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0);
		// Passed as a long extra; PlanPercentActivity reads it back with
		// getExtras().getLong("id").
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				PlanUpdateActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0);
		Bundle extras = new Bundle();
		extras.putLong("id", id);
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
		setWindowTitle("计划详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/planagent/detail.do")) {
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			Plan plan = reponse.getContent();
			tvType.setText(plan.getType());
			tvProject.setText(plan.getProject().getName());
			tvWorkPlan.setText(plan.getWorkPlan());
			tvmcPercent.setText(plan.getPercent() + "%");
			tvBegindate.setText(DateUtils.getLongDate(plan.getBegindate()));
			tvEnddate.setText(DateUtils.getLongDate(plan.getEnddate()));
			// 文件显示
			sv.loadIn(sv, plan.getImagePath());
			// Adding is switched off after loading, so the attachment view only displays the
			// plan's files.
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/planagent/remove.do")) {
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			// A reply with null content is treated as a successful delete; otherwise the screen
			// stays open.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
				finish();
			}

		}
	}
}

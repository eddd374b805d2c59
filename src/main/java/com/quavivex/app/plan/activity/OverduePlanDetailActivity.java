/*
 * Shows one overdue plan, identified by the "id" intent extra, and offers to delete it or open it
 * for editing. initData builds a PlanRequest, registers this activity for its replies and asks for
 * the overdue plan's detail. OnMessageResponse fills the text views and the photo view from a
 * detail reply, and finishes the activity when a remove reply carries no content. flag skips the
 * first onResume, and every later one runs initData again, so edits made in PlanUpdateActivity are
 * shown on return.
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

/**
 * 计划记录--已超期详情
 */
@ContentView(R.layout.activity_app_overdueplan_detail)
public class OverduePlanDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvType)
	private TextView tvType;

	@ViewInject(R.id.tvProject)
	private TextView tvProject;

	@ViewInject(R.id.tvWorkPlan)
	private TextView tvWorkPlan;

	@ViewInject(R.id.tvFinishWork)
	private TextView tvFinishWork;

	@ViewInject(R.id.tvWorkSummary)
	private TextView tvWorkSummary;

	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	private PlanRequest planRequest;

	/**
	 * False only until the first onResume; from then on each resume triggers a full reload through
	 * initData.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			this.initData();
		} else {
			flag = true;
		}
	}

	@Override
	public void initData() {
		// Recreated on every reload, and the delete handler uses the current instance, so initData
		// must have run at least once before a delete is confirmed.
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		// The id defaults to 0 if the key is missing, but getExtras() must not be null because it
		// is used directly.
		Long id = getIntent().getExtras().getLong("id", 0l);
		Plan plan = new Plan();
		plan.setId(id);
		planRequest.getOverduePlanDetail(plan);
		Bimp.clearAll(this);
	}

	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog
				.setOkListener(new ZtConfirmDialog.OkListener() {

					@Override
					public void onOK(View v) {
						// Reads the id from the intent at confirm time, the same value the detail
						// request used.
						Long id = getIntent().getExtras().getLong("id", 0l);
						Plan plan = new Plan();
						plan.setId(id);
						planRequest.getPlanRemove(plan);
					}
				});
		atConfirmDialog.show();
	}

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View v) {
		Intent intent = new Intent(getApplicationContext(), PlanUpdateActivity.class);
		// Passes the same plan id under "id" to the shared edit screen.
		Long id = getIntent().getExtras().getLong("id", 0l);
		Bundle bundle = new Bundle();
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
		this.setWindowTitle("已超期详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The reply content and its project are dereferenced without checks, so a detail reply
		// must carry a plan with a project.
		if (url.endsWith("app/express/open/v1/planagent/detail.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			Plan plan = reponse.getContent();
			tvType.setText(plan.getType());
			tvProject.setText(plan.getProject().getName());
			tvWorkPlan.setText(plan.getWorkPlan());
			tvFinishWork.setText(plan.getFinishWork());
			tvWorkSummary.setText(plan.getWorkSummary());
			sv.loadIn(sv, plan.getImagePath());
			// Adding is turned off only after the images are loaded, so the photo view only shows
			// the plan's images.
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/planagent/remove.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			// A remove reply with null content counts as success: a toast is shown and the
			// activity finishes.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
				this.finish();
			}
		}
	}
}

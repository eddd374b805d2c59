/*
 * Shows one plan record, read-only, for the id passed in the launching intent's "id" extra.
 * initData sends a detail request through PlanRequest with this activity as the listener.
 * OnMessageResponse tells replies apart by URL suffix and fills the text fields and the photo view
 * from the returned Plan. The remove button asks for confirmation and sends a remove request; a
 * remove reply with no content shows a toast and closes the screen. The update button opens
 * PlanUpdateActivity with the same id, and each later onResume loads the detail again.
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

@ContentView(R.layout.activity_app_unplanned_detail)
public class UnPlannedDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvWorkPlan)
	private TextView tvWorkPlan;
	@ViewInject(R.id.tvFinishWork)
	private TextView tvFinishWork;
	@ViewInject(R.id.tvWorkSummary)
	private TextView tvWorkSummary;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	private PlanRequest planRequest;
	/**
	 * Starts false so that the first onResume only sets it; only resumes after that one call
	 * initData.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag == true) {
			// reload the data when returning to this screen
			initData();
		} else {
			flag = true;
		}
	}

	@Override
	public void initData() {
		// A new PlanRequest is built on every load, and the remove handler uses whichever one was
		// built last, so initData must have run before the dialog's OK is pressed.
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		// A missing "id" key yields 0, and that 0 is then sent as the plan id.
		Long Id = getIntent().getExtras().getLong("id", 0);
		final Plan plan = new Plan();
		plan.setId(Id);
		planRequest.getUnPlannedDetail(plan);
		Bimp.clearAll(this);
	}

	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog oDialog = new ZtConfirmDialog(this);
		oDialog.setTitle("您确定删除这个记录吗？");
		oDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// The id is read again from the intent instead of being kept from initData, and it
				// gives the same value as that earlier read.
				final Long id = getIntent().getExtras().getLong("id", 0);
				final Plan plan = new Plan();
				plan.setId(id);
				planRequest.getPlanRemove(plan);
			}
		});
		oDialog.show();
	}
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View v) {
		Intent intent = new Intent(getApplicationContext(),PlanUpdateActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0);
		Bundle b = new Bundle();
		b.putLong("id", id);
		intent.putExtras(b);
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
		setWindowTitle("未开始详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The two URL checks are independent, so a reply runs only the branch whose suffix it ends
		// with.
		if (url.endsWith("app/express/open/v1/planagent/detail.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			final Plan plan = reponse.getContent();
			tvType.setText(plan.getType());
			tvProject.setText(plan.getProject().getName());
			tvWorkPlan.setText(plan.getWorkPlan());
			tvFinishWork.setText(plan.getFinishWork());
			tvWorkSummary.setText(plan.getWorkSummary());
			sv.loadIn(sv, plan.getImagePath());
			// Adding photos is switched off after loading, so the view only displays the stored
			// images.
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/planagent/remove.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			// Only a null content counts as success here; any other content leaves the screen open
			// with no message.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
				finish();
			}
		}
	}
}

/*
 * Lets the user set a plan's completion percent with a touch progress view and sends it with the
 * id from the intent extras. onProgressChanged keeps the label and the percent field in step;
 * onSave builds a plan holding only the id and percent and calls getPlanUpdatePercent. A reply
 * with null content closes the screen.
 */
package com.quavivex.app.plan.activity;

import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.MyTouchProgressView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_plan_percent)
public class PlanPercentActivity extends QuaviVexActivity
		implements
			MyTouchProgressView.OnProgressChangedListener {
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	@ViewInject(R.id.myTouchProgressView)
	private MyTouchProgressView myTouchProgressView;
	private PlanRequest planRequest;

	/**
	 * Last progress reported by the view, held as a whole-number double; 0.0 until the view
	 * reports a change.
	 */
	private double percent;

	@Override
	public void initWidget() {
		setWindowTitle("计划百分比");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		Plan plan = new Plan();
		Long id = getIntent().getExtras().getLong("id", 0);
		plan.setId(id);
		plan.setPercent(getPercent());
		planRequest.getPlanUpdatePercent(plan);
	}

	@Override
	public void initData() {
		myTouchProgressView.setOnProgressChangedListener(this);

		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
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
	public void onProgressChanged(View v, int progress) {
		tvProgress.setText(progress + "%");
		// The int is turned into a double through its text, e.g. 75 becomes "75" and then 75.0.
		setPercent(Double.valueOf(progress + ""));
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/planagent/updatePercent.do")) {
			JsonResponse<Plan> reponse = (JsonResponse<Plan>) result;
			// Null content is read as success; otherwise the screen stays open.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("编辑进度百分比成功");
				finish();
			}
		}
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

}

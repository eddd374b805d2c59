/*
 * Shows the details of one progress change record. initData reads the record id from the intent
 * and wraps it in an otherwise empty ProgressChangeLog. It then asks for the detail. When the
 * detail endpoint answers, OnMessageResponse writes the project name, creator, change quantity,
 * change date and schedule into five text views. Responses from other urls are skipped.
 */
package com.quavivex.app.schedule.activity;

import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.model.ProgressChangeLog;
import com.quavivex.app.schedule.request.ProgressChangeLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度变更跟踪记录详情页面
 * */
@ContentView(R.layout.activity_app_schedule_progresschangelog_detail)
public class ProgressChangeLogDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etCreate)
	private TextView etCreate;
	@ViewInject(R.id.tvChangeQuantity)
	private TextView etChangeQuantity;
	@ViewInject(R.id.tvChangeTime)
	private TextView etChangeTime;
	@ViewInject(R.id.tvSchedule)
	private TextView etSchedule;

	private ProgressChangeLogRequest progressChangeLogRequest;

	@Override
	public void initData() {
		progressChangeLogRequest = new ProgressChangeLogRequest(this);
		progressChangeLogRequest.addResponseListener(this);
		// If the key is missing the id is 0, and a record with id 0 is requested.
		long progressChangeLogId = getIntent().getExtras().getLong("progressChangeLogId", 0x00);
		ProgressChangeLog progressChangeLog = new ProgressChangeLog();
		// Only the id is set; the request is built from this otherwise empty object.
		progressChangeLog.setId(progressChangeLogId);
		progressChangeLogRequest.getProgressChangeLogDetail(progressChangeLog);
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
		setWindowTitle("进度变更记录详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		if (url.endsWith("app/express/open/v1/scheduleagent/detailProgressChangeLog.do")) {
			JsonResponse<ProgressChangeLog> reponse = (JsonResponse<ProgressChangeLog>) obj;
			// content must be non-null here, or the next line throws NullPointerException.
			ProgressChangeLog progressChangeLog = reponse.getContent();
			// getProject() must be non-null; appending "" turns a null creator, quantity or
			// schedule into the text "null" instead of failing.
			etProject.setText(progressChangeLog.getProject().getName() + "");
			etCreate.setText(progressChangeLog.getCreator() + "");
			etChangeQuantity.setText(progressChangeLog.getChangeQuantity() + "");
			// The change time is shown as year, month and day separated by dots, as in the pattern
			// yyyy.MM.dd.
			etChangeTime.setText(DateUtils.format(progressChangeLog.getChangeTime(), "yyyy.MM.dd"));
			etSchedule.setText(progressChangeLog.getSchedule() + "");
		}
	}
}

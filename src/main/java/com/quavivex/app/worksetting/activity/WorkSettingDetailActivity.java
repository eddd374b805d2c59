/*
 * Shows one attendance setting read-only and lets the user open its editor or delete it. The
 * setting id arrives in the launching intent's workSettingId extra. initData and onResume each put
 * that id on the workSetting field and ask WorkSettingRequest for the detail, so the screen
 * reloads each time it returns to the front, for example after the editor closes. Server replies
 * come back through OnMessageResponse, which picks a handler by URL suffix: the detail reply fills
 * the views, and the remove reply shows a toast and closes the screen. onResume dereferences the
 * request and workSetting objects that initData creates, so initData must have run first.
 */
package com.quavivex.app.worksetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_worksetting_detail)
public class WorkSettingDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvTime1)
	private TextView tvTime1;
	@ViewInject(R.id.tvTime2)
	private TextView tvTime2;
	@ViewInject(R.id.tvTime3)
	private TextView tvTime3;
	@ViewInject(R.id.tvTime4)
	private TextView tvTime4;
	@ViewInject(R.id.tvTime5)
	private TextView tvTime5;
	@ViewInject(R.id.tvTime6)
	private TextView tvTime6;
	@ViewInject(R.id.tvTime7)
	private TextView tvTime7;
	@ViewInject(R.id.tvPlace)
	private TextView tvPlace;
	@ViewInject(R.id.tvRange)
	private TextView tvRange;
	@ViewInject(R.id.cbSunday)
	private CheckBox cbSunday;
	@ViewInject(R.id.cbSaturday)
	private CheckBox cbSaturday;
	@ViewInject(R.id.cbFriday)
	private CheckBox cbFriday;
	@ViewInject(R.id.cbThursday)
	private CheckBox cbThursday;
	@ViewInject(R.id.cbWednesday)
	private CheckBox cbWednesday;
	@ViewInject(R.id.cbTuesday)
	private CheckBox cbTuesday;
	@ViewInject(R.id.cbMonday)
	private CheckBox cbMonday;

	private WorkSettingRequest workSettingRequest;
	/**
	 * Starts as a stub that holds only the id. Each detail reply replaces it with the server's
	 * object, and the edit and remove handlers then read from that object.
	 */
	private WorkSetting workSetting;

	@Override
	public void initData() {
		workSettingRequest = new WorkSettingRequest(this);
		// Registering this activity as the listener is what routes replies into OnMessageResponse.
		workSettingRequest.addResponseListener(this);
		Bundle bundle = this.getIntent().getExtras();
		// A missing extra gives id 0, and that id is still sent in the detail request.
		long id = bundle.getLong("workSettingId", 0);
		workSetting = new WorkSetting();
		workSetting.setId(id);
		workSettingRequest.getWorkSettingDetail(workSetting);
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
		setWindowTitle("考勤设置详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Only the detail and remove replies are handled here; any other URL gets just the base
		// class handling above.
		if (url
				.endsWith("app/express/open/v1/workSettingagent/detail.do")) {
			JsonResponse<WorkSetting> reponse = (JsonResponse<WorkSetting>) result;
			workSetting = reponse.getContent();
			tvName.setText(workSetting.getName().toString());
			// Each day's checkbox mirrors its flag, but the time text is written only for enabled
			// days. A disabled day's text view keeps whatever it already showed. Times are
			// formatted as 24-hour HH:mm, for example 08:30-17:30.
			cbMonday.setChecked(workSetting.wMonday);
			if (workSetting.wMonday) {
				tvTime1.setText(DateUtils.format(workSetting.getComeTime1(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime1(), "HH:mm"));
			}
			cbTuesday.setChecked(workSetting.wTuesday);
			if (workSetting.wTuesday) {
				tvTime2.setText(DateUtils.format(workSetting.getComeTime2(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime2(), "HH:mm"));
			}
			cbWednesday.setChecked(workSetting.wWednesday);
			if (workSetting.wWednesday) {
				tvTime3.setText(DateUtils.format(workSetting.getComeTime3(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime3(), "HH:mm"));
			}
			cbThursday.setChecked(workSetting.wThursday);
			if (workSetting.wThursday) {
				tvTime4.setText(DateUtils.format(workSetting.getComeTime4(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime4(), "HH:mm"));
			}
			cbFriday.setChecked(workSetting.wFriday);
			if (workSetting.wFriday) {
				tvTime5.setText(DateUtils.format(workSetting.getComeTime5(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime5(), "HH:mm"));
			}
			cbSaturday.setChecked(workSetting.wSaturday);
			if (workSetting.wSaturday) {
				tvTime6.setText(DateUtils.format(workSetting.getComeTime6(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime6(), "HH:mm"));
			}
			cbSunday.setChecked(workSetting.wSunday);
			if (workSetting.wSunday) {
				tvTime7.setText(DateUtils.format(workSetting.getComeTime7(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime7(), "HH:mm"));
			}
			tvPlace.setText(workSetting.getPlace().toString());
			// The range value is shown with the 米 suffix appended.
			tvRange.setText(workSetting.getRange()+"米");
		}
		if (url
				.endsWith("app/express/open/v1/workSettingagent/remove.do")) {
			// After the server confirms the removal, the screen shows a toast and closes.
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
		    this.finish();
		}
	}

	@Event(value = { R.id.tvUpdate })
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				WorkSettingUpdateActivity.class);
		Bundle bundle = new Bundle();
		// Hands the id of the loaded setting to the editor under the same extra key this screen
		// reads. The string round trip turns whatever getId returns into a long.
		bundle.putLong("workSettingId", Long.valueOf(workSetting.getId()+""));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Event(value = { R.id.tvRemove })
	private void getClick(View view) {
		ZtConfirmDialog dialog = new ZtConfirmDialog(this);
		dialog.setTitle("您确定删除这个记录吗？");
		dialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// Settings of type daily are refused locally with a toast, and no request is sent.
				// getType must not return null here, because equals is called on it.
				if (!workSetting.getType().equals("daily")){
					Bundle bundle = getIntent().getExtras();
					// Uses the id from the launching intent and falls back to the loaded object's
					// id only when the extra is absent.
					Long id = bundle.getLong("workSettingId", Long.valueOf(workSetting.getId()+""));
					workSetting.setId(id);
					// The remove.do reply is handled in OnMessageResponse, which closes the
					// screen.
					workSettingRequest.getWorkSettingRemove(workSetting);
				}else {
					Toast.makeText(WorkSettingDetailActivity.this,"日常考勤点不可删除", Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again here refreshes the shown values when the editor started from tvUpdate
		// returns.
		Bundle bundle = this.getIntent().getExtras();
		long id = bundle.getLong("workSettingId", 0);
		workSetting.setId(id);
		workSettingRequest.getWorkSettingDetail(workSetting);
	}
}

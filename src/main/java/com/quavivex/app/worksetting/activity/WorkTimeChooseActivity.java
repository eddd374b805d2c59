/*
 * Lets the user pick an arrival time and a departure time, and hands both back to the screen that
 * launched it. Each time field opens a picker popup at the bottom of the screen, and the popup's
 * callback writes the chosen string into that field. onSave then returns both strings and the
 * viewId received at launch through setResult, and closes the screen. Both click handlers anchor
 * the popup on the view inflated in initWidget, so initWidget must have run before either field is
 * tapped.
 */
package com.quavivex.app.worksetting.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.DataPickerPopWindow;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_worksetting_worktimechoose)
public class WorkTimeChooseActivity extends QuaviVexActivity{
	@SuppressWarnings("unused")
	private WorkSettingRequest workSettingRequest;
	@ViewInject(R.id.etComeTime)
	private EditText etComeTime;
	@ViewInject(R.id.etBackTime)
	private EditText etBackTime;
	View view;
	/**
	 * Launch extra that onSave sends back unchanged, so the caller can match the result to one of
	 * its views. It stays 0 when the launch intent had no extras or no "viewId" key.
	 */
	int viewId;
	
	@Event(R.id.etComeTime)
	private void getComTime(View v){
		Calendar c = Calendar.getInstance();
		@SuppressWarnings("unused")
		int mYear = c.get(Calendar.YEAR);
		@SuppressWarnings("unused")
		int  mMonth = c.get(Calendar.MONTH);
		@SuppressWarnings("unused")
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		DataPickerPopWindow data = new DataPickerPopWindow(WorkTimeChooseActivity.this);
		// Anchors on the view inflated in initWidget rather than on the tapped field. The combined
		// Gravity flags place the popup at the bottom centre of the window.
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置获取时间监听
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
					@Override
					public void SaveData(String dataTime) {
						etComeTime.setText(dataTime);
					}
				});
	}

	@Event(R.id.etBackTime)
	private void getBackTime(View v){
		Calendar c = Calendar.getInstance();
		@SuppressWarnings("unused")
		int mYear = c.get(Calendar.YEAR);
		@SuppressWarnings("unused")
		int  mMonth = c.get(Calendar.MONTH);
		@SuppressWarnings("unused")
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		DataPickerPopWindow data = new DataPickerPopWindow(WorkTimeChooseActivity.this);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
					@Override
					public void SaveData(String dataTime) {
						etBackTime.setText(dataTime);
					}
				});
	}
	
	@Override
	public void initData() {
		Intent intent = this.getIntent();
		if (intent.getExtras()!=null) {
			viewId = intent.getIntExtra("viewId", 0);
		}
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
		setWindowTitle("请选择上下班时间");
		setWindowOperateType(3);
		super.initWidget();
		// Inflates a second copy of this screen's layout, used only as the popup anchor in the two
		// click handlers.
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_worksetting_worktimechoose, null);
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		
	}

	
	@Override
	public void onSave(Object jo) {
		Intent intent = new Intent();
		// Sends the field text as shown, which is empty if no time was picked. Nothing here parses
		// the two times or checks their order.
		intent.putExtra("workTimeBegin", etComeTime.getText().toString());
		intent.putExtra("workTimeEnd", etBackTime.getText().toString());
		intent.putExtra("viewId", viewId);
		setResult(RESULT_OK, intent);
		finish();
	}
}

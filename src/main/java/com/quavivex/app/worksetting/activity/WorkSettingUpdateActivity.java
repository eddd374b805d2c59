/*
 * Edits an existing attendance setting: it loads the current values from the server, lets the user
 * change the name, working days, per-day time ranges, place and range, and sends the result back.
 * initData requests the detail for the id in the workSettingId extra. The detail reply in
 * OnMessageResponse stores the server object in workSetting and fills the form. Time ranges and
 * place coordinates are picked in other activities and written into workSetting in
 * onActivityResult. onSave copies the name, day flags, place text and range from the form and
 * sends the update, and neither path touches workSetting until the detail reply has arrived.
 */
package com.quavivex.app.worksetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtChooseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 考勤设置界面
 * 
 */
@ContentView(R.layout.activity_app_worksetting_add)
public class WorkSettingUpdateActivity extends QuaviVexActivity {
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etTime1)
	private EditText etTime1;
	@ViewInject(R.id.etTime2)
	private EditText etTime2;
	@ViewInject(R.id.etTime3)
	private EditText etTime3;
	@ViewInject(R.id.etTime4)
	private EditText etTime4;
	@ViewInject(R.id.etTime5)
	private EditText etTime5;
	@ViewInject(R.id.etTime6)
	private EditText etTime6;
	@ViewInject(R.id.etTime7)
	private EditText etTime7;
	@ViewInject(R.id.etPlace)
	private EditText etPlace;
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
	@ViewInject(R.id.projectll)
	private LinearLayout projectll;
	@ViewInject(R.id.etRange)
	private EditText etRange;

	private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

	private WorkSettingRequest workSettingRequest;
	private WorkSetting workSetting;
	private String text;
	/**
	 * These are the only options the range dialog offers. Each WorkSetting is used just for its
	 * name, which is shown in etRange and later parsed back to a number in onSave.
	 */
	ArrayList<WorkSetting> rangeList = new ArrayList<WorkSetting>();  //考勤范围选项

	@Override
	public void initData() {
		workSettingRequest = new WorkSettingRequest(this);
		workSettingRequest.addResponseListener(this);
		WorkSetting w1 =new WorkSetting();
		w1.setName("100米");
		rangeList.add(w1);
		WorkSetting w2 =new WorkSetting();
		w2.setName("150米");
		rangeList.add(w2);
		WorkSetting w3 =new WorkSetting();
		w3.setName("200米");
		rangeList.add(w3);		
		Bundle bundle = this.getIntent().getExtras();
		long workSettingId = bundle.getLong("workSettingId", 0);
		WorkSetting project = new WorkSetting();
		project.setId(workSettingId);
		// Only this detail response assigns the workSetting field. Until it arrives, onSave and
		// onActivityResult do not update it.
		workSettingRequest.getWorkSettingDetail(project);
		// The projectll section of the shared layout is hidden on this screen.
		projectll.setVisibility(View.GONE);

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
		setWindowTitle("编辑考勤设置");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Fills the form the same way the detail screen fills its views, but into editable fields.
		// The HH:mm-HH:mm text written here is for display only, because onSave never parses the
		// time fields back.
		if (url.endsWith("app/express/open/v1/workSettingagent/detail.do")) {
			JsonResponse<WorkSetting> reponse = (JsonResponse<WorkSetting>) result;
			workSetting = reponse.getContent();
			etName.setText(workSetting.getName().toString());
			cbMonday.setChecked(workSetting.wMonday);
			if (workSetting.wMonday) {
				etTime1.setText(DateUtils.format(workSetting.getComeTime1(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime1(), "HH:mm"));
			}
			cbTuesday.setChecked(workSetting.wTuesday);
			if (workSetting.wTuesday) {
				etTime2.setText(DateUtils.format(workSetting.getComeTime2(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime2(), "HH:mm"));
			}
			cbWednesday.setChecked(workSetting.wWednesday);
			if (workSetting.wWednesday) {
				etTime3.setText(DateUtils.format(workSetting.getComeTime3(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime3(), "HH:mm"));
			}
			cbThursday.setChecked(workSetting.wThursday);
			if (workSetting.wThursday) {
				etTime4.setText(DateUtils.format(workSetting.getComeTime4(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime4(), "HH:mm"));
			}
			cbFriday.setChecked(workSetting.wFriday);
			if (workSetting.wFriday) {
				etTime5.setText(DateUtils.format(workSetting.getComeTime5(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime5(), "HH:mm"));
			}
			cbSaturday.setChecked(workSetting.wSaturday);
			if (workSetting.wSaturday) {
				etTime6.setText(DateUtils.format(workSetting.getComeTime6(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime6(), "HH:mm"));
			}
			cbSunday.setChecked(workSetting.wSunday);
			if (workSetting.wSunday) {
				etTime7.setText(DateUtils.format(workSetting.getComeTime7(),
						"HH:mm")
						+ "-"
						+ DateUtils.format(workSetting.getBackTime7(), "HH:mm"));
			}
			etPlace.setText(workSetting.getPlace().toString());
			// The 米 suffix here matches the dialog options, and the parse in onSave depends on the
			// suffix being present.
			etRange.setText(workSetting.getRange()+"米");
		}
		// Shows a toast and closes the screen once the server confirms the update.
		if (url.endsWith("app/express/open/v1/workSettingagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			this.finish();
		}

	}

	@Override
	public void onSave(Object result) {
		// Range is the only field checked for emptiness, so name and place may be sent empty.
		if (etRange.getText().toString().equals("")){
			Toast.makeText(this, "请添加范围", Toast.LENGTH_LONG).show();
		}else if (workSetting != null) {
			workSetting.setName(etName.getText().toString());
			workSetting.setwMonday(cbMonday.isChecked());
			workSetting.setwTuesday(cbTuesday.isChecked());
			workSetting.setwWednesday(cbWednesday.isChecked());
			workSetting.setwThursday(cbThursday.isChecked());
			workSetting.setwFriday(cbFriday.isChecked());
			workSetting.setwSaturday(cbSaturday.isChecked());
			workSetting.setwSunday(cbSunday.isChecked());
			workSetting.setPlace(etPlace.getText().toString());
			String range=etRange.getText().toString();
			// Keeps the text before 米 and parses it, so 150米 becomes 150 and then 150.0. Text
			// without 米 makes indexOf return -1, and substring then throws.
			workSetting.setRange(Double.valueOf( range.substring(0,range.indexOf("米"))  ));
			
			// Come and back times and coordinates are not read from the form here.
			// onActivityResult has already placed them on workSetting.
			workSettingRequest.getWorkSettingUpdate(workSetting);
			// Closes right after sending, without waiting for the update.do reply that
			// OnMessageResponse handles.
			this.finish();
		}

	
	}

	@Event({ R.id.etTime1, R.id.etTime2, R.id.etTime3, R.id.etTime4,
			R.id.etTime5, R.id.etTime6, R.id.etTime7 })
	private void getWorkTime(View view) {
		// 选择考勤时间
		Intent intent = new Intent(this, WorkTimeChooseActivity.class);
		// The clicked field's id goes to the picker as viewId. Both pickers use request code 1, so
		// onActivityResult tells them apart only by the viewId in the returned data.
		int id = view.getId();
		intent.putExtra("viewId", id);
		startActivityForResult(intent, 1);
	}

	@Event({ R.id.etPlace })
	private void getPlace(View view) {
		Intent intent = new Intent(this, WorkSettingPlaceActivity.class);
		// Tags the place picker with etPlace's id so its result reaches the place branch of
		// onActivityResult.
		intent.putExtra("viewId", R.id.etPlace);
		startActivityForResult(intent, 1);
	}

	@Event({ R.id.etRange })
	private void getRange(View view) {		
		ZtChooseDialog<WorkSetting> dialog = new ZtChooseDialog<WorkSetting>(
				this);
		dialog.setData(rangeList);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<WorkSetting>() {
			@Override
			public void onSelect(WorkSetting object) {
				// The chosen option's name, such as 150米, becomes the field text.
				etRange.setText(object.getName());
			}
		});
		dialog.show();
	}

	/**
	 * Ignores cancelled pickers and any result that arrives before the detail load. The branch is
	 * chosen only by the viewId in the returned data, and a missing viewId reads as 0, which
	 * matches no branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && workSetting != null) {
			String workTimeBegin = data.getExtras().getString("workTimeBegin");
			String workTimeEnd = data.getExtras().getString("workTimeEnd");
			// 将当前时间转换为yyyy-MM-dd格式日期
			String today = DateUtils.format(new Date(), "yyyy-MM-dd");
			// Each day branch stores times only when that day's checkbox is on. Otherwise it shows
			// a toast and leaves both the field and workSetting unchanged.
			if (data.getIntExtra("viewId", 0) == R.id.etTime1) {
				if (cbMonday.isChecked()) {
					// Trace: begin 08:30 and end 17:30 first display as 08:30-17:30. Each then
					// gets :00 appended and is parsed together with today's date as yyyy-MM-dd
					// HH:mm:ss, so the stored date part is the day of picking.
					etTime1.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime1(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime1(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			// Tuesday through Sunday repeat the Monday steps with etTime2 to etTime7 and the
			// matching ComeTime and BackTime setters.
			if (data.getIntExtra("viewId", 0) == R.id.etTime2) {
				if (cbTuesday.isChecked()) {
					etTime2.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime2(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime2(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			if (data.getIntExtra("viewId", 0) == R.id.etTime3) {
				if (cbWednesday.isChecked()) {
					etTime3.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime3(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime3(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			if (data.getIntExtra("viewId", 0) == R.id.etTime4) {
				if (cbThursday.isChecked()) {
					etTime4.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime4(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime4(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			if (data.getIntExtra("viewId", 0) == R.id.etTime5) {
				if (cbFriday.isChecked()) {
					etTime5.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime5(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime5(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			if (data.getIntExtra("viewId", 0) == R.id.etTime6) {
				if (cbSaturday.isChecked()) {
					etTime6.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime6(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime6(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			if (data.getIntExtra("viewId", 0) == R.id.etTime7) {
				if (cbSunday.isChecked()) {
					etTime7.setText(String.format("%s-%s", workTimeBegin,
							workTimeEnd));
					// 对返回的时间字符串进行格式化
					workTimeBegin += ":00";
					// 设置上班时间
					workSetting.setComeTime7(DateUtils.toDate(today + " "
							+ workTimeBegin, "yyyy-MM-dd HH:mm:ss"));
					workTimeEnd += ":00";
					// 设置下班时间
					workSetting.setBackTime7(DateUtils.toDate(today + " "
							+ workTimeEnd, "yyyy-MM-dd HH:mm:ss"));
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("请选择工作日");
				}
			}
			// The place picker started from etPlace answers here. Missing coordinates default to 0.0.
			if (data.getIntExtra("viewId", 0) == R.id.etPlace) {
				// 获取返回的经纬度
				workSetting.setLatitude(data.getDoubleExtra("latitude", 0.0));
				workSetting.setLongitude(data.getDoubleExtra("longitude", 0.0));
				// The address is shown in etPlace, and onSave later copies that text into the
				// place field.
				String address = data.getExtras().getString("address");
				etPlace.setText(address);

			}

		}

	}
}

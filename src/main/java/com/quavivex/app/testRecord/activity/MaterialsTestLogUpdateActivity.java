/*
 * Lets the user edit a materials test log: initData sends the "id" extra in a detail request, and
 * OnMessageResponse replaces the log with the server's copy and fills the form from it. A
 * date-time popup fills the time field, and a project dialog sets the project on the current log
 * object. onSave copies the form text onto that same object and sends the update request. The
 * update reply shows a toast and closes the screen. A project picked before the detail reply
 * arrives is set on the object that reply then replaces.
 */
package com.quavivex.app.testRecord.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.MaterialsTestLog;
import com.quavivex.app.testRecord.request.MaterialsTestLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits an existing materials test log: loads it by the "id" extra, shows it in the form, and
 * sends the edited fields back on save. The layout is the engineering survey log's.
 */
@ContentView(R.layout.activity_app_engineeringsurveylog_update)
public class MaterialsTestLogUpdateActivity extends QuaviVexActivity {
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etUnit)
	private TextView etUnit;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	/**
	 * Created in initData with this activity as its response listener, so the replies to both
	 * requests arrive in OnMessageResponse.
	 */
	private MaterialsTestLogRequest materialsTestLogRequest;
	/**
	 * At first this holds only the id used for the detail query. After the reply it is the
	 * server's object, and onSave writes the form into whichever object is current.
	 */
	private MaterialsTestLog materialsTestLog=new MaterialsTestLog();

	/**
	 * A separate inflated copy of the layout, made in initWidget. It is used only as the anchor
	 * for the date popup, so it must exist before ivTime is tapped.
	 */
	private View view;// 窗口对象

	@Event(R.id.ivTime)
	private void getEndDate(View v) {
		Calendar c = Calendar.getInstance();// 日历对象
		int year = c.get(Calendar.YEAR);// 获取年份
		// Calendar.MONTH is zero-based (March gives 2) and is passed to the picker as it is.
		int month = c.get(Calendar.MONTH);// 获取月份
		int day = c.get(Calendar.DATE);// 获取日
		int hour = c.get(Calendar.HOUR_OF_DAY);// 时
		int minute = c.get(Calendar.MINUTE);// 分
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				// The picked string goes into the field unchanged, and onSave later parses it with
				// DateUtils.toDate.
				etTime.setText(dataTime);
			}
		});
	}

	@Event(R.id.rlProjectChoose)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				MaterialsTestLogUpdateActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the chosen project's id and name are copied into a fresh Project.
				Project project = new Project();
				// 给日志设置所选项目
				project.setId(obj.getId());
				project.setName(obj.getName());
				materialsTestLog.setProject(project);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Override
	public void initData() {
		materialsTestLogRequest = new MaterialsTestLogRequest(this);
		materialsTestLogRequest.addResponseListener(this);
		// A missing "id" key gives 0, which is still sent as the detail query.
		Long id=getIntent().getExtras().getLong("id", 0);
		materialsTestLog.setId(id);
		materialsTestLogRequest.getMaterialsTestLogDetail(materialsTestLog);
		// Empties the static photo selection in Bimp before the photo view is redrawn, so the form
		// opens with no selected images.
		Bimp.tempSelectBitmap.clear();
		sv.update();
	}

	@Override
	public void initWidget() {
		this.setWindowTitle("编辑");
        this.setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_engineeringsurveylog_update, null);
	}

	@Override
	public void onSave(Object obj) {
		// Appending "" turns each CharSequence into a String. The photos in sv are not copied onto
		// the log here.
		materialsTestLog.setSurveyTime(DateUtils.toDate(etTime.getText()+""));
		materialsTestLog.setTitle(etTitle.getText()+"");
		materialsTestLog.setContent(etContent.getText()+"");
		materialsTestLog.setSurveyUnit(etUnit.getText()+"");
		materialsTestLog.setSurveyType(etType.getText()+"");
		materialsTestLogRequest.getMaterialsTestLogUpdate(materialsTestLog);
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
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		// Replies are told apart by the end of the request URL.
		if(url.endsWith("app/express/open/v1/progressLogagent/detail.do")){
			JsonResponse<MaterialsTestLog> reponse = (JsonResponse<MaterialsTestLog>)jo;
			materialsTestLog = reponse.getContent();
			// The loaded log must carry a project, because its name is read without a null check.
			etProject.setText(materialsTestLog.getProject().getName());
			etTitle.setText(materialsTestLog.getTitle());
			// The time is shown with DateUtils.getLongDate, and onSave reads the field back with
			// DateUtils.toDate.
			etTime.setText(DateUtils.getLongDate(materialsTestLog.getSurveyTime()));
			etUnit.setText(materialsTestLog.getSurveyUnit());
			etType.setText(materialsTestLog.getSurveyType());
			etContent.setText(materialsTestLog.getContent());
		}
		if(url.endsWith("app/express/open/v1/progressLogagent/update.do")){
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The photo view is redrawn on every resume as well as once in initData.
		sv.update();
	}
}

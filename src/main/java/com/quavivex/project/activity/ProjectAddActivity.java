/*
 * Collects a new project's fields, its responsible person and its participant users from a form,
 * and submits them together as one save request. The two date fields open a date-time picker popup
 * that writes the chosen text back into the field. The two user fields launch chooser screens;
 * their results arrive in onActivityResult and are kept in the user and userHsa fields. onSave
 * checks the required text fields in order, builds a Project, wraps it with the stored users in a
 * ProjectUserListParameter and sends it. OnMessageResponse closes the screen once the save URL
 * returns content.
 */
package com.quavivex.project.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.ChooseUserMulitActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.model.ProjectUserListParameter;
import com.quavivex.project.request.ProjectRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新建项目
 * 
 */

@ContentView(R.layout.activity_project_project_add)
public class ProjectAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etConstructionUnit)
	private EditText etConstructionUnit;
	@ViewInject(R.id.etSupervisorCompany)
	private EditText etSupervisorCompany;
	@ViewInject(R.id.etDesignCompany)
	private EditText etDesignCompany;
	@ViewInject(R.id.etAnInitiator)
	private EditText etAnInitiator;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;
	@ViewInject(R.id.etUser)
	private EditText etUser;
	@ViewInject(R.id.beginDate)
	private EditText beginDate;
	@ViewInject(R.id.endDate)
	private EditText endDate;
	private Project project;
	private ProjectRequest projectRequest;
	/**
	 * Anchor view for both date popups. initData inflates it from the same layout, so it is null
	 * until initData has run.
	 */
	private View view;
	/**
	 * Responsible person returned through request code 100. It stays null until a pick arrives,
	 * and onSave passes it as the parameter's user.
	 */
	private User user;
	/**
	 * Participants from the multi-select chooser (request code 2). Each non-empty result replaces
	 * the whole set, so a second pick discards the first instead of merging with it.
	 */
	private HashSet<User> userHsa;

	/* 获取选择日期 popupwindow */
	@Event(R.id.beginDate)
	private void getDate(View v) {
		// Seeds the picker with the current date and time from the default Calendar.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);

		DataPickerPopWindow data = new DataPickerPopWindow(this,
				year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The chosen value arrives as a string and is written into beginDate unchanged. onSave
		// later parses it with DateUtils.toDate.
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				beginDate.setText(dataTime);
			}
		});
	}

	/* 获取选择日期 popupwindow */
	@Event(R.id.endDate)
	private void getDate2(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);

		DataPickerPopWindow data = new DataPickerPopWindow(this,
				year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Same flow as getDate, but the picked string goes into endDate.
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				endDate.setText(dataTime);
			}
		});
	}
	@Override
	public void initWidget() {
		setWindowTitle("新建项目");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		// The activity registers itself, so save replies come back through OnMessageResponse.
		projectRequest = new ProjectRequest(this);
		projectRequest.addResponseListener(this);
		view = LayoutInflater.from(ProjectAddActivity.this).inflate(
				R.layout.activity_project_project_add, null);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Replies are matched by URL suffix, and only the save endpoint is handled here. A reply
		// with null content leaves the screen open and shows no message from this method.
		if (url.endsWith("app/express/open/v1/projectagent/save.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("新建成功");
				this.finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// Checks run in a fixed order and stop at the first empty field, so one tap shows at most
		// one toast. Values are trimmed, so a field holding only spaces counts as empty. Remark
		// and the dates are not checked here.
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("全名不能为空");
		} else if (StringUtils.isNullOrEmpty(etConstructionUnit.getText()
				.toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("建设单位不能为空");
		} else if (StringUtils.isNullOrEmpty(etSupervisorCompany.getText()
				.toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("监理单位不能为空");
		} else if (StringUtils.isNullOrEmpty(etDesignCompany.getText()
				.toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("设计单位不能为空");
		} else if (StringUtils.isNullOrEmpty(etAnInitiator.getText()
				.toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("请选择负责人");
		}

		else {
			Project project = new Project();
			// Prefixing "" turns the Editable into a String. The untrimmed text is sent, so
			// leading or trailing spaces around text that passed the trimmed check are kept.
			project.setName("" + etName.getText());
			project.setConstructionUnit("" + etConstructionUnit.getText());
			project.setSupervisorCompany("" + etSupervisorCompany.getText());
			project.setDesignCompany("" + etDesignCompany.getText());
			project.setRemark("" + etRemark.getText());
			if(beginDate.getText()!=null && endDate.getText()!=null){
				// Each date is the text written by getDate or getDate2, converted to a date by
				// DateUtils.toDate.
				project.setBeginDate(DateUtils.toDate(beginDate.getText()+""));
				project.setEndDate(DateUtils.toDate(endDate.getText()+""));
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("开始或结束时间不能为空");
			}
			

			ProjectUserListParameter projectUserListParameter = new ProjectUserListParameter();
			projectUserListParameter.setProject(project);
			// A null user or participant set is passed on as null. The request therefore carries
			// exactly what was picked on this screen, including nothing.
			if (getUser_2() == null) {
				projectUserListParameter.setUser(null);
			} else {
				projectUserListParameter.setUser(getUser_2());
			}
			if (getUserHsa() == null) {
				projectUserListParameter.setUserList(null);
			} else {
				projectUserListParameter.setUserList(getUserHsa());
			}

			// The outcome arrives asynchronously in OnMessageResponse.
			projectRequest.getProjectSave(projectUserListParameter);
		}

	}

	/**
	 * 选择负责人与参与人
	 * 
	 * @param v
	 */
	@Event(R.id.etAnInitiator)
	private void getChooseAnInitiator(View v) {
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		// Request code 100 routes the single picked user to the first branch of onActivityResult.
		startActivityForResult(intent, 100);

	}

	@Event(R.id.etUser)
	private void getChooseUser(View v) {
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserMulitActivity.class);
		// Request code 2 routes the picked list to the second branch of onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, so a cancelled chooser changes nothing.
		// The picked user is stored for onSave and its real name is shown; concatenating with ""
		// turns a null name into the text null.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			this.setUser(user);
			etAnInitiator.setText(user.getRealName() + "");
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<User> userList = (ArrayList<User>) data
					.getSerializableExtra("USERLIST");
			// An absent or empty list keeps the previous set. The HashSet drops entries that
			// User's equals and hashCode treat as equal; for example, three picks with one
			// repeated give a set of two.
			if (userList != null && userList.size() > 0) {
				userHsa = new HashSet<User>();
				for (User user : userList) {
					userHsa.add(user);
				}
				this.setUserHsa(userHsa);
			}
		}
	}


	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public HashSet<User> getUserHsa() {
		return userHsa;
	}

	public void setUserHsa(HashSet<User> userHsa) {
		this.userHsa = userHsa;
	}
}

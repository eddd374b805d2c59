/*
 * Loads an existing project into an edit form and lets the user change its fields and re-pick the
 * responsible person and participants. It then submits the edited project with those users as one
 * update request. The project id comes from the launching intent and is used for the detail
 * request in initData, in every onResume, and in the update itself. OnMessageResponse fills the
 * form from the first detail reply only, guarded by detailShown, and closes the screen after an
 * update reply that carries content. Picks from the chooser screens are kept in user and userHsa
 * until onSave reads them.
 */
package com.quavivex.project.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.main.activity.ChooseUserMulitActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.model.ProjectUserListParameter;
import com.quavivex.project.request.ProjectRequest;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 项目概况
 * 
 */
@ContentView(R.layout.activity_project_project_update)
public class ProjectUpdateActivity extends QuaviVexActivity {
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
	/**
	 * Responsible person from the chooser (request code 100). It is null unless a pick was made on
	 * this screen, so an update without a new pick sends a null user.
	 */
	private User user;
	/**
	 * Participant set from the multi-select chooser. Each non-empty pick replaces it as a whole.
	 */
	private HashSet<User> userHsa;
	private ProjectRequest projectRequest;
	/** Set once the detail has filled the fields, so later detail responses keep the user's input. */
	private boolean detailShown;

	@Override
	public void initWidget() {
		setWindowTitle("项目概况");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		projectRequest = new ProjectRequest(this);
		projectRequest.addResponseListener(this);
		long projectId;
		projectId = getIntent().getExtras().getLong("projectId", 0);
		Project project = new Project();
		project.setId(projectId);
		// Both this request and the ones sent from onResume reach the detail branch, and
		// detailShown lets only the first reply fill the form.
		projectRequest.getProjectDetail(project);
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
		// 获取数据
		if (url.endsWith("app/express/open/v1/projectagent/detail.do") && !detailShown) {
			// The flag is set before the fields are filled. Every later detail reply is then
			// skipped, including those from onResume and from a successful update.
			detailShown = true;
			JsonResponse<Project> reponse = (JsonResponse<Project>) result;
			Project project = reponse.getContent();
			etName.setText(project.getName());
			etRemark.setText(project.getRemark());
			// Only the displayed text is set here. The user field stays null until a chooser pick,
			// and onSave sends that field, not this text.
			etAnInitiator.setText(project.getAnInitiator());
			etConstructionUnit.setText(project.getConstructionUnit());
			etSupervisorCompany.setText(project.getSupervisorCompany());
			etDesignCompany.setText(project.getDesignCompany());
			// Shows only the first participant's name followed by "..." as a summary; the loop
			// breaks after one pass.
			if (project.getUsers() != null && project.getUsers().size() > 0) {
				for (User user : project.getUsers()) {
					etUser.setText(user.getRealName() + "...");
					break;
				}
			}
		}

		// 编辑结果
		if (url.endsWith("app/express/open/v1/projectagent/update.do")) {
			JsonResponse<Project> reponse = (JsonResponse<Project>) result;
			// With content present, a toast confirms the save, a fresh detail request is sent and
			// the screen finishes. Null content keeps the form open.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("编辑保存成功");
				long projectId;
				projectId = getIntent().getExtras().getLong("projectId", 0);
				Project project = new Project();
				project.setId(projectId);
				projectRequest.getProjectDetail(project);
				this.finish();
			}
		}

	}
	/**
	 * Requests the detail each time the screen becomes visible; only the first response fills the
	 * fields, so a return to this screen keeps what the user entered.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		long projectId;
		projectId = getIntent().getExtras().getLong("projectId", 0);
		Project project = new Project();
		project.setId(projectId);
		projectRequest.getProjectDetail(project);
	}

	/**
	 * 保存按钮
	 */
	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// Uses the same required-field order as the creation screen: name, construction unit,
		// supervisor, design unit, then responsible person. The first empty trimmed field stops
		// the save with its own toast.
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
		} else {
			long projectId;
			projectId = getIntent().getExtras().getLong("projectId", 0);
			// The new Project carries the intent's id plus the edited text fields. The responsible
			// person and participants travel separately in the parameter object.
			Project project = new Project();
			project.setId(projectId);
			project.setName("" + etName.getText());
			project.setConstructionUnit("" + etConstructionUnit.getText());
			project.setSupervisorCompany("" + etSupervisorCompany.getText());
			project.setDesignCompany("" + etDesignCompany.getText());
			project.setRemark("" + etRemark.getText());

			ProjectUserListParameter projectUserListParameter = new ProjectUserListParameter();
			projectUserListParameter.setProject(project);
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

			// The reply returns through the update branch of OnMessageResponse.
			projectRequest.getProjectUpdate(projectUserListParameter);
		}

	}

	
	
	/**
	 * 选择负责人与参与人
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
		// The picked user is stored for onSave and its real name replaces the field text.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			this.setUser(user);
			etAnInitiator.setText(user.getRealName() + "");
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<User> userList = (ArrayList<User>) data
					.getSerializableExtra("USERLIST");
			// An absent or empty list keeps the previous set. The HashSet drops entries that
			// User's equals and hashCode treat as equal.
			if (userList != null && userList.size() > 0) {
				userHsa = new HashSet<User>();
				for (User user : userList) {
					userHsa.add(user);
				}
				this.setUserHsa(userHsa);
				// Shows the first picked user's name followed by "...", the same summary form the
				// detail reply uses for this field.
				etUser.setText(userList.get(0).getRealName() + "...");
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

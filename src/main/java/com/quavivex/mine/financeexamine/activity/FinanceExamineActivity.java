/*
 * Screen for starting a finance approval: the user picks an approver, who is returned from
 * ChooseUserActivity, and a project, which is chosen from a dialog. Both are held in fields.
 * onSave checks that both are set, builds a FinanceExamine from them and sends it through
 * FinanceExamineRequest. The activity registers itself as that request's response listener, so the
 * save reply comes back through OnMessageResponse and shows a toast.
 */
package com.quavivex.mine.financeexamine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.financeexamine.model.FinanceExamine;
import com.quavivex.mine.financeexamine.request.FinanceExamineRequest;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 财务审批
 * 
 */
@ContentView(R.layout.activity_mine_financeexamine_list)
public class FinanceExamineActivity extends QuaviVexActivity {

	@ViewInject(R.id.etUser)
	private EditText etUser;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	
	FinanceExamineRequest financeExamineRequest;
	private User user;
	private Project project;

	@Event(R.id.etProject)
	private void getProjectChoose(View view){
		// The chosen project is copied into a new Project holding only its id and name, so that is
		// all the save request carries.
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project type) {
				etProject.setText(type.getName());
				Project object = new Project();
				object.setId(type.getId());
				object.setName(type.getName());
				setProject(object);
			}
		});
		ztProjectChooseDialog.show();
	}
	@Event(R.id.etUser)
	private void getChooseAnInitiator(View view){
		Intent intent = new Intent(getApplicationContext(),ChooseUserActivity.class);
		// Request code 100 must match the check in onActivityResult for the chosen user to be
		// picked up.
		startActivityForResult(intent,100);
	}
	
	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("财务审批");
		super.initWidget();
	}

	@Override
	public void initData() {
		financeExamineRequest = new FinanceExamineRequest(this);
		// Without this registration the save reply would never reach this activity's
		// OnMessageResponse.
		financeExamineRequest.addResponseListener(this);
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
		// Replies are matched by path suffix, so only the save endpoint's reply is handled here.
		if (url.endsWith("app/express/open/v1/financeExamineagent/save.do")) {
			JsonResponse<FinanceExamine> reponse = (JsonResponse<FinanceExamine>) jo;
			// A reply with no content gets no toast at all.
			if (reponse.getContent()!=null) {
				org.kymjs.kjframe.ui.ViewInject.toast("保存成功");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The chosen user is expected as a Serializable User under the "USER" extra.
			User dataUser = (User) data.getSerializableExtra("USER");
			setUser(dataUser);
			// Appending an empty string turns a null real name into the text "null".
			etUser.setText(dataUser.getRealName()+"");
		}
	}

	@Override
	public void onSave(Object type) {
		super.onSave(type);
		// The approver is checked first, so with neither one chosen only the approver prompt
		// appears.
		if (getUser_2() == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("请选择审批人");
		}else if (getProject()==null) {
			org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
		}
		else {
			// A fresh entity carrying only the approver and the project is sent on each save.
			FinanceExamine financeExamine2 = new FinanceExamine();
			financeExamine2.setExamineUser(getUser_2());
			financeExamine2.setProject(getProject());
			financeExamineRequest.getFinanceExamineSave(financeExamine2);
		}
	}
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}

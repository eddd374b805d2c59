/*
 * Lets the user edit an existing leave request. initData builds the request object, fills the
 * fixed type list and asks the server for the record whose id came in the launching intent.
 * OnMessageResponse then fills the form from that detail reply. Taps on fields open pickers that
 * write back into the form and into the project and user fields. onSave checks the input and
 * copies the form into the loaded vacation; it then sends the update at once, or first uploads
 * newly picked images, whose upload replies append their paths and then send the update. The
 * update reply closes the screen.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.apply.model.Vacation;
import com.quavivex.work.apply.request.ExpenseAccountRequest;
import com.quavivex.work.apply.request.VacationRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_apply_vacation_update)
public class VacationUpdateActivity extends QuaviVexActivity{
	
	@ViewInject(R.id.etBeginDate)
	private EditText etBeginDate;
	@ViewInject(R.id.etEndDate)
	private EditText etEndDate;
	@ViewInject(R.id.etDays)
	private EditText etDays;
	@ViewInject(R.id.etReason)
	private EditText etReason;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etEnclosurePath)
	private MyPhotoSelectView etEnclosurePath;
	@ViewInject(R.id.etApprover)
	private EditText etApprover;
	@ViewInject(R.id.tvCreator)
	private TextView tvCreator;
	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.etType)
	private EditText etType;
	
	/**
	 * One request object serves the detail, upload and update calls; this activity is its
	 * listener, so every reply comes back through OnMessageResponse, told apart by URL.
	 */
	private VacationRequest vacationRequest;
	/**
	 * A separately inflated copy of the layout, used only as the anchor view for the date-time
	 * popups.
	 */
	private View view;
	/**
	 * Set from the detail reply and replaced by the project dialog; onSave writes it into
	 * vacation.
	 */
	private Project project;
	/**
	 * The approver, set from the detail reply and again by setReceiver after the chooser returns;
	 * onSave reads its id first, so it must be set before saving.
	 */
	private User user;
	ArrayList<ExpenseAccountRequest> auditor = new ArrayList<>();
	ArrayList<Vacation> projectList = new ArrayList<>();
	ArrayList<Vacation> typeList = new ArrayList<>();
	/**
	 * Holds only the id for the detail query, then is replaced by the server copy; onSave and the
	 * upload replies modify and send this same object.
	 */
	private Vacation vacation;
	/**
	 * False until the first onResume, so the photo view is refreshed only on later resumes, such
	 * as returning from a picker screen.
	 */
	private boolean flag = false;
	
	/**
	 * Opens a choose dialog over the four fixed entries in typeList; only the name is written to
	 * etType, and onSave copies that text into the vacation type.
	 */
	@Event(value = { R.id.etType })
	private void getWeather(View view) {

		final ZtChooseDialog<Vacation> ztChooseDialog = new ZtChooseDialog<Vacation>(VacationUpdateActivity.this);
		ztChooseDialog.setData(typeList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Vacation>() {
			@Override
			public void onSelect(Vacation obj) {
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();

	}
	
	/**
	 * The popup starts at the current date and time; the string it returns is stored as is, and
	 * onSave parses it back with DateUtils.toDate, so the two must agree on format.
	 */
	@Event(value = { R.id.etBeginDate })
	private void getBeginDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(
				VacationUpdateActivity.this, year, month, day, h, m);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			
			@Override
			public void SaveData(String dataTime) {
				etBeginDate.setText(dataTime);
			}
		});
	}
	
	/**
	 * Same flow as getBeginDate, but the chosen value goes to the end date field.
	 */
	@Event(value = { R.id.etEndDate })
	private void getDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(
				VacationUpdateActivity.this, year, month, day, h, m);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			
			@Override
			public void SaveData(String dataTime) {
				etEndDate.setText(dataTime);
			}
		});
	}
	
	@Event(value = { R.id.etProject })
	private void getProjectChoose(View v) {
		final ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(VacationUpdateActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());;
				// Only id and name are copied into a fresh Project, so the saved vacation carries
				// just those two fields of the chosen project.
				Project project = new Project();
				project.setId(obj.getId());
				project.setName(obj.getName());
				VacationUpdateActivity.this.setProject(project);
			}
		});
		ztProjectChooseDialog.show();
	}
	
	@Event(value = { R.id.etApprover })
	private void getAuditor(View view) {
		// Request code 100 is matched in onActivityResult, which hands the chosen user to
		// setReceiver.
		Intent intent = new Intent(getApplicationContext(),ChooseUserActivity.class);
		startActivityForResult(intent, 100);
	}
	
	@Override
	public void initData() {
		vacationRequest = new VacationRequest(this);
		// Registered before getVacationDetail is called below, so the detail reply reaches
		// OnMessageResponse.
		vacationRequest.addResponseListener(this);
		view=LayoutInflater.from(VacationUpdateActivity.this).inflate(R.layout.activity_work_apply_vacation_update, null);
		Vacation v1 = new Vacation();
		v1.setName("事假");
		typeList.add(v1);
		
		Vacation v2 = new Vacation();
		v2.setName("病假");
		typeList.add(v2);
		
		Vacation v3 = new Vacation();
		v3.setName("产假");
		typeList.add(v3);
		
		Vacation v4 = new Vacation();
		v4.setName("调休");
		typeList.add(v4);
		
		// A missing id falls back to 0; only the id is set here, and the detail reply replaces
		// this object entirely.
		long vacationId = getIntent().getExtras().getLong("vacationId",0);
		vacation = new Vacation();
		vacation.setId(vacationId);
		vacationRequest.getVacationDetail(vacation);
		Bimp.clearAll(VacationUpdateActivity.this);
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
		setWindowTitle("编辑请假");
		setWindowOperateType(3);
		super.initWidget();
	}
	
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Each of the three upload endpoints counts as one finished attachment upload.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do") || url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do") || 
				url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {//上传图片
			if(result instanceof JsonResponse){
				JsonResponse<String> reponse = (JsonResponse<String>)result;
				String ima = reponse.getContent();
				// The first uploaded path becomes imagePath and later ones are joined with commas,
				// e.g. "a.jpg" then "b.jpg" gives "a.jpg,b.jpg".
				if (vacation.getImagePath()==null) {
					vacation.setImagePath(ima);
				}else{
					vacation.setImagePath(vacation.getImagePath()+","+ima);
				}
				// The update is sent from the upload reply, after the new path has been added, so
				// the saved record includes the attachment.
				vacationRequest.getVacationUpdate(vacation);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		if (url.endsWith("app/express/open/v1/applyagent/updateVacation.do")) {//修改
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
		
		if (url.endsWith("app/express/open/v1/applyagent/detailVacation.do")) {//详情
			JsonResponse<Vacation> reponse = (JsonResponse<Vacation>)result;
			// Replaces the id-only vacation with the server record, so a later save sends the full
			// record back with the edited fields.
			vacation = reponse.getContent();
			user = vacation.getApprover();
			etBeginDate.setText(DateUtils.format(vacation.getBeginDate(), "yyyy-MM-dd HH:mm:ss"));
			etEndDate.setText(DateUtils.format(vacation.getEndDate(), "yyyy-MM-dd HH:mm:ss"));
			etDays.setText(String.valueOf(vacation.getDays()));
			etReason.setText(vacation.getReason());
			etType.setText(vacation.getType());
			etProject.setText(vacation.getProject().getName());
			project = vacation.getProject();
			String s = vacation.getApprover().getRealName();
			etApprover.setText(s);
			tvCreator.setText(vacation.getCreator());
			tvCreateTime.setText(DateUtils.format(vacation.getCreateTime(), "yyyy-MM-dd hh:mm:ss"));
			// The photo view is loaded from the comma-joined imagePath of the stored record.
			sv.loadIn(sv,vacation.getImagePath());
		}
		
	}
	
	@Override
	public void onSave(Object result) {
		// The branches are checked in order and only the final else saves; the approver is
		// compared by id with the logged-in user.
		if (user.getId().equals(UserInfo.getInstance().getUserId())) {//审批人不能为自己
			org.kymjs.kjframe.ui.ViewInject.toast("无法选择自己，请重新选择");
		}else if (etProject.getText().toString().equals("")) {//项目不能为空
			org.kymjs.kjframe.ui.ViewInject.toast("请选择项目");
		}else if (etProject.getText().equals("")) {//标题不能为空
			org.kymjs.kjframe.ui.ViewInject.toast("请填写标题");
		}else if (etProject.getText().equals("") && user==null) {//审批人不能为空
			org.kymjs.kjframe.ui.ViewInject.toast("请选择审批人");
		}else {
			vacation.setBeginDate(DateUtils.toDate(etBeginDate.getText().toString()));
			vacation.setEndDate(DateUtils.toDate(etEndDate.getText().toString()));
			// Integer.valueOf throws NumberFormatException if the days text is empty or not a
			// whole number.
			vacation.setDays(Integer.valueOf(etDays.getText().toString()));
			vacation.setReason(etReason.getText().toString());
			vacation.setType(etType.getText().toString());
			// the loaded project, or the one picked in this session
			vacation.setProject(project);
			vacation.setApprover(user);
			List<Document> doc = new ArrayList<Document>();
			// tempSelectBitmap is a class-level list on Bimp; entries that already have a server
			// path were uploaded before, so only those without one are gathered for upload.
			int length = Bimp.tempSelectBitmap.size();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
						Document	documentOne = new Document();
						documentOne.setLocalPath(Bimp. tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
				}
				// If every picked image is already on the server, nothing is uploaded and the
				// update goes out at once; otherwise the update waits for the upload reply.
				if (doc.size() == 0) {
					vacationRequest.getVacationUpdate(vacation);
				}else {
					vacationRequest.uploadFile(doc);
				}
				
			}else{
				vacationRequest.getVacationUpdate(vacation);
			}
		}
		
			
}


	public Project getProject() {
		return project;
	}


	public void setProject(Project project) {
		this.project = project;
	}

	public User getReceiver() {
		return this.user;
	}

	/**
	 * Shows the approver as "realName(position)", e.g. real name "A" with position "Lead" becomes
	 * "A(Lead)", or just the real name when no position is set.
	 */
	public void setReceiver(User user) {
		this.user=user;
		if (user.getPosition()!=null) {
			etApprover.setText(user.getRealName() + "("
					+ user.getPosition().getName() + ")");
		} else {
			etApprover.setText(user.getRealName());
		}
	}
	 @Override
		protected void onActivityResult(final int requestCode, final int resultCode,
				final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				case 100:
					// A cancelled choice leaves the current approver unchanged.
					if (resultCode == RESULT_OK) {
						User user = (User) data.getSerializableExtra("USER");
						setReceiver(user);
					}
					break;
				default:
					break;
			}
		}

	 @Override
		protected void onResume() {
			super.onResume();
			if (this.flag) {
				sv.update();
			} else {
				this.flag = true;
			}
	 }

}

/*
 * Collects a new leave request from the form, picks an approver, a project, a leave type and start
 * and end times, then submits it through VacationRequest. Saving goes one of two ways. With no
 * photos selected in Bimp, the request is sent at once. With photos, they are uploaded first, and
 * OnMessageResponse submits the request once the upload reply carries the stored image path. The
 * save reply closes the screen. The vacation, project and user fields are shared state that the
 * pickers fill and onSave reads, so the approver must be chosen before saving.
 */
package com.quavivex.work.apply.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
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
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新建 请假
 */
@ContentView(R.layout.activity_work_apply_vacation_add)
public class VacationAddActivity extends QuaviVexActivity {

	/**
	 * The record that onSave fills and that the upload reply completes with its image path before
	 * submission.
	 */
	Vacation vacation = new Vacation();
	/**
	 * Only receives a dated upload folder path when a file is picked in onActivityResult.
	 */
	Vacation v = new Vacation();
	ArrayList<ExpenseAccountRequest> auditor = new ArrayList<ExpenseAccountRequest>();
	ArrayList<Vacation> projectList = new ArrayList<Vacation>();
	ArrayList<Vacation> typeList = new ArrayList<Vacation>();
	/**
	 * Holds the chosen project's name for display; the Project object itself is kept in the
	 * project field.
	 */
	@ViewInject(R.id.etProject) private EditText etProject;
	@ViewInject(R.id.etBeginDate) private EditText etBeginDate;
	@ViewInject(R.id.etEndDate) private EditText etEndDate;
	@ViewInject(R.id.etDays) private EditText etDays;
	@ViewInject(R.id.etReason) private EditText etReason;
	/**
	 * Display text only; the approver object sent with the request is the user field set by
	 * setReceiver.
	 */
	@ViewInject(R.id.etApprover) private EditText etApprover;
	@ViewInject(R.id.etEnclosurePath) private MyPhotoSelectView etEnclosurePath;
	@ViewInject(R.id.etType) private EditText etType;
	/** 获取审批人 */
	@Event(R.id.ivCheckOwner)
	private void getAuditor(View view) {
		// Request code 100 is matched in onActivityResult, which reads the chosen user from the
		// "USER" extra.
		Intent intent = new Intent(getApplicationContext(),ChooseUserActivity.class);
		startActivityForResult(intent, 100);
	}
	/** 获取项目 */
	@Event(R.id.llProjectChoose)
	private void getProjectChoose(View v) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// The name goes to the text field for display, while the Project object is stored
				// for onSave to attach.
				setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	
	/** 获取开始时间  */
	@Event(R.id.etBeginDate)
	private void getBeginDate(View v) {
		// The picker opens at the current date and time. The string it returns is later parsed by
		// DateUtils.toDate in onSave, so its format must match what toDate accepts.
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		final DataPickerPopWindow data = new DataPickerPopWindow(this,
				           year, month, day, hour, minute);
		// Anchored to the view inflated in initialization, not to the activity's content view.
		data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etBeginDate.setText(dataTime);
			}
		});
	}

	/** 获取类型 */
	@Event(R.id.llTypeChoose)
	private void getWeather(View view) {
		ZtChooseDialog<Vacation> ztChooseDialog = new ZtChooseDialog<Vacation>(this);
		// Offers the four fixed leave types built in initData; only the chosen name is kept, as
		// text in etType.
		ztChooseDialog.setData(typeList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Vacation>() {
			@Override
			public void onSelect(Vacation obj) {
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}
    
	/** 获取结束时间 */
	@Event(R.id.etEndDate)
	private void getDate(View v) {
		// Same picker setup as the start date, writing its result to the end field instead.
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		final DataPickerPopWindow data = new DataPickerPopWindow(this,
				           year, month, day, hour, minute);
		data.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etEndDate.setText(dataTime);
			}
		});

	}
	
	private VacationRequest vacationRequest;
	private View view;
	@Override
	public void initData() {
		vacationRequest = new VacationRequest(this);
		vacationRequest.addResponseListener(this);
		// Inflated layout used as the anchor view for the date picker windows; initWidget replaces
		// it with another inflated layout.
		view = LayoutInflater.from(this).inflate(R.layout.activity_work_apply_vacation_add, null);
		
		// Builds the fixed leave type choices: personal, sick, maternity and compensatory time
		// off.
		Vacation v1=new Vacation();
		v1.setName("事假");
		typeList.add(v1);
		Vacation v2=new Vacation();
		v2.setName("病假");
		typeList.add(v2);
		Vacation v3=new Vacation();
		v3.setName("产假");
		typeList.add(v3);
		Vacation v4=new Vacation();
		v4.setName("调休");
		typeList.add(v4);
		
		// Clears the shared Bimp photo selection so photos picked on an earlier screen are not
		// counted or uploaded with this request.
		Bimp.clearAll(this);
		// Defaults the project to the user's current one; a later pick in the project dialog
		// replaces it.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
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
		setWindowTitle("新建请假");
		// Operate type 3 is passed to the base class, which presumably wires the save action to
		// onSave.
		setWindowOperateType(3);
		super.initWidget();

		view = LayoutInflater.from(this).inflate(
				R.layout.activity_work_apply_expenseaccount_add, null);

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The upload reply is accepted only when its URL ending matches the number of selected
		// photos. For example, with 2 photos only the uploadFileTwo.do reply triggers submission.
		// The response content is the stored path.
		if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {// 上传图片
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				vacation.setImagePath(ima);
				// 请假申请添加
				vacationRequest.getVacationAdd(vacation);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2	&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {// 上传图片
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				vacation.setImagePath(ima);
				// 请假申请添加
				vacationRequest.getVacationAdd(vacation);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3	&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {// 上传图片
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				vacation.setImagePath(ima);
				// 请假申请添加
				vacationRequest.getVacationAdd(vacation);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// The save reply closes the screen whatever the result content holds.
		if (url.endsWith("app/express/open/v1/applyagent/saveVacation.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("保存成功");
			finish();
		}

	}

	@Override
	public void onSave(Object result) {
		try {
			// Throws if no approver was chosen yet, since user is still null; the catch below then
			// shows the save-failed toast.
			if (user.getId().equals(UserInfo.getInstance().getUserId())) {
				org.kymjs.kjframe.ui.ViewInject.toast("无法选择自己，请重新选择");
			} else {
				vacation.setBeginDate(DateUtils.toDate(etBeginDate.getText().toString()));
				vacation.setEndDate(DateUtils.toDate(etEndDate.getText().toString()));
				// An empty or non-numeric days field throws NumberFormatException, so nothing is
				// sent and "保存失败" is shown.
				vacation.setDays(Integer.valueOf(etDays.getText().toString()));
				vacation.setReason(etReason.getText().toString());
				vacation.setType(etType.getText().toString());// 保存类型

				vacation.setProject(project);// 项目
				vacation.setApprover(user);// 审批人
				
				List<Document> doc = new ArrayList<Document>();
				// Each selected photo becomes a Document carrying only its local path. For
				// example, 3 photos give 3 documents in one uploadFile call, whose reply
				// OnMessageResponse then matches.
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
								.getImagePath());
						doc.add(documentOne);
					}
					vacationRequest.uploadFile(doc);// 上传图片
				} else {
					// With no photos, the request is sent directly and only the saveVacation reply
					// follows.
					vacationRequest.getVacationAdd(vacation);// 无附件
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}
	
	private Project project;
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	
	private User user;
	public User getReceiver() {
		return user;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the user picker is read; a cancelled pick leaves the
		// previous approver in place.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			setReceiver(user);
		}
		//上传文件路径选择结果
         if (requestCode == REQUEST_CODE_DIR && data != null) {
            	String mFilePath;
        		// Above API 19 the path is resolved through FileUtils; otherwise the content
        		// resolver's DATA column is queried directly.
        		if (Build.VERSION.SDK_INT > 19) {
					mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
        		} else {
					mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
        		}
        		Document doc = new Document();
    			doc.setLocalPath(mFilePath);
    			// The folder path is built from today's date, for example upload/apply/20240101
    			// style, and stored on v, not on the vacation being saved.
    			v.setImagePath("upload/apply/"+DateUtils.format(new Date(), "yyyyMMdd"));
    			doc.setName("新建文件名称");
    			doc.setKind("文件");
    			doc.setKindInt(2);
    			// Sets the document's type from its file extension before the single-file upload.
    			doc = getWhichType(doc, mFilePath);
    	        vacationRequest.uploadFileOne(doc);
         }
	}
	
	//获取文件路径
	private String getRealPathFromUri(Context context, Uri contentUri) {
	        // Reads the DATA column of the first row for the URI. The cursor is closed in finally,
	        // even when getColumnIndexOrThrow throws.
	        Cursor cursor = null;
	        try {
	            String[] proj = {MediaStore.Files.FileColumns.DATA};
	            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            return cursor.getString(column_index);
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	    }

	    public Document getWhichType(Document doc,String mFilePath) {
			// If there is no dot, lastIndex is -1, so substring(0) returns the whole path as the
			// format.
			int lastIndex = mFilePath.lastIndexOf(".");
			
			String format=mFilePath.substring(lastIndex+1, mFilePath.length());
			System.out.println("上传文件的后缀格式="+format);
			//图片
			String[] strArray1 = {"BMP","JPG","JPEG","PNG","GIF"};
			// Lists are checked in order, photo then video then audio, and matching ignores case.
			// "clip.asf" and "song.rm" both match the video list first, so they get type 2 even
			// though the audio list also contains ASF and RM.
			for(String s:strArray1){
				if(format.equalsIgnoreCase(s)){
					doc.setType("照片");
					doc.setTypeInt(1);
					return doc;
				}
			}
			//视频
			String[] strArray2 = {"wmv","asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"};
			for(String s:strArray2){
				if(format.equalsIgnoreCase(s)){
					doc.setType("视频");
					doc.setTypeInt(2);
					return doc;
				}
			}
			//音频
			String[] strArray3 = {"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
			for(String s:strArray3){
				if(format.equalsIgnoreCase(s)){
					doc.setType("音频");
					doc.setTypeInt(3);
					return doc;
				}
			}
			// Any extension that no list contains, including an empty one from a trailing dot,
			// falls to type 4.
			doc.setType("其它");
			doc.setTypeInt(4);
			return doc;
		
	    }
	    
	public void setReceiver(User user) {
		this.user = user;
		// Shows "realName(position)" when a position exists, for example "Li(Manager)"; otherwise
		// just the real name.
		if (user.getPosition() != null) {
			etApprover.setText(user.getRealName() + "(" + user.getPosition().getName() + ")");
		} else {
			etApprover.setText(user.getRealName());
		}
	}
    /**
     * Request code for the file picker result handled in onActivityResult; distinct from the
     * approver picker's 100.
     */
    private static int REQUEST_CODE_DIR=2;
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the attachment view on every return to the screen, so photos chosen in another
		// activity appear.
		etEnclosurePath.update();
	}

}

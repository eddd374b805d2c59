/*
 * Collects the fields of a new plan, lets the user pick a person in charge, project, grade, type
 * and start and end times, and saves it through PlanRequest. Pickers write to their TextViews and,
 * for project, grade and person, also to the shared plan object. onSave then copies the text
 * fields into plan, validates them, and either saves at once or first uploads the attachments
 * listed in Bimp.tempSelectBitmap. OnMessageResponse completes that second path: an upload reply
 * supplies the image path and triggers the save, and the save reply closes the screen. initData
 * must run before the pickers are used, since it builds the request object, the type options and
 * the default project.
 */
package com.quavivex.app.plan.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.parameter.widget.ZtSysParameterChooseDialog;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_plan_add)
public class PlanAddActivity extends QuaviVexActivity {

	// 选择文件的回调码
	private static int REQUEST_CODE_DIR = 2;
	private View viewBegin;
	private View viewEnd;
	private PlanRequest planRequest;
	@ViewInject(R.id.etRealName)
	private TextView etRealName;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etGrade)
	private TextView etGrade;
	@ViewInject(R.id.etBegindate)
	private TextView etBegindate;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etDeadline)
	private TextView etDeadline;
	@ViewInject(R.id.etEndDate)
	private TextView etEndDate;
	// 计划内容
	@ViewInject(R.id.etWorkPlan)
	private TextView etWorkPlan;
	// 完成情况
	@ViewInject(R.id.etWorkSummary)
	private TextView etWorkSummary;
	/**
	 * Detached copy of the layout, inflated in initWidget, used only as the anchor passed to
	 * showAtLocation by both date pickers.
	 */
	private View view;
	// 文件数据绑定
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	/**
	 * Single plan filled across the picker callbacks and onSave, then sent by getPlanSave; its
	 * image path may be set later by an upload reply.
	 */
	Plan plan = new Plan();
	private Project project;
	/**
	 * The four plan-type options built in initData and shown by the type dialog; only their names
	 * are set.
	 */
	ArrayList<Plan> pl = new ArrayList<>();

	@Event(R.id.etRealName)
	private void getUser(View view) {
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		// Request code 100 routes the chosen user back to the first branch of onActivityResult.
		startActivityForResult(intent, 100);
	}

	/**
	 * 开始时间日期的点击事件
	 * 
	 * @param v
	 */
	@Event(R.id.etBegindate)
	private void getBegindate(View v) {
		// The picker opens at the current local date and time; the month comes from
		// Calendar.MONTH, which counts January as 0.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(PlanAddActivity.this,
				year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示在底部居中
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {

				// Only the field text is set here; onSave parses it into the plan's begin date.
				etBegindate.setText(dataTime);
			}
		});
	}

	/**
	 * 结束时间日期的点击事件
	 * 
	 * @param v
	 */
	@Event(R.id.etEndDate)
	private void getEndDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(PlanAddActivity.this,
				year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示在底部居中
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {

				// Only the field text is set here; onSave parses it into the plan's end date.
				etEndDate.setText(dataTime);
			}
		});
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Replaces the default project set from UserInfo in initData.
				plan.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	/**
	 * 计划级别
	 * 
	 * @param view
	 */
	@Event(R.id.etGrade)
	private void getSysParameterChoose(View view) {
		ZtSysParameterChooseDialog ztSysParameterChooseDialog = new ZtSysParameterChooseDialog(
				this);
		ztSysParameterChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<SysParameter>() {

					@Override
					public void onSelect(SysParameter obj) {
						org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
						// A copy holds the chosen name as its value, which becomes the plan's
						// grade; onSave later writes grade again from the same etGrade text.
						SysParameter sysParameter = new SysParameter();
						sysParameter.setId(obj.getId());
						sysParameter.setValue(obj.getName());
						plan.setGrade(sysParameter.getValue());
						etGrade.setText(obj.getName());
					}
				});
		ztSysParameterChooseDialog.show();
	}

	/**
	 * 计划类型选择
	 * 
	 * @param view
	 */
	@Event(R.id.etType)
	private void getTypeChoose(View view) {
		ZtChooseDialog<Plan> ztChooseDialog = new ZtChooseDialog<>(this);
		ztChooseDialog.setData(pl);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Plan>() {

			@Override
			public void onSelect(Plan obj) {
				// Only the label is set; the plan type is read back from this field in onSave.
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	@Override
	public void initData() {
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		// 计划类型的选项
		Plan p1 = new Plan();
		p1.setName("周计划");
		pl.add(p1);
		Plan p2 = new Plan();
		p2.setName("月计划");
		pl.add(p2);
		Plan p3 = new Plan();
		p3.setName("季度计划");
		pl.add(p3);
		Plan p4 = new Plan();
		p4.setName("年度计划");
		pl.add(p4);
		// 文件数据绑定
		Bimp.clearAll(this);
		// Defaults the project to the one held by UserInfo, so a plan can be saved without opening
		// the project dialog.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		plan.setProject(project);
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
		setWindowTitle("新建计划");
		setWindowOperateType(3);
		super.initWidget();

		// Three copies of the screen's layout are inflated without a parent; view serves as the
		// date pickers' anchor.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_plan_add, null);
		viewBegin = LayoutInflater.from(this).inflate(
				R.layout.activity_app_plan_add, null);
		viewEnd = LayoutInflater.from(this).inflate(
				R.layout.activity_app_plan_add, null);

	}

	@Override
	public void onSave(Object result) {
		// All seven form fields must be non-empty before the person in charge is checked; failing
		// either check only shows a toast and sends nothing.
		if (!StringUtils.isNullOrEmpty("" + etProject.getText())
				&& !StringUtils.isNullOrEmpty("" + etWorkPlan.getText())
				&& !StringUtils.isNullOrEmpty("" + etWorkSummary.getText())
				&& !StringUtils.isNullOrEmpty("" + etType.getText())
				&& !StringUtils.isNullOrEmpty("" + etGrade.getText())
				&& !StringUtils.isNullOrEmpty("" + etBegindate.getText())
				&& !StringUtils.isNullOrEmpty("" + etEndDate.getText())) {
			if (!StringUtils.isNullOrEmpty("" + etRealName.getText())) {
				plan.setWorkPlan(etWorkPlan.getText() + "");
				plan.setWorkSummary(etWorkSummary.getText() + "");
				plan.setType(etType.getText() + "");
				plan.setGrade(etGrade.getText() + "");
				// Begin and end text is parsed with the pattern yyyy-MM-dd HH:mm, so the text the
				// picker writes is expected in that form.
				plan.setBegindate(DateUtils.toDate("" + etBegindate.getText(),
						"yyyy-MM-dd HH:mm"));
				plan.setEnddate(DateUtils.toDate("" + etEndDate.getText(),
						"yyyy-MM-dd HH:mm"));
				List<Document> doc = new ArrayList<Document>();
				// With attachments, only their local paths are uploaded and the save waits for the
				// upload reply in OnMessageResponse; with none, the plan is saved directly. For
				// example, two selected images give a two-element document list.
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
								.getImagePath());
						doc.add(documentOne);
					}
					planRequest.uploadFile(doc);
				} else {
					planRequest.getPlanSave(plan);
				}
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("负责人不能为空");
			}

		} else {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");

		}
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 附件上传完成后保存计划
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			// Each upload reply is matched by both the selected count and an endpoint for one, two
			// or three files; the returned content becomes the plan's image path before the save
			// request.
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				plan.setImagePath(ima);
				planRequest.getPlanSave(plan);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				plan.setImagePath(ima);
				planRequest.getPlanSave(plan);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				plan.setImagePath(ima);
				planRequest.getPlanSave(plan);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// The save reply ends the screen on both paths, with or without attachments.
		if (url.endsWith("app/express/open/v1/planagent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}
	}

	// 处理选择负责人和选择文件的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen user arrives as a Serializable extra under USER; a fresh User carrying only
		// its id and real name becomes the receiver.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			etRealName.setText(user.getRealName());
			User receiver = new User();
			receiver.setId(user.getId());
			receiver.setRealName(user.getRealName());
			plan.setReceiver(receiver);
		}
		// Request code REQUEST_CODE_DIR (2) marks a file-picker reply; a null intent skips this
		// branch.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// Above API 19 the path is resolved by FileUtils.getPath, otherwise by a MediaStore
			// query on the content URI.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this,
						Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this,
						Uri.parse(data.getDataString()));
			}

			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The image path is set to an upload folder named with today's date formatted as
			// yyyyMMdd.
			plan.setImagePath("upload/plan/"
					+ DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// The type is filled from the file extension before the single-file upload.
			doc = getWhichType(doc, mFilePath);
			// 上传文件
			planRequest.uploadFileOne(doc);
		}
	}

	// 根据Uri查询文件的真实路径
	private String getRealPathFromUri(Context context, Uri contentUri) {
		// Reads the DATA column of the first row; the finally block closes the cursor even when
		// the query or read throws.
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Classifies a document by the text after the last dot of its path, ignoring case: image
	 * extensions give 1, video 2, audio 3, anything else 4. The lists are checked in that order,
	 * so asf and rm, present in both the video and the audio lists, count as video. For example, a
	 * path ending in .Mp3 yields Mp3, which matches MP3 in the third list, giving type 3; a path
	 * with no dot uses the whole path as the extension.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		int indexOf = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(indexOf + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = new String[] { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] strArray2 = new String[] { "wmv", "asf", "asx", "rm", "rmvb",
				"mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}

		}
		String[] strArray3 = new String[] { "CD", "OGG", "MP3", "ASF", "WMA",
				"WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String s : strArray3) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the attachment view each time the activity resumes.
		photoSelectView.update();
	}
}

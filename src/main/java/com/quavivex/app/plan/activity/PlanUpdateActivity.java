/*
 * Edits an existing plan: it loads the plan by the "id" extra, fills the form, lets the user
 * change the owner, project, grade, type, dates and photos, then saves. The shared plan field is
 * the single model: the detail response replaces it, and each picker writes its choice into it or
 * into a text view that onSave copies back. Saving runs in order: new local images are uploaded
 * first, and only the upload reply triggers the update request. If there are no new images, the
 * update is sent at once. The update reply closes the screen.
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

/**
 * 计划编辑
 */
@ContentView(R.layout.activity_app_plan_update)
public class PlanUpdateActivity extends QuaviVexActivity {
	// ***********************控件变量*****************************
	@ViewInject(R.id.etRealName)
	private TextView etRealName;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etWorkPlan)
	private TextView etWorkPlan;
	@ViewInject(R.id.etWorkSummary)
	private TextView etWorkSummary;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etGrade)
	private TextView etGrade;
	@ViewInject(R.id.etBegindate)
	private TextView etBegindate;
	@ViewInject(R.id.etEndDate)
	private TextView etEndDate;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;

	/**
	 * Shared model for the whole screen; the detail response swaps in a new instance, so every
	 * later write goes to the loaded plan.
	 */
	private Plan plan = new Plan(); // 数据模型变量
	/**
	 * The four fixed plan-type options built in initData; only their names are set and shown by
	 * the type dialog.
	 */
	ArrayList<Plan> pl = new ArrayList<Plan>();
	private View viewBegin, viewEnd;

	/**
	 * Request code for the file picker, kept apart from the 100 used by the user chooser so
	 * onActivityResult can tell the replies apart.
	 */
	private static int REQUEST_CODE_DIR = 2;// 选择文档的标记
	private PlanRequest planRequest;

	/**
	 * 添加项目负责人
	 */
	@Event(R.id.etRealName)
	private void getUser(View view) {
		// 创建Intent,跳转页面
		Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
		// The reply arrives in onActivityResult under request code 100.
		startActivityForResult(intent, 100);
	}

	/**
	 * 计划开始时间
	 */
	@Event(R.id.etBegindate)
	private void getBegindate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// The picker opens at the current time; Calendar.MONTH is zero-based and is passed as is.
		// onSave later parses the chosen text with the pattern yyyy-MM-dd HH:mm.
		final DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		// viewBegin is an unattached inflated copy of the layout, used only as the anchor for the
		// popup.
		data.showAtLocation(viewBegin, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etBegindate.setText(dataTime);
			}
		});
	}

	/**
	 * 计划结束时间
	 */
	@Event(R.id.etEndDate)
	private void getEndDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		final DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		data.showAtLocation(viewEnd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etEndDate.setText(dataTime);
			}
		});
	}

	/**
	 * 项目选择
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		final ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the id and name are copied into a new Project, so the plan carries a
				// minimal reference.
				Project project = new Project();
				project.setId(obj.getId());
				project.setName(obj.getName());
				// 选中项目后,计划绑定项目
				plan.setProject(project);
			}
		});
		ztProjectChooseDialog.show();
	}

	/**
	 * 计划等级
	 */
	@Event(R.id.etGrade)
	private void getSysParameterChoose(View view) {
		final ZtSysParameterChooseDialog ztSysParameterChooseDialog = new ZtSysParameterChooseDialog(this);
		ztSysParameterChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<SysParameter>() {
			@Override
			public void onSelect(SysParameter obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				SysParameter sy = new SysParameter();
				sy.setId(obj.getId());
				sy.setValue(obj.getName());
				// 选中等级后计划填充
				plan.setGrade(sy.getValue());
				etGrade.setText(obj.getName());
			}
		});
		ztSysParameterChooseDialog.show();
	}

	/**
	 * 类型
	 */
	@Event(R.id.etType)
	private void getTypeChoose(View view) {
		final ZtChooseDialog<Plan> ztChooseDialog = new ZtChooseDialog<Plan>(this);
		ztChooseDialog.setData(pl);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Plan>() {
			@Override
			public void onSelect(Plan obj) {
				// 选中的类型填入控件
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);

		/**
		 * 获取详情数据
		 */
		Long id = getIntent().getExtras().getLong("id", 0);
		// A missing extra gives 0. The detail reply fills the form in OnMessageResponse.
		plan.setId(id);
		planRequest.getPlanDetail(plan);

		// 设置data中的值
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
		Bimp.clearAll(this);
	}

	/**
	 * 初始化widget
	 */
	public void initWidget() {
		this.setWindowTitle("计划编辑");
		this.setWindowOperateType(3);
		super.initWidget();
		// 日期弹出框显示时所依附的视图
		viewBegin = LayoutInflater.from(PlanUpdateActivity.this).inflate(R.layout.activity_app_plan_update, null);
		viewEnd = LayoutInflater.from(PlanUpdateActivity.this).inflate(R.layout.activity_app_plan_update, null);
	}

	/**
	 * 保存:有新选图片时先上传图片,否则直接编辑
	 */
	@Override
	public void onSave(Object result) {
		// 编辑赋值
		plan.setWorkPlan("" + etWorkPlan.getText());
		plan.setWorkSummary("" + etWorkSummary.getText());
		plan.setType("" + etType.getText());
		plan.setGrade("" + etGrade.getText());
		plan.setBegindate(DateUtils.toDate("" + etBegindate.getText(),
				"yyyy-MM-dd HH:mm"));
		plan.setEnddate(DateUtils.toDate("" + etEndDate.getText(),
				"yyyy-MM-dd HH:mm"));

		// Shows a toast when no owner is named; the save below still goes on.
		if (StringUtils.isNullOrEmpty(etRealName.getText().toString())) {
			org.kymjs.kjframe.ui.ViewInject.toast("请添加负责人");
		}

		/**
		 * 选择图片进行上传
		 */
		List<Document> doc = new ArrayList<Document>();
		int length = Bimp.tempSelectBitmap.size();
		if (length > 0) // 集合中至少有1张图片,进行下面操作
		{
			for (int i = 0; i < length; i++) {
				// Entries that already have a server path came from the loaded plan and are
				// skipped. Only local picks go into doc, and the upload reply appends their paths.
				// For example, three entries of which one is local give doc of size 1.
				if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null)// 判断是否为网络传回来的数据,是网络传回来的就不进行上传图片
				{
					Document documentOne = new Document();
					documentOne
							.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());// 将本地地址赋值给doc
					doc.add(documentOne);
				}
			}
			// Every selected image was already on the server, so the update is sent directly.
			if (doc.size() == 0) {
				planRequest.getPlanUpdate(plan);
			} else {
				planRequest.uploadFile(doc);
			}
		} else {
			planRequest.getPlanUpdate(plan);
		}
	}

	/**
	 * 从线程抛出数据
	 */
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	/**
	 * 接收线程抛出的数据
	 */
	protected void threadDataInited() {
		super.threadDataInited();
	}

	/**
	 * 返回值处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			JsonResponse reponse;
			// A non-JsonResponse result takes the toast branch, and no update is sent.
			if (result instanceof JsonResponse) { // 判断result是否为正确的返回值
				reponse = (JsonResponse<String>) result;
				String ima = (String) reponse.getContent();
				// Joins paths with commas. For example, "a.jpg" plus an upload "b.jpg" gives
				// "a.jpg,b.jpg", and a null path becomes just "b.jpg".
				if(plan.getImagePath()== null){
					plan.setImagePath(ima);   //图片上传后,上传值
				}else {
					plan.setImagePath(plan.getImagePath()+","+ima);   //图片上传后,上传值
				}
				planRequest.getPlanUpdate(plan); //操作编辑
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		if (url.endsWith("app/express/open/v1/planagent/detail.do")) {
			JsonResponse reponse;
			reponse = (JsonResponse<Plan>) result;
			// The whole model is replaced. The code reads receiver and project names without
			// checks, so the detail is expected to carry both.
			plan = (Plan) reponse.getContent();
			// 给控件赋值
			etRealName.setText(plan.getReceiver().getRealName());
			etProject.setText(plan.getProject().getName());
			etWorkPlan.setText(plan.getWorkPlan());
			etWorkSummary.setText(plan.getWorkSummary());
			etType.setText(plan.getType());
			etGrade.setText(plan.getGrade());
			etBegindate.setText(DateUtils.getLongDate(plan.getBegindate()));
			etEndDate.setText(DateUtils.getLongDate(plan.getEnddate()));
			photoSelectView.loadIn(photoSelectView, plan.getImagePath());// 将图片的url地址传进图片加载控件进行显示
		}

		// The update reply ends the flow and closes the screen.
		if (url.endsWith("app/express/open/v1/planagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies only the id and real name into a new User that becomes the plan's receiver.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				User user = (User) data.getSerializableExtra("USER");
				etRealName.setText(user.getRealName());
				User receiver = new User();
				receiver.setId(user.getId());
				receiver.setRealName(user.getRealName());
				// 选中一名user后,计划绑定该user
				plan.setReceiver(receiver);
			}
		}

		/**
		 * 选择文档后上传
		 */
		if (requestCode == REQUEST_CODE_DIR) {
			if (data != null) {
				String mFilePath;
				// On API levels above 19 the path comes from FileUtils.getPath; otherwise it comes
				// from the MediaStore query in getRealPathFromUri.
				if (Build.VERSION.SDK_INT > 19) {
					mFilePath = FileUtils.getPath(this,Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(this,Uri.parse(data.getDataString()));
				}
				Document doc = new Document(); // 实例化一个模型

				doc.setLocalPath(mFilePath); // 本地地址
				// Overwrites any existing image path with a folder named from today in yyyyMMdd
				// form. The uploadFileOne reply then appends ",<returned path>" to it.
				plan.setImagePath("upload/plan/"
						+ DateUtils.format(new Date(), "yyyyMMdd")); // 上传值作为路径地址
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				doc = getWhichType(doc, mFilePath);
				planRequest.uploadFileOne(doc);
			}
		}
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query. The finally block closes
	 * the cursor on both the return and the throw paths.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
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
	 * 传入一个doc,获取后缀名,然后判断是什么类型的文件
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		/**
		 * 得到后缀格式 例如:doc
		 */
		int lastIndex = mFilePath.lastIndexOf(".");
		// Takes the text after the last dot. For "/a/b/report.JPG" that is "JPG". With no dot,
		// lastIndex is -1, so the whole path becomes the format.
		String format = mFilePath.substring(lastIndex + 1,
				mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);

		// Lists are checked in order photo, video, audio, and the first match wins. This means
		// "asf" and "rm" are classed as video (typeInt 2), even though they also appear in the
		// audio list. Matching ignores case.
		String strArray1[] = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String suffix : strArray1) {
			if (format.equalsIgnoreCase(suffix)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String strArray2[] = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String suffix : strArray2) {
			if (format.equalsIgnoreCase(suffix)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String strArray3[] = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String suffix : strArray3) {
			if (format.equalsIgnoreCase(suffix)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}

		// Any suffix that matches none of the lists falls back to type 4.
		doc.setType("其它");
		doc.setTypeInt(4);

		return doc;
	}

	/** 重写恢复的方法 */

	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag. Each later resume, such as returning from a picker,
		// refreshes the photo view.
		if (flag) {
			photoSelectView.update();
		} else {
			flag = true;
		}
	}
}

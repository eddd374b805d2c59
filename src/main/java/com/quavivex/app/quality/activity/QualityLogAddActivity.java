/*
 * Collects a new quality check record (project, check point, time, inspection notes, pass state
 * and optional photos) and saves it to the server. Choices from the time picker, state dialog and
 * project dialog go into the shared qualityLog as they are made. Text fields are copied in only in
 * onSave, after the four required fields are checked. With photos selected in
 * Bimp.tempSelectBitmap, onSave uploads them first, and OnMessageResponse saves the record once
 * the upload reply with the stored path arrives; with none it saves at once, and the save reply
 * closes the screen. A file picked through onActivityResult is typed by its extension and uploaded
 * on its own.
 */
package com.quavivex.app.quality.activity;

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
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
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
 * 添加质量模块
 * 
 */
@ContentView(R.layout.activity_app_qualitylog_add)
public class QualityLogAddActivity extends QuaviVexActivity {

	@ViewInject(R.id.etProject)
	private TextView etProject;

	@ViewInject(R.id.etCheckPoint)
	private TextView etCheckPoint;

	@ViewInject(R.id.etTime)
	private EditText etTime;

	@ViewInject(R.id.etInspectionSituation)
	private TextView etInspectionSituation;

	@ViewInject(R.id.etState)
	private TextView etState;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	private QualityLogRequest qualityLogRequest;
	

	/**
	 * Defaults to the user's current project from UserInfo; the project dialog can replace the one
	 * on qualityLog.
	 */
	private Project project;

	/**
	 * Built up across the pickers and onSave and sent as a whole; the state stays unset unless the
	 * state dialog is used.
	 */
	private QualityLog qualityLog = new QualityLog();

	/**
	 * A separate inflation of this screen's layout, made in initWidget and used only as the anchor
	 * passed to showAtLocation for the date picker.
	 */
	private View view;

	/**
	 * 时间控件
	 */
	@Event(value = R.id.etTime)
	private void getEndDate(View v) {
		// 使用DataPickerPopWindow控件
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0); the value goes to the picker unchanged.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,
				day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				// The text set here is later parsed in onSave with the "yyyy-MM-dd HH:mm" pattern.
				etTime.setText(dataTime);
			}
		});
	}

	/**
	 * 状态选择
	 */
	@Event(value = R.id.etState)
	private void getetStateChoose(View view) {

		ArrayList<Entity> listData = new ArrayList<Entity>();

		Entity entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "通过";
			}
		};
		listData.add(entity);

		entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "不通过";
			}
		};
		listData.add(entity);

		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		dialog.setData(listData);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {

			@Override
			public void onSelect(Entity obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etState.setText(obj.getName());
				
				// The first option sets state 1 and the other sets 0.
				if(etState.getText().toString().equals("通过")){
					qualityLog.setState(1L);
				}else{
					qualityLog.setState(0L);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 选择所属项目
	 */
	@Event(value = R.id.etProject)
	private void getProjectChoose(View view) {

		final ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

					@Override
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());
						// Replaces the default project set in initData for the record being saved.
						qualityLog.setProject(obj);
					}
				});
		ztProjectChooseDialog.show();
	}

	@Override
	public void initData() {
		qualityLogRequest = new QualityLogRequest(QualityLogAddActivity.this);
		qualityLogRequest.addResponseListener(this);

		// Clears photo selections left from another screen, so only photos picked here are counted
		// and uploaded.
		Bimp.clearAll(QualityLogAddActivity.this);
		
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());

		qualityLog.setProject(project);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	/**
	 * 更新界面
	 */
	@Override
	public void initWidget() {
		setWindowTitle("新建质量检查");
		setWindowOperateType(3);
		super.initWidget();
		// getEndDate anchors its popup to this view, so it must exist before the time field is
		// tapped.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_qualitylog_add, null);
	}

	@Override
	public void onSave(Object result) {
		// Appending "" turns each CharSequence into a String before the emptiness check; the state
		// field is not among the required ones.
		if (StringUtils.isNullOrEmpty(etTime.getText() + "")
				|| StringUtils.isNullOrEmpty(etCheckPoint.getText() + "")
				|| StringUtils.isNullOrEmpty(etProject.getText() + "")
				|| StringUtils.isNullOrEmpty(etInspectionSituation.getText()
						+ "")) {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
		} else {
			qualityLog.setCheckTime(DateUtils.toDate(etTime.getText() + "", "yyyy-MM-dd HH:mm"));
			qualityLog.setCheckPoint(etCheckPoint.getText() + "");
			qualityLog.setInspectionSituation(etInspectionSituation.getText()+ "");
			
			List<Document> doc = new ArrayList<Document>();
			// Each selected photo becomes a Document holding only its local path; for example,
			// with 2 photos two Documents go out in one uploadFile call.
			int length = Bimp.tempSelectBitmap.size();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
							.getImagePath());
					doc.add(documentOne);
				}

				qualityLogRequest.uploadFile(doc);
			}else{
				// With no photos the record is saved directly, without an image path from an
				// upload.
				qualityLogRequest.getQualityLogSave(qualityLog);
			}
			
		}
	}

	/**
	 * 接口返回事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {

		super.OnMessageResponse(url, result);

		// The upload reply is matched on both the selected photo count and the endpoint name, so
		// one, two or three photos each expect their own endpoint; the returned content becomes
		// the record's image path before the save request is sent.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			// A reply that is not a JsonResponse is reported as a failed upload, and the record is
			// not saved.
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				this.qualityLog.setImagePath(ima);		
				qualityLogRequest.getQualityLogSave(this.qualityLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				this.qualityLog.setImagePath(ima);
				qualityLogRequest.getQualityLogSave(this.qualityLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				this.qualityLog.setImagePath(ima);
				qualityLogRequest.getQualityLogSave(this.qualityLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// The save reply is taken as success without looking at result, and the screen closes.
		if (url.endsWith("app/express/open/v1/qualityagent/savelog.do")) {
			
			org.kymjs.kjframe.ui.ViewInject.toast("添加质量检查成功");

			
			this.finish();
		}
	}

	/**
	 * Request code this screen checks for a file picked in another activity.
	 */
	private static int REQUEST_CODE_DIR = 2; // 文件

	/**
	 * 选择上传附件文件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent, as from a cancelled pick, is ignored.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			final String mFilePath;
			// 获取手机版本
			if (Build.VERSION.SDK_INT > 19) {

				mFilePath = FileUtils.getPath(QualityLogAddActivity.this,
						Uri.parse(data.getDataString()));

			} else {
				mFilePath = getRealPathFromUri(
						QualityLogAddActivity.this,
						Uri.parse(data.getDataString()));
			}

			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The image path is set to a folder name stamped with today's date in yyyyMMdd form
			// under "upload/plan/".
			this.qualityLog.setImagePath("upload/plan/"+ DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);
			// Only this single Document is sent through uploadFileOne.
			qualityLogRequest.uploadFileOne(doc);
		}
	}

	/**
	 * 低版本系统下通过 ContentResolver 查询文件路径
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		// Declared outside the try so the finally block can close it even if the query or column
		// lookup throws.
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The path is read from the first row; getColumnIndexOrThrow throws if the DATA column
			// is absent.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据文件路径判断文件类型 同时将上传的 doc里面的属性设置完整
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// The extension is everything after the last dot. For example, "/sdcard/photo.JPG" gives
		// "JPG" and type 1. A path with no dot yields the whole path, which falls through to type
		// 4.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// Lists are checked in order and case-insensitively, so "asf" and "rm", which also appear
		// in the audio list, are always typed as video (2).
		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
				"RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String s : strArray3) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// Any extension found in none of the lists, including an empty one, is typed as other (4).
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the photo selector each time the screen resumes, reflecting the current Bimp
		// selection.
		sv.update();
	}

}

/*
 * Form for creating a notice. initData fills a fixed three-entry type list and defaults the
 * project and end time; the icon handlers fill fields from choosers. onSave validates the fields,
 * fills the shared notice field and either saves it at once or first uploads the images in
 * Bimp.tempSelectBitmap. OnMessageResponse chains the steps: an upload reply stores the returned
 * image path on notice and triggers the save, and the save reply closes the screen.
 * onActivityResult handles a returned file by resolving its local path, classifying it by
 * extension and uploading it on its own.
 */
package com.quavivex.app.notice.activity;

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
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.app.notice.request.NoticeRequest;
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
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_notice_add)
public class NoticeAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.etTitle)
	private EditText title;
	@ViewInject(R.id.etContent)
	private EditText content;
	@ViewInject(R.id.etType)
	private EditText type;
	@ViewInject(R.id.etEndTime)
	private EditText endTime;
	private NoticeRequest noticeRequest;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	private Project project;
	/**
	 * A separate inflation of the form layout, used only as the anchor for the date picker popup.
	 */
	private View view;
	/**
	 * Filled by onSave and completed by the upload reply; keeping one instance lets the returned
	 * image path land on the notice that is then saved.
	 */
	Notice notice = new Notice();
	/**
	 * Equals 2; onActivityResult handles only results that carry this request code.
	 */
	private static int REQUEST_CODE_DIR = 1<<1;
	/**
	 * Options for the type chooser, filled in initData; only their names are set.
	 */
	ArrayList<Notice> typeList = new ArrayList<Notice>();
	Notice n = new Notice();

	@Event(R.id.ivType)
	private void getWeather(View view) {

		ZtChooseDialog<Notice> ztChooseDialog = new ZtChooseDialog<Notice>(this);

		ztChooseDialog.setData(typeList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Notice>() {
			@Override
			public void onSelect(Notice obj) {
				type.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	@Event(R.id.ivEndTime)
	private void getDate(View v) {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int hour = c.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = c.get(Calendar.MINUTE);// 分钟
		// Calendar months are zero-based (March gives 2), and the value is passed to the popup as
		// is.
		DataPickerPopWindow data = new DataPickerPopWindow(this, mYear, mMonth, mDay, hour, minute);
		// Anchored on the view inflated in initWidget, so this handler relies on initWidget having
		// run.
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			public void SaveData(String dataTime) {
				endTime.setText(dataTime);
			}
		});

	}

	@Event(R.id.ivProject)
	private void getProjectChoose(View v) {

		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Keeps the chosen project so that onSave attaches it instead of the user's
				// default project.
				setProject(obj);
			}
		});
		ztProjectChooseDialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the photo strip on every resume so it reflects the current selection.
		sv.update();
	}

	@Override
	public void initData() {
		noticeRequest = new NoticeRequest(this);
		noticeRequest.addResponseListener(this);

		// Three fixed type options, which the chooser shows in this order.
		Notice m1 = new Notice();
		m1.setName("公司公告");
		typeList.add(m1);
		Notice m2 = new Notice();
		m2.setName("学习资料");
		typeList.add(m2);
		Notice m3 = new Notice();
		m3.setName("新闻通知");
		typeList.add(m3);
		// Called before the form is used, since onSave uploads whatever Bimp.tempSelectBitmap
		// holds.
		Bimp.clearAll(this);
		// Defaults to the user's current project; its name is read at once, so this must not be
		// null.
		project = UserInfo.getInstance().getProject();
		// 编辑项目名称
		etProject.setText(project.getName());

		// 编辑有效期限
		endTime.setText(DateUtils.toString(new Date()));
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
		setWindowTitle("新建公告");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_notice_add, null);
	}

	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The upload endpoint must match the selection count. With 2 selected images, only the
		// uploadFileTwo reply triggers the save. A reply that is not a JsonResponse shows the
		// failure toast and nothing is saved.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			// 获取到返回内容
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				notice.setImagePath(ima);
				noticeRequest.getNoticeSave(notice);
			} else
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			// 获取到返回内容
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				notice.setImagePath(ima);
				noticeRequest.getNoticeSave(notice);
			} else
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			// 获取到返回内容
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				notice.setImagePath(ima);
				noticeRequest.getNoticeSave(notice);
			} else
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
		}
		// The save reply ends the flow, whether the save came straight from onSave or after an
		// upload; its result is not inspected.
		if (url.endsWith("app/express/open/v1/noticeagent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}
	}

	@Override
	public void onSave(Object result) {
		// Checks run in field order and stop at the first empty field, so each tap shows at most
		// one toast.
		if (StringUtils.isNullOrEmpty(title.getText().toString())) {
			Toast.makeText(NoticeAddActivity.this, "请输入标题", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtils.isNullOrEmpty(content.getText().toString())) {
			Toast.makeText(NoticeAddActivity.this, "请输入内容", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtils.isNullOrEmpty(type.getText().toString())) {
			Toast.makeText(NoticeAddActivity.this, "请选择公告类型", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtils.isNullOrEmpty(endTime.getText().toString())) {
			Toast.makeText(NoticeAddActivity.this, "请选择有效期限", Toast.LENGTH_LONG)
					.show();
		} else {
			// 编辑公告
			notice.setProject(project);
			notice.setTitle(title.getText().toString());
			notice.setContent(content.getText().toString());
			notice.setType(type.getText().toString());
			// The end time text is parsed back with DateUtils.toDate, so the default from initData
			// and the picker's text must both be in a format it accepts.
			notice.setEndTime(DateUtils.toDate(endTime.getText().toString()));
			// 附件资料
			List<Document> doc = new ArrayList<Document>();
			// Each selected image becomes a Document carrying only its local path; uploadFile
			// sends them together, and the reply supplies the path saved on the notice.
			int length = Bimp.tempSelectBitmap.size();
			// With no images the notice is saved at once; otherwise the save waits for the upload
			// reply in OnMessageResponse.
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
				noticeRequest.uploadFile(doc);
			} else {
				noticeRequest.getNoticeSave(notice);
			}
		}
	}

	// 文件选择后返回处理

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR) {
			if (data != null) {
				String mFilePath;
				// Above API 19 the URI is resolved through FileUtils.getPath; at 19 or below,
				// through a MediaStore query.
				if(Build.VERSION.SDK_INT>19){
					mFilePath=FileUtils.getPath(this, Uri.parse(data.getDataString()));
				}else{
					mFilePath=getRealPathFromUri(this, Uri.parse(data.getDataString()));
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				//这里是服务端路径
				n.setImagePath("upload/notice/" +  DateUtils.format(new Date(),"yyyyMMdd"));
				//名称
				doc.setName("新建文件名称");
				//固定
				doc.setKind("文件");
				// Kind is fixed for every picked file, while type and typeInt are set from the
				// extension next.
				doc.setKindInt(2);
				//根据文件名获取类型
				doc=getWhichType(doc,mFilePath);
				//上传文件
				noticeRequest.uploadFileOne(doc);
			}
		}
	}

	/**
	 * Queries the content resolver for the MediaStore DATA column and returns the first row's
	 * value; the finally block closes the cursor on both return and exception.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {  MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri,
					proj, null, null, null);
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
	 * Classifies by the text after the last dot, ignoring case, and tries the photo, video and
	 * audio lists in that order. For example, "a.JPG" gives typeInt 1, and "clip.asf" gives 2
	 * because the video list is checked before the audio list, which also holds ASF. With no dot,
	 * lastIndexOf returns -1 and the whole path becomes the format.
	 */
	public Document getWhichType(Document doc,String mFilePath) {
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF"};
		//照片
		for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		//视频
		String[] strArray2 = {"wmv", "asf", "asx", "rm", "rmvb", "mp4",
				"3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		//音频
		String[] strArray3 = {"CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String s : strArray3) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// Any extension in none of the three lists falls back to typeInt 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}



}

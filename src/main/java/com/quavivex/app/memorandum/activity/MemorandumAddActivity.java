/*
 * Builds and submits a new memorandum. The form holds the project (defaulting to the UserInfo
 * project and changeable through a dialog), weather from four fixed options, a date picker
 * defaulting to today, an auditor picked in ChooseUserActivity, content, and photos held in the
 * static Bimp.tempSelectBitmap. onSave checks the date and auditor and fills the shared field m.
 * With no photos it saves at once; otherwise it uploads the photos first. OnMessageResponse then
 * accepts only the upload endpoint that matches the photo count, stores the returned path in m and
 * sends the save. The save response closes the screen.
 */
package com.quavivex.app.memorandum.activity;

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
import com.quavivex.app.memorandum.model.Memorandum;
import com.quavivex.app.memorandum.request.MemorandumRequest;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//工程记要添加
@ContentView(R.layout.activity_app_memorandum_add)
public class MemorandumAddActivity extends QuaviVexActivity {

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etAuditor)
	private EditText etAuditor;

	@ViewInject(R.id.etWeather)
	private EditText etWeather;
	@ViewInject(R.id.etContent)
	private EditText etContent;
	@ViewInject(R.id.etDate)
	private EditText etDate;

	private MemorandumRequest memorandumRequest;
	private Project project;
	private User user;

	/**
	 * Request code for file-picker results in onActivityResult; auditor selection uses the literal
	 * 100 instead.
	 */
	private static int REQUEST_CODE_DIR = 0x02;
	/**
	 * m is the record that onSave fills and that OnMessageResponse completes with the uploaded
	 * image path, so it carries state between the two calls.
	 */
	Memorandum m = new Memorandum();

	/**
	 * memorandum is only touched in the file-picker branch of onActivityResult.
	 */
	Memorandum memorandum = new Memorandum();

	private View view;
	/**
	 * Weather options are Memorandum objects that only carry a name, so ZtChooseDialog can list
	 * them.
	 */
	ArrayList<Memorandum> weather = new ArrayList<Memorandum>();
	ArrayList<Memorandum> auditor = new ArrayList<Memorandum>();

	@Event(R.id.etProject)
	private void getProjectChoose(View v) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				// Choosing a project both shows its name and replaces the project that onSave
				// attaches to m.
				MemorandumAddActivity.this.etProject.setText(obj.getName());
				MemorandumAddActivity.this.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etWeather)
	private void getWeather(View view) {
		ZtChooseDialog<Memorandum> ztChooseDialog = new ZtChooseDialog<Memorandum>(this);
		ztChooseDialog.setData(weather);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Memorandum>() {
			@Override
			public void onSelect(Memorandum obj) {
				// The weather is kept only as field text, which onSave reads back.
				MemorandumAddActivity.this.etWeather.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	// 时间控件选择
	@Event(R.id.etDate)
	private void getDate(View v) {
		// The picker starts at the current date and time; Calendar.MONTH is zero-based (January is
		// 0) and is passed on unchanged.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		DataPickerPopWindow pop = new DataPickerPopWindow(MemorandumAddActivity.this, year, month, day, hour, minute);
		// The anchor is the view field, the layout inflated separately in initWidget, not the
		// tapped field v.
		pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pop.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				MemorandumAddActivity.this.etDate.setText(dataTime);
			}

		});
	}

	@Event(R.id.etAuditor)
	private void getAuditor(View view) {
		Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
		// The chosen user comes back in onActivityResult under code 100 as the "USER" extra.
		startActivityForResult(intent, 100);
	}

	@Override
	public void initData() {
		memorandumRequest = new MemorandumRequest(this);
		memorandumRequest.addResponseListener(this);

		// 天气选项
		Memorandum m1 = new Memorandum();
		m1.setName("晴");
		weather.add(m1);
		Memorandum m2 = new Memorandum();
		m2.setName("阴");
		weather.add(m2);
		Memorandum m3 = new Memorandum();
		m3.setName("雨");
		weather.add(m3);
		Memorandum m4 = new Memorandum();
		m4.setName("多云");
		weather.add(m4);

		// The photo selection is static, so it is cleared here to start this form with no photos.
		Bimp.clearAll(this);
		// The UserInfo project must not be null, because its name is read on the next line.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		// The default date uses the same yyyy-MM-dd pattern that onSave parses.
		etDate.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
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
		setWindowTitle("新建施工记要");
		setWindowOperateType(3);
		super.initWidget();
		// This inflated copy is never attached to the window; it only serves as the date popup's
		// anchor.
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_memorandum_add, null);
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);// 二次先上传图片成功后在保存提交

		// ********单一图片的上传********
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			// Only the branch whose endpoint matches the current photo count runs. For example,
			// with 2 photos only the uploadFileTwo response is accepted. The returned path goes
			// into m and triggers the save, whose response finishes the screen.
			if (result instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				m.setImagePath(ima);
				memorandumRequest.getMemorandumSave(m);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// **********2个图片上传功能**************
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			// Same handling as the single-photo branch, for a two-photo selection.
			if (result instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				m.setImagePath(ima);
				memorandumRequest.getMemorandumSave(m);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// *************3个图片的上传功能**************
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			// Same handling, for a three-photo selection.
			if (result instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				m.setImagePath(ima);
				memorandumRequest.getMemorandumSave(m);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// After a successful save the screen closes, and MemorandumActivity's onResume then
		// reloads page 1.
		if (url.endsWith("app/express/open/v1/memorandumagent/saveMemorandum.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}

	}

	@Override
	public void onSave(Object result) {
		// The date only has to be non-empty here; any exception while building the record or
		// sending the request is reported as a save failure below.
		if (etDate.getText().toString().equals("")) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输入时间");
		} else {
			// user is set only through setAuditor, which is called from onActivityResult.
			if (getAuditor() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("请选择报送人");
				return;
			}

			try {
				m.setProject(project);
				m.setTitle("工程记要");
				m.setWeather(etWeather.getText().toString());
				m.setContent(etContent.getText().toString());
				m.setAuditor(user);
				m.setDate(DateUtils.toDate(etDate.getText().toString(), "yyyy-MM-dd"));

				List<Document> doc = new ArrayList<Document>();
				// Each selected photo's local path becomes one Document; weather and content may
				// be empty strings.
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					// The save is deferred until the upload response reaches OnMessageResponse.
					memorandumRequest.uploadFile(doc);
				} else {
					memorandumRequest.getMemorandumSave(m);
				}
			} catch (Exception ex) {
				org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
				ex.printStackTrace();
			}
		}
	}

	public User getAuditor() {
		return user;
	}

	public void setAuditor(User user) {
		this.user = user;
		// The position is optional. With one the field shows "RealName(PositionName)", otherwise
		// just the real name.
		if (user.getPosition() != null) {
			etAuditor.setText(user.getRealName() + "(" + user.getPosition().getName() + ")");
		} else {
			etAuditor.setText(user.getRealName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Under RESULT_OK, data is expected to carry the "USER" extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			setAuditor(user);
		}

		// ********************文件上传的方法**************************
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath = null;
			// API levels above 19 resolve the path through FileUtils; older ones query the
			// MediaStore DATA column.
			if (Build.VERSION.SDK_INT > 19)
				mFilePath = FileUtils.getPath(MemorandumAddActivity.this, Uri.parse(data.getDataString()));
			else
				mFilePath = getRealPathFromUri(MemorandumAddActivity.this, Uri.parse(data.getDataString()));
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The upload folder path is set on memorandum, not on m.
			memorandum.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// getWhichType sets the type on the same Document and returns it.
			doc = getWhichType(doc, mFilePath);
			memorandumRequest.uploadFileOne(doc);
		}
	}

	// 获取绝对路径
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			// Only the DATA column is requested and the first row's value is returned; finally
			// closes the cursor even when the query or lookup throws.
			String[] proj = { MediaStore.Images.Media.DATA };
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

	/**
	 * 判断是什么类型（设置的方法）
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and the
		// whole path is compared. For example, "/a/photo.JPG" gives "JPG", which maps to 照片 and 1.
		int lastDotPos = mFilePath.lastIndexOf(".");
		String result = mFilePath.substring(lastDotPos + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + result);
		String str = result;
		String imgeArr[] = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		String videoArr[] = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv",
				"vob" };
		String audioArr[] = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF" };
		// Matching ignores case and checks images, then video, then audio. "asf" and "rm" appear
		// in both the video and audio lists, so they are classed as video.
		for (String s : imgeArr) {
			if (str.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		for (String s : videoArr) {
			if (str.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;

			}
		}
		for (String s : audioArr) {
			if (str.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;

			}
		}
		// Any extension not found in the three lists gets type 4.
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

	@Override
	protected void onResume() {
		super.onResume();
		// The photo grid is refreshed every time the screen returns, for example after picking
		// photos.
		sv.update();
	}

}

/*
 * Collects a new task's name, description, project, assignee, deadline and optional attachments,
 * then saves it through MyTaskRequest. initData creates the request object and shows the project
 * taken from UserInfo. onSave checks that all five text fields are non-empty, then either uploads
 * the images held in the static Bimp.tempSelectBitmap or saves at once. OnMessageResponse
 * continues the chain: an upload response whose endpoint matches the current image count stores
 * the returned path on myTask and sends the save, and the save response closes the screen.
 * onActivityResult takes the chosen assignee (request code 100) and a picked file
 * (REQUEST_CODE_DIR), which is classified by extension and uploaded.
 */
package com.quavivex.work.task.activity;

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
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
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
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.request.MyTaskRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * Description: 新建任务
 * </p>
 */
@ContentView(R.layout.activity_app_mytask_add)
public class MyTaskAddActivity extends QuaviVexActivity {

	/**
	 * Request code for the file-picker result in onActivityResult; it must differ from 100, which
	 * the user chooser uses.
	 */
	private static int REQUEST_CODE_DIR = 2;

	/**
	 * Filled piece by piece by the pickers and onActivityResult; onSave itself sets only describe
	 * and questName before sending it.
	 */
	private MyTask myTask = new MyTask();
	ArrayList<MyTask> auditor = new ArrayList<MyTask>();

	// 控件
	@ViewInject(R.id.etQuestName)
	private TextView etQuestName;
	@ViewInject(R.id.etDescribe)
	private TextView etDescribe;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etUser)
	private TextView etUser;

	@ViewInject(R.id.etDeadline)
	private EditText etDeadline;

	// 附件列表
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	/**
	 * A second inflated copy of the layout, separate from the shown content view, used here only
	 * as the anchor for the date picker popup.
	 */
	private View view;

	@Event(R.id.etDeadline)
	private void getEndDate(View v) {
		// The picker opens preset to the current date and time.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etDeadline.setText(dataTime);
				// The picker's string is parsed with the same "yyyy-MM-dd HH:mm" pattern, so the
				// text shown and the stored deadline come from one value.
				myTask.setDeadline(DateUtils.toDate(dataTime, "yyyy-MM-dd HH:mm"));
			}
		});
	}
	
	/**
	 * Holds only the default project from initData; a later pick in the dialog updates myTask and
	 * the label but not this field.
	 */
	private Project project;
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				myTask.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etUser)
	private void getUser(View v) {
		Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
		// Request code 100 is matched in onActivityResult, which reads the picked user from the
		// "USER" extra.
		startActivityForResult(intent, 100);
	}

	private MyTaskRequest myTaskRequest;

	@Override
	public void initData() {
		// myTaskRequest must exist before onSave or onActivityResult run, since both call it
		// without a null check.
		myTaskRequest = new MyTaskRequest(this);
		myTaskRequest.addResponseListener(this);
		// 清空
		Bimp.clearAll(this);
		project = UserInfo.getInstance().getProject();
		// getName is called directly, so a null project from UserInfo throws here.
		etProject.setText(project.getName());
		myTask.setProject(project);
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
		setWindowTitle("新建任务");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(MyTaskAddActivity.this).inflate(R.layout.activity_app_mytask_add, null);
	}

	@Override
	public void onSave(Object result) {
		try {
			// Prefixing "" turns each CharSequence into a String for the check; any one empty
			// field sends the whole save to the toast below.
			if (!StringUtils.isNullOrEmpty("" + etUser.getText())
					&& !StringUtils.isNullOrEmpty("" + etDescribe.getText())
					&& !StringUtils.isNullOrEmpty("" + etQuestName.getText())
					&& !StringUtils.isNullOrEmpty("" + etProject.getText())
					&& !StringUtils.isNullOrEmpty("" + etDeadline.getText())) {
				myTask.setDescribe("" + etDescribe.getText());
				myTask.setQuestName("" + etQuestName.getText());
				List<Document> doc = new ArrayList<Document>();
				int length = Bimp.tempSelectBitmap.size();
				// All selected image paths go into one uploadFile call; myTask is saved only
				// later, when OnMessageResponse sees the matching upload response.
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					myTaskRequest.uploadFile(doc);
				} else {
					myTaskRequest.getMyTaskSave(myTask);
				}
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}

	/******************************** Message 回调处理 ********************************/
	// 处理耗时的异步请求

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);

		// Each upload branch requires both the image count and the endpoint suffix (One, Two,
		// Three) to match; with four images, for example, none match and no save is sent.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (jo instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) jo;
				String ima = reponse.getContent();
				// The server's returned content becomes the image path, replacing the date folder
				// onActivityResult may have set.
				myTask.setImagePath(ima);
				myTaskRequest.getMyTaskSave(myTask);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (jo instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) jo;
				String ima = reponse.getContent();
				myTask.setImagePath(ima);
				myTaskRequest.getMyTaskSave(myTask);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (jo instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) jo;
				String ima = reponse.getContent();
				myTask.setImagePath(ima);
				myTaskRequest.getMyTaskSave(myTask);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Checked on its own, so a save response closes the screen whichever branch sent it.
		if (url.endsWith("app/express/open/v1/taskagent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加任务成功");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			etUser.setText(user.getRealName());

			// Only id and realName are copied into a new User for the assignee.
			User rname = new User();
			rname.setId(user.getId());
			rname.setRealName(user.getRealName());
			myTask.setAssignee(rname);
		}

		// A null data Intent, such as from a cancelled pick, skips the upload.
		if (requestCode == REQUEST_CODE_DIR && data != null) {// 选择文件后返回
			// 获取文档的路径
			String mFilePath;
			// Above KITKAT the URI is resolved through FileUtils; otherwise it goes through the
			// MediaStore query in getRealPathFromUri.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {// 只有在大于4.4的手机上文档的路径问题变了
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// Sets the path to "upload/plan/" plus today's date as yyyyMMdd; an upload response
			// may later overwrite it.
			myTask.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// Sets type and typeInt from the file extension before the upload.
			doc = getWhichType(doc, mFilePath);
			myTaskRequest.uploadFileOne(doc);
		}
	}

	/**
	 * 根据Uri查询文件的绝对路径
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// The finally block closes the cursor on both return and exception; if query returns
			// null, getColumnIndexOrThrow throws NullPointerException.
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

	public Document getWhichType(Document doc, String mFilePath) {
		// The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
		// whole path is compared, which lands in the 其它 case unless it equals a listed extension.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		// Lists are checked in order (photo, video, audio) and the first match returns, so "asf"
		// and "rm", which are in both the video and audio lists, are classed as 视频 with typeInt 2;
		// "/x/a.JPG" yields 照片 with typeInt 1.
		for (String s : strArray) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv",
				"flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF" };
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
		// Runs on every resume, including the return from any activity started here, so the
		// attachment view is refreshed each time.
		sv.update();
	}

}

/*
 * Collects a new machine-log entry from a form and sends it to the server, uploading any selected
 * photos first. initData fills the type choices and preselects the user's current project, and the
 * two pickers write their choice back into the form. onSave checks the four fields, copies them
 * into the shared MachineLog and either uploads the photos held in Bimp's static selection or
 * saves at once. OnMessageResponse then sends the save after the upload reply whose endpoint
 * matches the photo count, and closes the screen when the save reply arrives. onActivityResult
 * handles a picked file by resolving its path, classifying it with getWhichType and uploading it
 * on its own.
 */
package com.quavivex.app.machine.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinelog_add)
public class MachineLogAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.etType)
	private TextView etType;
	/**
	 * One record shared by the pickers, onSave and the save after an upload, so values set by
	 * earlier steps stay on it.
	 */
	private MachineLog machine = new MachineLog();
	/**
	 * Choices for the type dialog; initData fills it, and each entry carries only a name.
	 */
	ArrayList<MachineLog> ma = new ArrayList<MachineLog>();
	private static int REQUEST_CODE_DIR = 2;
	private Project project;

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
					@Override
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());
						// Only the project is stored on the record at pick time; the type is read
						// back from etType when saving.
						machine.setProject(obj);
					}
				});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etType)
	private void getTypeChoose(View view) {
		ZtChooseDialog<MachineLog> ztChooseDialog = new ZtChooseDialog<MachineLog>(
				this);
		// Relies on initData having filled ma; before that the dialog would list nothing.
		ztChooseDialog.setData(ma);
		ztChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<MachineLog>() {
					@Override
					public void onSelect(MachineLog obj) {
						etType.setText(obj.getName());
					}
				});
		ztChooseDialog.show();
	}

	private MachineLogRequest machineRequest;

	@Override
	public void initData() {
		machineRequest = new MachineLogRequest(this);
		machineRequest.addResponseListener(this);
		MachineLog m = new MachineLog();
		m.setName("保养记录");
		ma.add(m);
		MachineLog m1 = new MachineLog();
		m1.setName("租赁记录");
		ma.add(m1);
		MachineLog m2 = new MachineLog();
		m2.setName("维修记录");
		ma.add(m2);
		MachineLog m3= new MachineLog();
		m3.setName("调拨记录");
		ma.add(m3);
		// Clears the static photo selection left by earlier screens, so onSave and
		// OnMessageResponse count only this screen's photos.
		Bimp.clearAll(this);
		// Preselecting the current project lets the project field pass the empty check without a
		// pick; getProject must not return null here, since getName is called on it.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		machine.setProject(project);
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
		setWindowTitle("新建机械台帐记录");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(final Object result) {
		// The "" concatenation turns each CharSequence into a String for the check; if any of the
		// four fields is blank, a toast is shown and nothing is sent.
		if (StringUtils.isNullOrEmpty("" + etTitle.getText())
				|| StringUtils.isNullOrEmpty("" + etContent.getText())
				|| StringUtils.isNullOrEmpty("" + etProject.getText())
				|| StringUtils.isNullOrEmpty("" + etType.getText())) {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
		} else {
			machine.setTitle(etTitle.getText().toString());
			machine.setContent(etContent.getText().toString());
			machine.setType(etType.getText().toString());
			List<Document> doc = new ArrayList<Document>();
			// The size of the static selection decides the path: for example, two photos give two
			// Documents and one uploadFile call, and the save then waits for the upload reply in
			// OnMessageResponse.
			int length = Bimp.tempSelectBitmap.size();	
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
							.getImagePath());
					doc.add(documentOne);
				}
				machineRequest.uploadFile(doc);
			} else {
				// With no photos the record is saved directly, so only the savelog reply follows.
				machineRequest.getMachineLogSave(machine);
			}
		}

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Each branch pairs the current photo count with its endpoint suffix, for example two
		// photos and a URL ending in uploadFileTwo.do. The returned content string becomes the
		// record's image path before the save is sent; a result that is not a JsonResponse gives
		// an upload-failed toast and no save.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (result instanceof JsonResponse) {
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// The save reply ends the flow and closes the activity without checking the result.
		if (url.endsWith("app/express/open/v1/machineagent/savelog.do")) {
            org.kymjs.kjframe.ui.ViewInject.toast("添加台帐成功");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for REQUEST_CODE_DIR that carry data are handled here; all others stop at
		// the superclass.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// Above API 19 the path comes from FileUtils.getPath; on older versions the _data
			// column is queried directly.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this,
						Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this,
						Uri.parse(data.getDataString()));
			}

			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The image path becomes a folder prefix dated today, for example upload/plan/
			// followed by the yyyyMMdd date.
			machine.setImagePath("upload/plan/"
					+ DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);
			machineRequest.uploadFileOne(doc);
		}
	}

	/**
	 * Queries the URI for its _data column and returns the value from the first row; the finally
	 * block closes the cursor whether the method returns or throws.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { "_data" };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Classifies by the text after the last dot, ignoring case, and checks image, then video, then
	 * audio, then falls back to other. For example, "a/b.JPG" gives "JPG" and type 1. asf and rm
	 * are in both the video and audio lists, so they become video (2). A path with no dot makes
	 * lastIndexOf return -1, so the whole path is treated as the extension and normally ends as
	 * type 4.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// 验证后缀
		String start = ".";
		// 获取上传文件的后缀格式
		String extension = mFilePath.substring(
				mFilePath.lastIndexOf(start) + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + extension);

		// 图片文件格式：BMP、JPG、JPEG、PNG、GIF。
		String[] image = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : image) {
			if (extension.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// 视频：wmv,asf,asx,rm,rmvb,mp4,3gp,mov,m4v,avi,dat,mkv,flv,vob
		String[] movie = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : movie) {
			if (extension.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		// 音频：cd,ogg,mp3,asf,wma,wav,mp3pro,rm,real,ape,module,midi,vqf
		String[] music = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
				"RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String s : music) {
			if (extension.equalsIgnoreCase(s)) {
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
		// Refreshes the photo view on every resume, including the return from photo selection.
		photoSelectView.update();
	}

}

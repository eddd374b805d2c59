/*
 * Creates a machine request. The project defaults to the user's current project and can be changed
 * in a project dialog; the title, content and optional photos come from the user. Saving refuses
 * when any of the three text fields is empty; otherwise it saves directly or first uploads every
 * photo in the shared Bimp.tempSelectBitmap list. The upload response whose endpoint matches the
 * number of selected photos (one, two or three) stores the returned image path and triggers the
 * save. The save response closes the screen.
 */
package com.quavivex.app.machine.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.MachineRequst;
import com.quavivex.app.machine.request.MachineRequstRequest;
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

/**
 * 机械申请新建
 */
@ContentView(R.layout.activity_app_machine_add)
public class MachineRequstAddActivity extends QuaviVexActivity {

	/**
	 * Built up by the project dialog, initData and onSave, then sent whole to the save request.
	 */
	private MachineRequst machine = new MachineRequst();
	private MachineRequstRequest machineRequest;
	private static int REQUEST_CODE_DIR = 2;
	
	/**
	 * Taken from UserInfo in initData, which calls getName on it, so a current project must
	 * already be set.
	 */
	private Project project;//项目

	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				MachineRequstAddActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// The chosen object itself is stored, not just its name, so the save carries the
				// full project.
				machine.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}
	
	@Override
	public void initData() {
		// 设置请求对象
		machineRequest = new MachineRequstRequest(MachineRequstAddActivity.this);
		machineRequest.addResponseListener(this);
		// Clears the shared photo selection before any new picks, so only photos chosen on this
		// screen are uploaded.
		Bimp.clearAll(this);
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
		// 设置标题以及按钮
		this.setWindowTitle("新建机械申请");
		this.setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object result) {
		// Appending "" turns each CharSequence into a String. The project field is pre-filled by
		// initData, so it is usually non-empty.
		if (StringUtils.isNullOrEmpty(etTitle.getText() + "")
				|| StringUtils.isNullOrEmpty(etContent.getText() + "")
				|| StringUtils.isNullOrEmpty(etProject.getText() + "")) {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
		} else {
			machine.setTitle(etTitle.getText().toString());
			machine.setContent(etContent.getText().toString());
			List<Document> doc = new ArrayList<Document>();
			int length = Bimp.tempSelectBitmap.size();
			// Every selected photo is uploaded, since a new request has no server-side photos yet.
			if (length > 0) {// 先循环出附件
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
							.getImagePath());
					doc.add(documentOne);
				}
				machineRequest.uploadFile(doc);
				// The save is deferred to the upload response in OnMessageResponse.
				return;
			} else {
				machineRequest.getMachineRequstSave(machine);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The branch depends on both the current selection size and the endpoint. With two photos,
		// only a response from uploadFileTwo.do saves, and responses from the other upload
		// endpoints are ignored.
		if (Bimp.tempSelectBitmap.size() == 1 && url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = ((JsonResponse<String>) result);
				String ima = reponse.getContent();
				// The returned path replaces the image path rather than being appended to it.
				machine.setImagePath(ima);
				machineRequest.getMachineRequstSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2 && url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = ((JsonResponse<String>) result);
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineRequstSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3 && url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = ((JsonResponse<String>) result);
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineRequstSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		// The save response alone ends the screen, after a toast.
		if (url.endsWith("app/express/open/v1/machineagent/saverequst.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择相册文件
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// Sets a prefix ending in today's yyyyMMdd; when exactly one photo is selected, the
			// uploadFileOne response then replaces it with the returned path.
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
	 * get file path from uri(android 4.4及以下调用)
	 * 
	 * @return path.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row of the query is read; the finally block closes the cursor whether
			// the method returns or throws.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断文件的类型
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// The format is the text after the last dot, so "/x/b.png" gives "png"; with no dot the
		// whole path becomes the format.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };// 图片
		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };// 视频
		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };// 音频
		// The lists are checked in order (picture, video, audio) with case-insensitive comparison,
		// so "rm", which sits in both the video and audio lists, becomes video with typeInt 2.
		for (String s : strArray1) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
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
		// The selector is refreshed on every resume, the first one included, so it reflects the
		// shared photo list after a pick.
		photoSelectView.update();
	}
    
}

/*
 * Creates a repair record for a project from the title, content and project fields. When photos
 * are selected, they are uploaded first and the record is saved only after the server answers that
 * upload. onSave starts the flow, and OnMessageResponse matches each server reply by URL suffix,
 * chains the save after the matching upload reply and closes the screen on the save reply. Every
 * step writes into the one MachineLog in machine, so the project, texts and uploaded image path
 * all meet there before the save request.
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

@ContentView(R.layout.activity_app_repairs_add)
public class RepairsAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	/**
	 * Built once per screen and filled step by step; the save request sends whatever it holds at
	 * that moment.
	 */
	private MachineLog machine = new MachineLog();
	private MachineLogRequest machineRequest;
	/**
	 * Default project from the user session; a later dialog choice changes only machine and the
	 * text field, not this field.
	 */
	private Project project;
	private static int REQUEST_CODE_DIR = 2;
	/**
	 * 选择项目
	 * 
	 * @param v
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View v) {
		// Picking a project replaces both the shown name and the project on machine, so the last
		// choice wins.
		ZtProjectChooseDialog ztProjectChooseDialog=new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				machine.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Override
	public void initData() {
		machineRequest = new MachineLogRequest(this);
		machineRequest.addResponseListener(this);
		// Bimp.tempSelectBitmap is read statically by onSave and OnMessageResponse, so
		// Bimp.clearAll runs here before any photos are picked for this record.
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
		setWindowTitle("新建维修记录");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object o) {
		// All three fields must be non-empty; otherwise only the toast is shown and nothing is
		// sent.
		if (!StringUtils.isNullOrEmpty("" + etTitle.getText())
				&& !StringUtils.isNullOrEmpty("" + etContent.getText())
				&& !StringUtils.isNullOrEmpty("" + etProject.getText())) {
			machine.setTitle(etTitle.getText().toString());
			machine.setContent(etContent.getText().toString());
			machine.setType("维修记录");
			
			List<Document> doc = new ArrayList<Document>();
			// With photos, the save is deferred: uploadFile sends their local paths, and
			// OnMessageResponse issues the save when the upload reply arrives. With no photos, the
			// record is saved at once.
			int length = Bimp.tempSelectBitmap.size();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne
							.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());

					doc.add(documentOne);
				}
				machineRequest.uploadFile(doc);
			} else {
				machineRequest.getMachineLogSave(machine);
			}
		} else {
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
		}
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		// Which upload reply triggers the save depends on the photo count: uploadFileOne.do for
		// one photo, uploadFileTwo.do for two and uploadFileThree.do for three. Example: with two
		// photos selected, only a reply ending in uploadFileTwo.do sets imagePath from the reply
		// content and sends the save.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (obj instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) obj;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (obj instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) obj;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (obj instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) obj;
				String ima = reponse.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// The save reply ends the flow on both paths, with or without photos, and closes the
		// screen.
		if (url.endsWith("app/express/open/v1/machineagent/savelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			this.finish();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picked file is uploaded alone through uploadFileOne; its reply leads to a save only
		// while exactly one photo is selected in Bimp.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			// 文档的路径
			String mFilePath;
			// Above API 19 the URI goes through FileUtils.getPath; otherwise the path is read from
			// the MediaStore DATA column.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this,
						Uri.parse(data.getDataString()));
			} else {
				mFilePath = this.getRealPathFromUri(this,
						Uri.parse(data.getDataString()));

			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The image path is preset to upload/plan/ plus today's date in yyyyMMdd form; an
			// upload reply that triggers the save overwrites it.
			machine.setImagePath("upload/plan/"+DateUtils.format(new Date(),
					"yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = this.getWhichType(doc, mFilePath);

			machineRequest.uploadFileOne(doc);

		}
	}

	/**
	 * Queries only the DATA column and returns the first row's value; the finally block closes the
	 * cursor even when the query or column lookup throws.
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
	 * Classifies by the text after the last dot, compared without case, and returns the same
	 * Document with its type set. Example: /sdcard/a.JPG gives JPG, a picture, type 1. Video is
	 * checked before audio, so asf and rm, which are in both lists, come out as video, type 2.
	 * With no dot, lastIndex is -1, so the whole path is compared and normally ends as type 4.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// 截取上传文件后缀格式
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		// 判断是什么类型的文件
		String[] str1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };// 图片格式;
		for (String str : str1) {
			if (format.equalsIgnoreCase(str)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] str2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };// 视频格式;
		for (String str : str2) {
			if (format.equalsIgnoreCase(str)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		String[] str3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
				"RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };// 音频格式
		for (String str : str3) {
			if (format.equalsIgnoreCase(str)) {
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
		// Refreshes the photo view on every return to the foreground, not only at start.
		photoSelectView.update();
	}
	
}

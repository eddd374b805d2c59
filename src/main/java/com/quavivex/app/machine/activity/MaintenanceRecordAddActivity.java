/*
 * Creates a new maintenance record from a title, content and project, where the project defaults
 * to the user's current one, plus optional photos from the shared Bimp selection. onSave checks
 * the three fields and fills the shared machine object. It then either uploads the selected photos
 * first or saves straight away. OnMessageResponse chains the steps: an upload reply stores the
 * returned image path on machine and sends the save, and the save reply closes the screen. In a
 * separate path, onActivityResult builds a Document from a picked file, classifies it by extension
 * and uploads it on its own.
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

////保养记录

@ContentView(R.layout.activity_app_maintenancerecord_add)
public class MaintenanceRecordAddActivity extends QuaviVexActivity {

	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;

	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etProject)
	private TextView etProject;

	@ViewInject(R.id.etContent)
	private TextView etContent;

	private MachineLogRequest machineRequest;
	/**
	 * Record being built. initData and the project dialog set its project, onSave sets its text
	 * fields, and the upload reply sets its image path before it is sent.
	 */
	private MachineLog machine=new MachineLog();
	private  Project project;

	@Event(value = {R.id.etProject})
	private void getProjectChoose(View v){
		ZtProjectChooseDialog dialog = new ZtProjectChooseDialog(this);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Replaces the default project set in initData.
				machine.setProject(obj);
			}
		});
		dialog.show();
	}

	@Override
	public void initData() {
		machineRequest=new MachineLogRequest(this);
		machineRequest.addResponseListener(this);

		// Bimp.tempSelectBitmap is read in onSave and OnMessageResponse, so clearing it here keeps
		// an earlier selection out of this record.
		Bimp.clearAll(this);//只要是使用bimp就先清空

		project= UserInfo.getInstance().getProject();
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
		setWindowTitle("新建保养记录");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object result) {
		// Title, content and project name must all be non-empty. Otherwise a toast is shown and
		// nothing is sent.
		if (StringUtils.isNullOrEmpty(etTitle.getText()+"")
				||StringUtils.isNullOrEmpty(etContent.getText()+"")
				||StringUtils.isNullOrEmpty(etProject.getText()+"")){
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			return;
		}
		machine.setTitle(etTitle.getText().toString());
		machine.setContent(etContent.getText().toString());
		machine.setType("保养记录");
		List<Document> doc = new ArrayList<Document>();
		// If any photo is selected, the save is deferred. Each selected image path becomes a
		// Document, all of them go up in one uploadFile call, and OnMessageResponse sends the save
		// once the upload reply arrives.
		int length = Bimp.tempSelectBitmap.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				Document documentOne = new Document();
				documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
				doc.add(documentOne);
			}
			machineRequest.uploadFile(doc);
			return;
		}
		machineRequest.getMachineLogSave(machine);

	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		// An upload reply is matched by both its endpoint and the current selection count. With 1,
		// 2 or 3 photos, only the uploadFileOne, Two or Three reply respectively triggers the
		// save. A reply that isn't a JsonResponse shows a failure toast and nothing is saved.
		if (Bimp.tempSelectBitmap.size()==1&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if(jo instanceof JsonResponse){
				JsonResponse<String> res=(JsonResponse<String>)jo;
				String ima= res.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size()==2&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if(jo instanceof JsonResponse){
				JsonResponse<String> res=(JsonResponse<String>)jo;
				String ima= res.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size()==3&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if(jo instanceof JsonResponse){
				JsonResponse<String> res=(JsonResponse<String>)jo;
				String ima= res.getContent();
				machine.setImagePath(ima);
				machineRequest.getMachineLogSave(machine);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}


		// Any savelog.do reply is treated as success and closes the screen; the list screen then
		// reloads on resume.
		if (url.endsWith("app/express/open/v1/machineagent/savelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}
	}

	/**
	 * Only results that come back with this request code are handled in onActivityResult.
	 */
	private static int REQUEST_CODE_DIR=2;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR) {
			if (data != null) {
				String mFilePath;
				//上传文件
				if (Build.VERSION.SDK_INT > 19) {
					mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
				}
				Document doc=new Document();
				doc.setLocalPath(mFilePath);

				// Sets the record's image path to "upload/plan/" followed by today's date in
				// yyyyMMdd form.
				machine.setImagePath("upload/plan/"+ DateUtils.format(new Date(),"yyyyMMdd"));
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				doc=getWhichType(doc,mFilePath);
				// Uploads the single picked file. OnMessageResponse acts on its uploadFileOne.do
				// reply only when exactly one photo is selected in Bimp.
				machineRequest.uploadFileOne(doc);
			}
		}
	}
	/**
	 * Queries the content resolver for the URI's DATA column and returns the value from the first
	 * row. The finally block closes the cursor whether or not the read succeeds.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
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
	 * 获取选择文件的文件类型
	 */
	public Document getWhichType(Document doc,String mFilePath){
		// The extension is everything after the last dot. With no dot, lastIndexOf gives -1 and
		// the whole path is compared against the lists.
		int  lastIndex=mFilePath.lastIndexOf(".");
		String format=mFilePath.substring(lastIndex+1,mFilePath.length());
		System.out.println("上传文件的后缀格式="+format);
		// The lists are checked in order (image, video, audio), case-insensitively, and the first
		// match wins. So "asf" and "rm", which appear in both the video and audio lists, are
		// classed as video, type 2. For example, "photo.JPG" yields "JPG", which gives 照片, type 1.
		String imgeArray[] = {"BMP", "JPG", "JPEG", "PNG", "GIF"};// 判断是否是图片
		for (String type : imgeArray) {// 遍历图片格式数据组
			if (format.equalsIgnoreCase(type)) {// 格式相等
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;// 返回
			}
		}

		String videoArray[] = {"wmv", "asf", "asx", "rm", "rmvb", "mp4",
				"3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob"};// 判断是否是视频
		for (String type : videoArray) {
			if (format.equalsIgnoreCase(type)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String mp3Array[] = {"CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF"};// 判断是否是音频
		for (String type : mp3Array) {
			if (format.equalsIgnoreCase(type)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// A format found in none of the lists gets 其它, type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Calls update on the photo selector on every resume, since the Bimp selection may have
		// changed while this screen was paused.
		photoSelectView.update();
	}

}

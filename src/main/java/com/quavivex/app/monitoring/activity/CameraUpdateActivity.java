/*
 * Lets the user edit one camera record and save it to the server. initData reads the record id
 * from the intent extras and requests its detail. OnMessageResponse picks the branch by URL
 * suffix: the detail response fills the form and the photo view, an upload response adds the
 * returned path to the camera, and the update response closes the screen. onSave copies the form
 * into camera and then either sends the update directly or uploads new local photos first, so the
 * update is sent from the upload response.
 */
package com.quavivex.app.monitoring.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.app.monitoring.request.CameraRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated through the xUtils ContentView annotation, and each ViewInject field is
 * bound to the view with that id.
 */
@ContentView(R.layout.activity_app_camera_update)
public class CameraUpdateActivity extends QuaviVexActivity {
	// 编辑框变量定义
	@ViewInject(R.id.etProject)
	private TextView etProject;// 所属项目
	@ViewInject(R.id.etName)
	private EditText etName;// 名称
	@ViewInject(R.id.etLocation)
	private TextView etLocation;// 位置
	@ViewInject(R.id.etSn)
	private TextView etSn;// SN
	@ViewInject(R.id.etCheckcode)
	private TextView etCheckcode;// 验证码
	@ViewInject(R.id.etContent)
	private TextView etContent;// 备注
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;// 照片列表

	/**
	 * Replaced by the object from the detail response. Form values and uploaded image paths are
	 * written onto whichever instance is current when update is sent.
	 */
	private Camera camera = new Camera();
	private CameraRequest cameraRequest;
	/**
	 * Skips sv.update on the first onResume, so the photo list is refreshed only when the activity
	 * resumes again after being shown.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			sv.update();
		} else {
			flag = true;
		}
	}

	@Event(R.id.btnProject)
	private void getProjectChoose(View v) {
		ZtProjectChooseDialog projectDialog = new ZtProjectChooseDialog(this);
		projectDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the id and name of the chosen project are copied into the new Project
				// attached to camera.
				Project project = new Project();
				project.setId(obj.getId());
				project.setName(obj.getName());
				camera.setProject(project);
			}
		});
		projectDialog.show();
	}

	@Override
	public void initData() {// 初始化
		cameraRequest = new CameraRequest(this);
		cameraRequest.addResponseListener(this);
		// getExtras() must be non-null here. A missing "id" gives 0.
		Long id = this.getIntent().getExtras().getLong("id",0);
		camera.setId(id);
		cameraRequest.getCameraDetail(camera);

		Bimp.clearAll(this);
	}

	@Override
	public void initWidget() {
		setWindowTitle("监控编辑");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object obj) {
		// Appending "" turns each CharSequence into a String.
		camera.setName(etName.getText() + "");
		camera.setLocation(etLocation.getText() + "");
		camera.setSn(etSn.getText() + "");
		camera.setCheckcode(etCheckcode.getText() + "");

		List<Document> doc = new ArrayList<Document>();
		int length = Bimp.tempSelectBitmap.size();
		if (length > 0) {

			for (int i = 0; i < length; i++) {
				// A photo with no server path is a new local pick. For example, 3 selected photos
				// of which 2 already have server paths give a doc list of 1, which is uploaded.
				if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
					
					Document documentOne = new Document();
					documentOne.setLocalPath(
							Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);

				}
			}

			// Every selected photo is already on the server, so there is nothing to upload.
			if (doc.size() == 0) {
				// 直接进行更新操作
				cameraRequest.getCameraUpdate(camera);
				return;
				
			}

			// 有图片操作
			cameraRequest.uploadFile(doc);
			return;
		}else{
			cameraRequest.getCameraUpdate(camera);
			return;
		}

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
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		
		// Any of the three upload endpoints ends up here. The returned path is added to a
		// comma-separated list: an imagePath of "a.jpg" plus a response of "b.jpg" gives
		// "a.jpg,b.jpg". A response that is not a JsonResponse only shows a toast, so no update is
		// sent and the screen stays open.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (jo instanceof JsonResponse) {
				JsonResponse<String> reponse=(JsonResponse<String>)jo;
				String ima=reponse.getContent();
				if (camera.getImagePath()==null) {
					camera.setImagePath(ima);
				}else {
					camera.setImagePath(camera.getImagePath()+","+ima);
				}
				cameraRequest.getCameraUpdate(camera);
			}else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				
			}
			
		}
		if (url.endsWith("app/express/open/v1/cameraagent/detail.do")) {
			JsonResponse<Camera> reponse = (JsonResponse<Camera>) jo;
			// camera is replaced by the detail content, and getProject() must be non-null for the
			// next line.
			camera = reponse.getContent();

			etProject.setText(camera.getProject().getName());
			etName.setText(camera.getName());
			etLocation.setText(camera.getLocation() + "");
			etSn.setText(camera.getSn());
			etCheckcode.setText(camera.getCheckcode());
			sv.loadIn(sv, camera.getImagePath());

		}
		// A successful update closes the screen.
		if (url.endsWith("app/express/open/v1/cameraagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			finish();
		}
	}

	// 文件选择请求码
	private static int REQUEST_CODE_DIR = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR) {
			if (data != null) {
				String mFilePath = null;
				// Above API 19 the path comes from FileUtils.getPath. Otherwise it is read from
				// the MediaStore DATA column.
				if (Build.VERSION.SDK_INT > 19) {
					mFilePath = FileUtils.getPath(this,
							Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(this,
							Uri.parse(data.getDataString()));
				}
				// The picked file is wrapped with a fixed name, kind and kindInt 2, typed by
				// extension, and sent through uploadFileOne. Its response goes to the upload
				// branch of OnMessageResponse.
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				doc = getWhichType(doc, mFilePath);

				cameraRequest.uploadFileOne(doc);
			}
		}
	}

	// 文件路径
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		// The finally block closes the cursor even when the query or the column lookup throws.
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
	 * 判断上传文件的类型
	 * 
	 * @param path
	 */
	public Document getWhichType(Document doc, String path) {
		// The extension is the text after the last dot, and a path with no dot yields the whole
		// path. "/x/a.JPG" gives "JPG", which matches the first list case-insensitively and sets
		// typeInt 1. "asf" and "rm" also appear in the audio list, but the video list is checked
		// first, so they get 2.
		int lastIndex = path.lastIndexOf(".");
		String type = path.substring(lastIndex + 1, path.length());
		System.out.println("上传文件的后缀格式=" + type);

		String[] types = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : types) {
			if (type.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] types02 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };

		for (String s : types02) {
			if (type.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String[] types03 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO",
				"RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };

		for (String s : types03) {
			if (type.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;

	}
}

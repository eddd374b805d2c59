/*
 * Edits an existing machine log. initData asks for the record's detail by the id in the intent
 * extras, and the detail response fills the title, time, content and type fields and the photo
 * selector. The time comes from a bottom popup picker, and the type comes from a fixed list of
 * four entries held in ma. Saving copies the fields back into machine and then either sends the
 * update at once or first uploads the newly added local photos. The upload response appends the
 * returned path to the image path and then sends the update, and the update response closes the
 * screen.
 */
package com.quavivex.app.machine.activity;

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
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 机械日志修改
 */
@ContentView(R.layout.activity_app_machinelog_update)
public class MachineLogUpdateActivity extends QuaviVexActivity {

	/**
	 * Holds the record being edited. It starts with only the id and is replaced by the server's
	 * object when the detail response arrives, so later saves and uploads build on the loaded
	 * values.
	 */
	private MachineLog machine = new MachineLog();
	private MachineLogRequest machineLogRequest;
	/**
	 * Request code that onActivityResult matches before treating the returned intent as a picked
	 * file.
	 */
	private static int REQUEST_CODE_DIR = 2;
	
	/**
	 * Choices shown by the type dialog; initData fills it with four entries that carry only a
	 * name.
	 */
	ArrayList<MachineLog> ma = new ArrayList<MachineLog>();

	@ViewInject(R.id.etCreateTime)
	private TextView etCreateTime;
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	/**
	 * A separately inflated copy of the layout, set in initWidget, that serves only as the anchor
	 * for the date popup's showAtLocation.
	 */
	private View view;

	@Event(R.id.etCreateTime)
	private void getDate(View v) {
		// The picker opens at the current date and time; Calendar.MONTH is zero-based, so January
		// is passed to the popup as 0.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(
				MachineLogUpdateActivity.this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		// The listener only writes the chosen string into the field; onSave later parses that text
		// with the pattern yyyy-MM-dd HH:mm.
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				etCreateTime.setText(dataTime);
			}
		});
	}
	
	@Event(R.id.etType)
	private void getTypeChoose(View view) {
		ZtChooseDialog<MachineLog> ztChooseDialog = new ZtChooseDialog<MachineLog>(
				MachineLogUpdateActivity.this);
		ztChooseDialog.setData(ma);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<MachineLog>() {
			@Override
			public void onSelect(MachineLog obj) {
				// Only the name is copied, so the type sent on save is whatever text the field
				// shows.
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}
	
	@Override
	public void initData() {
		// 设置请求对象
		machineLogRequest = new MachineLogRequest(MachineLogUpdateActivity.this);
		machineLogRequest.addResponseListener(this);
		
		//初始化布局数据
		Long id = getIntent().getExtras().getLong("id", 0);//获取上一个Activity传过来的Bundle
		machine.setId(id);
		// The detail request answers through OnMessageResponse, so until then machine holds only
		// the id.
		machineLogRequest.getMachineLogDetail(machine);
		MachineLog type1 = new MachineLog();
		type1.setName("保养记录");
		ma.add(type1);
		MachineLog type2 = new MachineLog();
		type2.setName("租赁记录");
		ma.add(type2);
		MachineLog type3 = new MachineLog();
		type3.setName("维修记录");
		ma.add(type3);
		MachineLog type4 = new MachineLog();
		type4.setName("调拨记录");
		ma.add(type4);
		
		// Clears the shared photo selection so pictures left from another screen are not treated
		// as attachments of this log.
		Bimp.clearAll(this);
	}

	@Override
	public void initWidget() {
		// 设置标题以及按钮
		this.setWindowTitle("编辑");
		this.setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(MachineLogUpdateActivity.this).inflate(
				R.layout.activity_app_machinelog_update, null);
	}

	@Override
	public void onSave(Object result) {
		// The time text is parsed back with the same hours-and-minutes pattern, so any seconds the
		// record had are not kept.
		machine.setCreateTime(DateUtils.toDate(etCreateTime.getText() + "", "yyyy-MM-dd HH:mm"));
		machine.setTitle(etTitle.getText().toString());
		machine.setContent(etContent.getText().toString());
		machine.setType(etType.getText().toString());
		List<Document> doc = new ArrayList<Document>();

		// Entries that already have a server path belong to the loaded record; only entries with a
		// null server path are local files and get a Document for upload.
		int length = Bimp.tempSelectBitmap.size();
		if (length > 0) {//先循环出附件
			for (int i = 0; i < length; i++) {
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
			}
			// If every selected photo is already on the server there is nothing to upload, so the
			// update is sent directly and the return keeps uploadFile from getting an empty list.
			if (doc.size() == 0) {
				machineLogRequest.getMachineLogUpdate(machine);
				return;
			}
			// The update is deferred to the upload response in OnMessageResponse, which extends
			// the image path before sending it.
			machineLogRequest.uploadFile(doc);
		}else{
			machineLogRequest.getMachineLogUpdate(machine);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = ((JsonResponse<String>) result);
				String ima = reponse.getContent();
				// Paths are kept as one comma-separated string: a null path takes the returned
				// value, otherwise a comma and the value are appended; for example "a.jpg" plus
				// "b.jpg" gives "a.jpg,b.jpg".
				if(machine.getImagePath()==null){
					machine.setImagePath(ima);
				}else {
					machine.setImagePath(machine.getImagePath()+ ","+ ima);
				}
				// The update is sent from each matching upload response, after the path has been
				// extended.
				machineLogRequest.getMachineLogUpdate(machine);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		if (url.endsWith("app/express/open/v1/machineagent/detaillog.do")) {
			JsonResponse<MachineLog> reponse = ((JsonResponse<MachineLog>) result);
			// Replaces the local object wholesale, so from here on the id and every other field
			// are the server's values.
			this.machine = reponse.getContent();
			this.etTitle.setText(machine.getTitle());
			this.etCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
			this.etContent.setText(machine.getContent());
			this.etType.setText(machine.getType());
			// Feeds the record's comma-joined image path string to the selector so the existing
			// photos appear with server paths.
			photoSelectView.loadIn(photoSelectView, machine.getImagePath());
		}
		
		if (url.endsWith("app/express/open/v1/machineagent/updatelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择相册文件
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// Above API 19 the URI is resolved through FileUtils.getPath; at 19 and below the
			// MediaStore DATA column is queried directly.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// Sets a folder prefix ending in today's yyyyMMdd. Because the path is then non-null,
			// the upload response appends to it, giving "upload/plan/yyyyMMdd,<returned path>".
			machine.setImagePath("upload/plan/"
					+ DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);
			machineLogRequest.uploadFileOne(doc);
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
		// The format is the text after the last dot, so "/x/b.JPG" gives "JPG"; a path with no dot
		// gives -1 here, and the whole path becomes the format.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };// 图片
		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };// 视频
		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };// 音频
		// The lists are checked in order (picture, video, audio) with case-insensitive comparison.
		// So "asf" and "rm", which sit in both the video and audio lists, resolve to video with
		// typeInt 2.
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
		// Anything unmatched is classed as other with typeInt 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	// 首次进入不刷新，之后每次回到本页面时重新加载photoSelectView
		private boolean flag = false;

		@Override
		protected void onResume() {
			super.onResume();
			if (flag) {
				// Each resume after the first refreshes the selector from the shared photo list.
				photoSelectView.update();
			} else {
				flag = true;
			}
		}	
    
}

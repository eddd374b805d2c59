/*
 * Edits an existing notice. initData builds three fixed type choices and requests the notice's
 * detail by the id passed in the intent extras. The detail response fills the form and picture
 * view and keeps the returned Notice as currentNotice. onSave checks the inputs and copies them
 * into currentNotice. It then either sends the update at once or first uploads the selected
 * pictures from the shared Bimp.tempSelectBitmap list that have no server path yet. The update
 * response shows a toast and closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.app.notice.request.NoticeRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_notice_update)
public class NoticeUpdateActivity extends QuaviVexActivity{

	/**
	 * Filled from the notice's image path when the detail response arrives, and refreshed by
	 * onResume on every resume after the first.
	 */
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	/**
	 * Inflated from the add-notice layout in initWidget and used here only as the anchor that the
	 * end-time picker popup is shown against.
	 */
	private View view;
	@ViewInject(R.id.etTitle)
	private EditText title;
	@ViewInject(R.id.etContent)
	private EditText content;
	@ViewInject(R.id.etType)
	private EditText type;
	@ViewInject(R.id.etCreator)
	private TextView creator;
	@ViewInject(R.id.etCreateTime)
	private TextView createTime;
	@ViewInject(R.id.etEndTime)
	private EditText endTime;
	private NoticeRequest noticeRequest;
	/**
	 * Holds the three choices built in initData; picking one writes only its name into the type
	 * field.
	 */
	ArrayList<Notice> typeList = new ArrayList<>();
	/**
	 * Compared against the request code in onActivityResult to recognise the file-picking result.
	 */
	private static int REQUEST_CODE_DIR = 2;
	/**
	 * Stays null until the detail response arrives; onSave checks this before writing into it.
	 */
	private Notice currentNotice;

	/**
	 * Opens a chooser listing typeList.
	 */
	@Event(R.id.ivType) // 默认监听方法名为click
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

	@Event(R.id.etEndTime) // 默认监听方法名为click
	private void getDate(View v) {
		// 获取当前时间并弹窗显示
		Calendar calendar = Calendar.getInstance();
		// The picker starts at the current date and time; the month is passed in Calendar's
		// zero-based form, so March is passed as 2.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				// The chosen string goes into the field as-is and is later parsed by
				// DateUtils.toDate in onSave.
				endTime.setText(dataTime);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag starts false, so the first resume, which comes right after creation, skips
		// sv.update. Every later resume, such as returning from picking pictures, refreshes the
		// photo view.
		if (flag) {
			sv.update();
		}else{
			flag = true;
		}
		
	}
	private boolean flag = false;

	@Override
	public void initData() {
		this.noticeRequest = new NoticeRequest(this);
		this.noticeRequest.addResponseListener(this);
		Notice notice = new Notice();
		notice.setName("公司公告");
		typeList.add(notice);
		Notice notice2 = new Notice();
		notice2.setName("学习资料");
		typeList.add(notice2);
		Notice notice3 = new Notice();
		notice3.setName("新闻通知");
		typeList.add(notice3);

		// If the "noticeId" key is missing, the id becomes 0, and that id is still sent in the
		// detail request.
		long noticeId = this.getIntent().getExtras().getLong("noticeId", 0);
		Notice tep = new Notice();
		tep.setId(noticeId);
		// The detail arrives later through OnMessageResponse, which sets currentNotice.
		this.noticeRequest.getNoticeDetail(tep);
		Bimp.clearAll(this);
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
		// 设置标题
		this.setWindowTitle("编辑公告");
		// 设置保存
		this.setWindowOperateType(3);
		super.initWidget();

		view = LayoutInflater.from(this).inflate(R.layout.activity_app_notice_add, null);
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		// Each response from one of the three upload endpoints appends the returned server path to
		// the image path, comma separated. For example, "a.jpg" plus "b.jpg" becomes
		// "a.jpg,b.jpg". An update is then sent.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do") || url
						.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (jo instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) jo;
				String ima = reponse.getContent();
				// 拿到路径再组装文件名字
				// 原数据为空直接赋值，不为空则拼接字符串
				if (this.currentNotice.getImagePath() == null) {
					this.currentNotice.setImagePath(ima);
				} else {
					this.currentNotice
							.setImagePath(this.currentNotice.getImagePath() + "," + ima);
				}
				// An update request is sent after every successful upload response, not once after
				// all of them.
				this.noticeRequest.getNoticeUpdate(currentNotice);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Every later save writes into currentNotice, so onSave refuses to save until this detail
		// response has arrived.
		if (url.endsWith("app/express/open/v1/noticeagent/detail.do")) {
			JsonResponse<Notice> reponse = (JsonResponse<Notice>) jo;
			currentNotice = reponse.getContent();
			title.setText(currentNotice.getTitle());
			content.setText(currentNotice.getContent());
			type.setText(currentNotice.getType());
			creator.setText(currentNotice.getCreator());
			createTime.setText(DateUtils.format(currentNotice.getCreateTime(),
					"yyyy-MM-dd"));
			endTime.setText(DateUtils.format(currentNotice.getEndTime(), "yyyy-MM-dd"));
			sv.loadIn(this.sv,currentNotice.getImagePath());
		}
		// A successful update ends the screen, so nothing more is edited after it.
		if(url.endsWith("app/express/open/v1/noticeagent/update.do")){
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			this.finish();
		}
	}

	@Override
	public void onSave(Object obj) {
		// Checks run in order and stop at the first empty field with a toast. The currentNotice
		// check comes only after all four fields pass.
		if (StringUtils.isNullOrEmpty(title.getText().toString())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtils.isNullOrEmpty(content.getText().toString())) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtils.isNullOrEmpty(type.getText().toString())) {
			Toast.makeText(this, "请选择公告类型", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtils.isNullOrEmpty(endTime.getText().toString())) {
			Toast.makeText(this, "请选择有效期限", Toast.LENGTH_LONG).show();
			return;
		}
		if (currentNotice == null) {
			Toast.makeText(this, "数据加载中，请稍后", Toast.LENGTH_LONG).show();
			return;
		}
		currentNotice.setTitle(title.getText().toString());
		currentNotice.setContent(content.getText().toString());
		currentNotice.setType(type.getText().toString());
		// The picked end-time text is parsed back into a Date on the notice.
		currentNotice.setEndTime(DateUtils.toDate(endTime.getText().toString()));
		List<Document> doc = new ArrayList<Document>();
		// 判断是否有图片如果有 有几张上传几张获取文件名字拼接到对象中，没有直接走保存操作，此处判断
		int length = Bimp.tempSelectBitmap.size();
		if (length>0) {
			for (int i = 0; i < length; i++) {
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
			}
			if(doc.size()==0){
				noticeRequest.getNoticeUpdate(this.currentNotice);
				return;
			}
			noticeRequest.uploadFile(doc);
		}else{
			this.noticeRequest.getNoticeUpdate(this.currentNotice);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String mFilePath;
		if (requestCode == REQUEST_CODE_DIR) {
			if (null != data) {
				// 用户选择了文件
				if (Build.VERSION.SDK_INT > 19) {
					mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
				} else {
					mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
				}
				Document doc = new Document();
				doc.setLocalPath(mFilePath);
				// This replaces the image path with "upload/notice/" followed by today's date as
				// yyyyMMdd.
				currentNotice.setImagePath("upload/notice/" + DateUtils.format(new Date(), "yyyyMMdd"));
				doc.setName("新建文件名称");
				doc.setKind("文件");
				doc.setKindInt(2);
				// Sets the photo, video, audio or other type from the file suffix before the
				// upload.
				doc = getWhichType(doc, mFilePath);
				// 开始上传文件
				noticeRequest.uploadFileOne(doc);
			}
		}

	}

	/**
	 * Returns the DATA column of the first row from the content resolver query. The finally block
	 * closes the cursor even when a step throws.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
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
	 * The suffix is everything after the last dot. It is compared without regard to case against
	 * the picture, video and audio lists, in that order, and falls back to type 4. For example,
	 * "clip.MP4" gives "MP4", which matches "mp4" and sets typeInt 2. Because "asf" and "rm"
	 * appear in both the video and audio lists, they always resolve as video. A path with no dot
	 * uses the whole path as its suffix.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// 上传文件,判断文件类型
		String end = mFilePath.substring(mFilePath.lastIndexOf(".") + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + end);
		String[] kPic = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : kPic) {
			if (end.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		String[] kVideo = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv",
				"flv", "vob" };
		for (String s : kVideo) {
			if (end.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		String[] kAudio = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF" };
		for (String s : kAudio) {
			if (end.equalsIgnoreCase(s)) {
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

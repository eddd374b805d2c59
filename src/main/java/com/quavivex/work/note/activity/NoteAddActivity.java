/*
 * Creates a note: the user picks a project (starting from the current user's project) and one of
 * two note types, types the content, and may attach selected photos. onSave fills the shared Note
 * n. With no selected photos it saves right away; otherwise it uploads them, and OnMessageResponse
 * puts the returned image path on n before sending the save. The save response shows a toast and
 * closes the screen. A file returned to onActivityResult is typed by its extension and uploaded on
 * its own.
 */
package com.quavivex.work.note.activity;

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
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.note.model.Note;
import com.quavivex.work.note.request.NoteRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_note_add)
public class NoteAddActivity extends QuaviVexActivity {

	/*** 调用系统文件管理器 ***/
	private static int REQUEST_CODE_DIR = 2;
	@ViewInject(R.id.etProject)
	private EditText etProject;// 项目
	@ViewInject(R.id.etType)
	private EditText etType;// 笔记类型
	@ViewInject(R.id.etTitle)
	private TextView etTitle;// 标题
	@ViewInject(R.id.etContent)
	private TextView etContent;// 内容
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	/**
	 * Note filled in onSave and finished in OnMessageResponse after an upload, so it carries the
	 * form values across the asynchronous upload.
	 */
	Note n = new Note();
	private Project project;
	private NoteRequest noteRequest;
	/**
	 * Choice list for the type dialog, filled with two named notes in initData.
	 */
	ArrayList<Note> typeList = new ArrayList<Note>();

	// 选择项目
	@Event(R.id.tvWeatherClick)
	private void getProjectChoose(View v) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Replaces the default project from initData, so onSave attaches the chosen one.
				setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	// 选择笔记类型
	@Event(R.id.tvEndDateClick)
	private void getWeather(View view) {
		ZtChooseDialog<Note> ztChooseDialog = new ZtChooseDialog<Note>(this);
		ztChooseDialog.setData(typeList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Note>() {
			@Override
			public void onSelect(Note obj) {
				// Only the text is set; onSave reads the type back from etType.
				etType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	@Override
	public void initData() {
		noteRequest = new NoteRequest(this);
		noteRequest.addResponseListener(this);
		
		Note n1 = new Note();
		n1.setName("工作笔记");
		typeList.add(n1);
		Note n2 = new Note();
		n2.setName("会议笔记");
		typeList.add(n2);
		Bimp.clearAll(this);
		
		// The default project comes from UserInfo; its name is read right away, so a project must
		// already be set there.
		project= UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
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
		setWindowTitle("新建笔记");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(final String url, Object result) {
		super.OnMessageResponse(url, result);

		// The upload endpoint expected depends on how many photos are selected: one matches
		// uploadFileOne, two uploadFileTwo, three uploadFileThree. Only the matching response
		// stores its content as the image path and triggers the save; a result that is not a
		// JsonResponse shows an upload-failed toast instead.
		if (Bimp.tempSelectBitmap.size() == 1) {

			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					n.setImagePath(ima);
					noteRequest.getNoteSave(n);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2) {

			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					n.setImagePath(ima);
					noteRequest.getNoteSave(n);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
				
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3) {

			if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
				if (result instanceof JsonResponse) {
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String ima = reponse.getContent();
					n.setImagePath(ima);
					noteRequest.getNoteSave(n);
				} else {
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
			}
		}
		
		// Any save response, whatever its content, shows the success toast and closes the screen.
		if (url.endsWith("app/express/open/v1/noteagent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("保存成功");
			finish();
		}

	}

	@Override
	public void onSave(Object result) {
		try {
			n.setProject(project);
			n.setContent(etContent.getText().toString());
			// The name is the current date as eight digits of year, month and day followed by one
			// trailing space.
			n.setName(DateUtils.format(new Date(), "yyyyMMdd "));
			n.setType(etType.getText().toString());
			List<Document> doc = new ArrayList<Document>();
			// Each selected image path becomes one Document holding only a local path, and all of
			// them go in a single uploadFile call.
			int length = Bimp.tempSelectBitmap.size();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					
					doc.add(documentOne);
				}
				noteRequest.uploadFile(doc);// 上传多文件的接口
			} else {
				noteRequest.getNoteSave(n);
			}

		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR && data != null) {// 请求查看文件
			String mFilePath;
			// Above API level 19 the path is resolved through FileUtils.getPath; on older levels
			// it is read from MediaStore by getRealPathFromUri.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data
						.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(data
						.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			// Name and kind are fixed values; the type fields are then set from the file extension
			// by getWhichType.
			doc.setKindInt(2);
			//获取文件类型
			doc = getWhichType(doc, mFilePath);
			// The reply to this single-file upload only reaches the save step in OnMessageResponse
			// when exactly one photo is selected.
			noteRequest.uploadFileOne(doc);
		}
	}

	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for; getColumnIndexOrThrow throws if the result lacks
			// it, and the finally block closes the cursor even when reading throws.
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
	 * 获取上传文件的类型：照片，视频，音频，其他
	 * 
	 * @param doc 要设置类型的文件
	 * 
	 * @param path 文件路径
	 */
	public Document getWhichType(Document doc, String path) {
		// 获取路径的后缀格式
		int lastIndex = path.lastIndexOf(".");
		// With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole path is
		// used as the suffix; "a/b.JPG" gives "JPG", which the first loop matches as type 1.
		String formatS = path.substring(lastIndex + 1, path.length());
		System.out.println("上传文件的后缀格式=" + formatS);
		// 分类:
		String[] imageSuffixes = new String[] { "BMP", "JPG", "JPEG", "PNG",
				"GIF" };
		for (String suffix : imageSuffixes) {
			if (formatS.equalsIgnoreCase(suffix)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// Lists are checked in order and matching ignores case, so "asf" and "rm", which also
		// appear in the audio list, are always typed as video (2).
		String[] videoSuffixes = new String[] { "wmv", "asf", "asx", "rm",
				"rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv",
				"vob" };
		for (String suffix : videoSuffixes) {
			if (formatS.equalsIgnoreCase(suffix)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String[] voiceSuffixes = new String[] { "CD", "OGG", "MP3", "ASF",
				"WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF" };
		for (String suffix : voiceSuffixes) {
			if (formatS.equalsIgnoreCase(suffix)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// Any extension not found in the three lists falls through to type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The photo view is refreshed each time the activity resumes.
		photoSelectView.update();
	}
}

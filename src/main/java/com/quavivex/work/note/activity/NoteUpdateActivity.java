/*
 * Loads a note by the id passed in the launching intent, shows its content and images, and on save
 * sends the edited note back to the server. Requests go through NoteRequest with this activity
 * registered as listener, so server replies arrive in OnMessageResponse and are routed by URL
 * suffix. Saving first uploads selected images that have no server path yet; each upload reply
 * appends its returned path to the note's comma-separated image list and then sends the update,
 * whose reply closes the screen. A file returned to onActivityResult under request code 2 is typed
 * by extension and uploaded alone.
 */
package com.quavivex.work.note.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.work.note.model.Note;
import com.quavivex.work.note.request.NoteRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_note_update)
public class NoteUpdateActivity extends QuaviVexActivity{
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	private NoteRequest noteRequest;
	/**
	 * The note being edited; it starts as a bare object holding only the id and is replaced by the
	 * server copy when the detail reply arrives, so edits are made on that copy.
	 */
	private Note note;
	/**
	 * Only results carrying this request code are handled in onActivityResult.
	 */
	private static int REQUEST_CODE_DIR = 2;
	/**
	 * False until the first onResume, so the photo view is refreshed only on later resumes.
	 */
	private boolean flag=false;
	@Override
	public void initData() {
		noteRequest=new NoteRequest(this);
		noteRequest.addResponseListener(this);
		Bundle bundle=this.getIntent().getExtras();
		// A missing noteId extra falls back to 0.
		long noteId=bundle.getLong("noteId", 0l);
		note=new Note();
		note.setId(noteId);
		// The reply arrives in OnMessageResponse under the detail URL; the content field stays
		// empty until then.
		noteRequest.getNoteDetail(note);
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
		setWindowTitle("编辑笔记");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The three upload endpoints share this handling: the content of a successful reply is the
		// stored path of the uploaded file.
		if(url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			if (result instanceof JsonResponse<?>) {
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				// Paths are joined with commas: an existing "a.jpg" plus reply "b.jpg" gives
				// "a.jpg,b.jpg"; a null list takes the reply as is.
				if(note.getImagePath()==null){
					note.setImagePath(ima);
				}else{
					note.setImagePath(note.getImagePath()+","+ima);
				}
				// An update is sent after each matching upload reply, carrying the paths collected
				// so far.
				noteRequest.getNoteUpdate(note);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if(url.endsWith("app/express/open/v1/noteagent/detail.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<Note> reponse = (JsonResponse<Note>) result;
			// The server copy replaces the local note, so later saves keep its id and image list.
			note=reponse.getContent();
			etContent.setText(note.getContent().toString());
			photoSelectView.loadIn(photoSelectView, note.getImagePath());
		}
		if (url.endsWith("app/express/open/v1/noteagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
	}
	@Override
	public void onSave(Object result) {
		note.setContent(etContent.getText().toString());
		List<Document> doc=new ArrayList<Document>();
		// When no photos are selected, or every selected one already has a server path, the note
		// is updated directly without any upload.
		int length=Bimp.tempSelectBitmap.size();
		if(length>0){
			Document documentOne;
			for (int i = 0; i < length; i++) {
				// only images not yet on the server need uploading
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
					 documentOne = new Document();
					 documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					 doc.add(documentOne);
				}
			}
			if(doc.size()==0){
				noteRequest.getNoteUpdate(note);
				return;
			}
			// With pending files the update waits until an upload reply reaches OnMessageResponse.
			noteRequest.uploadFile(doc);
		}else{
			noteRequest.getNoteUpdate(note);
			return;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			//单个文件上传
			String mFilePath;
			// Above API level 19 the path is resolved by FileUtils.getPath; otherwise by querying
			// the media store's data column directly.
			if (android.os.Build.VERSION.SDK_INT > 19) {
				mFilePath=FileUtils.getPath(this, Uri.parse(data.getDataString()));
			}else{
				mFilePath = getRealPathFromUri(this,Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// The type is set from the file extension before the document is uploaded through
			// uploadFileOne.
			doc=getWhichType(doc, mFilePath);
			noteRequest.uploadFileOne(doc);
		}
	}		
	/**
	 * 用来把android 版本的Uri转换为绝对路径
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Only the DATA column is requested and it is read from the first row; the finally
			// block closes the cursor whether or not reading succeeds.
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
	 * Sets the document type from the text after the last dot, compared ignoring case: photos get
	 * 1, videos 2, audio 3, anything else 4.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		int dotIndex=mFilePath.lastIndexOf(".");
		// With no dot, lastIndexOf gives -1 and the suffix becomes the whole path, which matches
		// no list and falls through to type 4.
		String suffix = mFilePath.substring(dotIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式="+suffix);
		
		String[] imgs = { "BMP", "JPG", "JPEG", "PNG", "GIF" };		//照片
		for (String s : imgs) {
			if (suffix.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		
		// Lists are checked in the order photos, videos, audio, so extensions present in both the
		// video and audio lists, such as asf and rm, are classed as video.
		String[] videos = { "wmv", "asf", "asx", "rm", "rmvb",
				"mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv",
				"vob" };		//视频
		for (String s : videos) {
			if (suffix.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		
		String[] audios = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };		//音频文件
		for (String s : audios) {
			if (suffix.equalsIgnoreCase(s)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		doc.setType("其它");
		doc.setTypeInt(4);		//其它
		return doc;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			photoSelectView.update();
		}else{
			flag=true;
		}
	}
}

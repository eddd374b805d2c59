/*
 * Edits an existing report. initWidget fetches it by the statementId extra, and the detail reply
 * replaces the statement field and fills the form and photo grid. onSave copies the form back and
 * uploads only photos without a server path. With nothing to upload it sends the update directly.
 * Each upload reply appends its returned path to the image path and sends the update, whose reply
 * closes the screen.
 */
package com.quavivex.app.schedule.activity;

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
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.app.schedule.request.StatementRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑汇报页
 * 
 */
@ContentView(R.layout.activity_app_schedule_statement_update)
public class StatementUpdateActivity extends QuaviVexActivity {
	private View view;
	private StatementRequest statementRequest;
	ArrayList<Statement> auditor = new ArrayList<Statement>();
	@ViewInject(R.id.etContent)
	private EditText etContent;
	@ViewInject(R.id.etTitle)
	private EditText etTitle;
	@ViewInject(R.id.etReceiver)
	private EditText etReceiver;
	@ViewInject(R.id.tvCreator)
	private TextView tvCreator;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	private User user;
	private Statement statement;
	private static int REQUEST_CODE_DIR = 2;

	@Event(value = R.id.etReceiver)
	private void getAuditor(View view) {
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	public void initData() {
		// initWidget calls statementRequest, so this must have run before it.
		statementRequest = new StatementRequest(this);
		statementRequest.addResponseListener(this);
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
		setWindowTitle("编辑汇报");
		setWindowOperateType(3);
		super.initWidget();
		// A missing extra gives id 0; the real statement replaces this placeholder when the detail
		// reply arrives.
		long statementId = getIntent().getExtras()
				.getLong("statementId", 0);
		statement = new Statement();
		statement.setId(statementId);
		statementRequest.getStatementDetail(statement);
	}
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// All three upload replies are handled alike, whatever the photo count.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				// A null path takes the new one as is; otherwise it is appended after a comma. For
				// example, a.jpg plus b.jpg gives a.jpg,b.jpg.
				if(statement.getImagePath()==null){
					statement.setImagePath(ima);
				}else{
					statement.setImagePath(new StringBuilder(statement.getImagePath()).append(",").append(ima).toString());
				}
				// The update is sent once for each upload reply handled here.
				statementRequest.getStatementUpdate(statement);
				
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		// Closes without checking the reply content.
		if(url.endsWith("app/express/open/v1/scheduleagent/updateStatement.do")){
			//返回成功
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
		
		if (url.endsWith("app/express/open/v1/scheduleagent/detailStatement.do")) {// 详情
			// 赋值
			@SuppressWarnings("unchecked")
			JsonResponse<Statement> reponse = (JsonResponse<Statement>) result;
			// Replaces the field with the server copy, so onSave and later uploads build on it and
			// its existing image path.
			statement = reponse.getContent();// 取得结果
			tvCreator.setText(statement.getCreator()); // 姓名
			tvDate.setText(DateUtils.format(statement.getCreateTime(),
					"yyyy.MM.dd HH:mm"));
			etReceiver.setText(statement.getReceiver().getName());
			etTitle.setText(statement.getTitle());
			etContent.setText(statement.getContent());
			sv.loadIn(sv, statement.getImagePath());
		}
	}

	@Override
	public void onSave(Object result) {

		statement.setTitle(etTitle.getText().toString());
		statement.setContent(etContent.getText().toString());
		// Without a newly chosen receiver, the one loaded from the server is kept.
		if(user!=null){
			statement.setReceiver(user);
		}
		
		List<Document> doc=new ArrayList<Document>();
		int length= Bimp.tempSelectBitmap.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				// Photos with a server path are already stored and are skipped. For example, three
				// photos of which one is new give a one-document list.
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
			}
			
			// If every photo is already on the server, the update goes out without any upload.
			if(doc.size()==0){
				statementRequest.getStatementUpdate(statement);
			}else{
				statementRequest.uploadFile(doc);
			}
		}else{
			statementRequest.getStatementUpdate(statement);
		}
		// Without uploads it closes straight after the request is sent, without waiting for the
		// reply; with uploads it stays open until the update reply.
		if (doc.size() == 0) {
			finish();// 跳转后关闭页面
		}
	}

	public User getReceiver() {
		return user;
	}

	public void setReceiver(final User user) {
		this.user = user;
		// Shows the position in brackets when present, otherwise just the real name.
		if (user.getPosition() != null) {
			etReceiver.setText(user.getRealName() + "("
					+ user.getPosition().getName() + ")");
		} else {
			etReceiver.setText(user.getRealName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			setReceiver(user);
		}
		// A null data intent is ignored. The file is classified and uploaded on its own, apart
		// from onSave.
		if (requestCode == REQUEST_CODE_DIR && data!=null) {
			String mFilePath;
			if(Build.VERSION.SDK_INT>19){
				mFilePath=FileUtils.getPath(this,Uri.parse(data.getDataString()));
			}else{
				mFilePath=getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc=new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc=getWhichType(doc,mFilePath);
			statementRequest.uploadFileOne(doc);
		}
	}
	/**
	 * Reads the first row's MediaStore DATA column; finally closes the cursor even on failure.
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
	 * Matches the extension after the last dot, ignoring case: photo, then video, then audio, else
	 * other (4). A path with no dot uses the whole path.
	 */
	public Document getWhichType(Document doc,String mFilePath){
		
		//实现返回选中文件的路径之后，判断文件的格式：图片，视频，音频，其它
		int lastIndex=mFilePath.lastIndexOf(".");
		String format=mFilePath.substring(lastIndex+1, mFilePath.length());
		System.out.println("上传文件的后缀格式="+format);
		String[] pic={"BMP","JPG","JPEG","PNG","GIF"};
		for (String s : pic) {
			if(format.equalsIgnoreCase(s)){
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
			
		}
		
		String[] video={"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
		for (String s : video) {
			if(format.equalsIgnoreCase(s)){
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
			
		}
		String[] audio={"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
		for (String s : audio) {
			if(format.equalsIgnoreCase(s)){
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
			
		}
		doc.setType("其它");
		doc.setTypeInt(4);
    	
    	return doc;
	}
	/**
	 * False until the first resume, so the grid is refreshed only on later resumes.
	 */
	private boolean flag=false;
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			//重新刷新GridView
			sv.update();
		}else{
			flag = true;
		}
	}
}

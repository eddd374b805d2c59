/*
 * Builds a new report from a project, a receiver, a title, content and any photos held in the
 * shared Bimp.tempSelectBitmap list. The project starts as the one in UserInfo, and the dialog can
 * replace it. onSave copies the form into the statement field. With no photos it sends the save at
 * once; otherwise it uploads the photos first. OnMessageResponse takes the upload reply, puts the
 * returned path on the statement and sends the save. The save reply closes the screen when it
 * carries a statement.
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

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.app.schedule.request.StatementRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 说明		 新建汇报的视图
 *
 */
@ContentView(R.layout.activity_app_schedule_statement_add)
public class StatementAddActivity extends QuaviVexActivity {

	private View view;
	private StatementRequest statementRequest;
	/**
	 * The report being built; project, title, content, receiver and image path are all set on this
	 * one object before it is saved.
	 */
	Statement statement=new Statement();
	Statement s=new Statement();
	ArrayList<Statement> auditor=new ArrayList<Statement>();
	@ViewInject(R.id.etContent)
	private EditText etContent;  //内容
	@ViewInject(R.id.etTitle)
	private EditText etTitle;  //标题
	@ViewInject(R.id.etProject)
	private EditText etProject;

	@ViewInject(R.id.etReceiver)
	private EditText etReceiver;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	/**
	 * Receiver chosen through ChooseUserActivity; onSave refuses to save while it is null.
	 */
	private User user;
	private Project project;
	/**
	 * Request code checked in onActivityResult for a picked file, kept apart from 100, which the
	 * receiver chooser uses.
	 */
	private static int REQUEST_CODE_DIR = 2;

	@Event(value = R.id.etReceiver)
	private void getAuditor(View view) {
		Intent intent = new Intent(getApplicationContext(),
				ChooseUserActivity.class);
		// The chosen user comes back as the serializable extra "USER" read in onActivityResult.
		startActivityForResult(intent, 100);
	}
	@Event(value = R.id.etProject)
	private void getProjectChoose(View v){
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				// Keeps the text field, the project field and the statement in step with the
				// chosen project.
				etProject.setText(obj.getName());
				setProject(obj);
				statement.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}
	@Override
	public void initData() {
		statementRequest = new StatementRequest(this);
		statementRequest.addResponseListener(this);
		Bimp.clearAll(this);
		
		// Expects UserInfo to hold a project, since getName is called on it directly.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		statement.setProject(project);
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
		setWindowTitle("新建汇报");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Acts only when exactly one photo is selected and the reply URL ends with
		// uploadFileOne.do. The returned string becomes the image path and the save follows. A
		// reply that is not a JsonResponse only shows the upload failure toast, and no save is
		// sent.
		if(Bimp.tempSelectBitmap.size()==1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")){
			if(result instanceof JsonResponse){
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String  ima = reponse.getContent();
				statement.setImagePath(ima);
				statementRequest.getStatementSave(statement);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Same handling for two selected photos and the uploadFileTwo.do reply.
		if(Bimp.tempSelectBitmap.size()==2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")){
			if(result instanceof JsonResponse){
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String  ima = reponse.getContent();
				statement.setImagePath(ima);
				statementRequest.getStatementSave(statement);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Same handling for three selected photos and the uploadFileThree.do reply.
		if(Bimp.tempSelectBitmap.size()==3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			if(result instanceof JsonResponse){
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String  ima = reponse.getContent();
				statement.setImagePath(ima);
				statementRequest.getStatementSave(statement);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Closes only if the reply carries a statement; null content leaves the screen open with
		// no message.
		if (url.endsWith("app/express/open/v1/scheduleagent/saveStatement.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Statement> reponse = (JsonResponse<Statement>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
				finish();// 跳转后关闭页面
			}
		}
	}

	@Override
	public void onSave(Object result) {
		
		try {
			// Title and content may be empty; only the receiver is required before anything is
			// sent.
			if (user == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("请选择汇报给谁？");
			} else {
				statement.setTitle(etTitle.getText().toString());
				statement.setContent(etContent.getText().toString());
				statement.setReceiver(user);
				
				List<Document> doc=new ArrayList<Document>();
				// Each selected photo becomes a Document carrying only its local path. For
				// example, two photos give a two-document list passed to uploadFile in one call,
				// and the save then waits for the upload reply.
				int length= Bimp.tempSelectBitmap.size();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					statementRequest.uploadFile(doc);
				}else{
					statementRequest.getStatementSave(statement);
				}

				// Without images the screen closes straight after the request is sent, without
				// waiting for the server reply; with images it stays open until the save reply.
				if (length == 0) {
					finish();// 跳转后关闭页面
				}
			}
		} catch (Exception e) {
			// Any exception while building or sending the request ends here with the save failure
			// toast, and the screen stays open.
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
		
	}

	public User getReceiver() {
		return user;
	}

	public void setReceiver(final User user) {
		this.user = user;
		// Shows the position in brackets when the user has one, for example
		// RealName(PositionName); otherwise the real name alone.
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
		// Request code 100 is the receiver chooser opened from etReceiver.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			User user = (User) data.getSerializableExtra("USER");
			setReceiver(user);
		}
		// A null data intent is ignored. Above API 19 the path comes from FileUtils, otherwise
		// from the MediaStore data column.
		if (requestCode == REQUEST_CODE_DIR && data!=null) {
			String mFilePath;
			if(Build.VERSION.SDK_INT>19){
				mFilePath  = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			}else{
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc=new Document();
			doc.setLocalPath(mFilePath);
			s.setImagePath("upload/statement/"+DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc=getWhichType(doc,mFilePath);
			
			// The single picked file is classified and then sent through uploadFileOne straight
			// away, apart from onSave.
			statementRequest.uploadFileOne(doc);
		}
	}
	/**
	 * Reads the DATA column of the first row the content resolver returns. getColumnIndexOrThrow
	 * throws if that column is absent, and finally closes the cursor even when a step throws.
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
	 * Classifies by the text after the last dot, ignoring case, and checks photo, then video, then
	 * audio before falling back to other (4). Because video comes first, asf and rm become video
	 * (2) although the audio list holds them too. With no dot the whole path is the extension.
	 * Example: /x/a.Mp4 gives Mp4 and typeInt 2.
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

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so photos picked in another screen appear in the
		// grid.
		super.onResume();
		//重新刷新GridView
		sv.update();
	}
}

/*
 * Collects a new engineering survey log from a form and submits it to the server, uploading any
 * selected photos first. The project defaults to the current user's project and can be changed
 * through a chooser dialog. The survey time comes from a date-time pop-up. onSave validates the
 * fields, then either uploads the photos or saves directly. OnMessageResponse chains an upload
 * reply into the save request and closes the screen once the save endpoint answers; the statically
 * imported tempSelectBitmap list is the photo selection both methods read, so its size decides
 * which upload reply is accepted.
 */
package com.quavivex.app.testRecord.activity;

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

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
import com.quavivex.app.testRecord.request.EngineeringSurveyLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.DataPickerPopWindow.PopDataPickerWindow;
import com.quavivex.common.widget.ZtChooseDialog.SelectListener;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import static com.quavivex.common.photo.util.Bimp.tempSelectBitmap;

@ContentView(R.layout.activity_app_engineeringsurveylog_add)
public class EngineeringSurveyLogAddActivity extends QuaviVexActivity{
	/**
	 * Single record filled in by the project chooser, onSave and the upload replies, then sent as
	 * the save payload.
	 */
	private EngineeringSurveyLog engineeringSurveyLog = new EngineeringSurveyLog();
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	 /**
	  * Request code checked in onActivityResult; only results returning with this code are handled
	  * as a picked file.
	  */
	 private static int REQUEST_CODE_DIR=2;
	 private EngineeringSurveyLogRequest engineeringSurveyLogRequest;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etUnit)
	private TextView etUnit;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	
	private Project project;
	/**
	 * Copy of the layout inflated in initWidget and used only as the anchor for the date-time
	 * pop-up, so getEndDate relies on initWidget having run.
	 */
	private View view;

	
	/**
	 * Opens the picker preset to the current date and minute and writes the chosen text into
	 * etTime; onSave later parses that text with the pattern yyyy-MM-dd HH:mm.
	 */
	@Event(R.id.etTime)
	private void getEndDate(View v){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		final DataPickerPopWindow data = new DataPickerPopWindow(EngineeringSurveyLogAddActivity.this,year,month,day,hour,minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new PopDataPickerWindow() {
			@Override
			public void SaveData(String Data) {
				etTime.setText(Data);
				
			}
		});
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view){
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		// A selection updates both the label and the record's project, replacing the default set
		// in initData.
		ztProjectChooseDialog.setSelectListener(new SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				engineeringSurveyLog.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}
	
	@Override
	public void initData() {
		engineeringSurveyLogRequest = new
		EngineeringSurveyLogRequest(this);
		engineeringSurveyLogRequest.addResponseListener(this);
		Bimp.clearAll(this);
		
		// Preselects the user's current project so the project field passes onSave's non-empty
		// check without opening the chooser.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		engineeringSurveyLog.setProject(project);
		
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
		setWindowTitle("新建工程测量记录");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_engineeringsurveylog_add, null);
	}

	@Override
	public void onSave(Object result) {
		try {
		// All six fields must be non-empty; if any is blank, nothing is sent and a warning toast
		// is shown.
		if(!(StringUtils.isNullOrEmpty((""+etTime.getText())))&&!(StringUtils.isNullOrEmpty((""+etTitle.getText())))&&!(StringUtils.isNullOrEmpty((""+etProject.getText())))
			&&!(StringUtils.isNullOrEmpty((""+etContent.getText())))&&!(StringUtils.isNullOrEmpty((""+etType.getText())))&&!(StringUtils.isNullOrEmpty((""+etUnit.getText())))){
		// A parse problem here, or any exception below, is caught and reported with the failure
		// toast instead of crashing the screen.
		engineeringSurveyLog.setSurveyTime(DateUtils.toDate(""+etTime.getText(), "yyyy-MM-dd HH:mm"));
		engineeringSurveyLog.setTitle(""+etTitle.getText());
		engineeringSurveyLog.setContent(""+etContent.getText());
		engineeringSurveyLog.setSurveyUnit(""+etUnit.getText());
		engineeringSurveyLog.setSurveyType(""+etType.getText());
		
		// Each selected photo becomes a Document holding only its local path. For example, two
		// selected photos give a two-element list for uploadFile, and the save then waits for the
		// upload reply in OnMessageResponse.
		List<Document> doc = new ArrayList<Document>();
		int length = tempSelectBitmap.size();
		if(length>0){
		for(int i=0;i<length;i++){
			Document documentOne=new Document();
			documentOne.setLocalPath(tempSelectBitmap.get(i).getImagePath());
			doc.add(documentOne);
		}
		engineeringSurveyLogRequest.uploadFile(doc);
		}else{
			// Without photos the record is saved at once, skipping the upload step.
			engineeringSurveyLogRequest.getEngineeringSurveyLogSave(engineeringSurveyLog);
		}
		}else{
			org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
		}
		}catch(Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if(tempSelectBitmap.size()==1&&url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")){
			if(result instanceof JsonResponse<?>){
				JsonResponse<String> reponse = (JsonResponse<String>)result;
				String ima = reponse.getContent();
				engineeringSurveyLog.setImagePath(ima);
				
				engineeringSurveyLogRequest.getEngineeringSurveyLogSave(engineeringSurveyLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		if(tempSelectBitmap.size()==2&&url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")){
			if(result instanceof JsonResponse<?>){
				JsonResponse<String> reponse = (JsonResponse<String>)result;
				String ima = reponse.getContent();
				engineeringSurveyLog.setImagePath(ima);
				
				engineeringSurveyLogRequest.getEngineeringSurveyLogSave(engineeringSurveyLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		if(tempSelectBitmap.size()==3&&url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			if(result instanceof JsonResponse<?>){
				JsonResponse<String> reponse = (JsonResponse<String>)result;
				String ima = reponse.getContent();
				engineeringSurveyLog.setImagePath(ima);
				engineeringSurveyLogRequest.getEngineeringSurveyLogSave(engineeringSurveyLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// Any reply from the save endpoint shows the success toast and closes the screen, without
		// looking at result.
		if (url
				.endsWith("app/express/open/v1/engineeringSurveyLogagent/save.do")) {
				org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
                finish();
			}
		}
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data){
	        super.onActivityResult(requestCode, resultCode, data);
	        if (requestCode == REQUEST_CODE_DIR ) {
	            if(data != null) {
	                //获取所选文件的绝对路径
	                String mFilePath;
	                // Above API 19 the path comes from FileUtils.getPath; on older versions it is
	                // read from the MediaStore DATA column.
	                if (Build.VERSION.SDK_INT > 19){
	        		mFilePath=FileUtils.getPath(this, Uri.parse(data.getDataString()));
	        	 }else {
	        		 mFilePath=getRealPathFromUri(this,Uri.parse(data.getDataString()));
	        	      }
	                Document doc=new Document();
	                doc.setLocalPath(mFilePath);
	                engineeringSurveyLog.setImagePath("upload/plan/"+DateUtils.format(new Date(),"yyyyMMdd"));
	                doc.setName("新建文件名称");
	                doc.setKind("文件");
	                doc.setKindInt(2);
	                doc=getWhichType(doc,mFilePath);
	                engineeringSurveyLogRequest.uploadFileOne(doc);
	            }
	        }
	    }
	  /**
	   * Queries the content URI for its DATA column and returns the first row's value. The finally
	   * block closes the cursor on both return and exception, and getColumnIndexOrThrow throws if
	   * the column is absent.
	   */
	  private String getRealPathFromUri(Context context, Uri contentUri) {
	    	Cursor cursor = null;
	    	try {
	    		String[] proj = { MediaStore.Images.Media.DATA };
	    		cursor = context.getContentResolver().query(contentUri, proj, null, null,
	    				null);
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
		 * Classifies a file by the text after the last dot, compared case-insensitively: photo 1,
		 * video 2, audio 3, other 4. The lists are checked in order, so asf and rm, which appear
		 * in both the video and audio lists, come out as video. For example, a path ending in .JPG
		 * gives format JPG and type 1. With no dot, lastIndexOf returns -1 and the whole path is
		 * compared.
		 */
		public Document getWhichType(Document doc, String mFilePath2) {
			//通过上传文件后缀格式，来判断上传文件类型 （照片，视频，音频，其它）
	        int lastIndex = mFilePath2.lastIndexOf(".");
	        String format = mFilePath2.substring(lastIndex+1,mFilePath2.length());
	        System.out.println("上传文件的后缀格式="+format);
	        
	        String[] strArray={"BMP","JPG","JPEG","PNG","GIF"}; 
	        for(String item:strArray){
	            if(format.equalsIgnoreCase(item)){
	            	doc.setType("照片");
	    			doc.setTypeInt(1);
	            	return  doc;
	            }
	        }
	        String[] strArray1={"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"}; 
	        for(String item:strArray1){
	            if(format.equalsIgnoreCase(item)){
	            	doc.setType("视频");
				    doc.setTypeInt(2);
	            	return  doc;
	            }
	        }
	        String[] strArray2={"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"}; 
	        for(String item:strArray2){
	            if(format.equalsIgnoreCase(item)){
	            	doc.setType("音频");
			    	doc.setTypeInt(3);
	            	return  doc;
	            }
	        }
	        doc.setType("其它");
			doc.setTypeInt(4);
			return  doc;
		}
	@Override
	protected void onResume() {  
        super.onResume();
        sv.update();
        } 
	}

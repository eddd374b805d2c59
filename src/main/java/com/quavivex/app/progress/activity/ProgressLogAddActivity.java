/*
 * Collects and submits one new progress log: project, construction field, type, content, length,
 * record time, remark and selected photos. initData takes the default project from UserInfo and
 * the type from the "name" extra, then asks the server for the construction fields of the matching
 * team. Pickers and onActivityResult fill the form and the shared progressLog. onSave checks the
 * inputs and either saves at once or first uploads the photos held in Bimp. OnMessageResponse
 * continues that sequence: an upload reply sets the image path and sends the save, and the save
 * reply closes the screen.
 */
package com.quavivex.app.progress.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度添加页
 */
@ContentView(R.layout.activity_app_progresslog_add)
public class ProgressLogAddActivity extends QuaviVexActivity  {
	/**
	 * The log being built; the project chooser, onActivityResult and onSave all write into this
	 * one object, and it is what getProgressLogSave sends.
	 */
	private ProgressLog progressLog = new ProgressLog();
	@ViewInject(R.id.etProject) 
	private TextView etProject;
	//施工环节
    @ViewInject(R.id.etConstructionFiled) 
    private EditText etConstructionFiled;
    @ViewInject(R.id.etType) 
    private EditText etType;
    @ViewInject(R.id.etRemark) 
    private EditText etRemark;
    @ViewInject(R.id.etContent) 
    private EditText etContent;
    @ViewInject(R.id.etLength) 
    private EditText etLength;
    @ViewInject(R.id.etRecordTime) 
    private EditText etRecordTime;
    @ViewInject(R.id.photoSelectView) 
    private MyPhotoSelectView photoSelectView;
    
    /**
     * Opens a date-time picker seeded with the current time and writes the chosen text into
     * etRecordTime, which onSave later parses with the pattern yyyy-MM-dd HH:mm.
     */
    @Event(R.id.etRecordTime)
    private void getEndDate(View v){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); 
        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
        int month = c.get(Calendar.MONTH); 
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour= c.get(Calendar.HOUR_OF_DAY);
        int minute=c.get(Calendar.MINUTE);
        
        final DataPickerPopWindow data = new DataPickerPopWindow(this,year,month,day,hour,minute);
        // view is the layout inflated in initWidget, so it is null until initWidget has run.
        data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
        data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow(){
            @Override
            public void SaveData(String dataTime) {
                etRecordTime.setText(dataTime);
            }
        });
    }
    
    /**
     * Set in initWidget and used only as the anchor for the date picker popup.
     */
    private View view;
    
    @Event(R.id.etProject)
    private void getProjectChoose (View view){
        ZtProjectChooseDialog ztProjectChooseDialog =new ZtProjectChooseDialog(this);
        ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
            @Override
            public void onSelect(Project obj) {
                etProject.setText(obj.getName());
                // Choosing a project replaces the default from UserInfo, both on screen and in
                // progressLog.
                progressLog.setProject(obj);
            }
        });
        ztProjectChooseDialog.show();
    }
	
	private ProgressLogRequest progressLogRequest ;
	/**
	 * 项目对象
	 */
	private Project project;
	/**
	 * Request code for the file-pick result handled in onActivityResult; 200 is the code for the
	 * construction-field result.
	 */
	private static int REQUEST_CODE_DIR = 2;
    private ArrayList<ConstructionFiled> constructionFileds= new ArrayList<ConstructionFiled>() ;
    private  ConstructionFiled constructionFiled;
    private Construction construction;
    ArrayList<ProgressLog> pl= new ArrayList<ProgressLog>();
	@Override
	public void initData() {
	    progressLogRequest = new ProgressLogRequest(this);
	    // Upload, save and construction-field replies all arrive in OnMessageResponse through this
	    // listener.
	    progressLogRequest.addResponseListener(this);
	    // Bimp holds the photo selection as static state (tempSelectBitmap), which onSave turns
	    // into uploads and OnMessageResponse uses to match the upload reply; this runs before any
	    // photo is picked on this form.
	    Bimp.clearAll(this);
	    
	    //从用户信息中拿到项目对象并赋值到页面上
        project=UserInfo.getInstance().getProject();
        etProject.setText(project.getName());
        // Default project for the log until the chooser in getProjectChoose picks another.
        progressLog.setProject(project);
        constructionFiled=new ConstructionFiled();
        
        Bundle bundle= getIntent().getExtras();
        etType.setText(""+bundle.getString("name"));
        construction=new Construction();
        
        // The caller must pass a "name" extra or this throws; one of the seven team record titles
        // sets the matching construction name, and any other value, such as "工班组" from the list
        // screen, leaves it unset.
        if(bundle.getString("name").equals("二衬班进度记录")){
            construction.setName("二衬");
        }else if(bundle.getString("name").equals("出渣班进度记录")){
            construction.setName("出渣");
        }else if(bundle.getString("name").equals("喷锚班进度记录")){
            construction.setName("喷锚");
        }else if(bundle.getString("name").equals("开挖班进度记录")){
            construction.setName("开挖");
        }else if(bundle.getString("name").equals("支护班进度记录")){
            construction.setName("支护");
        }else if(bundle.getString("name").equals("机械班进度记录")){
            construction.setName("机械");
        }else if(bundle.getString("name").equals("杂工班进度记录")){
            construction.setName("杂工");
        }
        construction.setProject(project);
        // The reply comes back under listConstructionFiledAllByProgress.do and is handled in
        // OnMessageResponse.
        getProgressLogRequest().getConstructionfiledByProgress(construction);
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
	    setWindowTitle("添加进度");
	    setWindowOperateType(3);
	    
	    super.initWidget();
	    // Inflates a separate copy of the page layout, which only serves as the popup anchor.
	    view = LayoutInflater.from(this).inflate(R.layout.activity_app_progresslog_add, null);
	}
	
	/**
	 * 保存
	 */
	@Override
	public void onSave(Object v) {
		//判断页面是否为空
	    try {
	        // Every field except remark must be non-empty; the "" + prefix turns each CharSequence
	        // into a String for the check.
	        if(StringUtils.isNullOrEmpty(""+etProject.getText())
	                || StringUtils.isNullOrEmpty(""+etConstructionFiled.getText())
	                || StringUtils.isNullOrEmpty(""+etType.getText())
	                ||StringUtils.isNullOrEmpty(""+etContent.getText())
	                ||StringUtils.isNullOrEmpty(""+etLength.getText())
	                ||StringUtils.isNullOrEmpty(""+etRecordTime.getText())){
	            org.kymjs.kjframe.ui.ViewInject.toast("不能为空!!");
	        }else{
	            //先上传图片
	            if(!StringUtils.isNullOrEmpty(""+etConstructionFiled.getText())){
	                    progressLog.setType(etType.getText().toString());
	                    progressLog.setRemark(etRemark.getText().toString());
	                    progressLog.setContent(etContent.getText().toString());
	                    // Non-numeric text such as "12m" throws NumberFormatException here, which
	                    // the catch below reports as a data format error.
	                    progressLog.setLength(Double.valueOf(etLength.getText().toString()));
	                    progressLog.setRecordTime(DateUtils.toDate(""+etRecordTime.getText(), "yyyy-MM-dd HH:mm"));
	                    ConstructionFiled constructionFiled = new ConstructionFiled();
	                    constructionFiled.setFieldName(""+etConstructionFiled.getText());
	                    // This replaces any ConstructionFiled set in onActivityResult, so the
	                    // saved log carries only the field name text, without the id, unit, price
	                    // or items copied there.
	                    progressLog.setConstructionFiled(constructionFiled);
	                    if(progressLog.getConstructionFiled()!=null){
	                        List<Document> doc = new ArrayList<>();
	                        // Each selected photo becomes a Document holding only its local path;
	                        // with one or more photos the save waits for the upload reply in
	                        // OnMessageResponse instead of running here.
	                        int length = Bimp.tempSelectBitmap.size();
	                        if (length > 0) {
	                            for (int i = 0; i < length; i++) {
	                                Document documentOne=new Document();
	                                documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
	                                doc.add(documentOne);
	                            }
	                            progressLogRequest.uploadFile(doc);
	                        } else {
	                            // Without photos the log is saved directly, with no image path set
	                            // by this method.
	                            progressLogRequest.getProgressLogSave(progressLog);
	                        }
	                        }else{
	                            org.kymjs.kjframe.ui.ViewInject.toast("施工环节明细项目为空，请到后台添加");
	                        }
	            }else{
	                org.kymjs.kjframe.ui.ViewInject.toast("施工环节不存在");
	            }
	        }
        } catch (Exception ex) {
            // Any exception in the steps above lands here, so the form stays open with an error
            // toast.
            ex.printStackTrace();
            org.kymjs.kjframe.ui.ViewInject.toast("保存失败，数据格式错误！");
        }
	}
	//接收处理服务端返回的信息
	@Override
	public void OnMessageResponse(String url, Object jo) {
	  super.OnMessageResponse(url, jo);
	  
        // Upload replies are matched on both URL and selection count: one photo expects
        // uploadFileOne.do, two uploadFileTwo.do and three uploadFileThree.do; with more than
        // three none of these branches runs.
        if (Bimp.tempSelectBitmap.size() == 1&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
            // A reply that is not a JsonResponse is reported as a failed upload and the log is not
            // saved.
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima =  reponse.getContent();
                // The returned string becomes the log's image path before the save is sent.
                progressLog.setImagePath(ima);
                progressLogRequest.getProgressLogSave(progressLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 2&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima =  reponse.getContent();
                progressLog.setImagePath(ima);
                progressLogRequest.getProgressLogSave(progressLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
        if (Bimp.tempSelectBitmap.size() == 3&&url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
            if (jo instanceof JsonResponse) {
                JsonResponse<String> reponse = (JsonResponse<String>) jo;
                String ima =  reponse.getContent();
                progressLog.setImagePath(ima);
                progressLogRequest.getProgressLogSave(progressLog);
            } else {
                org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
            }
        }
	  // The save reply shows a toast and closes the screen; the list screen reloads page 1 when it
	  // resumes.
	  if(url.endsWith("app/express/open/v1/progressLogagent/save.do")){
          org.kymjs.kjframe.ui.ViewInject.toast("添加进度成功");
          finish();
        }
        if(url.endsWith("/app/express/open/v1/KnowledgeBaseagent/listConstructionFiledAllByProgress.do")){
            
            JsonResponse<ArrayList<ConstructionFiled>> reponse = (JsonResponse<ArrayList<ConstructionFiled>>) jo;
            //施工环节字段列表，以字段名作为显示名称
            constructionFileds=reponse.getContent();
            // An empty list means the server has no fields for this team, and the toast names the
            // construction to add in the backend.
            if(constructionFileds.size()!=0){
                for(int i=0;i<constructionFileds.size();i++){
                    constructionFileds.get(i).setName(constructionFileds.get(i).getFieldName());
                }
            }else{
                org.kymjs.kjframe.ui.ViewInject.toast("请到后台添加名为  "+construction.getName()+" 的施工环节及其下施工环节字段");
            }
            
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Result 200 carries the picked ConstructionFiled under "CONSTRUCTION_FILED"; its name
	    // always goes to the text box, but progressLog gets a copy only when the field has items.
	    if (requestCode == 200 && resultCode == RESULT_OK) {
	            ConstructionFiled constructionFiled = (ConstructionFiled)data.getSerializableExtra("CONSTRUCTION_FILED");
	            etConstructionFiled.setText(constructionFiled.getFieldName());
	            if(!constructionFiled.getConstructionFiledItem().isEmpty()){
	                // A fresh ConstructionFiled copies id, unit, field name, price and items, so
	                // the log does not hold the returned object itself.
	                ConstructionFiled filed=new ConstructionFiled();
	                filed.setId(constructionFiled.getId());
	                filed.setUnit(constructionFiled.getUnit());
	                filed.setFieldName(constructionFiled.getFieldName());
	                filed.setPrice(constructionFiled.getPrice());
	                filed.setConstructionFiledItem(constructionFiled.getConstructionFiledItem());
	                progressLog.setConstructionFiled(filed);
	            }else {
	                org.kymjs.kjframe.ui.ViewInject.toast("施工环节字段分项为空，请到后台添加");
	                   }
	    }
	    // Handles the file-pick result; data must be non-null, since the path is read from its
	    // data string.
	    if (requestCode == REQUEST_CODE_DIR && data != null) {
	            String mFilePath = null;
	            // Above SDK 19 the path comes from FileUtils.getPath; otherwise from the
	            // MediaStore DATA column of the URI.
	            if (Build.VERSION.SDK_INT > 19) {
                    mFilePath = FileUtils.getPath(this,Uri.parse(data.getDataString()));
                } else {
                    mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
                }
	            Document doc = new Document();
	            doc.setLocalPath(mFilePath);
	            // The image path is set to a folder prefix plus the current date as yyyyMMdd, not
	            // to the file itself.
	            progressLog.setImagePath("upload/progressLog/" +DateUtils.format(new Date(),"yyyyMMdd"));
	            doc.setName("新建文件名称");
	            doc.setKind("文件");
	            doc.setKindInt(2);
	            // The document type is set from the file extension before the single-file upload.
	            doc = getWhichType(doc,mFilePath);
	            progressLogRequest.uploadFileOne(doc);
	    }
    }
	
	  /**
	   * Reads the file path from the MediaStore DATA column of the first row; the cursor is closed
	   * in finally even when a read throws.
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

	    public Document getWhichType(Document doc,String mFilePath) {
	        // The extension is the text after the last dot; with no dot lastIndexOf gives -1, the
	        // whole path is compared, and the result is 其它 (4).
	        int lastIndex = mFilePath.lastIndexOf(".");
	        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
	        System.out.println("上传文件的后缀格式=" + format);
	        // Matching is case-insensitive, so photo.jpg and photo.JPG both give 照片 (1).
	        String strArray1[] = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
	        for (String s : strArray1) {
	            if (format.equalsIgnoreCase(s)) {
	                doc.setType("照片");
	                doc.setTypeInt(1);
	                return doc;
	            }
	        }
	        // Video is checked before audio, so "asf" and "rm" give 视频 (2) even though both also
	        // appear in the audio list; e.g. song.RM gives 视频, 2.
	        String strArray2[] = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
	                "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
	        for (String s : strArray2) {
	            if (format.equalsIgnoreCase(s)) {
	                doc.setType("视频");
	                doc.setTypeInt(2);
	                return doc;
	            }
	        }
	        String strArray3[] = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
	                "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
	        for (String s : strArray3) {
	            if (format.equalsIgnoreCase(s)) {
	                doc.setType("音频");
	                doc.setTypeInt(3);
	                return doc;
	            }
	        }
	        // Any other extension, including an empty one from a trailing dot, gives 其它 (4).
	        doc.setType("其它");
	        doc.setTypeInt(4);
	        return doc;
	    }
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Called on every resume, so the photo view is refreshed whenever the screen comes
	    	// back to the front.
	    	photoSelectView.update(); // 界面回显
	    }
    /**
     * Returns the same field the other methods use directly; initData goes through it for the
     * construction-field request.
     */
    public ProgressLogRequest getProgressLogRequest() {
        return progressLogRequest;
    }

    public void setProgressLogRequest(ProgressLogRequest progressLogRequest) {
        this.progressLogRequest = progressLogRequest;
    }
	    
}

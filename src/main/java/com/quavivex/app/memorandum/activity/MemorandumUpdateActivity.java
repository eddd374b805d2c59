/*
 * Edits an existing construction memorandum. initData builds the fixed weather choices and asks
 * the server for the memorandum named by the "memorandumId" extra; the detail reply replaces m and
 * fills the form. The date, weather and auditor pickers write into the form, and the auditor comes
 * back through onActivityResult. onSave checks the form and copies it into m. It then either sends
 * the update at once or first uploads new local images from the shared Bimp.tempSelectBitmap list;
 * the upload reply adds its path to m and sends the update, and the update reply closes the page.
 */
package com.quavivex.app.memorandum.activity;

import android.app.Activity;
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

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.memorandum.model.Memorandum;
import com.quavivex.app.memorandum.request.MemorandumRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseUserActivity;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_memorandum_update)
//编辑施工记要页面
public class MemorandumUpdateActivity extends QuaviVexActivity  {
	private MemorandumRequest memorandumRequest;
	@ViewInject(R.id.etAuditor)
    private EditText etAuditor;
	@ViewInject(R.id.etDate)
    private EditText etDate;
	@ViewInject(R.id.etContent)
    private EditText etContent;
	@ViewInject(R.id.etWeather)
    private EditText etWeather;
    private User user;
    ArrayList<Memorandum> weather= new ArrayList<Memorandum>() ;
    ArrayList<Memorandum> auditor= new ArrayList<Memorandum>() ;
    /**
     * The memorandum being edited. It starts as a shell holding only the id, the detail reply
     * replaces it with the server copy, and onSave writes the form into it.
     */
    private Memorandum m;
   
	@ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
    /**
     * Request code checked in onActivityResult for a picked file; the auditor picker uses 100
     * instead.
     */
    private static int REQUEST_CODE_DIR = 2;
    private View view;
    
    @Event(value = {R.id.selectWeaher })
    private void getWeather(View view) {
    	// The dialog lists the names of the four weather entries built in initData, and the chosen
    	// name goes into etWeather.
    	ZtChooseDialog<Memorandum> ztChooseDialog = new ZtChooseDialog<Memorandum>(this);
        ztChooseDialog.setData(weather);
        ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Memorandum>() {
            @Override
            public void onSelect(Memorandum obj) {
            	etWeather.setText(obj.getName());
            }
        });
        ztChooseDialog.show();
    }
    
    @Event(value = {R.id.selectDate })
    private void getDate(final View v) {
    	Calendar c = Calendar.getInstance(); 
    	int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH);
		int day=c.get(Calendar.DAY_OF_MONTH);
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		
		// The picker starts at the current date and time, and its callback text goes into etDate
		// unchanged. onSave later parses that text with the yyyy-MM-dd pattern.
		DataPickerPopWindow data = new DataPickerPopWindow(this,year,month,day,hour,minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow(){

			@Override
			public void SaveData(String dataTime) {
				etDate.setText(dataTime);
			}
		    
	    });
    }
    
    
    @Event({R.id.addAuditor})
    private void getAuditor(View view) {
        // The result comes back to onActivityResult with request code 100, which reads a User from
        // the "USER" extra.
        Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
        startActivityForResult(intent, 100);
    }

	@Override
	public void initData() {
		memorandumRequest = new MemorandumRequest(this);
		memorandumRequest.addResponseListener(this);
		//天气的数据
		Memorandum weatherData01 = new Memorandum();
		weatherData01.setName("晴");
		weather.add(weatherData01);
		Memorandum weatherData02 = new Memorandum();
		weatherData02.setName("阴");
		weather.add(weatherData02);
		Memorandum weatherData03 = new Memorandum();
		weatherData03.setName("雨");
		weather.add(weatherData03);
		Memorandum weatherData04 = new Memorandum();
		weatherData04.setName("多云");
		weather.add(weatherData04);
		
		//获得数据源
		long memorandumId = this.getIntent().getExtras().getLong("memorandumId", 0L);
		m = new Memorandum();
		m.setId(memorandumId);
		// Only the id is sent; the reply is handled in the detailMemorandum branch of
		// OnMessageResponse.
		memorandumRequest.getMemorandumDetail(m);
		
		
//刷新sv的item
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

	/**
	 * 初始化页面控件
	 * */
	@Override
	public void initWidget() {
		setWindowTitle("编辑施工记要");
		setWindowOperateType(3);		
		super.initWidget();
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_memorandum_add, null);
	}



	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		//上传附件
		
		if(url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||
				url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||
				url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			
			
			// A successful upload carries the server path as its content. Joining with a comma
			// keeps earlier paths, so "a.jpg" plus "b.jpg" gives "a.jpg,b.jpg". Each such reply
			// then sends an update with the paths gathered so far.
			if (result instanceof JsonResponse<?>){
					@SuppressWarnings("unchecked")
					JsonResponse<String> reponse = (JsonResponse<String>) result;
					String  ima = reponse.getContent();
					if(m.getImagePath() == null){
						m.setImagePath(ima);
					}else{
						m.setImagePath(m.getImagePath()+","+ima);
					}
					
					memorandumRequest.getMemorandumUpdate(m);
				}else{
					org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
				}
			}
		
		// The update reply counts as success without looking at result, and the page closes after
		// the toast.
		if(url.endsWith("app/express/open/v1/memorandumagent/updateMemorandum.do")){
			
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			this.finish();
		}
		
		if(url.endsWith("app/express/open/v1/memorandumagent/detailMemorandum.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<Memorandum> reponse = (JsonResponse<Memorandum>) result;
			 m = reponse.getContent();
			 
			 user = m.getAuditor();
			 // The date is shown with yyyy-MM-dd, the same pattern onSave parses back. The content
			 // and auditor of the reply must be non-null here.
			 etDate.setText(DateUtils.format(m.getDate(), "yyyy-MM-dd"));
			 etWeather.setText(m.getWeather());
			 etContent.setText(m.getContent().toString());
			 etAuditor.setText(m.getAuditor().getRealName().toString());
			 sv.loadIn(sv, m.getImagePath());
			
		}
	}

	/**
	 * 保存施工记要信息
	 * */
	@Override
	public void onSave(Object result) {
		
		// Checks run in order: an empty date stops with a toast before the auditor is checked.
		// Weather and content may stay empty.
		if(etDate.getText().toString().equals("")){
			org.kymjs.kjframe.ui.ViewInject.toast("请输入时间");
		}else if(getAuditor() == null){
			org.kymjs.kjframe.ui.ViewInject.toast("请选择报送人");
		}else{
			m.setTitle("工程记要");
			m.setWeather(etWeather.getText().toString());
			m.setContent(etContent.getText().toString());
			m.setAuditor(user);
			m.setDate(DateUtils.toDate(etDate.getText().toString(), "yyyy-MM-dd"));
			
			// Only entries without a server path are new local images to upload. For example,
			// three selected images of which two came from the server give one Document. If none
			// are new, the update is sent at once.
			List<Document> doc = new ArrayList<Document>();
			int length = Bimp.tempSelectBitmap.size();
			if (length > 0) {
				for (int i = 0 ;i < length ; i++){
					if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null){
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
				}
				if (doc.size() == 0){
					memorandumRequest.getMemorandumUpdate(m);
					return;
				}
				
				// The update is sent later, from OnMessageResponse, once an upload reply arrives.
				memorandumRequest.uploadFile(doc);
			} else {
				memorandumRequest.getMemorandumUpdate(m);
			}
		}
		
	}
	public User getAuditor() {
        return user;
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择报送人后返回
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            User user = (User) data.getSerializableExtra("USER");
            setAuditor(user);
        }
        // 选择文件后上传
        if (requestCode == REQUEST_CODE_DIR && data != null) {
            String mFilePath;
            if (Build.VERSION.SDK_INT > 19) { // SDK_INT是一个常量， 19代表4.4
                mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
            } else {
                mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
            }
            Document doc = new Document();
            doc.setLocalPath(mFilePath);
            doc.setName("新建文件名称");
            doc.setKind("文件");
            doc.setKindInt(2);
            doc = getWhichType(doc, mFilePath);
            memorandumRequest.uploadFileOne(doc);
        }
        
    }

	/**
	 * Reads the MediaStore DATA column for the uri from the first row. The finally block closes
	 * the cursor on return or exception.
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
     * 获取上传文件的类型
     * @param doc Document
     * @param mFilePath String
     * @return doc Document
     */
    public Document getWhichType(Document doc, String mFilePath) {
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole path is compared. Lists are checked as image, then video, then audio, ignoring
        // case, so "asf" and "rm" come out as video (2) even though the audio list also has them.
        // "/x/clip.MP4" gives "MP4", which matches "mp4". Anything unmatched becomes 其它 with 4.
        int lastIndex = mFilePath.lastIndexOf(".");
        String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
        System.out.println("上传文件的后缀格式=" + format);
        // 图片格式
        String[] imageSuffixes = { "BMP", "JPG", "JPEG", "PNG", "GIF" };

        for (String s : imageSuffixes) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("照片");
                doc.setTypeInt(1);
                return doc;
            }
        }
        // 视频格式
        String[] videoSuffixes = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
        for (String s : videoSuffixes) {
            if (format.equalsIgnoreCase(s)) {
                doc.setType("视频");
                doc.setTypeInt(2);
                return doc;
            }
        }
        // 音频格式
        String[] audioSuffixes = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
        for (String s : audioSuffixes) {
            if (format.equalsIgnoreCase(s)) {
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
     * 
     * 功能描述：设置报送人
     */
    public void setAuditor(User user) {
        this.user = user;
        // Shown as "name(position)" when the user has a position, otherwise as the name alone.
        // onSave stores this same user.
        if (user.getPosition() != null) {
            etAuditor.setText(user.getRealName() + "(" + user.getPosition().getName() + ")");
        } else {
            etAuditor.setText(user.getRealName());
        }
    }
    /** 是否是第一次加载 */
	private boolean flag = false;
	/**
	 * 刷新视图
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume, right after creation, is skipped; later resumes, such as returning
		// from a picker, refresh the photo view.
		if (flag) {
			sv.update();
		} else {
			flag = true;
		}
	}
	
}

/*
 * Edits an existing machine request. initData loads it by the "id" extra, the detail reply fills
 * the title, time, content and photo views, and the save action writes the edited fields back.
 * Selected photos sit in Bimp's static tempSelectBitmap list. onSave uploads the entries that lack
 * a server path, and the update is sent only after an upload reply has appended the returned path
 * to imagePath. A project dialog and a date picker write into machineRequst and the time field,
 * and a file picked with request code 2 is typed by extension and uploaded by itself.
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
import com.quavivex.app.machine.model.MachineRequst;
import com.quavivex.app.machine.request.MachineRequstRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinerequst_update)
public class MachineRequstUpdateActivity extends QuaviVexActivity {
	

	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etCreateTime)
	private TextView etCreateTime;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	
	@ViewInject(R.id.etProject)
	private TextView etProject;
	
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	
	private MachineRequstRequest machineRequstRequest;
	/**
	 * Starts as an empty instance so a project choice has somewhere to go. The detail reply
	 * replaces the whole object, so a project picked before that reply arrives is not kept.
	 */
	private MachineRequst machineRequst = new MachineRequst();
	/**
	 * A second inflation of the layout, kept only as the anchor passed to showAtLocation for the
	 * date picker.
	 */
	private View view;
	private boolean flag = false;
	
	
	@Event(R.id.etCreateTime)
	private void getDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		
		// Calendar.MONTH is zero-based, so January is passed as 0. The picker opens at the current
		// date and time.
		DataPickerPopWindow data = new DataPickerPopWindow(this,year,month,day,hour,minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow(){
			@Override
			public void SaveData(String dataTime) {
				etCreateTime.setText(dataTime);
			}
		});
	};
	
	//项目选择
		@Event(R.id.etProject)
		private void getProjectChoose(View v){
			ZtProjectChooseDialog ztProjectChooseDialog =new ZtProjectChooseDialog(this);
			ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
				
				@Override
				public void onSelect(Project obj) {
					etProject.setText(obj.getName());
					// Only the id and name are copied into a fresh Project that is attached to the
					// request.
					Project project  = new Project();
					project.setId(obj.getId());
					project.setName(obj.getName());
					machineRequst.setProject(project);
				}
			});
			ztProjectChooseDialog.show();
		}
	
	@Override
	public void initData() {
		machineRequstRequest =  new MachineRequstRequest(this);
        machineRequstRequest.addResponseListener(this);
        Long id=getIntent().getExtras().getLong("id", 0);
         
        machineRequst.setId(id);
        machineRequstRequest.getMachineRequstDetail(machineRequst);
 
        // Bimp.clearAll runs on each initData. It acts on the static Bimp state that onSave later
        // reads.
        Bimp.clearAll(this);
	}
	
	@Override
	public void initWidget() {
		setWindowTitle("编辑");
		this.setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_machinerequst_update, null);
	}

	
	@Override
	public void onSave(Object jo)
	{
		// The field text, whether it came from the picker or from getLongDate in the detail reply,
		// must match yyyy-MM-dd HH:mm for toDate to parse it.
		machineRequst.setCreateTime(DateUtils.toDate(etCreateTime.getText() + "", "yyyy-MM-dd HH:mm"));
		machineRequst.setTitle(etTitle.getText().toString());
		machineRequst.setContent(etContent.getText().toString());
		
		List<Document> doc = new ArrayList<Document>();
		int length =Bimp.tempSelectBitmap.size();
		if(length>0)
		{
	
			// Entries that have a server image path are already uploaded, so only local ones go
			// into doc. Example: three selected images, one with a server path, give two
			// Documents.
			for(int i=0;i<Bimp.tempSelectBitmap.size();i++)
			{
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null)
				{
				Document documentOne=new Document();
				documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
				
				doc.add(documentOne);
				}
			}
			// If every selected image is already on the server, the update is sent at once.
			// Otherwise it waits for an upload reply.
			if(doc.size()==0){
				
				machineRequstRequest.getMachineRequstUpdate(machineRequst);
			}
			else
			{
				machineRequstRequest.uploadFile(doc);
			}

		}
		else {
			machineRequstRequest.getMachineRequstUpdate(machineRequst);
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
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do") 
				|| url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url
						.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			
			if (jo instanceof JsonResponse) {
		        @SuppressWarnings("unchecked")
		        JsonResponse<String> reponse=(JsonResponse<String>)jo;
		        String ima=reponse.getContent();
		        // Each upload reply appends its path and then sends an update. Example: an
		        // imagePath of "a.jpg" plus a returned "b.jpg" becomes "a.jpg,b.jpg".
		        if(machineRequst.getImagePath()==null)
		        {
		        	machineRequst.setImagePath(ima);	
		        }
		        else{
		        	machineRequst.setImagePath(machineRequst.getImagePath()+","+ima);
		        }
				
		        machineRequstRequest.getMachineRequstUpdate(machineRequst);
			} else {
				// A reply that is not a JsonResponse is shown as a failed upload, and no update is
				// sent.
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		
		if (url.endsWith("app/express/open/v1/machineagent/detailrequst.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<MachineRequst> reponse = (JsonResponse<MachineRequst>) jo;
			// The server copy replaces machineRequst, so onSave and any appended image paths build
			// on it.
			machineRequst = reponse.getContent();
			etTitle.setText(machineRequst.getTitle());
			etCreateTime.setText(DateUtils.getLongDate(machineRequst.getCreateTime()));
			etContent.setText(machineRequst.getContent());
			
			
			photoSelectView.loadIn(photoSelectView,machineRequst.getImagePath());
		}
		
		
		if(url.endsWith("app/express/open/v1/machineagent/updaterequst.do")){
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			this.finish();
		}
	}
	
	/**
	 * onActivityResult acts only on results with this request code, and only when data is
	 * non-null.
	 */
	private static int REQUEST_CODE_DIR = 0x02;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// Above API 19 the Uri is resolved with FileUtils.getPath. Older versions query
			// MediaStore's DATA column instead.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));// 判讀系統版本
			} else {
				mFilePath= getRealPathFromUri(this,Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			// The kind is fixed to 文件 and 2, and getWhichType then sets the type from the file
			// extension.
			doc.setKindInt(2);
			
			doc=getWhichType(doc, mFilePath);
			machineRequstRequest.uploadFileOne(doc);
		}
	}
	
	/**
	 * 通过uri获取文件的绝对路径
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			// 按我个人理解 这个是获得用户选择的图片的索引值
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	
	
	public Document getWhichType(Document doc , String mFilePath){
		// When there is no dot, lastIndexOf returns -1 and the whole path becomes the format.
		// Example: "/sdcard/a.JPG" gives "JPG", which matches case-insensitively and sets type 1.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format =mFilePath.substring(lastIndex+1,mFilePath.length());
		System.out.println("上传文件的后缀格式="+format);
		
		String[] strArray1 = {"BMP","JPG","JPEG","PNG","GIF"};
		for (String fileFormat1 : strArray1) {//羅列文件類型
			if(format.equalsIgnoreCase(fileFormat1)){
			doc.setType("照片");
			doc.setTypeInt(1);
			return doc;
			}
		} 
		
		String[] strArray2 = {"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
		for (String fileFormat2 : strArray2) {//羅列文件類型
			if(format.equalsIgnoreCase(fileFormat2)){
			doc.setType("视频");
			doc.setTypeInt(2);
			return doc;
			}
		} 
		
		// "ASF" and "RM" also appear in the video list, which is checked first, so files with
		// those extensions end at type 2.
		String[] strArray3 = {"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
		for (String fileFormat3 : strArray3) {//羅列文件類型
			if(format.equalsIgnoreCase(fileFormat3)){
			doc.setType("音频");
			doc.setTypeInt(3);
			return doc;
			}
		} 
		
		// Any extension left unmatched, including an empty one from a trailing dot, falls to type
		// 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		
		return doc;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets flag. Each later resume refreshes the photo view from the
		// current selection.
		if(flag){
			photoSelectView.update();
		}else {
			flag = true;
		}
	}
	
}

/*
 * Form for a new purchase record, with its project taken from the current user and changeable
 * through a chooser dialog. onSave checks every field, copies them into buyFood, and either saves
 * at once or first uploads the pictures held in Bimp.tempSelectBitmap. The upload reply stores the
 * returned image path and then sends the save, and the save reply closes the screen. A second path
 * through onActivityResult uploads a single picked file with uploadFileOne.
 */
package com.quavivex.app.logistics.activity;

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
import com.quavivex.app.logistics.model.BuyFood;
import com.quavivex.app.logistics.request.BuyFoodRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_buyfood_add)
public class BuyFoodAddActivity extends QuaviVexActivity{


	@ViewInject(R.id.etName)
	private EditText etName;
	
	@ViewInject(R.id.etQuantity)
	private TextView etQuantity;
	
	@ViewInject(R.id.etPrice)
	private TextView etPrice;
	
	@ViewInject(R.id.etUnitPrice)
	private TextView etUnitPrice;
	
	
	@ViewInject(R.id.etUnit)
	private TextView etUnit;
	
	@ViewInject(R.id.etRemark)
	private TextView etRemark;
	
   
    @ViewInject(R.id.etProject)
    private TextView etProject;
    
    /**
     * This single record collects the project, the form values and the image path across the
     * dialog, onSave and the upload replies.
     */
    private BuyFood buyFood = new BuyFood();
    private Project project;
    
	private BuyFoodRequest buyFoodRequest;
	
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(
				this);
		// A chosen project updates both the label and the record; onSave checks the label text.
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				buyFood.setProject(obj);			
			}
		});
		ztProjectChooseDialog.show();
	}

	@SuppressWarnings("static-access")
	@Override
	public void initData() {
		
		buyFoodRequest = new BuyFoodRequest(this);
		buyFoodRequest.addResponseListener(this);
		
		Bimp.clearAll(this);
 
		// 默认使用当前用户的项目
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		// The default project is the one held by UserInfo, shown in the label and set on the
		// record before any choice is made.
		buyFood.setProject(project);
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
		setWindowTitle("新建购菜清单");
		setWindowOperateType(3);		
		super.initWidget();
	}
	
	
	@Override
	public void onSave(Object result) {
		try {
			// All seven fields are required, the remark included; if any one is empty, nothing is
			// sent and the "不能为空" toast is shown.
			if (!StringUtils.isNullOrEmpty(etName.getText() + "")
					&& !StringUtils.isNullOrEmpty(etPrice.getText() + "")
					&& !StringUtils.isNullOrEmpty(etUnitPrice.getText() + "")
					&& !StringUtils.isNullOrEmpty(etQuantity.getText() + "")
					&& !StringUtils.isNullOrEmpty(etUnit.getText() + "")
					&& !StringUtils.isNullOrEmpty(etRemark.getText() + "")			
					&& !StringUtils.isNullOrEmpty(etProject.getText() + "")) {
				buyFood.setName(etName.getText().toString());
				// Double.valueOf throws on text such as "12a", and the catch below turns that into
				// the "保存失败" toast. Quantity and unit are kept as text.
				buyFood.setPrice(Double.valueOf(etPrice.getText().toString()));
				buyFood.setUnitPrice(Double.valueOf(etUnitPrice.getText().toString()));
				buyFood.setQuantity(etQuantity.getText()+"");
				buyFood.setUnit(etUnit.getText()+"");
				buyFood.setRemark(etRemark.getText()+"");	
				List<Document> doc=new ArrayList<Document>();
				// One Document is built per selected picture, in selection order. When there are
				// pictures, the save is deferred until the upload reply arrives.
				int length=Bimp.tempSelectBitmap.size();
				if(length>0){
					for(int i=0;i<length;i++){
						Document documentOne=new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					buyFoodRequest.uploadFile(doc);
				}else{
					buyFoodRequest.getBuyFoodSave(buyFood);
				}
			} else {				
				org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			}

		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}
	
	
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// The reply is accepted only when the picture count matches the URL: 1 with
		// uploadFileOne.do, 2 with uploadFileTwo.do, 3 with uploadFileThree.do. For example, with
		// two pictures, an uploadFileTwo.do reply sets imagePath to its content and sends the
		// save.
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			// A result that is not a JsonResponse counts as a failed upload, so the toast is shown
			// and no save is sent.
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima=reponse.getContent();
				buyFood.setImagePath(ima);
				buyFoodRequest.getBuyFoodSave(buyFood);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima=reponse.getContent();
				buyFood.setImagePath(ima);
				buyFoodRequest.getBuyFoodSave(buyFood);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima=reponse.getContent();
				buyFood.setImagePath(ima);
				buyFoodRequest.getBuyFoodSave(buyFood);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// The save reply ends this screen, and the list screen reloads in its onResume.
		if(url.endsWith("app/express/open/v1/logisticsagent/saveBuy.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}
	}
	
	 @ViewInject(R.id.photoSelectView)
	 private MyPhotoSelectView photoSelectView;
	 
	 /**
	  * This request code is how onActivityResult recognises a file returned from the picker.
	  */
	 private static int REQUEST_CODE_DIR = 2;
	 
	 /**
	  * On API levels above 19 the path comes from FileUtils.getPath; otherwise it is read through
	  * the content resolver. imagePath is first set to a dated folder, upload/plan/ followed by
	  * yyyyMMdd, and the file is sent with uploadFileOne.
	  */
	 @Override
		protected void onActivityResult(int arg0, int arg1, Intent arg2) {
			super.onActivityResult(arg0, arg1, arg2);
			if(arg0== REQUEST_CODE_DIR){
				if(arg2 != null ){
					//选择器打开后，选择完，返回的Intent
					 String mFilePath = "";
					if(Build.VERSION.SDK_INT>19){
					   mFilePath = FileUtils.getPath(BuyFoodAddActivity.this, Uri.parse(arg2.getDataString()));
					}else{
						mFilePath = getRealPathFromUri(BuyFoodAddActivity.this, Uri.parse(arg2.getDataString()));
					}
					Document doc=new Document();
					doc.setLocalPath(mFilePath);
					buyFood.setImagePath("upload" + "/" + "plan" + "/"
							+ DateUtils.format(new Date(), "yyyyMMdd"));
						
					doc.setName("新建文件名称");
					doc.setKind("文件");
					doc.setKindInt(2);
					doc= getWhichType(doc, mFilePath);
					buyFoodRequest.uploadFileOne(doc);
				}
			}
		}
	 
		/**
		 * Reads the MediaStore DATA column from the first row of the query. The cursor is closed
		 * in finally even when the lookup throws.
		 */
		private String getRealPathFromUri(Context context, Uri contentUri) {
			String result = "";
				Cursor cursor = null;
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					cursor = context.getContentResolver().query(contentUri, proj,
							null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					result = cursor.getString(column_index);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				return result;
			}
	/**
	 * Takes the text after the last dot and checks the image, video and audio lists in that order,
	 * ignoring case; the first match wins. For example, "a.JPG" gives 照片 with type 1. "asf" and
	 * "rm" appear in both the video and audio lists, so they become 视频 with type 2. A path without
	 * a dot yields the whole path, which normally falls through to 其它 with type 4.
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// 获取文件后缀
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		
		// 判断是不是图片
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String s : strArray1) {
			
			if (format.equalsIgnoreCase(s)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;	
			}
		}

		// 判断是不是视频
		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String s : strArray2) {
			if (format.equalsIgnoreCase(s)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;	
			}
		}

		// 判断是不是音频
		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String s : strArray3) {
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
	 * Redraws the photo selector each time the screen returns, for example from a picture chooser.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		photoSelectView.update();
	}
	
}

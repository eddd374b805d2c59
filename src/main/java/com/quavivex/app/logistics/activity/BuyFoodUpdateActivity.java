/*
 * Loads one food-purchase record by the id passed in the intent, shows it in an edit form, and
 * saves the changes back. initData sends the detail request, and OnMessageResponse fills the form
 * when it returns. onSave copies the form into the record. If the shared Bimp selection holds
 * photos that have no server path yet, onSave uploads them first, and each upload response adds
 * its returned path to the record and sends the update. A successful update closes the screen.
 */
package com.quavivex.app.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.logistics.model.BuyFood;
import com.quavivex.app.logistics.request.BuyFoodRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述: 采购食品表更新
 */
@ContentView(R.layout.activity_app_buyfood_update)
public class BuyFoodUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;

	/**
	 * Holds the record being edited; the detail response replaces this placeholder, which only
	 * carries the id until then.
	 */
	private BuyFood buyFood = new BuyFood();
	private BuyFoodRequest buyFoodRequest;

	@ViewInject(R.id.etPrice)
	private TextView etPrice;
	@ViewInject(R.id.etUnitPrice)
	private TextView etUnitPrice;
	@ViewInject(R.id.etQuantity)
	private TextView etQuantity;
	@ViewInject(R.id.etUnit)
	private TextView etUnit;
	@ViewInject(R.id.etRemark)
	private TextView etRemark;
	
	@Override
	public void initData() {
		buyFoodRequest = new BuyFoodRequest(this);
		buyFoodRequest.addResponseListener(this);
		Bundle extras = getIntent().getExtras();
		// With no "id" extra the id is 0, and the detail request is still sent with it.
		Long id = extras.getLong("id",0);

		buyFood.setId(id);
		buyFoodRequest.getBuyFoodDetail(buyFood);
		
		// onSave later reads Bimp.tempSelectBitmap, the static photo selection that is shared with
		// other screens.
		Bimp.clearAll(this);
	}
	
	@Override
	public void initWidget() {
		setWindowTitle("编辑");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object obj) {
		try {
			// The name is the only required field; price and unit price go through Double.valueOf,
			// so an empty or non-numeric entry such as "12,5" throws, and the catch shows the
			// save-failed toast.
			if(!StringUtils.isNullOrEmpty(etName.getText()+"")){
				buyFood.setName(etName.getText().toString());
				buyFood.setPrice(Double.valueOf(etPrice.getText().toString()));
				buyFood.setUnitPrice(Double.valueOf(etUnitPrice.getText().toString()));
				buyFood.setQuantity(etQuantity.getText() + "");
				buyFood.setUnit(etUnit.getText() + "");
				buyFood.setRemark(etRemark.getText() + "");
				List<Document> doc=new ArrayList<Document>();
				int length = Bimp.tempSelectBitmap.size();
				if(length>0){
					for (int i = 0; i < length; i++) {
						// Photos that already have a server path are kept as they are; only
						// local-only picks become Documents to upload.
						if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
							Document documentOne=new Document();
							documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
							doc.add(documentOne);
						}
					}
					// The update waits until after the upload when there is something to send, so
					// the record can carry the new image paths.
					if(doc.size()==0){
						buyFoodRequest.getBuyFoodUpdate(buyFood);
					}else{
						buyFoodRequest.uploadFile(doc);
					}
				}else{
					buyFoodRequest.getBuyFoodUpdate(buyFood);
				}
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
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
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);

		if(url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			if(obj instanceof JsonResponse<?>){
				JsonResponse<String> reponse = (JsonResponse<String>) obj;
				String ima = reponse.getContent();
				// Returned paths are joined with commas, e.g. "a.jpg" plus "b.jpg" gives
				// "a.jpg,b.jpg".
				if(buyFood.getImagePath()==null){
					buyFood.setImagePath(ima);
				}else{
					buyFood.setImagePath(buyFood.getImagePath()+","+ima);
				}
				buyFoodRequest.getBuyFoodUpdate(buyFood);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		
		if(url.endsWith("app/express/open/v1/logisticsagent/detailBuy.do")){
			JsonResponse<BuyFood> reponse = (JsonResponse<BuyFood>) obj;
			// The loaded record is kept in the field, so the update keeps its project and photos.
			buyFood = reponse.getContent();
			etName.setText(buyFood.getName());
			etQuantity.setText(buyFood.getQuantity());
			// Double.toString shows whole numbers with a decimal, e.g. 3 shows as "3.0".
			etPrice.setText(Double.valueOf(buyFood.getPrice().doubleValue()).toString());
			etUnitPrice.setText(Double.valueOf(buyFood.getUnitPrice().doubleValue()).toString());
			etUnit.setText(buyFood.getUnit());
			etRemark.setText(buyFood.getRemark());
			photoSelectView.loadIn(photoSelectView, buyFood.getImagePath());
		}
		
		if (url.endsWith("app/express/open/v1/logisticsagent/updateBuy.do")) {
			JsonResponse<BuyFood> reponse = (JsonResponse<BuyFood>) obj;
			// Success depends on this exact message text; any other message leaves the screen open
			// with no toast.
			if(reponse.getMessage().equals("更新成功")){
				org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
				this.finish();
			}
		}
	}
	
	/**
	 * The first onResume, when the screen opens, only sets this flag; each later resume refreshes
	 * the photo view.
	 */
	private boolean flag = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(flag == true){
			photoSelectView.update();
		}else{
			flag = true;
		}
	}
	
	
	private static int REQUEST_CODE_DIR = 2;
	/**
	 * A picked file is typed by its extension and sent through uploadFileOne, whose response goes
	 * through the upload branch in OnMessageResponse.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果有文件选择
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = com.quavivex.common.utils.FileUtils.getPath(this,Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this,Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);// 文件本地路径
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc= getWhichType(doc,mFilePath);
			buyFoodRequest.uploadFileOne(doc);
		}
	}
	
	@SuppressWarnings("deprecation")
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
	
	public Document getWhichType(Document doc,String mFilePath){
		// Without a dot lastIndex is -1, so the whole path becomes the format.
		int  lastIndex = mFilePath.lastIndexOf(".");
		String format =mFilePath.substring(lastIndex +1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		//图片
		String[] strArray = {"BMP", "JPG","JPEG","PNG","GIF"};
		for(String s : strArray){
			if(format.equalsIgnoreCase(s)){
				doc.setType("照片");
				doc.setTypeInt(1); 
				return doc;
			}; 
		}
		// "asf" and "rm" are in both the video and audio lists, but the video loop runs first, so
		// they are typed as video (2).
		String[] strArray2 = {"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
		//视频 
		for(String s : strArray2){
			if(format.equalsIgnoreCase(s)){
				doc.setType("视频");
				doc.setTypeInt(2); 
				return doc; 
			};
		}
		//音频
		String[] strArray3 = {"CD","OGG", "MP3","ASF", "WMA", "WAV", "MP3PRO","RM", "REAL", "APE","MODULE", "MIDI", "VQF"};
		for(String s : strArray3){
			if(format.equalsIgnoreCase(s)){
				doc.setType("音频");
				doc.setTypeInt(3); 
				return doc; 
				};
			 
		}
		// Any extension not in the three lists, including a file with no extension, falls through
		// to type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

}

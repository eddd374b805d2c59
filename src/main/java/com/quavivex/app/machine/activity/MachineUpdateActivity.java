/*
 * Edits a machine's model and supplier. initData fetches the machine by the "machineid" extra. The
 * detail reply stores it in the machine field and fills the two text fields and the photo view,
 * and onSave copies the edited text back and sends the update. The update reply opens
 * MachineActivity with the user's current project. A file picked with request code 2 is typed by
 * extension and uploaded, and each later resume reloads the detail.
 */
package com.quavivex.app.machine.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.machine.model.Machine;
import com.quavivex.app.machine.request.MachineRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machine_update)
public class MachineUpdateActivity extends  QuaviVexActivity {
	@ViewInject(R.id.etModel)
	private EditText etModel;
	@ViewInject(R.id.etSuppler)
	private EditText etSuppler;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	
	private MachineRequest machineRequest;
	
	/**
	 * False until the first onResume. After that, every resume calls initData again.
	 */
	private boolean flag = false;
	/**
	 * Set only by the detail reply. onSave calls setters on it, so saving needs that reply to have
	 * arrived first.
	 */
	private Machine machine;
	
	@Override
	public void initData() {
		machineRequest = new MachineRequest(this);
		machineRequest.addResponseListener(this);
		long machineid = this.getIntent().getExtras().getLong("machineid",0);
		
		// A local Machine that carries only the id for the request. It shadows the field, which
		// stays unset until the reply comes back.
		Machine machine = new Machine();
		machine.setId(machineid);
		
		machineRequest.getMachineDetail(machine);
		// Bimp.clearAll runs on every initData, including each reload triggered from onResume.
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
		setWindowTitle("编辑");
		setWindowOperateType(3);
		super.initWidget();
	}
	@Override
	public void onSave(Object id) {
		// Concatenating with "" turns the Editable text into a String, which is "null" only if
		// getText returns null.
		machine.setModel("" + etModel.getText());
		machine.setSuppler("" + etSuppler.getText());
		machineRequest.getMachineUpdate(machine);
	}
	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/machineagent/detail.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Machine> reponse = (JsonResponse<Machine>) jo;
			machine = reponse.getContent();
			etModel.setText(machine.getModel());
			etSuppler.setText(machine.getSuppler());
			sv.loadIn(sv, machine.getImagePath());
		}
		
		if (url.endsWith("app/express/open/v1/machineagent/update.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Machine> reponse = (JsonResponse<Machine>) jo;
			// The toast depends on non-null content, but MachineActivity is opened in either case
			// and this activity is not finished.
			if(reponse.getContent()!=null){
				org.kymjs.kjframe.ui.ViewInject.toast("编辑人员成功");
			}
			Intent intent = new Intent(getApplicationContext(), MachineActivity.class);
			// The project extra comes from the UserInfo singleton, not from the edited machine.
			intent.putExtra("project", UserInfo.getInstance().getProject());
			startActivity(intent);
		}
		
	}
	
	private static int REQUEST_CODE_DIR = 0x02;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// Above API 19 FileUtils.getPath resolves the Uri. Otherwise getRealPathFromUri reads
			// MediaStore's DATA column.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));// 判讀系統版本
			} else {
				mFilePath= getRealPathFromUri(this,Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			
			// getWhichType fills the type in place and returns the same Document, which is then
			// uploaded through uploadFileOne.
			doc=getWhichType(doc, mFilePath);
			machineRequest.uploadFileOne(doc);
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
		int lastIndex = mFilePath.lastIndexOf(".");
		// Example: "clip.MP4" gives "MP4", which matches "mp4" ignoring case and sets type 2. A
		// path with no dot uses the whole path as the format.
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
		
		String[] strArray3 = {"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
		for (String fileFormat3 : strArray3) {//羅列文件類型
			if(format.equalsIgnoreCase(fileFormat3)){
			doc.setType("音频");
			doc.setTypeInt(3);
			return doc;
			}
		} 
		
		// Extensions that match none of the three lists become type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		
		return doc;
	}

	@Override
	protected void  onResume() {
		super.onResume();
		// The first resume only sets flag. Each later resume re-runs initData, which refetches the
		// detail, replaces machine and resets Bimp.
		if(flag){
			initData();
		}else {
			flag = true;
		}
	}

}

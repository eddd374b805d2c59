/*
 * Edits an existing contract loaded by the "contractId" extra, then saves it back to the server.
 * initData requests the detail, and OnMessageResponse fills the form from the reply and keeps it
 * in the contract field. Project, category and date are chosen through dialogs; a chosen project
 * is held in the project field until saving. onSave checks that every required field is non-empty,
 * copies the form into contract, and either sends the update directly or first uploads photos in
 * Bimp.tempSelectBitmap that have no server path. Each successful upload response appends the
 * returned path to the contract's comma-separated imagePath and then sends the update. The update
 * response shows a toast and closes the screen.
 */
package com.quavivex.app.contract.activity;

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
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.contract.request.ContractRequest;
import com.quavivex.app.document.model.Document;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_contract_update)
public class ContractUpdateActivity extends QuaviVexActivity{
	@ViewInject(R.id.etProjectName)
	private EditText etProjectName;
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etNumber)
	private EditText etNumber;
	@ViewInject(R.id.etType)
	private EditText etType;
	@ViewInject(R.id.etCategory)
	private EditText etCategory;
	@ViewInject(R.id.etOwnerCompany)
	private EditText etOwnerCompany;
	@ViewInject(R.id.etOwnerLinkman)
	private EditText etOwnerLinkman;
	@ViewInject(R.id.etPartyBCompany)
	private EditText etPartyBCompany;
	@ViewInject(R.id.etPartyBLinkman)
	private EditText etPartyBLinkman;
	@ViewInject(R.id.etContractMoney)
	private EditText etContractMoney;
	@ViewInject(R.id.etDate)
	private EditText etDate;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	//选择项目
	@Event(R.id.etProjectName)
	private void getProjectChoose(View v){
		// The pick is copied into a new Project holding only id and name; it reaches the contract
		// only when onSave runs.
		ZtProjectChooseDialog  ztProjectChooseDialog = new ZtProjectChooseDialog(ContractUpdateActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProjectName.setText(obj.getName());
				Project project=new Project();
				// Goes through toString, so any id type whose text is a whole number converts to
				// Long.
				project.setId(Long.valueOf(obj.getId().toString()));
				project.setName(obj.getName());
				setProject(project);
			}
		});
		ztProjectChooseDialog.show();
	}
	@Event(R.id.etDate)
	private void getDate( View v){
		// Seeds the picker with the current time; Calendar.MONTH is zero-based and Calendar.HOUR
		// is the 12-hour field.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour=c.get(Calendar.HOUR);
		int minute=c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month,day,hour,minute);
		// Anchors the popup on the layout inflated in initWidget, so initWidget must run before a
		// date tap.
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				// Stored as plain text and parsed with DateUtils.toDate only in onSave.
				etDate.setText(dataTime);
			}
		});	
	}
	ArrayList<Contract>projectList=new ArrayList<Contract>();
	@Event(R.id.etCategory)
	private void getWeather( View view){
		ZtChooseDialog<Contract> ztChooseDialog = new ZtChooseDialog<Contract>(ContractUpdateActivity.this);
		// Shows the two fixed options added in initData; only their names are used.
		ztChooseDialog.setData(contractCategory);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Contract>() {
			@Override
			public void onSelect(Contract obj) {
				etCategory.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}
	/**
	 * Never attached to the window; it only serves as the anchor for the date popup.
	 */
	private View view;
	ArrayList<Contract>contractCategory=new ArrayList<Contract>();
	private ContractRequest contractRequest;
	/**
	 * Matched in onActivityResult to recognise a returning file pick.
	 */
	private static int REQUEST_CODE_DIR = 2;
	private Contract contract;
	/**
	 * Reused scratch list holding the required field values during validation in onSave.
	 */
	ArrayList<String>editTxt = new ArrayList<String>();
	/**
	 * False until the first onResume, so only later resumes refresh the photo view.
	 */
	private boolean flag=false;
	
	@Override
	public void initWidget() {
		setWindowTitle("编辑合同");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_notice_add, null); 
		
	}

	@Override
	public void initData() {
		contractRequest = new ContractRequest(this);
		contractRequest.addResponseListener(this);
		Contract c1=new Contract();
		c1.setName("收款合同");
		contractCategory.add(c1);
		Contract c2=new Contract();
		c2.setName("付款合同");
		contractCategory.add(c2);
		long contractId = getIntent().getExtras().getLong("contractId", 0);
		// Placeholder carrying only the id; the detail response replaces it with the full
		// contract.
		contract=new Contract();
		contract.setId(contractId);
		contractRequest.getContractDetail(contract);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Any of the three upload endpoints counts. A JsonResponse means success and its content
		// is the stored path; any other result only shows a failure toast.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>)result;
				String ima =reponse.getContent();
				// Paths are joined with commas: with no path yet, "a.jpg" is stored as is; a later
				// "b.jpg" gives "a.jpg,b.jpg".
				if(contract.getImagePath()==null){
					contract.setImagePath(ima);
				}else{
					contract.setImagePath(contract.getImagePath()+","+ima);
				}
				// The update is sent after each successful upload response, so the saved contract
				// includes the new path.
				contractRequest.getContractUpdate(contract);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
			System.out.println(contract.getImagePath()+"###");
		}
		if (url.endsWith("app/express/open/v1/contractagent/detail.do")) {
			JsonResponse<Contract> reponse = (JsonResponse<Contract>)result;
			contract=reponse.getContent();
			etProjectName.setText(contract.getProject().getName());
			etName.setText(contract.getName());
			etNumber.setText(contract.getNumber());
			etType.setText(contract.getContractType());
			etCategory.setText(contract.getContractCategory());
			etOwnerCompany.setText(contract.getOwnerCompany());
			etOwnerLinkman.setText(contract.getOwnerLinkman());
			etPartyBCompany.setText(contract.getPartyBCompany());
			etPartyBLinkman.setText(contract.getPartyBLinkman());
			etDate.setText(DateUtils.format(contract.getDate(),"yyyy-MM-dd"));
			etContractMoney.setText(contract.getContractMoney());
			etRemark.setText(contract.getRemark());
			// Unlike the detail screen, the photo strip stays editable here, so new pictures can
			// be added.
			sv.loadIn(sv,contract.getImagePath());
		}
		if (url.endsWith("app/express/open/v1/contractagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
	}

	/**
	 * Null until a project is picked in the dialog; onSave then prefers it over the loaded one.
	 */
	private Project project;
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	@Override
	public void onSave(Object result) {
		// Cleared so values from an earlier save attempt are not checked again.
		editTxt.clear();
		editTxt.add(etName.getText().toString());
		// When a project was picked, its name is validated; otherwise the text already shown in
		// the field is.
		if(project!=null){
			editTxt.add(project.getName().toString());
		}else{
			editTxt.add(etProjectName.getText().toString());
		}
		editTxt.add(etNumber.getText().toString());
		editTxt.add(etContractMoney.getText().toString());
		editTxt.add(etOwnerCompany.getText().toString());
		editTxt.add(etOwnerLinkman.getText().toString());
		editTxt.add(etPartyBCompany.getText().toString());
		editTxt.add(etPartyBLinkman.getText().toString());
		editTxt.add(etCategory.getText().toString());
		editTxt.add(etDate.getText().toString());
		editTxt.add(etType.getText().toString());
	    // Eleven values are required; the remark is not in the list, so it may stay empty.
	    for (String str: editTxt) {
	    	if(StringUtils.isNullOrEmpty(str)){
	    		Toast.makeText(this, "请完整填写内容", Toast.LENGTH_LONG).show();
	    		return;
	    	}
		}
	    // Without a new pick, the contract keeps the project it was loaded with.
	    if(project!=null){
	    	contract.setProject(project);
	    }
		contract.setName(etName.getText().toString());
		contract.setNumber(etNumber.getText().toString());
		contract.setContractMoney(etContractMoney.getText().toString());
		contract.setOwnerCompany(etOwnerCompany.getText().toString());
		contract.setOwnerLinkman(etOwnerLinkman.getText().toString());
		contract.setPartyBCompany(etPartyBCompany.getText().toString());
		contract.setPartyBLinkman(etPartyBLinkman.getText().toString());
		contract.setContractCategory(etCategory.getText().toString());
		
		contract.setDate(DateUtils.toDate(etDate.getText().toString()));
		contract.setRemark(etRemark.getText().toString());
		contract.setContractType(etType.getText().toString());
		List<Document> doc = new ArrayList<Document>();
		// Only selected photos without a server path are new. For example, with three selected and
		// two already on the server, one Document is built and uploaded, and the update waits for
		// that upload's response.
		int length =Bimp.tempSelectBitmap.size();
		if(length>0){
			for (int i = 0; i < length; i++) {
				if(Bimp.tempSelectBitmap.get(i).getServerImagePath()==null){
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
			}
			if(doc.size()>0){
				contractRequest.uploadFile(doc);
			}else {
				// All selected photos are already on the server, so the update is sent
				// immediately.
				contractRequest.getContractUpdate(contract);
			}
		}else{
			contractRequest.getContractUpdate(contract);
		}
		// The success toast and finish() come later from OnMessageResponse.
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results for request code 2 are handled; a cancelled pick returns null data and is
		// ignored.
		if (requestCode == REQUEST_CODE_DIR) {
			if(data == null){
				return;
			}
			String mFilePath;
			// Above API 19 the path comes from FileUtils.getPath; on older versions it is read
			// from the MediaStore DATA column.
			if(Build.VERSION.SDK_INT>19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			}else{
				mFilePath = getRealPathFromUri(ContractUpdateActivity.this,Uri.parse(data.getDataString()));
			}
			Document doc=new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc =  getWhichType(doc,mFilePath);
			// The uploadFileOne.do response goes through the same upload branch of
			// OnMessageResponse, which appends the path and sends the update.
			contractRequest.uploadFileOne(doc);
		}
	}
	//获取文件的真实路径
	private String getRealPathFromUri(Context context, Uri contentUri) {

		// Reads the DATA column of the first row; the finally block closes the cursor even if the
		// query or read throws.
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
		// The extension is the text after the last dot. With no dot, lastIndex is -1 and the whole
		// path is compared. For example, "x/y.JPG" gives "JPG", so the document is marked as a
		// photo with type 1.
		int lastIndex=mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex+1,mFilePath.length());
		System.out.println("上传文件的后缀格式="+format);
		String[] strArray = null;
		//1照片 2视频 3音频 4其它
		//IMAGES
		strArray = new String[]{"BMP","JPG","JPEG","PNG","GIF"};
		for (String string : strArray) {
			if(format.equalsIgnoreCase(string)){
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		//VIDEO
		strArray = new String[]{"wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v","avi","dat","mkv","flv","vob"};
		for (String string : strArray) {
			if(format.equalsIgnoreCase(string)){
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		//AUDIO
		strArray = new String[]{"CD", "OGG", "MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF" };
		for (String string : strArray) {
			if(format.equalsIgnoreCase(string)){
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		//OTHER
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(Bimp.tempSelectBitmap.size()+"@@@@");
		if(flag){
			// Refreshes the photo view when returning from another activity, so changes to the
			// selection made there become visible.
			sv.update();
		}else{
			flag=true;
		}
	}
}

/*
 * Collects a new cost expenditure and sends it to the server. The project starts as UserInfo's
 * current project. Project and category come from choose dialogs and the time from a date-time
 * popup, all written into one CostExpenditure instance. onSave checks that all six fields are
 * filled and copies them in. If photos are selected in Bimp.tempSelectBitmap, it uploads them
 * first, and only the matching upload answer triggers the save request; with no photos it saves at
 * once. The save answer ends the screen. A file picked under request code 2 is typed by its
 * extension and uploaded on its own.
 */
package com.quavivex.app.cost.activity;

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
import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.app.cost.model.CostExpenditureCategory;
import com.quavivex.app.cost.request.CostExpenditureRequest;
import com.quavivex.app.cost.widget.ZtCostExpenditureCategoryChooseDialog;
import com.quavivex.app.document.model.Document;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_costexpenditure_add)
public class CostExpenditureAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.photoSelectView)
	private MyPhotoSelectView photoSelectView;
	@ViewInject(R.id.etTitle)
	private TextView etTitle;
	@ViewInject(R.id.etAmount)
	private TextView etAmount;
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etContent)
	private TextView etContent;
	/**
	 * A separately inflated copy of the layout, used only as the anchor that the date popup is
	 * shown against.
	 */
	private View view;

	private Project project;
	List<String> image;
	private CostExpenditureRequest costExpenditureRequest;
	/**
	 * Filled step by step by the dialog callbacks and onSave; this same instance is sent in the
	 * save request.
	 */
	private CostExpenditure costExpenditure = new CostExpenditure();

	@Event(R.id.etTime)
	private void getDate(View v) {
		// The picker opens at the current local date and time; Calendar.MONTH is zero-based
		// (January is 0) and is passed on unchanged.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(CostExpenditureAddActivity.this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				// onSave parses this text with the pattern "yyyy-MM-dd HH:mm".
				etTime.setText(dataTime);
			}
		});
	}

	/**
	 * 项目选择对话框
	 */
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(CostExpenditureAddActivity.this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				costExpenditure.setProject(obj);

			}
		});
		ztProjectChooseDialog.show();
	}

	/**
	 * 成本类型选择对话框
	 */
	@Event(R.id.etType)
	private void getCostExpenditureCategoryChoose(View view) {
		ZtCostExpenditureCategoryChooseDialog ztCostExpenditureCategoryChooseDialog = new ZtCostExpenditureCategoryChooseDialog(CostExpenditureAddActivity.this);
		ztCostExpenditureCategoryChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<CostExpenditureCategory>() {
			@Override
			public void onSelect(CostExpenditureCategory obj) {
				etType.setText(obj.getName());
				// Only the id and name are copied into a fresh category object, which is what gets
				// saved.
				CostExpenditureCategory category = new CostExpenditureCategory();
				category.setId(obj.getId());
				category.setName(obj.getName());
				costExpenditure.setExpenditureCategory(category);
			}
		});
		ztCostExpenditureCategoryChooseDialog.show();
	}

	@Override
	public void initData() {
		project = new Project();
		costExpenditureRequest = new CostExpenditureRequest(this);
		costExpenditureRequest.addResponseListener(this);
		// The photo selection lives in Bimp's static tempSelectBitmap, which onSave and
		// OnMessageResponse read; clearAll is called before the form is used.
		Bimp.clearAll(this);
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		costExpenditure.setProject(project);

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
		setWindowTitle("新建成本");
		setWindowOperateType(3);
		super.initWidget();
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_costexpenditure_add, null);
	}

	@Override
	public void onSave(Object result) {
		try {
			// All six fields must be non-empty. Concatenating with "" turns each CharSequence into
			// a String before the check; if any field is empty, only a toast is shown.
			if (!StringUtils.isNullOrEmpty("" + etAmount.getText()) && !StringUtils.isNullOrEmpty("" + etTime.getText()) && !StringUtils.isNullOrEmpty("" + etTitle.getText()) && !StringUtils.isNullOrEmpty("" + etContent.getText()) && !StringUtils.isNullOrEmpty("" + etProject.getText()) && !StringUtils.isNullOrEmpty("" + etType.getText())) {
				// A non-numeric amount makes Double.valueOf throw, which the catch below turns
				// into the save-failed toast; a time that does not parse is sent the same way to
				// DateUtils.toDate.
				costExpenditure.setExpenditureAmount(Double.valueOf(etAmount.getText().toString()));
				costExpenditure.setExpenditureTime(DateUtils.toDate("" + etTime.getText(), "yyyy-MM-dd HH:mm"));
				costExpenditure.setTitle("" + etTitle.getText());
				costExpenditure.setRemark("" + etContent.getText());

				List<Document> doc = new ArrayList<Document>();
				// Each selected photo's path becomes a Document, and all of them go in one
				// uploadFile call. The save itself waits for the upload answer handled in
				// OnMessageResponse.
				int length = Bimp.tempSelectBitmap.size();
				if (length > 0) {

					for (int i = 0; i < length; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					costExpenditureRequest.uploadFile(doc);

				} else {
					costExpenditureRequest.getCostExpenditureSave(costExpenditure);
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

		// The upload answer is accepted only from the endpoint that matches the photo count: one
		// photo needs uploadFileOne.do, two need uploadFileTwo.do, three need uploadFileThree.do.
		// For example, with two photos selected, only the uploadFileTwo.do answer stores the
		// returned path and sends the save. A result that is not a JsonResponse shows the
		// upload-failed toast and saves nothing.
		if (Bimp.tempSelectBitmap.size() == 1 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (result instanceof JsonResponse) {

				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				costExpenditure.setImagePath(ima);
				costExpenditureRequest.getCostExpenditureSave(costExpenditure);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {

				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				costExpenditure.setImagePath(ima);
				costExpenditureRequest.getCostExpenditureSave(costExpenditure);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3 && url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {


				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				costExpenditure.setImagePath(ima);
				costExpenditureRequest.getCostExpenditureSave(costExpenditure);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// Any answer from the save endpoint is treated as success: a toast is shown and the screen
		// closes.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加成功");
			finish();
		}
	}

	/**
	 * The request code that onActivityResult matches for a picked file.
	 */
	private static int REQUEST_CODE_DIR = 2;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);

		// Needs request code 2 and a non-null data intent; the result code (arg1) is not checked.
		if (arg0 == REQUEST_CODE_DIR && arg2 != null) {

			String mFilePath;
			// Above API 19 the path comes from FileUtils.getPath; otherwise it comes from the
			// MediaStore DATA column through getRealPathFromUri.
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this, Uri.parse(arg2.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this, Uri.parse(arg2.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setKind("文件");
			doc.setKindInt(2);

			doc = getWhichType(doc, mFilePath);

			// 上传附件
			costExpenditureRequest.uploadFileOne(doc);

		}
	}

	/**
	 * Asks the content resolver for the DATA column of the URI, moves to the first row and returns
	 * its value; the finally block closes the cursor even when a step throws.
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
	 * 判断附件类型
	 * 
	 * @param doc
	 * @param strFilePath
	 * @return
	 */
	public Document getWhichType(Document doc, String strFilePath) {
		// The suffix is the text after the last dot, e.g. "/a/b.JPG" gives "JPG". With no dot,
		// lastIndexOf returns -1, so the whole path becomes the suffix.
		int iPos = strFilePath.lastIndexOf(".");
		String strGetFix = strFilePath.substring(iPos + 1, strFilePath.length());
		System.out.println("上传文件的后缀格式=" + strGetFix);

		String[] strImage = { "BMP", "JPG", "JPEG", "PNG", "GIF" };

		// The lists are checked in order: image, then video, then audio. "asf" and "rm" appear in
		// both the video and audio lists, so they always come out as video (2).
		for (String str : strImage) {
			if (strGetFix.equalsIgnoreCase(str)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] strVideo = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };

		for (String str : strVideo) {
			if (strGetFix.equalsIgnoreCase(str)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String[] strVoice = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };

		for (String str : strVoice) {
			if (strGetFix.equalsIgnoreCase(str)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}

		// Any suffix that matches no list is typed as other, typeInt 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the photo selector on every resume, the first one included.
		photoSelectView.update();
	}
}

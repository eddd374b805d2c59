/*
 * Lets the user edit an existing engineering valuation. initData reads the record id from the
 * launching intent's extras and requests its detail. The detail reply fills the form and the
 * attachment view, and replaces the held record with the server's copy. Tapping the project,
 * mileage or construction-link field opens a chooser whose pick is written back into that field.
 * onSave checks all seven text fields and the numbers, copies them into the record, then either
 * sends the update at once or first uploads the new local images; the update reply closes the
 * screen.
 */
package com.quavivex.app.engineeringValuation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
import com.quavivex.app.engineeringValuation.request.EngineeringValuationRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.main.activity.ChooseConstructionFiledMulitTreeActivity;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_engineeringvaluation_update)
public class EngineeringValuationUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etProject)
	private EditText etProject;

	@ViewInject(R.id.etTitle)
	private EditText etTitle;

	@ViewInject(R.id.etMileage)
	private EditText etMileage;

	@ViewInject(R.id.etQuantities)
	private EditText etQuantities;

	@ViewInject(R.id.etQuantitiesUnit)
	private EditText etQuantitiesUnit;

	@ViewInject(R.id.etVluation)
	private EditText etVluation;

	@ViewInject(R.id.etConstructionLink)
	private EditText etConstructionLink;
	@ViewInject(R.id.attachment)
	private MyPhotoSelectView attachment;

	/**
	 * Registered as a listener in initData; every reply it produces is handled by matching its URL
	 * in OnMessageResponse.
	 */
	private EngineeringValuationRequest engineeringValuationRequest;

	ArrayList<EngineeringValuation> projectList = new ArrayList<EngineeringValuation>();

	/**
	 * Fixed choices offered by the mileage chooser, filled once in initData.
	 */
	ArrayList<EngineeringValuation> valuationList = new ArrayList<EngineeringValuation>();

	/**
	 * Scratch list rebuilt on each save so all seven fields can be checked for emptiness in one
	 * loop.
	 */
	ArrayList<String> editTxt = new ArrayList<String>();

	/**
	 * Starts as an id-only object used for the detail request, then is replaced by the detail
	 * reply; onSave writes the form values into whichever instance is held at that moment.
	 */
	private EngineeringValuation engineeringValuation;

	/**
	 * Set only by the project chooser; when it is still null on save, the record keeps the project
	 * it arrived with in the detail reply.
	 */
	private Project project;

	private View view;

	@Override
	public void initData() {
		engineeringValuationRequest = new EngineeringValuationRequest(this);
		engineeringValuationRequest.addResponseListener(this);

		EngineeringValuation ev1 = new EngineeringValuation();
		ev1.setName("233");
		valuationList.add(ev1);
		EngineeringValuation ev2 = new EngineeringValuation();
		ev2.setName("213");
		valuationList.add(ev2);
		EngineeringValuation ev3 = new EngineeringValuation();
		ev3.setName("741");
		valuationList.add(ev3);

		engineeringValuation = new EngineeringValuation();

		Bundle b = getIntent().getExtras();
		long engineeringValuationId = 0;
		// A missing id key yields 0.
		engineeringValuationId = b.getLong("engineeringValuationId", 0);

		engineeringValuation.setId(engineeringValuationId);

		engineeringValuationRequest
				.getEngineeringValuationDetail(engineeringValuation);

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
		setWindowTitle("编辑工程计价");
		setWindowOperateType(3);
		super.initWidget();

		view = LayoutInflater.from(this).inflate(
				R.layout.activity_app_engineeringvaluation_update, null);

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// Replies from any of the three upload endpoints are handled the same way.
		if (url
				.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				|| url
						.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				|| url
						.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				// Returned paths accumulate comma-separated: a first reply "a" gives "a", and a
				// second reply "b" then gives "a,b".
				if (engineeringValuation.getImagePath() == null) {
					engineeringValuation.setImagePath(ima);
				} else {
					engineeringValuation
							.setImagePath(engineeringValuation.getImagePath()
									+ "," + ima);
				}
				// An update is sent after each upload reply, carrying the paths gathered so far.
				engineeringValuationRequest
						.getEngineeringValuationUpdate(engineeringValuation);

			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// Any reply from the update endpoint shows a message and closes the screen.
		if (url
				.endsWith("app/express/open/v1/engineeringValuationagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
		if (url
				.endsWith("app/express/open/v1/engineeringValuationagent/detail.do")) {

			JsonResponse<EngineeringValuation> reponse = (JsonResponse<EngineeringValuation>) result;
			// From here on, edits apply to the server's copy, so fields the form does not show go
			// back unchanged in the update.
			this.engineeringValuation = reponse.getContent();

			this.etProject.setText(engineeringValuation.getProject().getName());
			this.etTitle.setText(engineeringValuation.getTitle());
			this.etMileage.setText(engineeringValuation.getMileage());
			// Numeric values become text by concatenation with an empty string.
			this.etQuantities.setText(engineeringValuation.getQuantities()
					+ "");
			this.etQuantitiesUnit.setText(engineeringValuation
					.getQuantitiesUnit());
			this.etVluation.setText(engineeringValuation.getValuation() + "");
			this.etConstructionLink.setText(engineeringValuation
					.getConstructionLink());
			// The attachment view is given the same comma-joined path string that the upload
			// replies build.
			attachment.loadIn(attachment, engineeringValuation.getImagePath());

		}

	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {

		ZtProjectChooseDialog dialog = new ZtProjectChooseDialog(this);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the id and name of the picked project are copied into a fresh Project,
				// which onSave attaches to the record.
				Project project = new Project();
				project.setId(obj.getId());
				project.setName(obj.getName());
				setProject(project);
			}
		});
		dialog.show();
	}

	@Event(R.id.etMileage)
	private void getValuation(View view) {

		ZtChooseDialog<EngineeringValuation> dialog = new ZtChooseDialog<EngineeringValuation>(
				this);
		dialog.setData(valuationList);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<EngineeringValuation>() {
			@Override
			public void onSelect(EngineeringValuation obj) {

				etMileage.setText(obj.getName());
			}
		});
		dialog.show();
	}

	/**
	 * 选择施工环节(多级树)
	 */
	@Event(R.id.etConstructionLink)
	private void getConstructionFiled(View view) {

		Intent intent = new Intent(getApplicationContext(),
				ChooseConstructionFiledMulitTreeActivity.class);

		// Request code 200 is matched in onActivityResult to read the chosen construction field.
		startActivityForResult(intent, 200);

	}

	@Override
	public void onSave(Object result) {

		editTxt.clear();
		// The fields are gathered first; the first empty one stops the save with a message before
		// the record is touched.
		editTxt.add(this.etProject.getText().toString());
		editTxt.add(this.etTitle.getText().toString());
		editTxt.add(this.etMileage.getText().toString());
		editTxt.add(this.etQuantities.getText().toString());
		editTxt.add(this.etQuantitiesUnit.getText().toString());
		editTxt.add(this.etVluation.getText().toString());
		editTxt.add(this.etConstructionLink.getText().toString());

		for (String string : editTxt) {
			if (StringUtils.isNullOrEmpty(string)) {
				org.kymjs.kjframe.ui.ViewInject.toast("请填写完整");
				return;

			}

		}

		// Without a chooser pick, the project from the detail reply is left in place.
		if (project != null) {
			engineeringValuation.setProject(project);
		}

		engineeringValuation.setTitle(etTitle.getText().toString());
		// Quantities must parse as an int and valuation as a double. Otherwise a message is
		// shown and no request is made.
		try {
			// Integer.valueOf rejects decimals, so "12" gives 12, while "12.5" throws and the save
			// stops; the title has already been copied into the record by then.
			engineeringValuation.setQuantities(Integer.valueOf(etQuantities
					.getText().toString()));
			engineeringValuation.setQuantitiesUnit(etQuantitiesUnit.getText()
					.toString());
			engineeringValuation.setValuation(Double.valueOf(etVluation.getText()
					.toString()));
		} catch (NumberFormatException e) {
			org.kymjs.kjframe.ui.ViewInject.toast("请填写正确的数字");
			return;
		}
		engineeringValuation.setConstructionLink(etConstructionLink.getText()
				.toString());
		engineeringValuation
				.setMileage(etMileage.getText().toString());

		List<Document> doc = new ArrayList<Document>();
		// Bimp.tempSelectBitmap holds the images shown in the picker; entries that already have a
		// server path are skipped.
		int length = Bimp.tempSelectBitmap.size();
		if (length > 0) {
			// only images not yet stored on the server are uploaded
			for (int i = 0; i < length; ++i) {
				if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i)
							.getImagePath());
					doc.add(documentOne);
				}

			}

			// Every selected image is already on the server, so the update goes out right away.
			if (doc.size() == 0) {
				engineeringValuationRequest
						.getEngineeringValuationUpdate(engineeringValuation);
			} else {

				// The update is sent later, from OnMessageResponse, once upload replies arrive.
				engineeringValuationRequest.uploadFile(doc);

			}
		} else {
			// With no images selected, nothing is uploaded.
			engineeringValuationRequest
					.getEngineeringValuationUpdate(engineeringValuation);
		}

	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Request code for the file-picker result that is handled in onActivityResult.
	 */
	private static int REQUEST_CODE_DIR = 2;

	/**
	 * 附件点击之后弹出对话框返回文件地址
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			// The chooser returns a serialized ConstructionFiled under this key; only its field
			// name is shown in the form.
			ConstructionFiled constructionFiled = (ConstructionFiled) data
					.getSerializableExtra("CONSTRUCTION_FILED");
			etConstructionLink.setText(constructionFiled.getFieldName());
		}

		// Turns the picked URI into a local path, builds a file Document, classifies it by
		// extension and uploads it on its own.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			String mFilePath;
			// 文件路径
			if (Build.VERSION.SDK_INT > 19) {
				mFilePath = FileUtils.getPath(this,
						Uri.parse(data.getDataString()));
			} else {
				mFilePath = getRealPathFromUri(this,
						Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);
			engineeringValuationRequest.uploadFileOne(doc);

		}
	}

	/**
	 * 根据内容提供者 获取文件的真实路径
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		// Reads the MediaStore data column of the first result row as the file path; the cursor is
		// closed whether or not the lookup throws.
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
	 * 判断上传文件的类型
	 */
	public Document getWhichType(Document doc, String mFilePath) {
		// The extension is everything after the last dot, so "/a/b.JPG" gives "JPG"; with no dot,
		// lastIndexOf returns -1 and the whole path is compared.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);

		// The lists are checked in the order photo, video, audio, and the first case-insensitive
		// match wins. "asf" and "rm" appear in both the video and audio lists, so they are classed
		// as video.
		String[] strArray1 = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		for (String i : strArray1) {
			if (format.equalsIgnoreCase(i)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}

		String[] strArray2 = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp",
				"mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		for (String i : strArray2) {
			if (format.equalsIgnoreCase(i)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}

		String[] strArray3 = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV",
				"MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		for (String i : strArray3) {
			if (format.equalsIgnoreCase(i)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// Any extension not in the three lists becomes type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	/**
	 * Stays false until the first onResume, so the attachment view is refreshed only on later
	 * resumes, such as when returning from another screen.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			attachment.update();
		} else {
			flag = true;
		}
	}

}

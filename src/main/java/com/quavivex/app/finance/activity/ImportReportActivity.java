/*
 * Lets the user upload a local file as a report, tagged with a name, a report category and a
 * project. initData fetches the category list, reads an optional category-name filter from the
 * intent and preselects the user's current project. The category and project fields open choice
 * dialogs, and the file field opens the system picker. onSave checks the four inputs in order and
 * sends a Report through ReportRequest.uploadFile; the upload reply clears the form and closes the
 * screen. The category, project, categoryList and localPath fields are written by the dialogs, the
 * picker result and the responses, and read by onSave.
 */
package com.quavivex.app.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.model.ReportCategory;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_finance_importreport)
public class ImportReportActivity extends QuaviVexActivity {

	private ReportRequest reportRequest;
	private Project project;
	/**
	 * Filled when the category list reply arrives.
	 */
	ArrayList<ReportCategory> categoryList;
	private ReportCategory category;

	@ViewInject(R.id.etCategory)
	private EditText etCategory;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etReportName)
	private EditText etReportName;
	
	/**
	 * Name of the only category to offer; empty means no filter.
	 */
	private String defaultReportCategory = "";

	/**
	 * Request code for the file picker, matched again in onActivityResult.
	 */
	private static int REQUEST_CODE_DIR = 2;

	private String localPath;

	@Event(R.id.etCategory)
	private void getParent(View view) {
		// The dialog gets the list as it stands when the field is tapped, already narrowed by the
		// intent filter.
		ZtChooseDialog<ReportCategory> ztChooseDialog = new ZtChooseDialog<ReportCategory>(
				this);
		ztChooseDialog.setData(getCategoryList());
		ztChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<ReportCategory>() {
					public void onSelect(
							ReportCategory obj) {
						etCategory.setText(obj.getName());
						// Only id and name are copied into a fresh object, so the uploaded
						// category carries just those two fields.
						ReportCategory reportCategory = new ReportCategory();
						reportCategory.setId(obj.getId());
						reportCategory.setName(obj.getName());
						setCategory(reportCategory);
					}
				});
		ztChooseDialog.show();
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztFacilityChooseDialog = new ZtProjectChooseDialog(this);
		ztFacilityChooseDialog
				.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
					public void onSelect(Project obj) {
						etProject.setText(obj.getName());
						// As with the category, only the id and name of the chosen project are
						// kept.
						Project project = new Project();
						project.setId(obj.getId());
						project.setName(obj.getName());
						setProject(project);
					}
				});
		ztFacilityChooseDialog.show();
	}

	@Event(R.id.etReportName)
	private void getReportPath(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 任意类型的文件
		intent.setType("*/*");
		// CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_CODE_DIR);
	}
	
	@Override
	public void initData() {
		reportRequest = new ReportRequest(this);
		reportRequest.addResponseListener(this);
		//加载所有分类的报表
		reportRequest.getReportCategoryList();
		
		Bundle bundle = this.getIntent().getExtras();
		// With no such extra the default empty string is used, which leaves the category list
		// unfiltered.
		String reportCategory = bundle.getString("reportCategory", "");
		if (reportCategory != null) {
			defaultReportCategory = reportCategory;
		}
		
		// The current project from UserInfo is preselected; when it is null the field stays blank
		// and onSave will ask for a project.
		setProject(UserInfo.getInstance().getProject());
		if (getProject()!=null) {
			etProject.setText(getProject().getName());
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
	public void initWidget() {
		setWindowTitle("报表上传");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/reportagent/listReportCategory.do")) {
			JsonResponse<ArrayList<ReportCategory>> reponse = (JsonResponse<ArrayList<ReportCategory>>) result;
			if (reponse.getContent() != null) {
				ArrayList<ReportCategory> reportCategoryList = new ArrayList<ReportCategory>();
				for (ReportCategory rc : reponse.getContent()) {
					// Only categories whose name equals the category passed in the intent are
					// kept; with no extra all of them are offered.
					if (defaultReportCategory.isEmpty() || rc.getName().equals(defaultReportCategory)) {
						reportCategoryList.add(rc);
					}
				}
				setCategoryList(reportCategoryList);
			}

		}
		if (url.endsWith("app/express/open/v1/reportagent/uploadFile.do")) {
			// A finished upload resets every input and the held selections before closing.
			etName.setText("");
			etProject.setText("");
			etCategory.setText("");
			etReportName.setText("");
			setLocalPath(null);
			setProject(null);
			setCategory(null);
			finish();
		}
	}
	
	
	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// Checks run in the order name, category, project, file and stop at the first missing one
		// with its own toast; nothing is sent until all four are present.
		if(StringUtils.isNullOrEmpty(etName.getText().toString().trim())){
			org.kymjs.kjframe.ui.ViewInject.toast("报表名称必填");
		}else if(getCategory()==null){
			org.kymjs.kjframe.ui.ViewInject.toast("报表类别必选");
		}else if(getProject()==null){
			org.kymjs.kjframe.ui.ViewInject.toast("项目必选");
		}else if(StringUtils.isNullOrEmpty(getLocalPath())){
			org.kymjs.kjframe.ui.ViewInject.toast("请选择上传文件");
		}else{
			Report report = new Report();
			report.setLocalPath(getLocalPath());
			// The name is sent untrimmed although the check above trims it, so a name of only
			// spaces fails but leading spaces in a valid name are kept.
			report.setName(etName.getText().toString());
			report.setProject(getProject());
			report.setReportCategory(getCategory());

			reportRequest.uploadFile(report);
		}
	}
	
	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored.
		if (resultCode == RESULT_OK && requsetCode == REQUEST_CODE_DIR) {
			String mFilePath = null;
			// From API 19 the returned URI may be a document URI, so it is resolved by FileUtils;
			// older versions query the MediaStore DATA column directly.
			if(Build.VERSION.SDK_INT >= 19){
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			}else{
				mFilePath = getRealPathFromUri(this,
						Uri.parse(data.getDataString()));
			}
			// 获取文件名
			File file = new File(mFilePath);
			String reportName = file.getName();
			
			setLocalPath(mFilePath);
			etReportName.setText(reportName);
		}
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first row
	 * the resolver returns; the cursor is closed in finally even if the query or lookup throws.
	 */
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

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public ArrayList<ReportCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(
			ArrayList<ReportCategory> categoryList) {
		this.categoryList = categoryList;
	}

	public ReportCategory getCategory() {
		return category;
	}

	public void setCategory(ReportCategory category) {
		this.category = category;
	}
	
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}

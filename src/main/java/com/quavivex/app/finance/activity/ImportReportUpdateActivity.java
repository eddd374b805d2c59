/*
 * Edits the name of an existing report. initData reads the report id from the intent, builds a
 * Report holding only that id and requests its details. The detail reply replaces report with the
 * server's copy and fills the name, category and project fields. onSave writes the edited name
 * onto that report and sends it with update, and the update reply shows a toast and closes the
 * screen.
 */
package com.quavivex.app.finance.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.project.model.Project;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_finance_importreport_update)
public class ImportReportUpdateActivity extends QuaviVexActivity {

	private ReportRequest reportRequest;
	private Project project;
	private Report report;

	@ViewInject(R.id.etCategory)
	private EditText etCategory;
	@ViewInject(R.id.etProject)
	private EditText etProject;
	@ViewInject(R.id.etName)
	private EditText etName;
	

	private static int REQUEST_CODE_DIR = 2;

	@Override
	public void initData() {
		reportRequest = new ReportRequest(this);
		reportRequest.addResponseListener(this);
		//加载所有分类的报表
		reportRequest.getReportCategoryList();
		
		Bundle bundle = this.getIntent().getExtras();
		// A missing id falls back to 0, which is still sent to the detail request.
		long id = bundle.getLong("id", 0);
		
		report = new Report();
		report.setId(id);
		reportRequest.detail(report);
		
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
		setWindowTitle("报表编辑");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		
		if (url.endsWith("app/express/open/v1/reportagent/detail.do")) {
			JsonResponse<Report> reponse = (JsonResponse<Report>) result;
			// From here on report is the server's object, so the later update carries all of its
			// fields with only the name changed.
			report = reponse.getContent();
			etName.setText(report.getName());
			etCategory.setText(report.getReportCategory().getName());
			etProject.setText(report.getProject().getName());
		}
		if (url.endsWith("app/express/open/v1/reportagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			finish();
		}
	}
	
	
	@Override
	public void onSave(Object result) {
		super.onSave(result);
		if(StringUtils.isNullOrEmpty(etName.getText().toString().trim())){
			org.kymjs.kjframe.ui.ViewInject.toast("报表名称必填");
		}else{
			// Only the name is taken from the form; category and project are display only here.
			// Until the detail reply arrives, report holds just the id.
			report.setName(etName.getText()+"");
			reportRequest.update(report);
		}
	}
	
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}

/*
 * Hub screen for one project's materials, opened with a Project under the "project" extra.
 * initData stores that project, puts its id on a Page, and fires two report requests. Their
 * responses, matched by URL suffix, fill reports1 and reports2. Most click handlers start another
 * activity and pass the same project under "project"; the category screen gets nothing. Three
 * report entries instead build a Menu from the server URL and go through startActivityByMenu. The
 * two in-app report entries pass whichever list has arrived by tap time.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.app.supplier.activity.SupplierActivity;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.activity.CommonHorizontalReportActivity;
import com.quavivex.mine.menu.model.Menu;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialindex_list)
public class MaterialIndexActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.relative_in)
	private RelativeLayout relative_in;
	@ViewInject(R.id.relative_out)
	private RelativeLayout relative_out;
	@ViewInject(R.id.relative_inventory)
	private RelativeLayout relative_inventory;
	@ViewInject(R.id.relative_stock)
	private RelativeLayout relative_stock;
	@ViewInject(R.id.relative_material)
	private RelativeLayout relative_material;
	@ViewInject(R.id.relative_materialCategory)
	private RelativeLayout relative_materialCategory;
	@ViewInject(R.id.relative_supplier)
	private RelativeLayout relative_supplier;
	@ViewInject(R.id.relative_tender)
	private RelativeLayout relative_tender;
	
	@ViewInject(R.id.relative_nailReport)
	private RelativeLayout relative_nailReport;
	@ViewInject(R.id.relative_purchaseReport)
	private RelativeLayout relative_purchaseReport;
	@ViewInject(R.id.relative_inventoryReport)
	private RelativeLayout relative_inventoryReport;
	@ViewInject(R.id.relative_progressReport)
	private RelativeLayout relative_progressReport;
	@ViewInject(R.id.relative_clearReport)
	private RelativeLayout relative_clearReport;
	
	@ViewInject(R.id.linear_in)
	private LinearLayout linear_in;
	@ViewInject(R.id.linear_out)
	private LinearLayout linear_out;
	@ViewInject(R.id.linear_inventory)
	private LinearLayout linear_inventory;



	/**
	 * Created in initData and registered with this activity, so both report responses come back to
	 * OnMessageResponse.
	 */
	private ReportRequest reportRequest;
	/**
	 * Filled from the listMaterialAllByNail response; read through getReports1 so callers never
	 * see null.
	 */
	private ArrayList<Report> reports1;
	/**
	 * Filled from the listMaterialAllByPurchase response; read through getReports2 so callers
	 * never see null.
	 */
	private ArrayList<Report> reports2;
	/**
	 * One Page object serves both report requests; only its project id is set here.
	 */
	private Page currentPage = new Page();
	/**
	 * Null until initData reads the extra, so every handler that passes or reads it depends on
	 * initData having run.
	 */
	Project project =null;
	
	@Event(value = R.id.relative_stock)
    private void getStock(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockActivity.class);
		Bundle bundle = new Bundle();
		// The project is sent as a Serializable under "project", the same key this screen reads in
		// initData.
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_in)
    private void getIn(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockInActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_out)
    private void getOut(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockOutActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_inventory)
    private void getInventory(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockInventoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.linear_in)
    private void getInLog(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockInLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.linear_out)
    private void getOutLog(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockOutLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.linear_inventory)
    private void getInventoryLog(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialStockInventoryLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_inventoryReport)
    private void getInventoryReport(View view) {
		// Only this web report appends the project id as a query parameter, so project must be
		// set, or getId() throws.
		Menu menu = new Menu("盘点报表",QuaviVexApp.getInstance().getFullServerUrl() + "/app/express/open/v1/materialagent/materialInventoryReport.do?projectId=" + project.getId());	
		startActivityByMenu(menu);
	}
	@Event(value = R.id.relative_material)
    private void getMaterial(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_materialCategory)
    private void getMaterialCategory(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialCategoryActivity.class);
		startActivity(intent);
	}
	@Event(value = R.id.relative_tender)
    private void getTender(View view) {
		Intent intent = new Intent(getApplicationContext(),MaterialTenderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_supplier)
    private void getSupplier(View view) {
		Intent intent = new Intent(getApplicationContext(),SupplierActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_nailReport)
    private void getNailReport(View view) {
		Intent intent = new Intent(this, CommonHorizontalReportActivity.class);
		// If the first report response has not arrived yet, getReports1 supplies an empty list
		// rather than null.
		intent.putExtra("CONTENT",getReports1());
		intent.putExtra("TITLE", "甲供材料");
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_purchaseReport)
    private void getPurchaseReport(View view) {
		Intent intent = new Intent(this, CommonHorizontalReportActivity.class);
		// Same as the first report entry but with the second list; both lists fill independently,
		// so one can be ready before the other.
		intent.putExtra("CONTENT",getReports2());
		intent.putExtra("TITLE", "自购材料");
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Event(value = R.id.relative_progressReport)
    private void getProgressReport(View view) {
		// No project id is added to this URL.
		Menu menu = new Menu("节超报表",QuaviVexApp.getInstance().getFullServerUrl() + "/app/express/open/v1/progressLogagent/materialProgressLogItemReport.do");	
		startActivityByMenu(menu);
	}
	@Event(value = R.id.relative_clearReport)
    private void getClearReport(View view) {
		// No project id is added to this URL either.
		Menu menu = new Menu("列销报表",QuaviVexApp.getInstance().getFullServerUrl() +	"/app/express/open/v1/materialagent/materialClearReport.do");	
		startActivityByMenu(menu);
	}
	
	
	@Override
	public void initWidget() {
		setWindowTitle("物资");
		super.initWidget();
	}
	
	
	@Override
	public void initData() {
		// Throws if the intent has no extras at all; a missing "project" leaves project null and
		// fails at the next use below.
		project = (Project) getIntent().getExtras().getSerializable("project");
		reportRequest = new ReportRequest(this);
		reportRequest.addResponseListener(this);
		// The id goes through a string, so any id whose text is digits converts; text that is not
		// a number throws NumberFormatException.
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		// Both requests share currentPage and each response fills its own list, so the order in
		// which they return does not matter.
		reportRequest.getReportMaterialListByNail(currentPage);
		reportRequest.getReportMaterialListByPurchase(currentPage);
	}
	
	public void initDataFromThread() {
		super.initDataFromThread();
	}  
	
	protected void threadDataInited() {
		super.threadDataInited();
	}
	
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		//甲供材料
		if (url
				.endsWith("app/express/open/v1/reportagent/listMaterialAllByNail.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if(reponse.getContent()!=null){
				// Copied into a new list; null content leaves the earlier list, or the lazy empty
				// one, in place.
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc :reponse.getContent()) {
					reports.add(rc);
				}
				setReports1(reports);
			}
		}
		//自购材料
		if (url
				.endsWith("app/express/open/v1/reportagent/listMaterialAllByPurchase.do")) {
			JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
			if(reponse.getContent()!=null){
				// Same copy step as above for the second list, stored through setReports2.
				ArrayList<Report> reports = new ArrayList<Report>();
				for (Report rc :reponse.getContent()) {
					reports.add(rc);
				}
				setReports2(reports);
			}
		}
		
		
	}
	
	/**
	 * Pull-to-refresh and load-more both do nothing on this screen.
	 */
	public void onRefresh(int id) {
		
	}

	public void onLoadMore(int id) {
		
	}

	public ArrayList<Report> getReports1() {
		// Created empty on first read so report screens get an empty list instead of null.
		if(reports1==null){
			reports1 = new ArrayList<Report>();
		}
		return reports1;
	}

	public void setReports1(ArrayList<Report> reports1) {
		this.reports1 = reports1;
	}

	public ArrayList<Report> getReports2() {
		// Same lazy creation as getReports1.
		if(reports2==null){
			reports2 = new ArrayList<Report>();
		}
		return reports2;
	}

	public void setReports2(ArrayList<Report> reports2) {
		this.reports2 = reports2;
	}

	
}

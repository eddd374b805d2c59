/*
 * Edits a project's logistics record, which has six text fields such as kitchen rules, meal
 * standard and dorm. initData takes the project from the intent extras, sets its id on the page,
 * and requests the data. The detail response fills the form and replaces the held record. onSave
 * copies the form into that record and sends an update, and the update response runs initData
 * again so the form reloads. The banner opens the food-purchase list for the same project.
 */
package com.quavivex.app.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.logistics.model.Logistics;
import com.quavivex.app.logistics.request.LogisticsRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述: 后勤管理
 *
 */
@ContentView(R.layout.activity_app_logistics_update)
public class LogisticsActivity extends QuaviVexActivity implements XListView.IXListViewListener{

	private Page currentPage = new Page();
	private LogisticsRequest logisticsRequest;
	Project project = null;
	@ViewInject(R.id.etKitchenRules)
	private TextView etKitchenRules;
	@ViewInject(R.id.etMealStandard)
	private TextView etMealStandard;
	@ViewInject(R.id.etSanitation)
	private TextView etSanitation;
	@ViewInject(R.id.etDorm)
	private TextView etDorm;
	@ViewInject(R.id.etSafety)
	private TextView etSafety;
	@ViewInject(R.id.etLeague)
	private TextView etLeague;
	/**
	 * Before any detail arrives, saving sends this empty record with only the six text fields set.
	 */
	private Logistics logistics = new Logistics();
	
	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		// The "project" extra is required, since its id is read right away.
		project = (Project) extras.getSerializable("project");
		logisticsRequest = new LogisticsRequest(this);
		logisticsRequest.addResponseListener(this);
		// The id passes through a string, so any numeric getId type works, e.g. 42 becomes 42L. A
		// null id becomes "null" and throws NumberFormatException.
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		this.logisticsRequest.getLogisticsList(currentPage);
	}
	
	@Event(value=R.id.tvBanner)
	private void getClick(View v){
		Intent intent = new Intent(getApplicationContext(), BuyFoodActivity.class);
		Bundle extras2 = new Bundle();
		extras2.putSerializable("project", project);
		intent.putExtras(extras2);
		this.startActivity(intent);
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
		setWindowTitle("后勤管理");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object obj) {
		logistics.setKitchenRules(etKitchenRules.getText().toString());
		logistics.setMealStandard(etMealStandard.getText().toString());
		logistics.setSanitation(etSanitation.getText() + "");
		logistics.setDorm(etDorm.getText() + "");
		logistics.setSafety(etSafety.getText() + "");
		logistics.setLeague(etLeague.getText() + "");
		logisticsRequest.getLogisticsUpdate(logistics);
	}
	
	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);

		if (url.endsWith("app/express/open/v1/logisticsagent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			// Re-running initData sends the list request again, so the form shows the stored
			// values after saving.
			this.initData();
		}
		
		if (url.endsWith("app/express/open/v1/logisticsagent/detailone.do")) {
			JsonResponse<Logistics> reponse = (JsonResponse<Logistics>) obj;
			
			// The response content replaces the record object outright; a null content (no record
			// yet) leaves the current record and form as they are.
			if (reponse.getContent() == null) {
				return;
			}
			this.logistics= reponse.getContent();
			
			etKitchenRules.setText(logistics.getKitchenRules());
			etMealStandard.setText(logistics.getMealStandard());
			etSanitation.setText(logistics.getSanitation());
			etDorm.setText(logistics.getDorm());
			etSafety.setText(logistics.getSafety());
			etLeague.setText(logistics.getLeague());
		}
	}
	
	@Override
	public void onRefresh(int id) {
		// Refresh restarts at page 1, while load-more moves to the next page (1 to 2). Both set
		// the project id again before sending the request.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		logisticsRequest.getLogisticsList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		logisticsRequest.getLogisticsList(currentPage);
	}
}

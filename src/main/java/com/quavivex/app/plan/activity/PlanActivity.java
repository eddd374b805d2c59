/*
 * Lists the plans of one project in an XListView, with two tabs that switch the listing type
 * between 1 and 2. The project comes from the "project" extra or from UserInfo, and every request
 * sends the shared currentPage, the current type and that project's id through getPlanList. The
 * requests come from initData, a tab change, refresh, load-more and onResume. OnMessageResponse
 * merges each page into items, clearing first on page 1, and keeps load-more enabled only after a
 * full page of 10. The add action opens PlanAddActivity, and tapping a row opens
 * PlanDetailActivity with the plan's id.
 */
package com.quavivex.app.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.adapter.PlanAdapter;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 计划记录列表
 */
@ContentView(R.layout.activity_app_plan_list)
public class PlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;
	
	@ViewInject(R.id.tab_group)
	private RadioGroup group;
	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;
	
	/**
	 * Set once in initData and read by every later request to build the project id;
	 * package-private rather than private.
	 */
	Project project = null;
	
/**
 * 1 or 2 to match the selected tab; set to 1 in initData and resent by refresh, load-more and
 * onResume.
 */
private int type;
	private PlanRequest planRequest;
	private PlanAdapter cAdapter;
	/**
	 * Rows from all pages loaded so far; the adapter wraps this same list.
	 */
	private ArrayList<Plan> items = new ArrayList<Plan>();
	/**
	 * Shared by all requests and read again when the reply arrives, so the index at that moment
	 * decides whether items is cleared.
	 */
	private Page currentPage = new Page();

	@Override
	public void initWidget() {
		this.setWindowTitle("计划");
		this.setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object v) {
		// Opens the add screen with no extras; when this activity resumes afterwards, onResume
		// reloads page 1, so a newly added plan is listed.
		Intent intent = new Intent(getApplicationContext(), PlanAddActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		// The project the caller passes (ScheduleQueryActivity), else the current one from
		// UserInfo; every list request sends its id, so it must not be null here.
		project = extras != null && extras.getSerializable("project") != null ? (Project) extras.getSerializable("project") : UserInfo.getInstance().getProject();
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		cAdapter = new PlanAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(cAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != xlistView.getAdapter()) {
					Plan plan = (Plan) xlistView.getAdapter().getItem(position);
					if (null != plan) {
						Intent intent = new Intent(getApplicationContext(), PlanDetailActivity.class);
						Bundle bundle=new Bundle();
						// Calls toString() on the id and parses it back, so each plan must have a
						// non-null numeric id.
						bundle.putLong("id", Long.valueOf(plan.getId().toString()));
						intent.putExtras(bundle);
						PlanActivity.this.startActivity(intent);
					}
				}
			}
		});
		this.setType(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(1);
		// The id goes through text and back, for example 42 becomes "42" and then 42L, so
		// project.getId() must print as a number.
		pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
		planRequest.getPlanList(pageTypeParameter);
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab change resets the index to 1, so the reply replaces the previous tab's
				// rows.
				if (tab_one.getId()==checkedId) {
					PlanActivity.this.setType(1);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(1);
					pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
					planRequest.getPlanList(pageTypeParameter);
				}else if (tab_two.getId()==checkedId) {
					PlanActivity.this.setType(2);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(2);
					pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
					planRequest.getPlanList(pageTypeParameter);
				}
			}
		});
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
	public void OnMessageResponse(String url, Object json) {
		super.OnMessageResponse(url, json);
		if (url.endsWith("app/express/open/v1/planagent/list.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) json;
			// The last page is detected by size alone: for example, 7 rows or a null content
			// disable load-more, while exactly 10 rows keep it enabled.
			if (null == reponse.getContent()) {
				xlistView.setPullLoadEnable(false);
			} else if (null != reponse.getContent() && reponse.getContent().size() < 10) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// For example, after load-more the index is 2 and rows are appended; after refresh or
			// resume it is 1 and old rows are dropped first.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (null != reponse.getContent()) {
				for (Plan u : reponse.getContent()) {
					items.add(u);
				}
			}
			cAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh(int id) {
		// Resets to page 1 but keeps the current tab's type and the same project.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
		planRequest.getPlanList(pageTypeParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the shared index before sending, for example 2 to 3, so the reply is appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
		planRequest.getPlanList(pageTypeParameter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume using planRequest and project, which initData must
		// already have set.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
		planRequest.getPlanList(pageTypeParameter);
		// Re-enables load-more right after sending; the reply disables it again if fewer than 10
		// rows come back.
		xlistView.setPullLoadEnable(true);
	}

	/**
	 * Read by refresh, load-more and onResume so that they keep the tab last selected.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}

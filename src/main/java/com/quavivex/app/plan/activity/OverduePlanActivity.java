/*
 * Lists a project's overdue plans in an XListView, with two tabs that switch the listing type
 * between 1 and 2. Every request, whether from initData, a tab change, pull-to-refresh, load-more
 * or onResume, builds a PageTypeParameter from the shared currentPage, the current type and the
 * project id from the "projectId" extra, then calls getOverduePlanList. OnMessageResponse merges
 * each returned page into items, clearing them first when the page index is 1, and enables
 * load-more only after a full page of 10 rows. Tapping a row opens that plan's detail screen.
 */
package com.quavivex.app.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.adapter.OverduePlanAdapter;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 计划记录--已超期列表
 */
@ContentView(R.layout.activity_app_overdueplan_list)
public class OverduePlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	private PlanRequest planRequest;
	/**
	 * Wraps the items list itself, so rows added to items appear once notifyDataSetChanged is
	 * called.
	 */
	private OverduePlanAdapter cAdapter;

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	@ViewInject(R.id.tab_group)
	private RadioGroup group;
	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;

	/**
	 * All rows loaded so far across pages; emptied only when a reply arrives while the page index
	 * is 1.
	 */
	private ArrayList<Plan> items = new ArrayList<Plan>();
	/**
	 * Shared by every request and read again when the reply arrives, so the index at reply time
	 * decides between replacing and appending rows.
	 */
	private Page currentPage = new Page();
	/**
	 * 1 or 2 to match the selected tab; refresh, load-more and onResume resend whatever value it
	 * holds.
	 */
	private int type;
	/**
	 * Project id from the "projectId" extra, 0 when absent. onRefresh and onLoadMore take an int
	 * parameter also named id, so they read this field through getId().
	 */
	private Long id;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void initWidget() {
		this.setWindowTitle("已超期计划");
		super.initWidget();
	}

	@Override
	public void initData() {
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		cAdapter = new OverduePlanAdapter(this, items);
		// Stored in the field, so it is reused by every later request, including those from the
		// tab listener.
		id = getIntent().getExtras().getLong("projectId", 0l);
		xlistView.setEmptyView(null);
		// Starts enabled; the first reply turns it off if that page has fewer than 10 rows.
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(cAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row opens OverduePlanDetailActivity with the plan's id under "id".
				if (null != xlistView.getAdapter()) {
					Plan plan = (Plan) xlistView.getAdapter().getItem(position);
					if (null != plan) {
						Intent intent = new Intent(getApplicationContext(), OverduePlanDetailActivity.class);
						Bundle bundle = new Bundle();
						// The id is turned into text and parsed back into a long, so the plan must
						// have a numeric id.
						bundle.putLong("id", Long.valueOf(plan.getId() + ""));
						intent.putExtras(bundle);
						OverduePlanActivity.this.startActivity(intent);
					}
				}
			}
		});
		// Type 1 matches the first tab, which is how the type filter starts out.
		this.setType(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(1);
		pageTypeParameter.setId(id);
		planRequest.getOverduePlanList(pageTypeParameter);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab change resets the shared index to 1, so the reply replaces the list
				// instead of appending to the previous tab's rows.
				if (tab_one.getId() == checkedId) {
					OverduePlanActivity.this.setType(1);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(1);
					pageTypeParameter.setId(id);
					planRequest.getOverduePlanList(pageTypeParameter);
				} else if (tab_two.getId() == checkedId) {
					OverduePlanActivity.this.setType(2);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(2);
					pageTypeParameter.setId(id);
					planRequest.getOverduePlanList(pageTypeParameter);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/planagent/listOverduePlan.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) result;
			// A page shorter than 10 rows is taken as the last one: for example, 7 rows disable
			// load-more, 10 rows keep it enabled, and a null content disables it as well.
			if (null == reponse.getContent()) {
				xlistView.setPullLoadEnable(false);
			} else if (null != reponse.getContent() && reponse.getContent().size() < 10) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// For example, after load-more the index is 2 and rows are appended; after a refresh
			// it is 1 and the old rows are dropped first.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (null != reponse.getContent()) {
				for (Plan d : reponse.getContent()) {
					items.add(d);
				}
			}
			cAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(this.getType());
		pageTypeParameter.setId(this.getId());
		planRequest.getOverduePlanList(pageTypeParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the shared index before sending, for example 1 to 2, so the reply is appended
		// to what is already listed.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(this.getType());
		pageTypeParameter.setId(this.getId());
		planRequest.getOverduePlanList(pageTypeParameter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads page 1 with the current type and project id; it uses planRequest, so
		// initData must have created it before the first resume.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(this.getType());
		pageTypeParameter.setId(this.getId());
		planRequest.getOverduePlanList(pageTypeParameter);
	}
}

/*
 * Lists unstarted plans for the project given by the "projectId" extra, under two radio tabs that
 * map to type 1 and type 2. Every request reuses the shared currentPage together with the current
 * type and id. A refresh, a tab switch or a resume resets the page to 1, while load-more steps it
 * forward. The list response clears the items when the page index is 1 and appends otherwise. A
 * reply with fewer than 10 items turns off further paging.
 */
package com.quavivex.app.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.adapter.UnPlannedAdapter;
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

@ContentView(R.layout.activity_app_unplanned_list)
public class UnPlannedActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;
	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;
	@ViewInject(R.id.tab_group)
	private RadioGroup group;

	private ArrayList<Plan> items = new ArrayList<Plan>();
	private UnPlannedAdapter cAdapter;
	private PlanRequest planRequest;
	private Page currentPage = new Page();
	/**
	 * The current tab's type, 1 or 2. Refresh, load-more and resume send it through getType.
	 */
	private int type;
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

	/**
	 * 初始化widget
	 */
	public void initWidget() {
		this.setWindowTitle("未开始计划");
		super.initWidget();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		planRequest = new PlanRequest(this);
		planRequest.addResponseListener(this);
		cAdapter = new UnPlannedAdapter(this, items);

		// A missing extra gives 0. The id goes with every list request.
		id = getIntent().getExtras().getLong("projectId", 0);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// 加载函数下去加载,
		xlistView.setXListViewListener(UnPlannedActivity.this, 1);
		xlistView.setAdapter(cAdapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				if (xlistView.getAdapter() != null) {
					Plan item = (Plan) (xlistView.getAdapter().getItem(position));
					if (item != null) {
						Intent intent = new Intent(getApplicationContext(),
								UnPlannedDetailActivity.class);
						Bundle bundle = new Bundle();
						// Opens the detail screen with the tapped plan's id.
						bundle.putLong("id", Long.valueOf("" + item.getId()));
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		});

		// The first load uses tab one's type, 1, before any tab change.
		setType(1);
		PageTypeParameter p = new PageTypeParameter();
		p.setPage(currentPage);
		p.setTypeInt(1);
		p.setId(id);
		planRequest.getUnPlannedList(p);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (tab_one.getId() == checkedId) {
					// 类型1
					setType(1);
					// A tab switch restarts at page 1, so the reply replaces the list instead of
					// appending to it.
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter p = new PageTypeParameter();
					p.setPage(currentPage);
					p.setTypeInt(1);
					p.setId(id);
					planRequest.getUnPlannedList(p);
				} else if (tab_two.getId() == checkedId) {
					// 类型2
					setType(2);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter p = new PageTypeParameter();
					p.setPage(currentPage);
					p.setTypeInt(2);
					p.setId(id);
					planRequest.getUnPlannedList(p);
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

	/**
	 * 返回值处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		JsonResponse<ArrayList<Plan>> reponse;

		if (url.endsWith("app/express/open/v1/planagent/listUnPlanned.do")) {
			reponse = (JsonResponse<ArrayList<Plan>>) result;
			// A null reply or one with fewer than 10 items turns off load-more. For example, 7
			// items disables it, while 10 keeps it on.
			if (reponse.getContent() == null
					|| reponse.getContent() != null
					&& reponse.getContent().size() < 10) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list; later pages are appended.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Plan f : reponse.getContent()) {
					items.add(f);
				}
			}
			cAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter p = new PageTypeParameter();
		p.setPage(currentPage);
		p.setTypeInt(getType());
		p.setId(getId());
		planRequest.getUnPlannedList(p);
	}

	@Override
	public void onLoadMore(int id) {
		// Moves to the next page from the shared index, for example from 2 to 3. The reply then
		// appends.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		PageTypeParameter p = new PageTypeParameter();
		p.setPage(currentPage);
		p.setTypeInt(getType());
		p.setId(getId());
		planRequest.getUnPlannedList(p);
	}

	/** 重写恢复的方法 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads page 1 with the current type.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter p = new PageTypeParameter();
		p.setPage(currentPage);
		p.setTypeInt(getType());
		p.setId(getId());
		planRequest.getUnPlannedList(p);
	}
}

/*
 * Shows the work log of one construction step as a paged list with pull-to-refresh and load-more.
 * initData, onRefresh and onLoadMore each build the same query and send it through
 * ConstructionLogRequest. The query uses the intent extras (construction id and name, project id)
 * plus the shared currentPage. OnMessageResponse receives the list reply, decides whether more
 * pages may exist, and either replaces or extends items, which the adapter reads directly.
 * currentPage is the only paging state: onRefresh resets it to page 1 and onLoadMore increments it
 * before sending.
 */
package com.quavivex.app.knowledgeBase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.knowledgeBase.adapter.ConstructionLogAdapter;
import com.quavivex.app.knowledgeBase.model.ConstructionLogParameter;
import com.quavivex.app.knowledgeBase.request.ConstructionLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionLog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 施工环节工作记录
 * 
 */
@ContentView(R.layout.activity_app_constructionlog_list)
public class ConstructionLogActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ConstructionLogAdapter mAdapter;
	/**
	 * The adapter was given this same list, so changes made here show once notifyDataSetChanged
	 * runs.
	 */
	private ArrayList<ConstructionLog> items = new ArrayList<ConstructionLog>();
	private ConstructionLogRequest constructionLogRequest;
	/**
	 * Passed by reference into every query. The index set by onRefresh or onLoadMore is therefore
	 * the one the request carries, and the one OnMessageResponse later checks to decide between
	 * clearing and appending.
	 */
	private Page currentPage = new Page();

	@Override
	public void initWidget() {
		Bundle bundle = this.getIntent().getExtras();
		String constructionName = bundle.getString("constructionName", "");
		setWindowTitle(constructionName + "环节记录");
		super.initWidget();
	}

	@Override
	public void initData() {
		constructionLogRequest = new ConstructionLogRequest(this);
		constructionLogRequest.addResponseListener(this);
		mAdapter = new ConstructionLogAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// Registers this activity for refresh and load-more with id 1. The id reaches onRefresh
		// and onLoadMore, but neither method reads it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		Bundle bundle = this.getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0L);
		long projectId = bundle.getLong("projectId", 0L);
		String constructionName = bundle.getString("constructionName", "");

		ConstructionLogParameter clp = new ConstructionLogParameter();
		Construction ct = new Construction();
		ct.setId(constructionId);
		ct.setName(constructionName);
		clp.setConstruction(ct);
		Project project = new Project();
		project.setId(projectId);
		clp.setProject(project);
		// The first query uses currentPage as constructed, with no index set here.
		clp.setPage(currentPage);
		constructionLogRequest.getConstructionLogList(clp);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() != null) {
					ConstructionLog item = (ConstructionLog) xlistView
							.getAdapter().getItem(arg2);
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

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/listConstructionLog.do")) {
			JsonResponse<ArrayList<ConstructionLog>> reponse = (JsonResponse<ArrayList<ConstructionLog>>) result;
			// Fewer than 10 rows, or no content, is taken as the last page and turns off
			// pull-to-load; a full page of exactly 10 turns it on, so one more load may return
			// nothing.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list and any later page appends to it. For example, a refresh
			// that returns 4 rows leaves exactly those 4, while a load-more of page 3 returning 10
			// rows adds them after the rows already shown.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			// A null content adds nothing but still reaches the notify below.
			if (reponse.getContent() != null) {
				for (ConstructionLog cl : reponse.getContent()) {
					items.add(cl);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to page 1 makes the reply clear the old rows before adding the new ones.
		currentPage.setCurrentPageIndex(1);
		// The extras are read again on each call rather than kept in fields, so the query always
		// matches what the intent carried.
		Bundle bundle = this.getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0L);
		long projectId = bundle.getLong("projectId", 0L);
		String constructionName = bundle.getString("constructionName", "");
		ConstructionLogParameter clp = new ConstructionLogParameter();
		Construction ct = new Construction();
		ct.setId(constructionId);
		ct.setName(constructionName);
		clp.setConstruction(ct);
		Project project = new Project();
		project.setId(projectId);
		clp.setProject(project);
		clp.setPage(currentPage);
		constructionLogRequest.getConstructionLogList(clp);
	}

	@Override
	public void onLoadMore(int id) {
		// Increments before sending, for example from page 2 to 3. The index stays advanced even
		// if the reply brings no rows.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		Bundle bundle = this.getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0L);
		long projectId = bundle.getLong("projectId", 0L);
		String constructionName = bundle.getString("constructionName", "");
		ConstructionLogParameter clp = new ConstructionLogParameter();
		Construction ct = new Construction();
		ct.setId(constructionId);
		ct.setName(constructionName);
		clp.setConstruction(ct);
		Project project = new Project();
		project.setId(projectId);
		clp.setProject(project);
		clp.setPage(currentPage);
		constructionLogRequest.getConstructionLogList(clp);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

/*
 * Shows a paged list of cost expenditures for the project passed in the intent and keeps it in
 * step with the server. Every request reuses one Page object that carries the page index and
 * project id. Each answer arrives through OnMessageResponse, which picks the endpoint by URL
 * suffix and fills the items list that the adapter shares. Resume, pull-to-refresh and a delete
 * answer all restart at page 1, while load-more moves one page forward. Tapping a row opens the
 * detail screen with that row's id, and the add action opens the create screen.
 */
package com.quavivex.app.cost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.cost.adapter.CostExpenditureAdapter;
import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.app.cost.request.CostExpenditureRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_costexpenditure_list)
public class CostExpenditureActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	/**
	 * Read from the "project" extra in initData; onResume, onRefresh, onLoadMore and the delete
	 * handler all read its id, so initData must have run before any of them.
	 */
	Project project = null;
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private CostExpenditureRequest costExpenditureRequest;
	private CostExpenditureAdapter cAdapter;
	/**
	 * The adapter is built on this same list instance, so it is cleared and appended in place and
	 * then notified; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<CostExpenditure> items = new ArrayList<CostExpenditure>();
	/**
	 * Shared by every list request; the page index and project id are written into it just before
	 * each call.
	 */
	private Page currentPage = new Page();

	@Override
	public void initWidget() {
		setWindowTitle("成本");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object result) {
		Intent intent = new Intent(getApplicationContext(), CostExpenditureAddActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting again at page 1 on every resume means that coming back from the add or detail
		// screen reloads the whole list rather than appending to it.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		costExpenditureRequest.getCostExpenditureList(currentPage);
	}

	@Override
	public void initData() {
		project = (Project) getIntent().getExtras().getSerializable("project");
		costExpenditureRequest = new CostExpenditureRequest(this);
		costExpenditureRequest.addResponseListener(this);
		cAdapter = new CostExpenditureAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// The 1 passed here is the id that onRefresh and onLoadMore receive; neither method reads
		// it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(cAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					// The row is fetched through the list view's own adapter at the clicked
					// position; if that gives null, nothing opens.
					CostExpenditure costExpenditure = (CostExpenditure) xlistView.getAdapter().getItem(arg2);
					if (costExpenditure != null) {
						Intent intent = new Intent(getApplicationContext(), CostExpenditureDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("id", Long.valueOf("" + costExpenditure.getId()));
						intent.putExtras(bundle);
						startActivity(intent);
					}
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
	 * 加载数据
	 */
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 成本列表
		if (url.endsWith("app/express/open/v1/costExpenditureagent/list.do")) {
			JsonResponse<ArrayList<CostExpenditure>> reponse = (JsonResponse<ArrayList<CostExpenditure>>) result;
			// A page shorter than 10 rows, or no content at all, is taken as the last page, so
			// pull-to-load is turned off; a full page of exactly 10 turns it back on.
			if (reponse.getContent() == null || ((reponse.getContent() != null) && (reponse.getContent().size() < 10))) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Only a page-1 answer clears the list, so a refresh replaces the rows while load-more
			// appends. For example, after onLoadMore sets the index to 2, the next ten rows go
			// after the first ten.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (CostExpenditure costExpenditure : reponse.getContent()) {
					items.add(costExpenditure);
				}
			}
			cAdapter.notifyDataSetChanged();
		}

		// 删除成本
		if (url.endsWith("app/express/open/v1/costExpenditureagent/remove.do")) {
			JsonResponse<CostExpenditure> reponse = (JsonResponse<CostExpenditure>) result;
			// Non-null content on the remove answer is taken as success here, and the list is then
			// reloaded from page 1.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf("" + project.getId()));
				costExpenditureRequest.getCostExpenditureList(currentPage);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		costExpenditureRequest.getCostExpenditureList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Moves the shared page forward by one, e.g. from 1 to 2. The next answer then appends
		// because the index is no longer 1.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		costExpenditureRequest.getCostExpenditureList(currentPage);
	}

}

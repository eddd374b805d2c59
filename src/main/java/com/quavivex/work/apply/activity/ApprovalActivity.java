/*
 * Shows a paged list of expense accounts awaiting approval for the project in the launching
 * intent's "project" extra. Every request carries the shared currentPage and the project id.
 * initData, pull-to-refresh and each resume ask for page 1, while load-more advances the index
 * first. OnMessageResponse clears the list when the shared index is 1, appends the returned rows,
 * and sets load-more from the page size. Tapping a row opens ApprovalDetailActivity with that
 * row's id.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.apply.adapter.ApprovalAdapter;
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_approval_list)
public class ApprovalActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	private ArrayList<ExpenseAccount> items = new ArrayList<ExpenseAccount>();
	private ExpenseAccountRequest expenseAccountRequest;
	private ApprovalAdapter mAdapter;
	/**
	 * Changed before each request and read again when a response arrives, to decide whether that
	 * response replaces the list or extends it.
	 */
	private Page currentPage = new Page();
	@ViewInject(R.id.xListView)
	private XListView xlistView;


	Project project = null;

	@Override
	public void initData() {
		// getExtras() must be non-null and hold a Serializable Project under "project", because
		// every later request reads its id.
		project = (Project)getIntent().getExtras().getSerializable("project");
		expenseAccountRequest = new ExpenseAccountRequest(this);
		expenseAccountRequest.addResponseListener(this);
		mAdapter = new ApprovalAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() != null) {
					// Uses the raw click position; the cast assumes every row the adapter returns
					// is an ExpenseAccount.
					ExpenseAccount expenseAccount = (ExpenseAccount)xlistView.getAdapter()
							.getItem(arg2);
					if (expenseAccount != null) {
						Intent intent = new Intent(getApplicationContext(),
								ApprovalDetailActivity.class);
						Bundle extras = new Bundle();
						// The id is turned into text and parsed back as a long, so its string form
						// must parse: an id of 42 becomes 42L.
						extras.putLong("expenseAccountId",Long.valueOf(""+expenseAccount.getId()));
						intent.putExtras(extras);
						ApprovalActivity.this.startActivity(intent);			
					}
				}
			}
		});

		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		// The project id goes through the same text-to-long conversion; a non-numeric string form
		// would throw here.
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getApprovalList(pageTypeParameter);
		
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
		setWindowTitle("审批");
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/applyagent/listApproval.do")) {
			JsonResponse<ArrayList<ExpenseAccount>> reponse = (JsonResponse<ArrayList<ExpenseAccount>>) result;
			
			// fewer than a full page of 10 means there is nothing more to load
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// Page 1 replaces the list and any later page appends to it. For example, after
			// onLoadMore moves the index to 2, the next ten rows go below the first ten.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (ExpenseAccount ea : reponse.getContent()) {
					items.add(ea);
				}
			}
			// Notified once, after all rows are added, so the list redraws a single time per
			// response.
			mAdapter.notifyDataSetChanged();

			return;
		}

	}

	@Override
	public void onRefresh(int id) {
		
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getApprovalList(pageTypeParameter);
	}

	@Override
	public void onLoadMore(int id) {
		
		// Increments before sending, so from index 1 the request asks for page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getApprovalList(pageTypeParameter);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Each return to the screen reloads from page 1 and re-enables load-more. A short first
		// page in the response turns load-more off again.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		
		
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getApprovalList(pageTypeParameter);
		
		xlistView.setPullLoadEnable(true);
	}

	@Override
	public void onAdd(Object result) {
		// Opens ExpenseAccountAddActivity with no extras; the result argument is not used.
		startActivity(ExpenseAccountAddActivity.class);
	}
}

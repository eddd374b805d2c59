/*
 * Lists expense accounts for the project in the launching intent's "project" extra, under two tabs
 * that set the type sent with each request to 1 or 2. The type field and the shared currentPage go
 * into every PageTypeParameter. initData sends the first request for type 1, and a tab change,
 * pull-to-refresh and each resume reset to page 1 of the current type. Load-more asks for the next
 * page. OnMessageResponse replaces the list on page 1, appends otherwise, and turns load-more off
 * on a short page. Tapping a row opens ExpenseAccountDetailActivity with that row's id.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.apply.adapter.ExpenseAccountAdapter;
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_apply_list)
public class ExpenseAccountActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.tab_group)
	private RadioGroup group;
	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;
	/**
	 * Holds 1 or 2 once initData has run. onRefresh, onLoadMore and onResume read it so they keep
	 * the selected tab's filter.
	 */
	private int type;
	
	private ArrayList<ExpenseAccount> items = new ArrayList<ExpenseAccount>();
	private ExpenseAccountRequest expenseAccountRequest;
	private ExpenseAccountAdapter mAdapter;
	private Page currentPage = new Page();
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	

	Project project = null;

	@Override
	public void initData() {
		// getExtras() must be non-null and hold a Serializable Project under "project"; every
		// request reads its id.
		project = (Project)getIntent().getExtras().getSerializable("project");
		expenseAccountRequest = new ExpenseAccountRequest(this);
		expenseAccountRequest.addResponseListener(this);
		mAdapter = new ExpenseAccountAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() != null) {
					ExpenseAccount expenseAccount = (ExpenseAccount)xlistView.getAdapter()
							.getItem(arg2);
					if (expenseAccount != null) {
						Intent intent = new Intent(getApplicationContext(),
								ExpenseAccountDetailActivity.class);
						Bundle extras = new Bundle();
						// The id goes through text and back to a long, so an id of 42 is put as
						// 42L.
						extras.putLong("expenseAccountId",Long.valueOf(""+expenseAccount.getId()) );
						intent.putExtras(extras);
						ExpenseAccountActivity.this.startActivity(intent);			
					}
				}
			}
		});

		// Type 1 matches tab_one, so the first load is for the first tab. currentPage is sent as
		// it stands, without setting its index here.
		setType(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
		
		// Each tab switch starts over. Load-more is re-enabled, and type and page index are reset
		// before the request, so the new list can page even if the previous tab had run out.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				xlistView.setPullLoadEnable(true);
				// Compares the button ids with checkedId; a change to any other id in the group
				// sends no request.
				if(tab_one.getId() == checkedId){
					setType(1);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					// The literal equals the type just set, so this request and later refreshes on
					// this tab use the same filter.
					pageTypeParameter.setTypeInt(1);
					pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
					expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
				}else if(tab_two.getId() == checkedId){
					setType(2);
					currentPage.setCurrentPageIndex(1);
					PageTypeParameter pageTypeParameter = new PageTypeParameter();
					pageTypeParameter.setPage(currentPage);
					pageTypeParameter.setTypeInt(2);
					pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
					expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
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
	public void initWidget() {
		setWindowTitle("通用申请");
		setWindowOperateType(2);
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/applyagent/listExpenseAccount.do")) {
			JsonResponse<ArrayList<ExpenseAccount>> reponse = (JsonResponse<ArrayList<ExpenseAccount>>) result;
			
			// fewer than a full page of 10 means there is nothing more to load
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10)) {
				// A full page leaves load-more unchanged here. It stays on from initData, the last
				// tab change or the last resume.
				xlistView.setPullLoadEnable(false);
			}

			// Page 1 replaces the list. For example, switching from tab one with 25 rows to tab
			// two clears those rows before tab two's rows are added.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (ExpenseAccount ea : reponse.getContent()) {
					items.add(ea);
				}
			}
			mAdapter.notifyDataSetChanged();

			return;
		}

	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// Increments before sending, so from index 1 this asks for page 2 of the same type.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Resets to page 1 of the type chosen before the pause. Load-more is then re-enabled until
		// a short first page turns it off.
		currentPage.setCurrentPageIndex(1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
		pageTypeParameter.setPage(currentPage);
		pageTypeParameter.setTypeInt(getType());
		pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
		expenseAccountRequest.getExpenseAccountList(pageTypeParameter);
		
		xlistView.setPullLoadEnable(true);
	}

	@Override
	public void onAdd(Object result) {
		// Opens ExpenseAccountAddActivity with no extras; the result argument is not used.
		startActivity(ExpenseAccountAddActivity.class);
	}

	/**
	 * Read by the refresh, load-more and resume paths to rebuild the request for the selected tab.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

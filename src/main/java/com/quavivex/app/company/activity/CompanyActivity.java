/*
 * Keeps one growing list of companies that xlistView shows through CompanyAdapter, driven by a
 * single Page whose index is set before each call to CompanyRequest.getCompanyList. Refresh,
 * resume and a confirmed removal reset the index to 1, while load-more raises it by one. Replies
 * return through OnMessageResponse, which clears the list only when the index is 1 and otherwise
 * appends, so the index must be set before the request goes out.
 */
package com.quavivex.app.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.company.adapter.CompanyAdapter;
import com.quavivex.app.company.model.Company;
import com.quavivex.app.company.request.CompanyRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A paged company list with pull-to-refresh and load-more; any row opens CompanyDetailActivity with
 * the company id.
 */
@ContentView(R.layout.activity_app_company_list)
public class CompanyActivity extends QuaviVexActivity implements XListView.IXListViewListener
{

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private CompanyAdapter cAdapter;

	private CompanyRequest companyRequest;

	/**
	 * Backing list shared with cAdapter; it is changed in place and never replaced, so the adapter
	 * keeps seeing it.
	 */
	private ArrayList<Company> items = new ArrayList<Company>();
	private Page currentPage = new Page();

	@Override
	public void initWidget()
	{
		setWindowTitle("公司");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object result)
	{
		Intent intent = new Intent(getApplicationContext(), CompanyAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData()
	{
		companyRequest = new CompanyRequest(CompanyActivity.this);
		// Registers this screen so that replies from companyRequest arrive in OnMessageResponse
		// below.
		companyRequest.addResponseListener(CompanyActivity.this);

		cAdapter = new CompanyAdapter(CompanyActivity.this, items);
		xlistView.setEmptyView(null);
		// Load-more starts enabled; after that, each list reply sets it from the row count.
		xlistView.setPullLoadEnable(true);
		// The id 1 comes back to onRefresh and onLoadMore, which do not use it.
		xlistView.setXListViewListener(CompanyActivity.this, 1);
		xlistView.setAdapter(cAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row is looked up through the list's own adapter, not through the items
				// field.
				if (xlistView.getAdapter() != null)
				{
					final Company company = (Company) xlistView.getAdapter().getItem(position);
					if (company != null)
					{
						Intent intent = new Intent(getApplicationContext(), CompanyDetailActivity.class);
						Bundle bundle = new Bundle();
						// The id passes through its string form to become a long;
						// CompanyDetailActivity reads this key with getLongExtra.
						bundle.putLong("companyid", Long.valueOf("" + company.getId()));
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		});
	}

	@Override
	public void initDataFromThread()
	{
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited()
	{
		super.threadDataInited();
	}

	@Override
	public void OnMessageResponse(String url, Object result)
	{
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/companyagent/list.do"))
		{
			JsonResponse<ArrayList<Company>> reponse = (JsonResponse<ArrayList<Company>>) result;
			// Fewer than 10 rows is taken as the last page, so the list assumes a page size of 10;
			// a full page turns load-more on again.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10))
			{
				xlistView.setPullLoadEnable(false);
			}
			else
			{
				xlistView.setPullLoadEnable(true);
			}
			// Index 1 means a fresh load, so old rows are dropped; later pages append, e.g. after
			// pages 1 and 2 with 10 rows each, items holds 20.
			if (currentPage.getCurrentPageIndex() == 1)
				items.clear();

			if (reponse.getContent() != null)
			{
				for (Company company : reponse.getContent())
				{
					items.add(company);
				}
			}
			cAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/companyagent/remove.do"))
		{
			JsonResponse<Company> reponse = (JsonResponse<Company>) result;
			if (reponse.getContent() != null)
			{
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				// After a removal the list is reloaded from the first page.
				currentPage.setCurrentPageIndex(1);

				companyRequest.getCompanyList(currentPage);
			}
		}
	}

	/* 下拉刷新执行的操作 */
	@Override
	public void onRefresh(int id)
	{
		currentPage.setCurrentPageIndex(1);
		companyRequest.getCompanyList(currentPage);
	}

	/* 上拉加载更多执行方法 */
	@Override
	public void onLoadMore(int id)
	{
		// The index is raised before the request is sent, so the reply is handled as a page to
		// append.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		companyRequest.getCompanyList(currentPage);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Returning from the add or detail screen reloads from page 1; initData sends no request,
		// so this also makes the first load.
		currentPage.setCurrentPageIndex(1);
		companyRequest.getCompanyList(currentPage);
	}
}

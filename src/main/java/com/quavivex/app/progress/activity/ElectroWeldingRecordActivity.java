/*
 * Shows a paged, pull-to-refresh list of welding-team progress records for the project passed in
 * the launching Intent, and opens the add and detail screens from it. initData reads the project,
 * registers this activity as listener of a ProgressLogRequest, binds the adapter to the shared
 * items list and asks for a first page. onResume, onRefresh and onLoadMore each set the page index
 * and project id on the one shared Page before requesting again. Replies arrive in
 * OnMessageResponse, which replaces items on page 1, appends on later pages and turns load-more
 * off once a page comes back short.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.ExcavationRecordAdapter;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 电焊班进度记录
 */
@ContentView(R.layout.activity_app_weldingrecord_list)
public class ElectroWeldingRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	private ProgressLogRequest progresslogRequest;
	private ExcavationRecordAdapter pAdapter;
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Backing list shared with the adapter; OnMessageResponse changes it in place and then
	 * notifies the adapter, so it has to stay the same instance.
	 */
	private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
	/**
	 * One Page object reused for every request; its page index decides whether a reply replaces or
	 * extends items.
	 */
	private Page currentPage = new Page();
	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("电焊班进度记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object obj) {
		Intent intent = new Intent(getApplicationContext(), ProgressLogAddActivity.class);
		Bundle bundle = new Bundle();
		// The list title goes under "name", the only extra the add screen gets from here.
		bundle.putString("name", "电焊班进度记录");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void initData() {
		project = (Project) getIntent().getExtras().getSerializable("project");
		progresslogRequest = new ProgressLogRequest(this);
		progresslogRequest.addResponseListener(this);

		// This first request goes out with a fresh Page, before onResume has set the project id on
		// it.
		progresslogRequest.getWeldingRecordList(currentPage);
		pAdapter = new ExcavationRecordAdapter(ElectroWeldingRecordActivity.this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(pAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					ProgressLog items=(ProgressLog) xlistView.getAdapter().getItem(arg2);
					if(items != null){
						// 加载详情
						Intent intent = new Intent(getApplicationContext(), ElectroWeldingRecordDetailActivity.class);
						Bundle bundle = new Bundle();
						// The record id is turned into a long through its string form and becomes
						// the only extra of the detail screen.
						bundle.putLong("id", Long.valueOf(items.getId().toString()));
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

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/progressLogagent/listElectricWeldingRecord.do")) {
			JsonResponse<ArrayList<ProgressLog>> reponse = (JsonResponse<ArrayList<ProgressLog>>) jo;

			// No content or fewer than 10 entries is taken as the last page: a reply of 10 rows
			// keeps load-more on, a following reply of 4 turns it off.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// Page 1 comes from onResume or onRefresh, so old rows are dropped; later pages are
			// appended, e.g. 10 + 4 gives 14 rows.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (ProgressLog ce : reponse.getContent()) {
					items.add(ce);
				}
			}
			pAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getWeldingRecordList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Counts up from the current index, so after a page-1 load the next call asks for page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getWeldingRecordList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads from page 1, which picks up records added or changed
		// on the screens opened from here.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getWeldingRecordList(currentPage);
	};
}

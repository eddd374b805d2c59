/*
 * Shows a paged, pull-to-refresh list of excavation-team progress records for the project from the
 * launching Intent, and opens the add and detail screens from it. initData reads the project,
 * registers this activity as listener of a ProgressLogRequest and binds the adapter to the shared
 * items list, but sends no request itself. Loading is driven by onResume, onRefresh and
 * onLoadMore, each setting page index and project id on the shared Page before calling
 * getExcavationRecordList. OnMessageResponse replaces items on page 1, appends on later pages and
 * disables load-more once a page comes back short.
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
 * 开挖进度记录
 */
@ContentView(R.layout.activity_app_excavationrecord_list)
public class ExcavationRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	private ProgressLogRequest progresslogRequest;
	private ExcavationRecordAdapter pAdapter;
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Same instance for the whole life of the screen; the adapter reads it, and OnMessageResponse
	 * fills it before notifying.
	 */
	private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
	/**
	 * Shared by every request; its page index tells OnMessageResponse whether to clear items.
	 */
	private Page currentPage = new Page();
	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("开挖班进度记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object obj) {
		Intent intent = new Intent(getApplicationContext(), ProgressLogAddActivity.class);
		Bundle bundle = new Bundle();
		// The add screen is told which list it serves through the "name" extra.
		bundle.putString("name", "开挖班进度记录");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void initData() {
		project = (Project) getIntent().getExtras().getSerializable("project");
		progresslogRequest = new ProgressLogRequest(this);
		progresslogRequest.addResponseListener(this);

		pAdapter = new ExcavationRecordAdapter(ExcavationRecordActivity.this, items);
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
						Intent intent = new Intent(getApplicationContext(), ExcavationRecordDetailActivity.class);
						Bundle bundle = new Bundle();
						// The id goes through its string form into a long, the detail screen's
						// only extra.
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
		if (url.endsWith("app/express/open/v1/progressLogagent/listExcavationRecord.do")) {
			JsonResponse<ArrayList<ProgressLog>> reponse = (JsonResponse<ArrayList<ProgressLog>>) jo;

			// Under 10 entries, or no content, marks the last page: 10 rows leave load-more on, a
			// following 3 switch it off.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// Page 1 replaces the rows; later pages add to them, e.g. 10 then 3 gives 13.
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
		// The project id is turned into a Long through its string form.
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getExcavationRecordList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Builds on the current index, so the page after a page-1 load is 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getExcavationRecordList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume restarts at page 1, so the list shows records added or changed on the
		// screens opened from here.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		progresslogRequest.getExcavationRecordList(currentPage);
	};
}

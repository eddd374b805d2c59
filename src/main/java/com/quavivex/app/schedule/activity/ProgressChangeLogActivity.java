/*
 * Lists progress change records for one project, one page at a time. initData takes the project
 * from the intent, stores its id in a Page and requests the first page. Responses for the list
 * endpoint either replace the rows after a refresh or append them after load-more. Tapping a row
 * opens the detail screen with that record's id. onRefresh and onLoadMore adjust the page index in
 * the shared Page and resend it.
 */
package com.quavivex.app.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.adapter.ProgressChangeLogAdapter;
import com.quavivex.app.schedule.model.ProgressChangeLog;
import com.quavivex.app.schedule.request.ProgressChangeLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度变更跟踪记录列表页面
 */
@ContentView(R.layout.activity_app_schedule_progresschangelog_list)
public class ProgressChangeLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private ProgressChangeLogAdapter mAdapter;
	private ArrayList<ProgressChangeLog> items = new ArrayList<ProgressChangeLog>();
	/**
	 * Carries the project id and page index across all requests; refresh and load-more change it
	 * in place and then resend it.
	 */
	private Page currentPage = new Page();
	private ProgressChangeLogRequest progressChangeLogRequest;
	/**
	 * Set by onRefresh and cleared by the next list response, which tells that response to drop
	 * the rows already shown.
	 */
	private boolean clearOnResponse = false;
	Project project = new Project();

	@Override
	public void initData() {
		// The intent must carry extras with a "project" entry; missing extras throw
		// NullPointerException here.
		project = (Project) getIntent().getExtras().getSerializable("project");
		// The id is turned into text and parsed back, so if getId returns null, "null" is parsed
		// and throws NumberFormatException.
		currentPage.setProjectid(Long.valueOf("" + project.getId()));

		progressChangeLogRequest = new ProgressChangeLogRequest(this);
		progressChangeLogRequest.addResponseListener(this);
		mAdapter = new ProgressChangeLogAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 0x01);
		xlistView.setAdapter(mAdapter);
		// The first page is requested only after the adapter and listener are in place, so its
		// response has somewhere to go.
		progressChangeLogRequest.getProgressChangeLogList(currentPage);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					// 注意，需要一步转换，因为加入了页头和页脚
					ProgressChangeLog progressChangeLog = (ProgressChangeLog) xlistView.getAdapter().getItem(arg2);
					// Only a non-null item opens the detail screen.
					if (progressChangeLog != null) {
						Intent intent = new Intent(getApplicationContext(), ProgressChangeLogDetailActivity.class);
						Bundle bundle = new Bundle();
						// The detail activity reads this key with getLong, defaulting to 0.
						bundle.putLong("progressChangeLogId", Long.valueOf("" + progressChangeLog.getId()));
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
	public void initWidget() {
		setWindowTitle("进度变更跟踪");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		// Responses from any other endpoint are ignored.
		if (url.endsWith("app/express/open/v1/scheduleagent/listProgressChangeLog.do")) {
			JsonResponse<ArrayList<ProgressChangeLog>> reponse = (JsonResponse<ArrayList<ProgressChangeLog>>) obj;
			// A page under 10 records ends paging; for example, page 3 returning 4 records turns
			// load-more off.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			}
			// The list is cleared only after a refresh; load-more appends the next page to the
			// shown rows.
			if (clearOnResponse) {
				// Resetting the flag first means only the first response after a refresh clears
				// the rows.
				clearOnResponse = false;
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (ProgressChangeLog pc : reponse.getContent()) {
					items.add(pc);
				}
			}
			// This runs even when content is null, so a refresh that returns null still empties
			// the visible list.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 and clearing on response makes a refresh show only the newest first
		// page.
		currentPage.setCurrentPageIndex(1);
		clearOnResponse = true;
		progressChangeLogRequest.getProgressChangeLogList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index moves forward before the request, for example from 2 to 3, and the response is
		// appended to the rows already shown.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		progressChangeLogRequest.getProgressChangeLogList(currentPage);
	}
}

/*
 * Shows a paged, pull-to-refresh list of quality check logs for the project passed in the intent
 * under "project". Tapping a row opens the detail screen, and the title bar add action opens the
 * add screen. Every load goes through the shared currentPage: onResume, onRefresh and a successful
 * removal reset it to page 1, and onLoadMore advances it. OnMessageResponse clears the list only
 * when the reply belongs to page 1, so later pages are appended.
 */
package com.quavivex.app.quality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.quality.adapter.QualityLogAdapter;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_qualitylog_list)
public class QualityLogActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private QualityLogAdapter pAdapter;

	/**
	 * Read once in initData from the "project" extra; every request path below reads its id, so
	 * the screen needs that extra to be present.
	 */
	Project project = null;

	/**
	 * Backing list shared with pAdapter; it is changed in place and the adapter notified, so it is
	 * never replaced.
	 */
	private ArrayList<QualityLog> items = new ArrayList<QualityLog>();

	private QualityLogRequest qualityLogRequest;

	/**
	 * Holds the page index and project id sent with each list request; the index is read back when
	 * the reply arrives to decide whether to clear the list.
	 */
	private Page currentPage = new Page();

	@Override
	public void initData() {
		project = (Project) getIntent().getExtras().getSerializable("project");
		qualityLogRequest = new QualityLogRequest(QualityLogActivity.this);
		qualityLogRequest.addResponseListener(this);
		pAdapter = new QualityLogAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(pAdapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					// The item is taken from the list view's own adapter, so the click position is
					// used as given.
					QualityLog qualityLog = (QualityLog) xlistView.getAdapter().getItem(position);
					if (qualityLog != null) {
						Intent intent = new Intent(getApplicationContext(),QualityLogDetailActivity.class);
						Bundle buder = new Bundle();
						// The detail screen reads this back with getLong("id"); the id is turned
						// into a string and parsed, so whatever numeric type getId returns, a long
						// is stored.
						buder.putLong("id", Long.valueOf(qualityLog.getId()
								.toString()));
						intent.putExtras(buder);
						startActivity(intent);
					}
				}
			}
		});
	}

	public void initDataFromThread() {
		super.initDataFromThread();
	}

	protected void threadDataInited() {
		super.threadDataInited();
	}

	/**
	 * 更新界面
	 */
	@Override
	public void initWidget() {
		setWindowTitle("质量管理");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object result) {
		// Started without extras; the add screen takes its default project from UserInfo rather
		// than from this screen.
		Intent intent = new Intent(getApplicationContext(),QualityLogAddActivity.class);
		startActivity(intent);
	}

	/**
	 * 接口返回事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/qualityagent/listlog.do")) {
			JsonResponse<ArrayList<QualityLog>> reponse = (JsonResponse<ArrayList<QualityLog>>) result;
			// A page with fewer than 10 rows, or no content, is taken as the last page and turns
			// off load-more; a full page turns it back on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list (refresh, resume or after removal); any other page appends
			// to it.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (QualityLog user : reponse.getContent()) {
					items.add(user);
				}
			}
			pAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/qualityagent/removelog.do")) {
			JsonResponse<QualityLog> reponse = (JsonResponse<QualityLog>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
				// After a removal the list is reloaded from page 1 so the deleted row drops out.
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf(project.getId()+""));
				qualityLogRequest.getQualityLogList(currentPage);
			}

		}

	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		qualityLogRequest.getQualityLogList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: with pages 1 and 2 shown the index is 2, so this asks for page 3; once a short
		// page arrives, OnMessageResponse turns load-more off and no further calls come.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		qualityLogRequest.getQualityLogList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so a log added or changed elsewhere shows up;
		// this is also the first load, since initData sends no list request.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		qualityLogRequest.getQualityLogList(currentPage);
	}


}

/*
 * Shows a paged list of progress-log records for one project, taken from the intent's "project"
 * extra. Each load passes the shared currentPage to ProgressLogRequest.getTwoLineRecordList, and
 * the reply arrives in OnMessageResponse, which clears items when the page index is 1, appends the
 * page and refreshes the adapter. Refresh, onResume and a remove.do reply with content all restart
 * at page 1, while load-more advances the index by one. These paths read project and
 * progresslogRequest, so they rely on initData having set both. Tapping a row opens
 * TwoLineRecordDetailActivity with that record's id, and the add action opens
 * ProgressLogAddActivity.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.TwoLineRecordAdapter;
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

@ContentView(R.layout.activity_app_twolinerecord_list)
public class TwoLineRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	private TwoLineRecordAdapter pAdapter;
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Backing list shared with pAdapter; only OnMessageResponse changes it, clearing it for page 1
	 * and appending otherwise.
	 */
	private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
	/**
	 * Paging state reused by every list request; its page index later decides whether a reply
	 * replaces or extends items.
	 */
	private Page currentPage = new Page();
	private ProgressLogRequest progresslogRequest;
	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("二衬班进度记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object result) {

		Intent intent = new Intent(getApplicationContext(), ProgressLogAddActivity.class);
		Bundle bundle = new Bundle();
		// The add screen receives the same title this list shows, through the "name" extra.
		bundle.putString("name", "二衬班进度记录");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void initData() {
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with a "project" extra.
		project = (Project) this.getIntent().getExtras().getSerializable("project");
		progresslogRequest = new ProgressLogRequest(this);
		progresslogRequest.addResponseListener(this);
		pAdapter = new TwoLineRecordAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(pAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				if (xlistView.getAdapter() != null) {
					ProgressLog progressLog = (ProgressLog) xlistView.getAdapter().getItem(position);
					if (progressLog != null) {

						Intent intent = new Intent(getApplicationContext(), TwoLineRecordDetailActivity.class);
						Bundle bundle = new Bundle();
						// The id goes through its string form, so getId() must be non-null and
						// numeric, e.g. 42 becomes 42L.
						bundle.putLong("id", Long.valueOf(progressLog.getId().toString()));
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

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		// Replies to every request on this listener arrive here, so the URL suffix selects the
		// handler.
		if (url.endsWith("app/express/open/v1/progressLogagent/listTwoLineRecord.do")) {
			JsonResponse<ArrayList<ProgressLog>> reponse = (JsonResponse<ArrayList<ProgressLog>>) jo;

			// A page of fewer than 10 items, or no content, is taken as the last page, so
			// load-more is turned off. A full page turns load-more back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// 判断是否首页加载，如是，则先清空list，再添加数据
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}

			// A null page adds nothing, but the adapter is still notified, so a cleared page-1
			// list shows as empty.
			if (reponse.getContent() != null) {
				for (ProgressLog costExpenditure : reponse.getContent()) {
					items.add(costExpenditure);
				}
			}
			pAdapter.notifyDataSetChanged();
		}
		// A delete reply with content restarts from page 1, so the removed record drops out of the
		// list.
		if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				currentPage.setCurrentPageIndex(1);
				// The id is parsed from its text, so a null id becomes "null" and Long.valueOf
				// throws NumberFormatException.
				currentPage.setProjectid(Long.valueOf("" + project.getId()));
				progresslogRequest.getTwoLineRecordList(currentPage);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Page 1 makes the reply replace items instead of appending to them.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		progresslogRequest.getTwoLineRecordList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances before requesting, e.g. from page 2 to 3; since the index is no longer 1, the
		// reply is appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		progresslogRequest.getTwoLineRecordList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 whenever the screen returns, so records added, edited or deleted in
		// screens started from here show up.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		progresslogRequest.getTwoLineRecordList(currentPage);
	}

}

/*
 * Shows a paged list of notices for the project passed in the launching intent. Page 1 is
 * requested on resume or pull-to-refresh, and the next page on load-more, all through
 * NoticeRequest with the shared currentPage. OnMessageResponse merges each reply into items, which
 * the adapter renders. Tapping a row opens the detail screen with that notice's id, and the add
 * action opens the creation screen.
 */
package com.quavivex.app.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.notice.adapter.NoticeAdapter;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.app.notice.request.NoticeRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_notice_list)
public class NoticeActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Backing list handed to the adapter; replies change it in place and then notify the adapter,
	 * so the same instance must be kept.
	 */
	private ArrayList<Notice> items = new ArrayList<Notice>();
	private NoticeAdapter mAdapter;
	private NoticeRequest noticeRequest;
	/**
	 * Paging state shared between requests and replies: the index set before a request is read
	 * again when its reply arrives, to decide between clearing and appending.
	 */
	private Page currentPage = new Page();
	Project project = null;

	@Override
	public void initData() {
		// The launching intent must carry a serializable "project" extra, because every request
		// below reads its id.
		project = (Project) getIntent().getExtras().getSerializable("project");
		noticeRequest = new NoticeRequest(this);
		noticeRequest.addResponseListener(this);
		mAdapter = new NoticeAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					Notice notice = (Notice) xlistView.getAdapter().getItem(position);
					if (notice != null) {
						Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);

						Bundle bundle = new Bundle();
						// 传入公告id
						bundle.putLong("noticeId", Long.valueOf(notice.getId() + ""));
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
		setWindowTitle("公司公告");
		setWindowOperateType(2);
		super.initWidget();
	}

	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 公告查询
		if (url.endsWith("app/express/open/v1/noticeagent/list.do")) {
			JsonResponse<ArrayList<Notice>> reponse = (JsonResponse<ArrayList<Notice>>) result;
			// A reply with fewer than 10 rows, or none, counts as the last page. For example, 7
			// notices turn pull-to-load off, while 10 keep it on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list and later pages append. After a refresh, 25 old rows are
			// cleared before the new 10 are added.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Notice n : reponse.getContent()) {
					items.add(n);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to page 1 makes the reply clear the old rows instead of appending to them.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		noticeRequest.getNoticeList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refetches page 1 and turns loading back on.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		noticeRequest.getNoticeList(currentPage);
		// Turned on before the reply arrives; the response handler turns it off again if page 1
		// comes back short.
		xlistView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is advanced before the request, so the reply sees a value other than 1 and
		// appends. For example, page 2 becomes 3.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		noticeRequest.getNoticeList(currentPage);
	}

	@Override
	public void onAdd(Object result) {
		startActivity(NoticeAddActivity.class);
	}
}

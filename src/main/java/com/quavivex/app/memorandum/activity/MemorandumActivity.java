/*
 * Shows one project's memoranda as a paged list that reloads from the first page whenever the
 * screen returns. The project comes from the "project" intent extra, and every list request is
 * built from it plus the shared currentPage. Pull-to-refresh sets the page index to 1, load-more
 * raises it by one, and OnMessageResponse either replaces or extends items depending on that
 * index. Tapping a row opens the detail screen with the row's id, and the add action opens the
 * creation screen.
 */
package com.quavivex.app.memorandum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.memorandum.adapter.MemorandumAdapter;
import com.quavivex.app.memorandum.model.Memorandum;
import com.quavivex.app.memorandum.request.MemorandumRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_memorandum_list)
public class MemorandumActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	private MemorandumAdapter mAdapter;
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private ArrayList<Memorandum> items = new ArrayList<Memorandum>();

	private MemorandumRequest memorandumRequest;
	private Page currentPage = new Page();
	Project project = null;

	@Override
	public void initData() {
		// The "project" extra must be present: onRefresh, onLoadMore and onResume all dereference
		// project to set the request's project id.
		project = (Project) this.getIntent().getExtras().getSerializable("project");

		memorandumRequest = new MemorandumRequest(this);
		memorandumRequest.addResponseListener(this);

		// The adapter wraps the same items list that OnMessageResponse clears and fills, so
		// notifyDataSetChanged is enough to redraw.
		mAdapter = new MemorandumAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// The id 1 comes back as the argument of onRefresh and onLoadMore, and neither of them
		// reads it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() == null) {
					return;
				}
				Memorandum memorandum = (Memorandum) xlistView.getAdapter().getItem(position);
				if (memorandum != null) {
					Intent intent = new Intent(MemorandumActivity.this.getApplicationContext(),
							MemorandumDetailActivity.class);
					Bundle bundle = new Bundle();
					// The id is turned into a long through a string, and the detail screen reads
					// it under the same "memorandumId" key.
					bundle.putLong("memorandumId", Long.valueOf("" + memorandum.getId()));
					intent.putExtras(bundle);
					MemorandumActivity.this.startActivity(intent);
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
		setWindowTitle("工程记要");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/memorandumagent/listMemorandum.do")) {
			JsonResponse<ArrayList<Memorandum>> reponse = (JsonResponse<ArrayList<Memorandum>>) result;
			// A page with fewer than 10 rows counts as the last page. For example, 7 rows turn
			// load-more off, while exactly 10 leave it on, so another request can follow and may
			// come back empty.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Index 1 means a refresh, so old rows are dropped before appending; for any later
			// page the rows are appended.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Memorandum m : reponse.getContent()) {
					items.add(m);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);// 下拉刷新
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		memorandumRequest.getMemorandumList(currentPage);

	}

	@Override
	public void onLoadMore(int id) {
		// The index moves forward before the request, because OnMessageResponse reads the same
		// currentPage to decide whether to clear.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);// 上拉加载更多
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		memorandumRequest.getMemorandumList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return, including after MemorandumAddActivity finishes, so new
		// records show up. Load-more is turned back on until the response decides otherwise.
		currentPage.setCurrentPageIndex(1);// 下拉刷新
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		memorandumRequest.getMemorandumList(currentPage);
		xlistView.setPullLoadEnable(true);
	}

	@Override
	public void onAdd(Object result) {
		// No project is passed; the add screen takes its default project from UserInfo.
		Intent intent = new Intent(this.getApplicationContext(), MemorandumAddActivity.class);
		startActivity(intent);
	}


}

/*
 * Lists construction test records for one project with pull-to-refresh and load-more. initData
 * takes the project from the intent and registers the activity as listener on the request object.
 * List calls go out with a shared Page holding the page index and project id. Replies return
 * through OnMessageResponse, which either replaces or appends rows. Opening the screen, refreshing
 * and a successful delete all reload from page 1, and tapping a row opens its detail by id.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.adapter.ConstructionTestLogAdapter;
import com.quavivex.app.testRecord.model.ConstructionTestLog;
import com.quavivex.app.testRecord.request.ConstructionTestLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_constructiontestlog_list)
public class ConstructionTestLogActivity extends QuaviVexActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ConstructionTestLogAdapter pAdapter;
	private ConstructionTestLogRequest constructionTestLogRequest ;
	/**
	 * Set in initData from the intent; each reload reads its id, so it must be non-null before
	 * onResume runs.
	 */
	Project project = null;
	private ArrayList<ConstructionTestLog> items = new ArrayList<ConstructionTestLog>();
	/**
	 * One Page reused for every request; its index says whether a reply replaces or extends items.
	 */
	private Page currentPage = new Page();
	
	@Override
	public void initData() {
		// Precondition: the starting intent must carry extras with a Serializable Project under
		// "project".
		project = (Project) this.getIntent().getExtras().getSerializable("project");
		
		constructionTestLogRequest = new ConstructionTestLogRequest(this);
		// Without this registration the request results would never reach OnMessageResponse below.
		constructionTestLogRequest.addResponseListener(this);

		// The adapter holds this same list, so changes to items appear after notifyDataSetChanged.
		pAdapter = new ConstructionTestLogAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(pAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks the row up through the list view's own adapter and skips rows whose item
				// is null.
				if (xlistView.getAdapter() != null) {
					ConstructionTestLog constructionTestLog = (ConstructionTestLog) xlistView.getAdapter().getItem(position);
					if (constructionTestLog != null) {
						Intent intent = new Intent(getApplicationContext(), ConstructionTestLogDetailActivity.class);
						Bundle mBundle = new Bundle();
						// Goes through a string so any numeric id type converts to long; the
						// detail screen reads it as "id".
						mBundle.putLong("id", Long.valueOf("" + constructionTestLog.getId()));
						intent.putExtras(mBundle);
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
		setWindowTitle("\u65bd\u5de5\u5b9e\u9a8c\u8bb0\u5f55");
		// 设置右边按钮
		setWindowOperateType(2);
		super.initWidget();
	}
	
	@Override
	public void onAdd(Object v) {
		Intent intent = new Intent(getApplicationContext(), ConstructionTestLogAddActivity.class);
		startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json) {
		super.OnMessageResponse(url, json);

		// 加载数据
		if (url.endsWith("app/express/open/v1/constructionTestLogagent/list.do")) {
			JsonResponse<ArrayList<ConstructionTestLog>> reponse = (JsonResponse<ArrayList<ConstructionTestLog>>) json;
			// Fewer than 10 rows, or no content, is taken as the last page, and load-more is
			// turned off; for example, 7 rows disables it and 10 enables it.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 means refresh or first load, so old rows are cleared; later pages are
			// appended.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}

			if (reponse.getContent() != null) {
				for (ConstructionTestLog constructionTestLog : reponse.getContent()) {
					items.add(constructionTestLog);
				}
			}
			pAdapter.notifyDataSetChanged();
		}
		
		// 删除
		if (url.endsWith("app/express/open/v1/constructionTestLogagent/remove.do")) {
			JsonResponse<ConstructionTestLog> reponse = (JsonResponse<ConstructionTestLog>) json;
			// Reloads only when the server returns content for the removed record, then starts
			// again from page 1.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("\u5220\u9664\u8ba1\u5212\u6210\u529f");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf("" + project.getId()));
				constructionTestLogRequest.getConstructionTestLogList(currentPage);
			}
		}
	}
	
	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		constructionTestLogRequest.getConstructionTestLogList(currentPage);
	}
	
	@Override
	public void onLoadMore(int id) {
		// The request callback steps this index back down if the call fails.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		constructionTestLogRequest.getConstructionTestLogList(currentPage);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the add or detail screen shows current data.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		constructionTestLogRequest.getConstructionTestLogList(currentPage);
	}
}

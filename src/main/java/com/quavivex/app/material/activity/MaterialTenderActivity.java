/*
 * Lists the tender records of one project page by page and opens the detail screen for a tapped
 * record. initData takes the project from the extras and sends the first page request.
 * OnMessageResponse fills the shared items list from each answer. Refresh resets currentPage to
 * index 1, load-more raises it by one, and the page object itself is sent as the request.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialTenderAdapter;
import com.quavivex.app.material.model.MaterialTender;
import com.quavivex.app.material.request.MaterialTenderRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialtender_list)
public class MaterialTenderActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private MaterialTenderRequest materialTenderRequest;

	private ArrayList<MaterialTender> items = new ArrayList<MaterialTender>();
	private MaterialTenderAdapter mAdapter;

	/** 当前分页信息 */
	private Page currentPage = new Page();
	/**
	 * 当前项目
	 */
	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("物资招标记录");
		super.initWidget();
	}

	@Override
	public void initData() {
		Bundle bundle = this.getIntent().getExtras();

		// Read before any request, since every page request takes its project id from it.
		project = (Project) bundle.getSerializable("project");

		materialTenderRequest = new MaterialTenderRequest(this);
		materialTenderRequest.addResponseListener(this);

		mAdapter = new MaterialTenderAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		// The Page itself is the whole request; this class sets no field on it other than the
		// index and project id.
		materialTenderRequest.getMaterialTenderList(currentPage);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					// The row is fetched from the list's adapter by the clicked position; a null
					// row opens nothing.
					MaterialTender materialTender = (MaterialTender) xlistView.getAdapter().getItem(arg2);
					if (materialTender != null) {
						Intent intent = new Intent(getApplicationContext(), MaterialTenderDetailActivity.class);

						Bundle bundle = new Bundle();

						bundle.putLong("materialTenderId", Long.valueOf("" + materialTender.getId()));
						// The detail screen reads this project and puts its id on every request it
						// sends, so the project must travel with the tender id.
						bundle.putSerializable("project", project);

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

		if (url.endsWith("app/express/open/v1/materialagent/listMaterialTender.do")) {
			JsonResponse<ArrayList<MaterialTender>> reponse = (JsonResponse<ArrayList<MaterialTender>>) jo;

			// A short or empty page turns off load-more; refresh turns it back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {

				xlistView.setPullLoadEnable(false);
			}

			// Page 1 means a first load or a refresh, so earlier rows are dropped before the new
			// ones are added.
			if (currentPage.getCurrentPageIndex() == 1) {

				items.clear();

			}

			if (reponse.getContent() != null) {

				for (MaterialTender m : reponse.getContent()) {

					items.add(m);

				}

			}

			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onRefresh(int id) {

		currentPage.setCurrentPageIndex(1);
		// Load-more must be switched back on here, because a short page turns it off and nothing
		// else in this class turns it on again.
		xlistView.setPullLoadEnable(true);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialTenderRequest.getMaterialTenderList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised before the request, so the answer is appended: at index 2 the first
		// page's rows stay and the second page's rows follow.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialTenderRequest.getMaterialTenderList(currentPage);
	}

}

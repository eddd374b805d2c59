/*
 * Lists the detail rows of one tender page by page and opens a single-row view when one is tapped.
 * The tender id and project come from the extras set by the tender list. Each request wraps a
 * MaterialTender holding only that id, together with the shared currentPage, whose index decides
 * on return whether the rows replace or extend the list. Unlike the tender list, load-more is
 * switched on or off by each answer rather than by refresh.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialTenderDetailAdapter;
import com.quavivex.app.material.model.MaterialTender;
import com.quavivex.app.material.model.MaterialTenderDetail;
import com.quavivex.app.material.model.MaterialTenderParameter;
import com.quavivex.app.material.request.MaterialTenderDetailRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialtenderdetail_list)
public class MaterialTenderDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private MaterialTenderDetailRequest materialTenderDetailRequest;

	private ArrayList<MaterialTenderDetail> items = new ArrayList<MaterialTenderDetail>();
	private MaterialTenderDetailAdapter mAdapter;

	/** 当前分页信息 */
	private Page currentPage = new Page();

	Project project = null;

	@Override
	public void initWidget() {
		setWindowTitle("物资招标记录明细");
		super.initWidget();
	}

	@Override
	public void initData() {
		materialTenderDetailRequest = new MaterialTenderDetailRequest(this);
		materialTenderDetailRequest.addResponseListener(this);
		mAdapter = new MaterialTenderDetailAdapter(this, items);

		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		Bundle bundle = this.getIntent().getExtras();

		// A missing key gives 0, which is still sent as the tender id.
		long materialTenderId = bundle.getLong("materialTenderId", 0);

		// Must be present, because its id is put on the page for the first request and for every
		// later one.
		project = (Project) bundle.getSerializable("project");
		MaterialTender materialTender = new MaterialTender();
		materialTender.setId(materialTenderId);

		MaterialTenderParameter materialTenderParameter = new MaterialTenderParameter();
		materialTenderParameter.setMaterialTender(materialTender);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialTenderParameter.setPage(currentPage);
		// First page request; its answer also sets whether load-more starts on.
		materialTenderDetailRequest.getMaterialTenderDetailList(materialTenderParameter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					// The row is looked up through the list's adapter by clicked position; a null
					// row opens nothing.
					MaterialTenderDetail MaterialTenderDetail = (MaterialTenderDetail) xlistView.getAdapter().getItem(arg2);
					if (MaterialTenderDetail != null) {
						Intent intent = new Intent(getApplicationContext(), MaterialTenderDetailInfoActivity.class);

						Bundle bundle = new Bundle();

						// Only the row id is passed; the info screen fetches the rest itself and
						// reads no project.
						bundle.putLong("materialTenderDetailId", Long.valueOf("" + MaterialTenderDetail.getId()));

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

		if (url.endsWith("app/express/open/v1/materialagent/listMaterialTenderDetail.do")) {
			JsonResponse<ArrayList<MaterialTenderDetail>> reponse = (JsonResponse<ArrayList<MaterialTenderDetail>>) jo;

			// A result with fewer than 10 rows ends paging; a full page turns load-more back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {

				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// Page 1 means a first load or a refresh, so old rows are dropped before the answer's
			// rows are added.
			if (currentPage.getCurrentPageIndex() == 1) {

				items.clear();

			}

			if (reponse.getContent() != null) {

				for (MaterialTenderDetail m : reponse.getContent()) {

					items.add(m);

				}

			}

			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onRefresh(int id) {

		// Load-more is not re-enabled here; the answer to this page-1 request turns it on if it
		// holds 10 rows or more. For example, if the last page had 4 rows and the refresh returns
		// 10, load-more comes back on.
		currentPage.setCurrentPageIndex(1);
		// The tender id is read again from the extras on every refresh and load-more.
		long materialTenderId = this.getIntent().getExtras().getLong("materialTenderId", 0);
		MaterialTender materialTender = new MaterialTender();
		materialTender.setId(materialTenderId);

		MaterialTenderParameter materialTenderParameter = new MaterialTenderParameter();
		materialTenderParameter.setMaterialTender(materialTender);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialTenderParameter.setPage(currentPage);
		materialTenderDetailRequest.getMaterialTenderDetailList(materialTenderParameter);
	}

	@Override
	public void onLoadMore(int id) {
		// The index is raised first, so the answer appends. If that answer has null content,
		// nothing is added and load-more turns off, but the index stays raised.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		long materialTenderId = this.getIntent().getExtras().getLong("materialTenderId", 0);
		MaterialTender materialTender = new MaterialTender();
		materialTender.setId(materialTenderId);

		MaterialTenderParameter materialTenderParameter = new MaterialTenderParameter();
		materialTenderParameter.setMaterialTender(materialTender);

		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialTenderParameter.setPage(currentPage);
		materialTenderDetailRequest.getMaterialTenderDetailList(materialTenderParameter);
	}

}

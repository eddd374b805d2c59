/*
 * Shows a paged, pull-to-refresh list of suppliers for the project passed in the launching intent
 * under "project". Every list request sends the shared currentPage (page index plus project id)
 * through SupplierRequest. Results come back in OnMessageResponse, which replaces the rows on page
 * 1 and appends them on later pages, then tells the adapter that wraps the same items list to
 * redraw. Refresh and onResume go back to page 1, and load-more moves to the next page. Tapping a
 * row opens the detail screen, and the add action opens the create screen.
 */
package com.quavivex.app.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.supplier.adapter.SupplierAdapter;
import com.quavivex.app.supplier.model.Supplier;
import com.quavivex.app.supplier.request.SupplierRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_supplier_list)
public class SupplierActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Built over the items list itself, so changing items and then calling notifyDataSetChanged is
	 * how the rows on screen change.
	 */
	private SupplierAdapter mAdapter;
	private ArrayList<Supplier> items = new ArrayList<Supplier>();
	/**
	 * Paging state shared by every list request; its page index decides in OnMessageResponse
	 * whether results replace or extend items.
	 */
	private Page currentPage = new Page();
	private SupplierRequest supplierRequest;
	Project project = null;

	@Override
	public void initData() {
		// Requires a Serializable "project" extra; without one, project stays null and
		// project.getId() below throws.
		project = (Project) getIntent().getExtras().getSerializable("project");
		supplierRequest = new SupplierRequest(this);
		supplierRequest.addResponseListener(this);

		mAdapter = new SupplierAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		// Registers this activity so pull-down reaches onRefresh and pull-up reaches onLoadMore.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		// The id is turned into a Long through its string form, so every request is scoped to this
		// project.
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		supplierRequest.getSupplierList(currentPage);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					// The row is read back through the list's own adapter; the detail screen reads
					// its id under "supplierId".
					Supplier supplier = (Supplier) xlistView.getAdapter().getItem(position);
					if (supplier != null) {
						Intent intent = new Intent(getApplicationContext(), SupplierDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("supplierId", Long.valueOf("" + supplier.getId()));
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
		setWindowTitle("供应商");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		if (url.endsWith("app/express/open/v1/supplieragent/list.do")) {
			JsonResponse<ArrayList<Supplier>> reponse = (JsonResponse<ArrayList<Supplier>>) result;
			// a short page means there is nothing more to load
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1, from a refresh or a resume, clears the list first so it is replaced rather
			// than doubled; later pages append. Example: pages 1 and 2 give 20 rows, then a
			// refresh clears them and adds the new first page.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (Supplier con : reponse.getContent()) {
					items.add(con);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resets to the first page so the response handler clears the old rows.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		supplierRequest.getSupplierList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: index 1 becomes 2, so the next 10 rows are appended; the project id is set
		// again before each request.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		supplierRequest.getSupplierList(currentPage);

	}

	@Override
	public void onAdd(Object result) {
		Intent intent = new Intent(getApplicationContext(), SupplierAddActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen comes to the front, so suppliers added or edited on
		// other screens show up, and re-enables load-more until the response decides.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		supplierRequest.getSupplierList(currentPage);
		xlistView.setPullLoadEnable(true);
	}
}

/*
 * Shows a project's materials as a paged pull-to-refresh list and lets the user open one for
 * editing, delete one after confirmation, or start adding a new one. Every list request reuses the
 * shared currentPage: its index is set to 1 for a refresh and incremented for load-more, and the
 * project id from the launching intent is copied in each time. Results arrive later in
 * OnMessageResponse, told apart by URL suffix. List responses replace or extend items and redraw
 * the adapter, and a successful removal reloads from page one.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.request.MaterialRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_material_list)
public class MaterialActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Shared by reference with mAdapter, so changing this list and then calling
	 * notifyDataSetChanged is how the screen updates.
	 */
	private ArrayList<Material> items = new ArrayList<Material>();
	private MaterialAdapter mAdapter;
	/**
	 * Paging state reused by every list request; its index decides in OnMessageResponse whether
	 * results replace or append.
	 */
	private Page currentPage = new Page();
	private MaterialRequest materialRequest;
	/**
	 * Read from the "project" extra in initData; its id goes into every list request, so the
	 * activity must be launched with that extra.
	 */
	Project project = null;
	/**
	 * Receives taps on the per-row edit and delete icons reported by MaterialAdapter, with that
	 * row's Material passed as obj.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {

		@Override
		public void click(View v, final Object obj) {
			switch (v.getId()) {
			case R.id.ivUpdate:
				Intent intent = new Intent(MaterialActivity.this, MaterialUpdateActivity.class);
				Bundle extras = new Bundle();
				// The id is turned into text and parsed back to a long, so whatever getId returns
				// must print as a plain integer.
				extras.putLong("materialId",
						Long.valueOf("" + ((Material) obj).getId()));
				intent.putExtras(extras);
				startActivity(intent);
				break;
			case R.id.ivRemove:
				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
						MaterialActivity.this);
				atConfirmDialog.setTitle("您确定删除这个物资吗？");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

					@Override
					public void onOK(View v) {
						// Only id and name are copied into a fresh Material for the removal
						// request; the result comes back in OnMessageResponse under the remove.do
						// suffix.
						Material material = new Material();
						material.setId(((Material) obj).getId());
						material.setName(((Material) obj).getName());
						materialRequest.getMaterialRemove(material);
					}
				});
				atConfirmDialog.show();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initWidget() {
		setWindowTitle("物资");
		setWindowOperateType(2);
		super.initWidget();

	}

	@Override
	public void initData() {
		// Intent.getExtras returns null when the intent carries no extras, so this line needs the
		// launching intent to carry the project extra.
		project = (Project) getIntent().getExtras().getSerializable("project");
		materialRequest = new MaterialRequest(this);
		// Registers this activity so that OnMessageResponse receives the results of requests made
		// through materialRequest.
		materialRequest.addResponseListener(this);
		mAdapter = new MaterialAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (xlistView.getAdapter() != null) {
					// Tapping the row itself leads to the same edit screen as the row's update
					// icon.
					Material material = (Material) xlistView.getAdapter()
							.getItem(arg2);
					if (material != null) {
						Intent intent = new Intent(getApplicationContext(),
								MaterialUpdateActivity.class);
						Bundle extras = new Bundle();
						extras.putLong("materialId",
								Long.valueOf("" + material.getId()));
						intent.putExtras(extras);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The suffix of the request URL shows which call this response answers, and at most one of
		// the two blocks matches a given URL.
		if (url.endsWith("app/express/open/v1/materialagent/list.do")) {
			JsonResponse<ArrayList<Material>> reponse = (JsonResponse<ArrayList<Material>>) result;
			// fewer than a full page means there is nothing more to load
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10))
				xlistView.setPullLoadEnable(false);
			// Index 1 means a refresh, a reload on resume or a reload after a delete, so the old
			// rows are dropped. Later pages append: after onLoadMore moves the index to 2, the new
			// rows follow the first page's rows.
			if (currentPage.getCurrentPageIndex() == 1)
				items.clear();
			if (reponse.getContent() != null) {
				for (Material m : reponse.getContent()) {
					items.add(m);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/materialagent/remove.do")) {
			JsonResponse<Material> reponse = (JsonResponse<Material>) result;
			// Non-null content counts as success; the list reloads from page one so the deleted
			// row disappears.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("物资删除成功");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf("" + project.getId()));
				materialRequest.getMaterialList(currentPage);
			}
		}
	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
		Intent intent = new Intent(getApplicationContext(),
				MaterialAddActivity.class);
		// The new material shows up once this screen resumes and onResume reloads the list.
		startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialRequest.getMaterialList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The shared index is advanced before the request, so a load-more after page 3 asks for
		// page 4.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialRequest.getMaterialList(currentPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes changes from the add and update screens visible.
		// Load-more is turned back on because an earlier short page may have turned it off.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		materialRequest.getMaterialList(currentPage);
		xlistView.setPullLoadEnable(true);
	}
}

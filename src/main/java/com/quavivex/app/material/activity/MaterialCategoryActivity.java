/*
 * Lists material categories in pages with pull-to-refresh and load-more. The user can rename a
 * category through an input dialog, delete one after confirmation, or open the add screen. All
 * requests share one currentPage whose index is reset to 1 or incremented. OnMessageResponse
 * matches URL suffixes to fill items, and a successful rename or removal reloads from page one.
 * onResume also reloads page one, so returning from the add screen shows the new category.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialCategoryAdapter;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.request.MaterialCategoryRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.ZtInputDialog;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialcategory_list)
public class MaterialCategoryActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	/**
	 * Shared with mAdapter; changing it and then calling notifyDataSetChanged redraws the list.
	 */
	private ArrayList<MaterialCategory> items = new ArrayList<MaterialCategory>();
	private MaterialCategoryAdapter mAdapter;
	/**
	 * One paging state reused by refresh, load-more, resume and reloads after edits; its index
	 * decides whether results replace or append.
	 */
	private Page currentPage = new Page();
	private MaterialCategoryRequest materialCategoryRequest;
	/**
	 * Handles the per-row icons; obj is the MaterialCategory of the tapped row.
	 */
	private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {

		@Override
		public void click(View v, final Object obj) {
			switch (v.getId()) {
			case R.id.ivUpdate:
				ZtInputDialog dialog = new ZtInputDialog(
						MaterialCategoryActivity.this);
				dialog.setTitle("重命名" + ((MaterialCategory) obj).getName());
				dialog.setOkListener(new ZtInputDialog.OkListener() {

					@Override
					public void onOK(EditText v) {
						// Sends only the id and the trimmed text from the dialog as the new name,
						// and the result is handled under the updateMaterialCategory.do suffix.
						MaterialCategory materialCategory = new MaterialCategory();
						materialCategory.setId(((MaterialCategory) obj)
								.getId());
						materialCategory.setName(v.getText().toString().trim());
						materialCategoryRequest
								.getMaterialCategoryUpdate(materialCategory);
					}
				});
				dialog.show();
				break;
			case R.id.ivRemove:
				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
						MaterialCategoryActivity.this);
				atConfirmDialog.setTitle("您确定删除这个类别吗？");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

					@Override
					public void onOK(View v) {
						MaterialCategory materialCategory = new MaterialCategory();
						// Only the id is sent for removal, and the result arrives under the
						// removeMaterialCategory.do suffix.
						materialCategory.setId(((MaterialCategory) obj).getId());
						materialCategoryRequest
								.getMaterialCategoryRemove(materialCategory);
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
		setWindowOperateType(2);
		setWindowTitle("物资类别管理");
		super.initWidget();
	}

	@Override
	public void initData() {
		materialCategoryRequest = new MaterialCategoryRequest(this);
		// Without this registration, OnMessageResponse would not receive the category request
		// results.
		materialCategoryRequest.addResponseListener(this);
		mAdapter = new MaterialCategoryAdapter(this, items, callback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				xlistView.getAdapter();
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
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialCategory.do")) {
			// Unlike the material list, a result of 10 or more turns load-more back on, so the
			// footer follows each response.
			JsonResponse<ArrayList<MaterialCategory>> reponse = (JsonResponse<ArrayList<MaterialCategory>>) result;
			// fewer than a full page means there is nothing more to load
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent()
							.size() < 10))
				xlistView.setPullLoadEnable(false);
			else
				xlistView.setPullLoadEnable(true);
			// Index 1 clears before adding. For example, after a rename the index is set to 1 and
			// the response replaces every row.
			if (currentPage.getCurrentPageIndex() == 1)
				items.clear();
			if (reponse.getContent() != null) {
				for (MaterialCategory ma : reponse.getContent()) {
					items.add(ma);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/materialagent/removeMaterialCategory.do")) {
			JsonResponse<MaterialCategory> reponse = (JsonResponse<MaterialCategory>) result;
			// Non-null content counts as success. The list reloads from page one instead of
			// editing items in place.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
				currentPage.setCurrentPageIndex(1);
				materialCategoryRequest.getMaterialCategoryList(currentPage);
			}
		}
		if (url.endsWith("app/express/open/v1/materialagent/updateMaterialCategory.do")) {
			JsonResponse<MaterialCategory> reponse = (JsonResponse<MaterialCategory>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("编辑类别名称成功");
				currentPage.setCurrentPageIndex(1);
				materialCategoryRequest.getMaterialCategoryList(currentPage);
			}
		}
	}

	@Override
	public void onAdd(Object result) {
		super.onAdd(result);
		Intent intent = new Intent(getApplicationContext(),
				MaterialCategoryAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		materialCategoryRequest.getMaterialCategoryList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Increments and then requests, for example going from page 2 to 3. Because the index is
		// not 1, the results are appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		materialCategoryRequest.getMaterialCategoryList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from MaterialCategoryAddActivity lands here, so page one is reloaded and
		// load-more is turned back on.
		currentPage.setCurrentPageIndex(1);
		materialCategoryRequest.getMaterialCategoryList(currentPage);
		xlistView.setPullLoadEnable(true);
	}

}

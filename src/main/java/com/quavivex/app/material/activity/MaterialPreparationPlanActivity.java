/*
 * Paged, pull-to-refresh list of material preparation plans. initData wires an adapter over items,
 * enables load-more, registers this activity as list listener 1, and requests the first page with
 * currentPage. Each response appends its rows and notifies the adapter. onRefresh and onLoadMore
 * change the index on that same Page before asking again. Tapping a row opens the plan detail list
 * and passes the plan id under "materialPreparationPlanId".
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialPreparationPlanAdapter;
import com.quavivex.app.material.model.MaterialPreparationPlan;
import com.quavivex.app.material.request.MaterialPreparationPlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialpreparationplan_list)
public class MaterialPreparationPlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;// 列表控件
	/**
	 * The adapter holds this same list, so every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<MaterialPreparationPlan> items = new ArrayList<MaterialPreparationPlan>();
	private MaterialPreparationPlanAdapter mAdapter;
	private MaterialPreparationPlanRequest materialPreparationPlanRequest;
	/**
	 * One Page object is reused for every request; its current index is the only paging state.
	 */
	private Page currentPage = new Page();

	public void initData() {
		this.materialPreparationPlanRequest = new MaterialPreparationPlanRequest(this);
		this.materialPreparationPlanRequest.addResponseListener(this);
		this.mAdapter = new MaterialPreparationPlanAdapter(this,this.items);
		this.xlistView.setEmptyView(null);
		this.xlistView.setPullLoadEnable(true);
		this.xlistView.setXListViewListener(this,1);
		this.xlistView.setAdapter(this.mAdapter);
		// The first page is requested before the click listener is attached; rows can only be
		// tapped after the response fills items.
		this.materialPreparationPlanRequest.getMaterialPreparationPlanList(currentPage);
		this.xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (MaterialPreparationPlanActivity.this.xlistView.getAdapter() != null) {
					// The row is looked up through the list's own adapter by position; a null
					// result is skipped, so nothing opens.
					MaterialPreparationPlan materialPreparationPlan = (MaterialPreparationPlan) MaterialPreparationPlanActivity.this.xlistView.getAdapter().getItem(arg2);
					if (materialPreparationPlan != null) {
						Intent intent = new Intent(getApplicationContext(),MaterialPreparationPlanDetailActivity.class);// 计划明细列表
						Bundle bundle = new Bundle();
						// The id is converted through its text form into the long that the detail
						// screen reads with the same key.
						bundle.putLong("materialPreparationPlanId", Long.valueOf(materialPreparationPlan.getId()+""));
						intent.putExtras(bundle);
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
	
	public void initWidget() {
		super.initWidget();
	}

	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 列表
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialPreparationPlan.do")) {
			JsonResponse<ArrayList<MaterialPreparationPlan>> reponse = (JsonResponse<ArrayList<MaterialPreparationPlan>>) result;
			// Every page is appended to items. Refresh resets the page index and clears the
			// list before requesting page one again. Null content throws here.
			for (MaterialPreparationPlan m : reponse.getContent()) {
				this.items.add(m);
			}
			this.mAdapter.notifyDataSetChanged();
		}
	}

	public void onRefresh(int id) {
		// Paging starts at 1, so a refresh asks for the first page again.
		currentPage.setCurrentPageIndex(1);
		this.items.clear();
		this.mAdapter.notifyDataSetChanged();
		this.materialPreparationPlanRequest.getMaterialPreparationPlanList(currentPage);
	}

	public void onLoadMore(int id) {
		// The index advances before the request, e.g. from 1 to 2, whether or not that page later
		// arrives.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		this.materialPreparationPlanRequest.getMaterialPreparationPlanList(currentPage);
	}
}

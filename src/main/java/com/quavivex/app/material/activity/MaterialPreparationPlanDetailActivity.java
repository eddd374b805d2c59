/*
 * Lists the detail rows of one material preparation plan. The plan id comes from the
 * "materialPreparationPlanId" extra and is wrapped in a MaterialPreparationPlan. That plan and the
 * shared currentPage go into a parameter object, which is sent as each request. initData,
 * onRefresh and onLoadMore all rebuild that parameter the same way, differing only in what they do
 * to the page index first. Responses append rows and notify the adapter. Tapping a row opens the
 * detail info screen with the row's id under "materialPreparationPlanDetailId".
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialPreparationPlanDetailAdapter;
import com.quavivex.app.material.model.MaterialPreparationPlan;
import com.quavivex.app.material.model.MaterialPreparationPlanDetail;
import com.quavivex.app.material.model.MaterialPreparationPlanParameter;
import com.quavivex.app.material.request.MaterialPreparationPlanDetailRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialpreparationplandetail_list)
public class MaterialPreparationPlanDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;// 列表控件
	/**
	 * Shared with the adapter; every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<MaterialPreparationPlanDetail> items = new ArrayList<MaterialPreparationPlanDetail>();
	private MaterialPreparationPlanDetailAdapter mAdapter;
	private MaterialPreparationPlanDetailRequest materialPreparationPlanDetailRequest;
	/**
	 * The same Page is set into every parameter object, so index changes in onRefresh and
	 * onLoadMore carry into the next request.
	 */
	private Page currentPage = new Page();
	

	public void initData() {
		this.materialPreparationPlanDetailRequest = new MaterialPreparationPlanDetailRequest(this);
		this.materialPreparationPlanDetailRequest.addResponseListener(this);
		this.mAdapter = new MaterialPreparationPlanDetailAdapter(this,this.items);
		this.xlistView.setEmptyView(null);
		this.xlistView.setPullLoadEnable(true);
		this.xlistView.setXListViewListener(this,1);
		this.xlistView.setAdapter(this.mAdapter);
		// getLong yields 0 when the key is absent, so the request then names plan id 0; an intent
		// without extras throws here.
		long materialPreparationPlanId = getIntent().getExtras().getLong("materialPreparationPlanId",0);// 取出点击“计划”列表页面传过来的参数
		MaterialPreparationPlan materialPreparationPlan = new MaterialPreparationPlan();
		materialPreparationPlan.setId(materialPreparationPlanId);
		MaterialPreparationPlanParameter materialPreparationPlanParameter = new MaterialPreparationPlanParameter();
		materialPreparationPlanParameter.setMaterialPreparationPlan(materialPreparationPlan);
		// The parameter holds currentPage itself, so the index it sends is the one current at
		// request time.
		materialPreparationPlanParameter.setPage(currentPage);
		this.materialPreparationPlanDetailRequest.getMaterialPreparationPlanDetailList(materialPreparationPlanParameter);
		this.xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (MaterialPreparationPlanDetailActivity.this.xlistView.getAdapter() != null) {
					// A position whose item is null is skipped, so nothing opens for it.
					MaterialPreparationPlanDetail materialPreparationPlanDetail = (MaterialPreparationPlanDetail) MaterialPreparationPlanDetailActivity.this.xlistView.getAdapter().getItem(arg2);
					if (materialPreparationPlanDetail != null) {
						Intent intent = new Intent(getApplicationContext(),MaterialPreparationPlanDetailInfoActivity.class);// 计划明细详细页面
						Bundle bundle = new Bundle();
						// The row id goes through its text form into the long the info screen
						// reads under this key.
						bundle.putLong("materialPreparationPlanDetailId", Long.valueOf(materialPreparationPlanDetail.getId()+""));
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
		if (url.endsWith("app/express/open/v1/materialagent/listMaterialPreparationPlanDetail.do")) {
			JsonResponse<ArrayList<MaterialPreparationPlanDetail>> reponse = (JsonResponse<ArrayList<MaterialPreparationPlanDetail>>) result;
			// Results are always appended. A refresh clears earlier rows before its request, and
			// null content throws.
			for (MaterialPreparationPlanDetail m : reponse.getContent()) {
				this.items.add(m);
			}
			this.mAdapter.notifyDataSetChanged();
		}
	}

	public void onRefresh(int id) {
		// Resets to page 1 and clears the rows before asking, so the first-page response is not
		// appended after stale rows.
		currentPage.setCurrentPageIndex(1);
		this.items.clear();
		this.mAdapter.notifyDataSetChanged();
		// The plan id is read from the intent again instead of being stored, so every request uses
		// the value passed at launch.
		long materialPreparationPlanId = getIntent().getExtras().getLong("materialPreparationPlanId",0);
		MaterialPreparationPlan materialPreparationPlan = new MaterialPreparationPlan();
		materialPreparationPlan.setId(materialPreparationPlanId);
		MaterialPreparationPlanParameter materialPreparationPlanParameter = new MaterialPreparationPlanParameter();
		materialPreparationPlanParameter.setMaterialPreparationPlan(materialPreparationPlan);
		materialPreparationPlanParameter.setPage(currentPage);
		this.materialPreparationPlanDetailRequest.getMaterialPreparationPlanDetailList(materialPreparationPlanParameter);
	}

	public void onLoadMore(int id) {
		// The index rises before the request, e.g. 2 becomes 3, and the next rows are appended
		// below the current ones.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
		long materialPreparationPlanId = getIntent().getExtras().getLong("materialPreparationPlanId",0);
		MaterialPreparationPlan materialPreparationPlan = new MaterialPreparationPlan();
		materialPreparationPlan.setId(materialPreparationPlanId);
		MaterialPreparationPlanParameter materialPreparationPlanParameter = new MaterialPreparationPlanParameter();
		materialPreparationPlanParameter.setMaterialPreparationPlan(materialPreparationPlan);
		// A fresh parameter is built for each call, but it wraps the same Page, now holding the
		// new index.
		materialPreparationPlanParameter.setPage(currentPage);
		this.materialPreparationPlanDetailRequest.getMaterialPreparationPlanDetailList(materialPreparationPlanParameter);
	}
}

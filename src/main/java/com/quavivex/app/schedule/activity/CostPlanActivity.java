/*
 * Shows cost plan names in a pull-to-load list. initData creates the request object, registers
 * this activity for its responses, and binds the adapter to a String list seeded with placeholder
 * rows. OnMessageResponse reads every response as a list of CostPlan, turns off pull-load for
 * short or empty results, and puts the names into the rows. The refresh and load-more callbacks do
 * nothing.
 */
package com.quavivex.app.schedule.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.adapter.CostPlanAdapter;
import com.quavivex.app.schedule.model.CostPlan;
import com.quavivex.app.schedule.request.CostPlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 费用计划列表页面
 */
@ContentView(R.layout.activity_app_worksetting_list)
public class CostPlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private CostPlanAdapter mAdapter;
	private ArrayList<String> items = new ArrayList<String>();
	private CostPlanRequest costPlanRequest;

	@Override
	public void initData() {
		costPlanRequest = new CostPlanRequest(this);
		// Registration is what routes results to OnMessageResponse below.
		costPlanRequest.addResponseListener(this);
		// The adapter holds the String list; CostPlan names from the response replace its
		// placeholder rows.
		mAdapter = new CostPlanAdapter(this, items);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 0x01);
		xlistView.setAdapter(mAdapter);

		// Counts 0 through 19, adding 20 rows from "refresh cnt 0" to "refresh cnt 19" after the
		// adapter is attached.
		for (int i = 0x00; i != 0x14; i++) {
			items.add("refresh cnt " + i);
		}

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
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		// The cast is unchecked and ignores url, so a payload of another type fails only when its
		// elements are read as CostPlan.
		JsonResponse<ArrayList<CostPlan>> reponse = (JsonResponse<ArrayList<CostPlan>>) obj;
		// Fewer than 10 results, or none at all, means no further page: 7 plans turn pull-load
		// off, while exactly 10 leave it on.
		if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 0x0A)) {
			xlistView.setPullLoadEnable(false);
		}
		// With null content the placeholder rows stay as they are.
		if (reponse.getContent() != null) {
			// Each plan name replaces the placeholder rows shown by the adapter.
			items.clear();
			for (CostPlan ad : reponse.getContent()) {
				items.add(ad.getName());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
}

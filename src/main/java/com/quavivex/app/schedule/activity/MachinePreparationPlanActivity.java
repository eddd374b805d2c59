/*
 * Shows machine preparation plan names in a pull-to-load list. initData builds the request object
 * and subscribes this activity to it. It then attaches the adapter to a String list that receives
 * 20 placeholder rows. Every response, whatever its url, is read as a list of
 * MachinePreparationPlan. A result under 10 items or a null result disables loading more, and any
 * non-null result supplies the row names. The pull callbacks are empty.
 */
package com.quavivex.app.schedule.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.adapter.MachinePreparationPlanAdapter;
import com.quavivex.app.schedule.model.MachinePreparationPlan;
import com.quavivex.app.schedule.request.MachinePreparationPlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机械准备计划列表页面
 */
@ContentView(R.layout.activity_app_worksetting_list)
public class MachinePreparationPlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private MachinePreparationPlanAdapter mAdapter;
	private ArrayList<String> items = new ArrayList<String>();
	private MachinePreparationPlanRequest machinePreparationPlanRequest;

	@Override
	public void initData() {
		machinePreparationPlanRequest = new MachinePreparationPlanRequest(this);
		// Without this registration OnMessageResponse would never be called with results.
		machinePreparationPlanRequest.addResponseListener(this);
		// The adapter holds the String list; MachinePreparationPlan names from the response
		// replace its placeholder rows.
		mAdapter = new MachinePreparationPlanAdapter(this, items);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 0x01);
		xlistView.setAdapter(mAdapter);

		// Runs while i goes 0x00 to 0x13, so 20 rows labelled "refresh cnt 0" to "refresh cnt 19"
		// are added.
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
		// Generic types are erased, so this cast always succeeds; a wrong payload only throws when
		// the loop reads an element as MachinePreparationPlan.
		JsonResponse<ArrayList<MachinePreparationPlan>> reponse = (JsonResponse<ArrayList<MachinePreparationPlan>>) obj;
		// For example, 9 plans disable pull-load and 12 keep it enabled; a null list disables it
		// too.
		if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 0x0A)) {
			xlistView.setPullLoadEnable(false);
		}
		// A null list leaves the 20 placeholder rows showing.
		if (reponse.getContent() != null) {
			// Each plan name replaces the placeholder rows shown by the adapter.
			items.clear();
			for (MachinePreparationPlan ad : reponse.getContent()) {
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

/*
 * Shows progress plan names in a pull-to-load list. initData sets up the request object, listens
 * for its responses, and binds the adapter to a String list filled with 20 placeholder rows.
 * OnMessageResponse treats every response as a list of ProgressPlan. A short or null result stops
 * pull-load, and the names replace the rows when content exists. onRefresh and onLoadMore are left
 * empty.
 */
package com.quavivex.app.schedule.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.adapter.ProgressPlanAdapter;
import com.quavivex.app.schedule.model.ProgressPlan;
import com.quavivex.app.schedule.request.ProgressPlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度计划列表页面
 */
@ContentView(R.layout.activity_app_worksetting_list)
public class ProgressPlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private ProgressPlanAdapter mAdapter;
	private ArrayList<String> items = new ArrayList<String>();
	private ProgressPlanRequest progressPlanRequest;

	@Override
	public void initData() {
		progressPlanRequest = new ProgressPlanRequest(this);
		// Responses reach OnMessageResponse only because this activity registers itself here.
		progressPlanRequest.addResponseListener(this);
		// The adapter holds the String list; ProgressPlan names from the response replace its
		// placeholder rows.
		mAdapter = new ProgressPlanAdapter(this, items);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 0x01);
		xlistView.setAdapter(mAdapter);

		// Adds rows "refresh cnt 0" to "refresh cnt 19", 20 in all, after setAdapter.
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
		// The unchecked cast applies to every url, so a payload of another type fails only when an
		// element is read as ProgressPlan.
		JsonResponse<ArrayList<ProgressPlan>> reponse = (JsonResponse<ArrayList<ProgressPlan>>) obj;
		// The cutoff is 10: 3 plans disable pull-load, 10 or more keep it, and null content
		// disables it as well.
		if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 0x0A)) {
			xlistView.setPullLoadEnable(false);
		}
		// Null content keeps the placeholder rows on screen.
		if (reponse.getContent() != null) {
			// Each plan name replaces the placeholder rows shown by the adapter.
			items.clear();
			for (ProgressPlan ad : reponse.getContent()) {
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

/*
 * Lists, page by page in a pull-to-refresh list, the transfer records of the project passed as the
 * project extra. onResume, onRefresh and a successful delete reply all request page 1, and
 * onLoadMore asks for the next page. OnMessageResponse clears the list only for page 1 and
 * otherwise appends. Tapping an item opens TransfersRecordsDetailActivity with its id, and the add
 * action opens TransfersRecordsAddActivity.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.TransfersRecordsAdapter;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_transfersrecords_list)
public class TransfersRecordsActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private TransfersRecordsAdapter adapter;
	/**
	 * Set in initData from the extras; every page request reads its id, so initData must run
	 * before onResume.
	 */
	Project project = null;
	private ArrayList<MachineLog> items = new ArrayList<MachineLog>();
	/**
	 * Shared paging state: the page index and project id are written before each list request and
	 * read back when the reply arrives.
	 */
	private Page currentPage = new Page();
	private MachineLogRequest machineRequest;

	@Override
	public void initWidget() {
		setWindowTitle("调拨记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object o) {
		Intent intent = new Intent(getApplicationContext(),
				TransfersRecordsAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {

		project = (Project) getIntent().getExtras().getSerializable("project");
		machineRequest = new MachineLogRequest(this);
		machineRequest.addResponseListener(this);

		adapter = new TransfersRecordsAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(adapter);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// item点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked position is looked up through the list view's adapter, and a null
				// item is ignored.
				if (xlistView.getAdapter() != null) {
					MachineLog machine = (MachineLog) xlistView.getAdapter()
							.getItem(position);
					if (machine != null) {
						Intent intent = new Intent(getApplicationContext(),
								TransfersRecordsDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("id", Long.valueOf(machine.getId() + ""));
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
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		if (url.endsWith("app/express/open/v1/machineagent/listTransfersRecords.do")) {
			JsonResponse<ArrayList<MachineLog>> reponse = (JsonResponse<ArrayList<MachineLog>>) obj;
			// A reply with fewer than 10 records is taken as the last page and turns load-more
			// off. Example: 10 records keep it on, while 7 records or null content turn it off.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && (reponse.getContent()
							.size() < 10))) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 replaces the list so a refresh does not duplicate rows; later pages append.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (MachineLog machineLog : reponse.getContent()) {
					items.add(machineLog);
				}
			}
			adapter.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
			JsonResponse<MachineLog> reponse = (JsonResponse<MachineLog>) obj;
			// Only a reply with non-null content counts as a successful delete and reloads page 1.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf(project.getId() + ""));
				machineRequest.getTransfersRecordsList(currentPage);
			}
			
		}
	}

		@Override
	public void onRefresh(int id) {
		// Refresh reloads page 1; a full page turns load-more back on.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		machineRequest.getTransfersRecordsList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the shared index before requesting, so the reply handler treats the result as a
		// later page and appends it.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		machineRequest.getTransfersRecordsList(currentPage);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from page 1 on every return to the foreground, so the list is fetched again
		// after the add or detail screens close.
		currentPage.setCurrentPageIndex(1);
		

		currentPage.setProjectid(Long.valueOf(project.getId() + ""));
		machineRequest.getTransfersRecordsList(currentPage);
	}
}

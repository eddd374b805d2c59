/*
 * Shows a paged, pull-to-refresh list of maintenance records for the project passed in the
 * launching intent's "project" extra. initData sets up the request object, the adapter and the
 * list listeners. onResume, onRefresh, onLoadMore and a delete reply all go through the shared
 * currentPage: each sets its page index and project id, then asks machineRequest for the list.
 * OnMessageResponse handles the reply, replacing items on page 1 and appending on later pages,
 * then refreshes the adapter. Tapping a row opens the detail screen with that record's id.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.MaintenanceRecordAdapter;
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

/**
 * 保养记录
 */
@ContentView(R.layout.activity_app_maintenancerecord_list)
public class MaintenanceRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	/**
	 * Set from the "project" extra in initData, and every list request reads its id.
	 */
	Project project=null;

	/**
	 * Backing list shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged, so the adapter never has to be rebuilt.
	 */
	private ArrayList<MachineLog> items=new ArrayList<>();
	/**
	 * Holds the page index and project id between requests, so load-more continues from the last
	 * index that was requested.
	 */
	private Page currentPage=new Page();
	private MaintenanceRecordAdapter adapter;
	private MachineLogRequest machineRequest;



	@Override
	public void initWidget() {
		setWindowTitle("保养记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	/**
	 * Opens the create screen. When the user comes back, onResume reloads page 1, so a new record
	 * appears.
	 */
	@Override
	public void onAdd(Object result) {
		Intent intent=new Intent(getApplicationContext(),MaintenanceRecordAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
		project= (Project) getIntent().getExtras().getSerializable("project");
		machineRequest=new MachineLogRequest(this);
		machineRequest.addResponseListener(this);

		adapter=new MaintenanceRecordAdapter(this,items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(adapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter()!=null) {
					MachineLog machine=(MachineLog)xlistView.getAdapter().getItem(position);
					if(machine!=null){
						//点击跳到详情
						Intent intent = new Intent(getApplicationContext(), MaintenanceRecordDetailActivity.class);
						Bundle extras = new Bundle();
						// The id is turned into text and parsed back to a Long, so it arrives as
						// the long extra "id" that MaintenanceRecordDetailActivity reads.
						extras.putLong("id", Long.valueOf(machine.getId()+""));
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
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/machineagent/listMaintenanceRecord.do")) {
			JsonResponse<ArrayList<MachineLog>> reponse = (JsonResponse<ArrayList<MachineLog>>) jo;
			// A reply with no content or fewer than 10 entries is treated as the last page, and
			// load-more is switched off. For example, 7 records turn it off and 10 keep it on.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page 1 means a fresh load (resume, refresh or after a delete), so old rows are
			// dropped before the new ones are added. Later pages append.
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
			JsonResponse<MachineLog> presponse = (JsonResponse<MachineLog>) jo;
			// Only a non-null content counts as a successful delete, and the list then restarts
			// from page 1.
			if (presponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf(project.getId()+""));
				machineRequest.getMaintenanceRecordList(currentPage);
			}
		}
	}


	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getMaintenanceRecordList(currentPage);
    }

	@Override
	public void onLoadMore(int id) {
		// Advances the shared index, so the reply appends instead of clearing. For example, after
		// page 1 this requests page 2.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getMaintenanceRecordList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after the add screen finishes, so the
		// list restarts from page 1.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getMaintenanceRecordList(currentPage);
	}
}

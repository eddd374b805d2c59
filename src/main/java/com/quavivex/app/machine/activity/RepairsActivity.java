/*
 * Shows a paged, pull-to-refresh list of repair records for the project in the "project" extra. It
 * follows the same flow as the maintenance list but calls getRepairsList and reads listRepairs.do
 * replies. The shared currentPage carries the page index and project id for each request from
 * onResume, onRefresh, onLoadMore and the delete reply. OnMessageResponse replaces items on page 1
 * and appends on later pages. Add opens RepairsAddActivity, and tapping a row opens
 * RepairsDetailActivity with the record id.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.RepairsAdapter;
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
 * 维修记录
 */
@ContentView(R.layout.activity_app_repairs_list)
public class RepairsActivity extends QuaviVexActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	/**
	 * Taken from the "project" extra in initData, and its id goes into every list request.
	 */
	Project project=null;

	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged alone refreshes the
	 * rows.
	 */
	private ArrayList<MachineLog> items=new ArrayList<>();
	/**
	 * Keeps the page index across calls, so load-more asks for the page after the last one
	 * requested.
	 */
	private Page currentPage=new Page();
	private RepairsAdapter adapter;
	private MachineLogRequest machineRequest;



	@Override
	public void initWidget() {
		setWindowTitle("维修记录");
		setWindowOperateType(2);
		super.initWidget();
	}

	@Override
	public void onAdd(Object result) {
		Intent intent=new Intent(getApplicationContext(),RepairsAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
		project= (Project) getIntent().getExtras().getSerializable("project");
		machineRequest=new MachineLogRequest(this);
		machineRequest.addResponseListener(this);

		adapter=new RepairsAdapter(this,items);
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
						Intent intent = new Intent(getApplicationContext(), RepairsDetailActivity.class);
						Bundle extras = new Bundle();
						// Passes the row's id as the long extra "id", parsed from its text form,
						// for the detail screen to read.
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
		if (url.endsWith("app/express/open/v1/machineagent/listRepairs.do")) {
			JsonResponse<ArrayList<MachineLog>> reponse = (JsonResponse<ArrayList<MachineLog>>) jo;
			// Fewer than 10 entries, or none, marks the last page and disables load-more. For
			// example, 3 entries disable it and 10 keep it enabled.
			if (reponse.getContent() == null
					|| (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// A page-1 reply comes from a reload, so existing rows are cleared first. Replies for
			// higher pages are appended.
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
			// A non-null content is taken as a successful delete, and the list restarts at page 1.
			if (presponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf(project.getId()+""));
				machineRequest.getRepairsList(currentPage);
			}
		}
	}


	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getRepairsList(currentPage);
    }

	@Override
	public void onLoadMore(int id) {
		// Bumps the shared index by one, so the reply is appended to the rows already shown.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getRepairsList(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets to page 1 and reloads the whole list, including after returning from
		// the add or detail screens.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf(project.getId()+""));
		machineRequest.getRepairsList(currentPage);
	}
}

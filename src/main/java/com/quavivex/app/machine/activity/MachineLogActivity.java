/*
 * Shows a paged, pull-to-refresh list of machine log records for one project. It opens
 * MachineLogAddActivity from the add action and MachineLogDetailActivity when a row is tapped. The
 * flow mirrors the machine list: onResume, onRefresh and onLoadMore set the shared currentPage and
 * call getMachineLogList, and OnMessageResponse clears the items on page 1, appends the returned
 * rows and notifies the adapter. A removelog response with content triggers a reload from page 1.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.MachineLogAdapter;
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

@ContentView(value = R.layout.activity_app_machinelog_list)
public class MachineLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    /**
     * Sends the list requests; this activity is registered as its response listener in initData.
     */
    private MachineLogRequest machineRequest;

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    Project project = null;
    private MachineLogAdapter pAdapter;
    /**
     * Backing list shared with the adapter by reference; it is cleared and appended in place.
     */
    private ArrayList<MachineLog> items = new ArrayList<>();

    /**
     * Holds the page index and project id for the next request; the response handler reads the
     * index to decide between replacing and appending.
     */
    private Page currentPage = new Page();

    public void initWidget() {
        setWindowTitle("台帐记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object id) {
        Intent intent = new Intent(getApplicationContext(), MachineLogAddActivity.class);
        startActivity(intent);
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The project must arrive as a Serializable "project" extra, because its id is sent with
        // every list request.
        project = (Project) extras.getSerializable("project");
        machineRequest = new MachineLogRequest(this);
        machineRequest.addResponseListener(this);
        pAdapter = new MachineLogAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Enables both refresh and load-more callbacks; the id argument they receive is not used.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                    MachineLog machine = (MachineLog) xlistView.getAdapter().getItem(arg2);
                    if (machine != null) {
                        Intent intent = new Intent(getApplicationContext(), MachineLogDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen reads this id back as a long under "id".
                        bundle.putLong("id", Long.valueOf("" + machine.getId()));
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
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        if (url.endsWith("app/express/open/v1/machineagent/listlog.do")) {
            JsonResponse<ArrayList<MachineLog>> reponse = (JsonResponse<ArrayList<MachineLog>>) jo;
            // Fewer than 10 rows, or no content, marks the last page and stops load-more; a full
            // page turns it back on.
            if (reponse.getContent() == null || reponse.getContent() != null && reponse.getContent().size() < 10) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Page index 1 replaces the list and higher pages append. Example: a first load of 10
            // rows, then onLoadMore to page 2 returning 4 rows, leaves 14 items and turns
            // load-more off.
            if (this.currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (MachineLog user : reponse.getContent()) {
                    items.add(user);
                }
            }
            pAdapter.notifyDataSetChanged();
        }
        if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
            JsonResponse<MachineLog> reponse = (JsonResponse<MachineLog>) jo;
            // Only non-null content counts as a successful delete; the list then restarts from
            // page 1.
            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf("" + project.getId()));
                machineRequest.getMachineLogList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineLogList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Moves to the next page on the shared object; refresh and resume set it back to 1.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineLogList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so additions or deletions made on other screens appear.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineLogList(currentPage);
    }
}

/*
 * Shows a paged, pull-to-refresh list of machines for one project, and opens the add and detail
 * screens from it. The project arrives as a Serializable "project" extra in initData, and every
 * list request carries its id. onResume, onRefresh and onLoadMore all write into the single
 * currentPage object and then call getMachineList. OnMessageResponse handles the result when it
 * arrives: it clears the items list when the page index is 1, appends the rows and notifies the
 * adapter, which shares that same list.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.MachineAdapter;
import com.quavivex.app.machine.model.Machine;
import com.quavivex.app.machine.request.MachineRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_app_machine_list)
public class MachineActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    private MachineRequest machineRequest;

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    Project project = null;
    private MachineAdapter pAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<Machine> items = new ArrayList<>();

    /**
     * Shared request state: the page index and project id are set on it before each list call, and
     * the response handler reads the index back to decide whether to clear the list.
     */
    private Page currentPage = new Page();

    public void initWidget() {
        setWindowTitle("机械管理");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object id) {
        Intent intent = new Intent(getApplicationContext(), MachineAddActivity.class);
        startActivity(intent);
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry this extra, because project.getId() is read on every
        // list request.
        project = (Project) extras.getSerializable("project");
        machineRequest = new MachineRequest(this);
        machineRequest.addResponseListener(this);
        pAdapter = new MachineAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Registers this activity for both pull-down refresh and pull-up load-more; the id passed
        // back to onRefresh and onLoadMore is not used here.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                    Machine machine = (Machine) xlistView.getAdapter().getItem(arg2);
                    if (machine != null) {
                        Intent intent = new Intent(getApplicationContext(), MachineDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Converts the id through its string form into a long, which
                        // MachineDetailActivity reads back under the key "id".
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
        if (url.endsWith("app/express/open/v1/machineagent/list.do")) {
            JsonResponse<ArrayList<Machine>> reponse = (JsonResponse<ArrayList<Machine>>) jo;
            // A page shorter than 10 rows, or no content, is taken as the last page and stops
            // load-more; a full page turns it back on.
            if (reponse.getContent() == null || reponse.getContent() != null && reponse.getContent().size() < 10) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Page 1 replaces the list (after a refresh, a resume or a delete) and later pages
            // append. Example: after onLoadMore moves the index to 2, the ten new rows are added
            // after the first ten.
            if (this.currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (Machine user : reponse.getContent()) {
                    items.add(user);
                }
            }
            pAdapter.notifyDataSetChanged();
        }
        // After a delete that returns content, the list is reloaded from page 1 so the removed row
        // disappears.
        if (url.endsWith("app/express/open/v1/machineagent/remove.do")) {
            JsonResponse<Machine> reponse = (JsonResponse<Machine>) jo;
            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf("" + project.getId()));
                machineRequest.getMachineList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the shared index by one before requesting; a refresh or resume sets it back to
        // 1.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so changes made on the add or detail screen show up
        // on return.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getMachineList(currentPage);
    }
}

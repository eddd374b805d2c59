/*
 * Shows a paged, pull-to-refresh list of lease records for the project passed in the intent
 * extras. Lifecycle events and list gestures all call MachineLogRequest.getLeaseRecordList with
 * the shared currentPage, whose index and project id are set just before each call. Replies return
 * through OnMessageResponse, which clears the items on page 1, appends the new ones and notifies
 * the adapter. Tapping a row opens the detail screen with the record id, and a delete reply
 * reloads from page 1.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.LeaseRecordAdapter;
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

@ContentView(R.layout.activity_app_leaserecord_list)
public class LeaseRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener{
    @ViewInject(R.id.xListView)
    private XListView xlistView;

    private LeaseRecordAdapter adapter;
    private MachineLogRequest machineRequest;
    Project project = null;
    /**
     * Backing list handed to the adapter; it is changed in place so that notifyDataSetChanged
     * shows the change.
     */
    private ArrayList<MachineLog> items = new ArrayList<>();
    /**
     * One Page object is reused for every list request; its page index also tells
     * OnMessageResponse whether to replace the list or append to it.
     */
    private Page currentPage = new Page();

    @Override
    public void initWidget() {
        setWindowTitle("租赁记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object obj) {
        Intent intent = new Intent(getApplicationContext(),LeaseRecordAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Expects a Serializable Project under "project". onRefresh, onLoadMore and onResume all
        // read its id, so it must be set before any of them run.
        project = (Project)this.getIntent().getExtras().getSerializable("project");
        machineRequest = new MachineLogRequest(LeaseRecordActivity.this);
        machineRequest.addResponseListener(this);

        adapter = new LeaseRecordAdapter(LeaseRecordActivity.this,items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Registers this activity for refresh and load-more with id 1; the handlers below do not
        // look at the id.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(adapter);

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the list view's adapter; a null adapter or a null
                // item leaves the click without effect.
                if (xlistView.getAdapter() != null) {
                    MachineLog machine = (MachineLog) xlistView.getAdapter().getItem(position);
                    if (machine != null) {
                        Intent intent = new Intent(getApplicationContext(),LeaseRecordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is passed as a long so the detail screen can read it with
                        // getLong("id", 0).
                        bundle.putLong("id",Long.valueOf(""+machine.getId()));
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

        //租赁记录列表
        if (url.endsWith("app/express/open/v1/machineagent/listLeaseRecord.do")){
            JsonResponse<ArrayList<MachineLog>> reponse = (JsonResponse) obj;
            if (reponse.getContent() == null){
                xlistView.setPullLoadEnable(false);
            }
            if (reponse.getContent() != null) {
                // Fewer than 10 items is taken as the last page. For example, a reply of 7 records
                // turns load-more off, while exactly 10 leaves it on for the next page.
                if (reponse.getContent().size() < 10) {
                    xlistView.setPullLoadEnable(false);
                }
            }
            // On page 1 the old rows are dropped before the new ones are added; later pages only
            // append.
            if (currentPage.getCurrentPageIndex() == 1){
                items.clear();
            }
            if (reponse.getContent() != null) {
                for(MachineLog machineLog : reponse.getContent()){
                    items.add(machineLog);
                }
            }
            adapter.notifyDataSetChanged();

        }

        //删除记录
        if (url.endsWith("app/express/open/v1/machineagent/removelog.do")){
            JsonResponse<MachineLog> content = (JsonResponse) obj;
            if (content.getContent() != null){
                org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
                // After a delete the list restarts at page 1 and is reloaded through
                // getLeaseRecordList.
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf("" + project.getId()));
                machineRequest.getLeaseRecordList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Load-more is turned back on because a short earlier page may have turned it off.
        xlistView.setPullLoadEnable(true);
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getLeaseRecordList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // The index is advanced before the request, for example from 2 to 3 after two pages are
        // shown. Because the index is not 1, the reply is appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getLeaseRecordList(currentPage);
    }

    @Override
    protected void onResume() {
        // Reloads page 1 every time the screen comes to the front. This also picks up records
        // added or deleted on the screens opened from here.
        super.onResume();
        xlistView.setPullLoadEnable(true);
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        machineRequest.getLeaseRecordList(currentPage);
    }
}

/*
 * Shows the machine team's progress records for one project in a paged pull-to-refresh list, and
 * opens the detail screen on a tap or the add screen from onAdd. initData reads the Project extra
 * and wires up the request, adapter and list. onResume, onRefresh, onLoadMore and a successful
 * remove reply each set the shared currentPage and call getMachineRecordList. OnMessageResponse
 * matches replies by URL suffix. onResume uses project and progresslogRequest, so initData must
 * have run before it.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.MachineRecordAdapter;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinerecord_list)
public class MachineRecordActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private MachineRecordAdapter pAdapter;
    private ProgressLogRequest progresslogRequest;

    Project project = null;
    /**
     * pAdapter wraps this same list, so appending here and then calling notifyDataSetChanged is
     * what updates the rows.
     */
    private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
    /**
     * A single Page shared by every list request. Its index is the paging cursor: refresh and
     * remove reset it, and load-more advances it.
     */
    private Page currentPage = new Page();

    @Override
    public void initWidget() {
        setWindowTitle("机械班进度记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object result) {
        Intent intent = new Intent(getApplicationContext(), ProgressLogAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", "机械班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // A Serializable Project must be under the project extra. If it is missing, project is
        // null and every later getId() call fails.
        project = (Project) getIntent().getExtras().getSerializable("project");
        progresslogRequest = new ProgressLogRequest(this);
        progresslogRequest.addResponseListener(this);
        pAdapter = new MachineRecordAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    ProgressLog progressLog = (ProgressLog) xlistView.getAdapter().getItem(position);
                    if (progressLog != null) {
                        Intent intent = new Intent(getApplicationContext(), MachineRecordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is converted through its string form to a long extra, which the
                        // detail screen reads back under id.
                        bundle.putLong("id", Long.valueOf(progressLog.getId().toString()));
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
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/progressLogagent/listMachineRecord.do")) {
            JsonResponse<ArrayList<ProgressLog>> reponse = (JsonResponse<ArrayList<ProgressLog>>) result;
            // Fewer than 10 items, or no content, is taken as the last page, and load-more is
            // turned off until a full page arrives again.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Index 1 marks a fresh load, so existing rows are cleared first. Example: 10 rows on
            // page 1, then 3 on page 2, leave 13 items with load-more off.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }

            if (reponse.getContent() != null) {
                for (ProgressLog costExpenditure : reponse.getContent()) {
                    items.add(costExpenditure);
                }
            }
            pAdapter.notifyDataSetChanged();
        }

        // Remove replies arrive here too. Non-null content shows a toast and reloads page 1, so
        // the list no longer holds the removed record.
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) result;

            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf("" + project.getId()));
                progresslogRequest.getMachineRecordList(currentPage);
            }
        }

    }

    @Override
    public void onRefresh(int id) {
        // A pull-down always starts over at page 1. The project id is reassigned because the same
        // Page object serves every request.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        progresslogRequest.getMachineRecordList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // The shared index moves forward before the request goes out, for example from 2 to 3, so
        // the reply is appended to the existing rows.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        progresslogRequest.getMachineRecordList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, which brings the list up to date after the add, detail or
        // update screens close.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        progresslogRequest.getMachineRecordList(currentPage);
    }

}

/*
 * Shows a paged list of slag-removal crew progress logs for the project passed in the "project"
 * extra. initData reads that project, registers this screen as the listener of a
 * ProgressLogRequest and binds SlagRecordAdapter to the shared items list. onResume,
 * pull-to-refresh and load-more each write a page index and the project id into currentPage and
 * then request the list. OnMessageResponse replaces or extends items from the reply and redraws. A
 * tapped row opens SlagRecordDetailActivity with its id, and the add action opens
 * ProgressLogAddActivity with a name label.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.SlagRecordAdapter;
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

//出渣班进度
@ContentView(R.layout.activity_app_slagrecord_list)
public class SlagRecordActivity extends QuaviVexActivity implements
        XListView.IXListViewListener {
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private SlagRecordAdapter pAdapter;
    private ProgressLogRequest progresslogRequest; 
    /**
     * Set in initData and read by every list request for its project id, so initData must run
     * before onResume, onRefresh and onLoadMore.
     */
    Project project = null;
    /**
     * The adapter wraps this same list, so clearing or appending here and then calling
     * notifyDataSetChanged is what changes the rows on screen.
     */
    private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
    /**
     * One Page object is reused for every request. The page index last sent is what
     * OnMessageResponse checks to choose between replacing and appending.
     */
    private Page currentPage = new Page();

    @Override
    public void initWidget() {
        setWindowTitle("出渣班进度记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object result) {
        Intent intent = new Intent(this.getApplicationContext(), ProgressLogAddActivity.class);
        Bundle bundle = new Bundle();
        // This label is the only extra passed; the add screen gets no project id from here.
        bundle.putString("name", "出渣班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        project = (Project)this.getIntent().getExtras().getSerializable("project");
        progresslogRequest = new ProgressLogRequest(this);
        // Without this registration the list results would not reach OnMessageResponse.
        progresslogRequest.addResponseListener(this);
        // 列表
        pAdapter = new SlagRecordAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                	// The row is looked up through the list's own adapter at the click position; a
                	// null row opens nothing.
                	ProgressLog at = (ProgressLog) xlistView.getAdapter().getItem(arg2);
                    if (at != null) {
                        Intent intent = new Intent(SlagRecordActivity.this.getApplicationContext(), SlagRecordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id goes through its string form into a long, which the detail screen
                        // reads back with getLong("id", 0L).
                        bundle.putLong("id", Long.valueOf(at.getId().toString()));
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
        if (url.endsWith("app/express/open/v1/progressLogagent/listSlagRecord.do")) {
            JsonResponse<ArrayList<ProgressLog>> reponse=(JsonResponse<ArrayList<ProgressLog>>) jo;
            // A page with fewer than 10 rows, or no content at all, is taken as the last page, so
            // pulling to load more is turned off. A page of 10 or more rows turns it back on.
            if (reponse.getContent() == null || (reponse.getContent()!=null &&reponse.getContent().size()<10)){
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Example: the first reply holds 10 rows, so items has 10 and load-more stays on.
            // onLoadMore then sends index 2, and 4 rows come back. They are appended to make 14,
            // and load-more turns off.
            if (currentPage.getCurrentPageIndex()==1){
                items.clear(); //第一页时先将原来的清空，然后再放入
            }
            if (reponse.getContent() != null) {
                for (ProgressLog costExpenditure : reponse.getContent()) {
                    items.add(costExpenditure);
                }
            }
            pAdapter.notifyDataSetChanged();
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            //删除成功 刷新列表
            JsonResponse<ProgressLog> reponse=(JsonResponse<ProgressLog>) jo;
            if(reponse.getContent()!=null){
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                // A remove reply with content reloads from page 1, which clears items and refills
                // them.
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf(project.getId()+""));
                progresslogRequest.getSlagRecordList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Resetting to 1 makes the next reply clear the old rows instead of appending to them.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSlagRecordList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // The index is raised before the request, so the reply is treated as a later page and
        // appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSlagRecordList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first showing and again each time the screen comes back, such as from the
        // add or detail screen, so the list is reloaded from page 1 every time.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSlagRecordList(currentPage);
    }
    
    
}

/*
 * Lists the spray-anchor crew progress logs for the project given in the "project" extra, page by
 * page. initData takes that project, hooks a ProgressLogRequest to this screen and binds
 * SprayAnchorRecordAdapter over the items list. Each of onResume, pull-to-refresh and load-more
 * sets currentPage's index and project id before requesting the list. OnMessageResponse then
 * clears or extends items and redraws. Tapping a row opens SprayAnchorRecordDetailActivity with
 * that row's id, and the add action opens ProgressLogAddActivity with a name label.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.SprayAnchorRecordAdapter;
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

@ContentView(R.layout.activity_app_sprayanchorrecord_list)
public class SprayAnchorRecordActivity extends QuaviVexActivity implements
        XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
    private XListView xlistView;
    private SprayAnchorRecordAdapter pAdapter;
    private ProgressLogRequest progresslogRequest;
    /**
     * Shared with the adapter: OnMessageResponse edits this list in place and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
    /**
     * Reused across all list requests. Whether its index is 1 when a reply arrives decides whether
     * old rows are dropped.
     */
    private Page currentPage = new Page();
    /**
     * Assigned in initData. Its id goes into every list request, so the refresh, load-more and
     * resume paths depend on initData having run first.
     */
    Project project = null;
    @Override
    public void initWidget() {
        setWindowTitle("喷锚班进度记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object result) {
        Intent intent = new Intent(this.getApplicationContext(), ProgressLogAddActivity.class);
        Bundle bundle = new Bundle();
        // Only this label travels to the add screen; no project or record id is sent.
        bundle.putString("name", "喷锚班进度记录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        project = (Project)this.getIntent().getExtras().getSerializable("project");
        progresslogRequest = new ProgressLogRequest(this);
        // This registration is what routes the list and remove replies back into
        // OnMessageResponse.
        progresslogRequest.addResponseListener(this);
        // 列表
        pAdapter = new SprayAnchorRecordAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (xlistView.getAdapter() != null) {
                	// The clicked position is resolved through the list's current adapter, and
                	// nothing opens when it yields null.
                	ProgressLog at = (ProgressLog) xlistView.getAdapter().getItem(arg2);
                    if (at != null) {
                        Intent intent = new Intent(SprayAnchorRecordActivity.this.getApplicationContext(), SprayAnchorRecordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is turned into a long via its string form; the detail screen
                        // reads it with a default of 0.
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
        if (url.endsWith("app/express/open/v1/progressLogagent/listSprayAnchorRecord.do")) {
            JsonResponse<ArrayList<ProgressLog>> reponse=(JsonResponse<ArrayList<ProgressLog>>) jo;
            // Fewer than 10 rows, or no content, means no more pages, so load-more is switched
            // off. It is switched back on here when a response returns a full page.
            if (reponse.getContent() == null || (reponse.getContent()!=null &&reponse.getContent().size()<10)){
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Example: replies of 10 and then 10 rows fill items to 20 with load-more left on. A
            // third reply of 3 rows brings it to 23 and switches load-more off. A refresh then
            // sends index 1, so the next reply starts from an empty list.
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
                // When the remove reply carries content, the list is fetched again from page 1 for
                // the same project.
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf(project.getId()+""));
                progresslogRequest.getSprayAnchorRecordList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Page 1 here makes OnMessageResponse replace the rows rather than add to them.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSprayAnchorRecordList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Raising the index first means the reply is appended below the rows already shown.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSprayAnchorRecordList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on the first showing and whenever the screen returns, for example after an add or
        // a delete, so the list is always refetched from page 1.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        progresslogRequest.getSprayAnchorRecordList(currentPage);
    }
}

/*
 * Shows a pull-to-refresh, paged list of work settings and opens the detail or add screens.
 * onResume and onRefresh reset currentPage to index 1, onLoadMore advances it, and each of them
 * asks workSettingRequest for that page. The result comes back through OnMessageResponse. There,
 * page 1 replaces the shared items list and later pages append to it, then the adapter is told to
 * redraw. A reply with fewer than 10 entries is taken as the last page and switches off load-more.
 * Tapping a row opens the detail screen with that row's id, and the add action opens the create
 * screen.
 */
package com.quavivex.app.worksetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.worksetting.adapter.WorkSettingAdapter;
import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.app.worksetting.request.WorkSettingRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_worksetting_list)
public class WorkSettingActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.xListView)
    private XListView xlistView;

    /**
     * Backing list shared with mAdapter. It is changed in place and then notifyDataSetChanged is
     * called, so the adapter keeps seeing the same list object.
     */
    private ArrayList<WorkSetting> items = new ArrayList<WorkSetting>();
    private WorkSettingAdapter mAdapter;
    /**
     * Shared paging state. The request methods set it, and the response handler reads it to choose
     * between clearing and appending.
     */
    private Page currentPage = new Page();
    private WorkSettingRequest workSettingRequest;

    @Override
    public void initData() {
        workSettingRequest = new WorkSettingRequest(this);
        // Registering this activity is what routes server replies into OnMessageResponse below.
        workSettingRequest.addResponseListener(this);
        mAdapter = new WorkSettingAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Makes this activity receive onRefresh and onLoadMore. Neither method reads the id passed
        // back to it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, // The
                                    // AdapterView
                                    // where the
                                    // click
                                    // happened
                                    View arg1, // The view within the
                                    // AdapterView that was
                                    // clicked
                                    int arg2, // The position of
                                    // the view in the
                                    // adapter
                                    long arg3) { // The row id of the item that was clicked
                // The row is looked up by the clicked position in the list view's adapter. A null
                // item starts no screen.
                if (xlistView.getAdapter() != null) {
                    WorkSetting workSetting = (WorkSetting) xlistView.getAdapter()
                            .getItem(arg2);
                    if (workSetting != null) {
                        Intent intent = new Intent(
                                getApplicationContext(),
                                WorkSettingDetailActivity.class);
                        Bundle extras = new Bundle();
                        // The id is turned into a string and parsed back as a long, e.g. 42
                        // becomes "42" and then 42L. An id whose string form is not a whole number
                        // would throw NumberFormatException here.
                        extras.putLong("workSettingId", Long.valueOf(workSetting.getId() + ""));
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
    public void initWidget() {
        setWindowTitle("考勤设置");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Only the list endpoint is handled here; other replies go only to the superclass.
        if (url.endsWith("app/express/open/v1/workSettingagent/list.do")) {
            JsonResponse<ArrayList<WorkSetting>> reponse = (JsonResponse<ArrayList<WorkSetting>>) jo;
            // No content, or fewer than 10 rows, ends paging, e.g. 7 rows disables load-more while
            // 10 rows keeps it on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The index was already set before the request went out, so a page-1 reply swaps the
            // whole list instead of adding duplicates of rows already shown.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            // A null content only stops paging; on page 1 it also leaves the list emptied by the
            // clear above.
            if (reponse.getContent() != null) {
                for (WorkSetting con : reponse.getContent()) {
                    items.add(con);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        workSettingRequest.getWorkSettingList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // The index moves forward before the request is sent, so the reply handler sees a page
        // above 1 and appends.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        workSettingRequest.getWorkSettingList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, so a setting saved on the add screen
        // shows up without a manual pull.
        currentPage.setCurrentPageIndex(1);
        workSettingRequest.getWorkSettingList(currentPage);
        // Load-more is turned back on until the reply decides again whether more pages exist.
        xlistView.setPullLoadEnable(true);
    }

    @Override
    public void onAdd(Object jo) {
        startActivity(WorkSettingAddActivity.class);
    }
}

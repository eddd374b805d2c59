/*
 * Lists the engineering valuation records of one project and lets the user refresh the list, page
 * through it, open a record or start a new one. The project comes from the "project" intent extra,
 * and its id is copied into the shared currentPage before every request except the first one sent
 * from initData. EngineeringValuationRequest answers through OnMessageResponse, which fills items,
 * the list that mAdapter also holds, and then notifies the adapter. onRefresh and onResume set
 * currentPage back to index 1, and onLoadMore moves it forward by one; the response then either
 * replaces the rows or appends to them.
 */
package com.quavivex.app.engineeringValuation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.engineeringValuation.adapter.EngineeringValuationAdapter;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
import com.quavivex.app.engineeringValuation.request.EngineeringValuationRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: EngineeringValuationActivity
 * @Description:工程计价列表
 */
@ContentView(R.layout.activity_app_engineeringvaluation_list)
public class EngineeringValuationActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    private EngineeringValuationRequest engineeringValuationRequest;
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private EngineeringValuationAdapter mAdapter;
    private ArrayList<EngineeringValuation> items = new ArrayList<>();
    private Page currentPage = new Page();
    Project project = null;

    @Override
    public void initData() {
        // getExtras() must be non-null and must hold a Project under "project", because onRefresh,
        // onLoadMore and onResume all dereference project.
        project = (Project) getIntent().getExtras().getSerializable("project");
        engineeringValuationRequest = new EngineeringValuationRequest(this);
        engineeringValuationRequest.addResponseListener(this);
        // mAdapter is given the same items list that OnMessageResponse clears and appends to, so
        // changing items and then calling notifyDataSetChanged is all a reload needs.
        mAdapter = new EngineeringValuationAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);

        // The 1 is the id handed back to onRefresh and onLoadMore, and neither of them reads it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        // This first request goes out before any project id is set on currentPage; onResume sends
        // another page-1 request with the id once the screen is shown.
        engineeringValuationRequest.getEngineeringValuationList(currentPage);

        //条目点击事件
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    // The row is read through the list's own adapter rather than mAdapter, so
                    // position is looked up in the same adapter the click came from.
                    EngineeringValuation engineeringValuation = (EngineeringValuation) xlistView.getAdapter().getItem(position);
                    if (engineeringValuation != null) {
                        Intent intent = new Intent(getApplicationContext(), EngineeringValuationDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is turned into text and parsed back, so a null id becomes "null"
                        // and Long.valueOf throws; the detail screen reads this value under the
                        // same key.
                        bundle.putLong("engineeringValuationId", Long.valueOf(engineeringValuation.getId() + ""));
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
    public void initWidget() {
        setWindowTitle("计价");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);

        //列表查询
        if (url.endsWith("app/express/open/v1/engineeringValuationagent/list.do")) {
            // Pages are taken to hold 10 rows: a null page or one with fewer than 10 rows turns
            // pull-up loading off until onResume or a full page turns it back on.
            JsonResponse<ArrayList<EngineeringValuation>> reponse = (JsonResponse<ArrayList<EngineeringValuation>>) result;
            if (reponse.getContent() == null) {
                xlistView.setPullLoadEnable(false);
            } else if (reponse.getContent() != null) {
                if (reponse.getContent().size() < 10) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
            }
            // The page index decides the merge: index 1 replaces the rows, and any other index
            // appends. For example, after onLoadMore moves the index from 1 to 2, the new rows are
            // added after the first ten.
            if (currentPage.getCurrentPageIndex() == 1) {    //第1页是刷新
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (EngineeringValuation en : reponse.getContent()) {
                    items.add(en);
                }
            }
            // This runs even when the content is null, so a page-1 response with no content still
            // clears the rows shown.
            mAdapter.notifyDataSetChanged();
            return;
        }
    }


    /**
     * @Title: onRefresh
     * @Description: 刷新的回调函数
     */
    @Override
    public void onRefresh(int id) {
        // Going back to index 1 makes OnMessageResponse clear items before it adds the fresh rows.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId() + ""));
        engineeringValuationRequest.getEngineeringValuationList(currentPage);
    }

    /**
     * @Title: onLoadMore
     * @Description: 加载更多的回调函数
     */
    @Override
    public void onLoadMore(int id) {
        // The index is raised before the request, so a failed or empty load still leaves
        // currentPage on the higher page for the next pull.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf(project.getId() + ""));
        engineeringValuationRequest.getEngineeringValuationList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen returns, for example from the add or detail screens, it reloads
        // from page one. Pull-up loading is switched back on here, and the page-one response may
        // switch it off again.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId() + ""));
        engineeringValuationRequest.getEngineeringValuationList(currentPage);
        xlistView.setPullLoadEnable(true);
    }

    @Override
    public void onAdd(Object result) {
        // No project is passed on; the add screen takes its default project from UserInfo.
        startActivity(EngineeringValuationAddActivity.class);
    }
}

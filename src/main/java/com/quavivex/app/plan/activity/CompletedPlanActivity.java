/*
 * Lists one project's completed plans page by page, with two tabs that pick type 1 or type 2.
 * initData builds the request, adapter and list listeners, sends the first page of type 1 and
 * wires the tabs. The tab listener, onRefresh, onLoadMore and onResume each send a
 * listCompletedPlan request built from the shared currentPage, the stored type and the project id.
 * OnMessageResponse then replaces or extends items depending on the page index, and decides
 * whether load-more stays on. Tapping a row opens CompletedPlanDetailActivity with that plan's id.
 */
package com.quavivex.app.plan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.adapter.CompletedPlanAdapter;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.app.plan.request.PlanRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_unplanned_list)//完成
public class CompletedPlanActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    /**
     * Backing list shared with cAdapter; responses change it in place and then notify the adapter.
     */
    private ArrayList<Plan> items = new ArrayList<>();
    private CompletedPlanAdapter cAdapter;
    private PlanRequest planRequest;
    @ViewInject(R.id.tab_group)
    private RadioGroup group;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;
    @ViewInject(R.id.xListView)
    private XListView xlistView;

    /**
     * One Page object is reused for every request. Its index is also read when a response arrives,
     * to choose between replacing and appending.
     */
    private Page currentPage = new Page();
    /**
     * Tab selection, 1 or 2. It stays 0 until initData sets it, and refresh, load-more and resume
     * read it so they keep the selected tab.
     */
    private int type;
    private Long id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void initWidget() {
        setWindowTitle("已完成计划");
        super.initWidget();
    }

    @Override
    public void initData() {
        planRequest = new PlanRequest(CompletedPlanActivity.this);
        planRequest.addResponseListener(this);
        cAdapter = new CompletedPlanAdapter(this, items);
        // Project id from the launching intent, 0 if the extra is absent; every list request
        // carries it.
        id = getIntent().getExtras().getLong("projectId", 0L);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(cAdapter);

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    Plan plan = (Plan) xlistView.getAdapter().getItem(position);
                    if (plan != null) {
                        Intent intent = new Intent(getApplicationContext(), CompletedPlanDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The clicked plan's id is turned into a long through its string form and
                        // stored under key "id", which the detail screen reads.
                        bundle.putLong("id",Long.valueOf("" + plan.getId()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // The first load uses type 1, the same value the tab_one branch uses.
        setType(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setId(id);
        planRequest.getCompletedPlanList(pageTypeParameter);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs stores the new type and restarts at page 1, so the reply replaces
                // the list instead of adding to it.
                if (tab_one.getId() == checkedId) {
                    setType(1);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    pageTypeParameter.setId(id);
                    planRequest.getCompletedPlanList(pageTypeParameter);
                } else if (tab_two.getId() == checkedId) {
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setId(id);
                    planRequest.getCompletedPlanList(pageTypeParameter);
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
        if (url.endsWith("app/express/open/v1/planagent/listCompletedPlan.do")) {
            JsonResponse<ArrayList<Plan>> reponse = (JsonResponse<ArrayList<Plan>>) result;
            // A page with fewer than 10 plans is taken as the last one, so load-more is switched
            // off. A full page switches it back on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Page 1 replaces the list and any later page appends. Example: after page 1 gave 10
            // plans, load-more asks for page 2, and a reply of 4 plans brings items to 14 and
            // turns load-more off.
            if (currentPage.getCurrentPageIndex() == 1)
                items.clear();
            if (reponse.getContent() != null) {
                for (Plan plan : reponse.getContent()) {
                    items.add(plan);
                }
            }
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh restarts at page 1 with the current tab's type. getId() is needed
        // because the parameter id hides the project id field.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setId(getId());
        planRequest.getCompletedPlanList(pageTypeParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // The shared page index moves forward before the request is built, so the reply is
        // appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);

        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setId(getId());
        planRequest.getCompletedPlanList(pageTypeParameter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the current type, so the list is rebuilt when the user
        // comes back from the detail screen.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setId(getId());
        planRequest.getCompletedPlanList(pageTypeParameter);
    }

}

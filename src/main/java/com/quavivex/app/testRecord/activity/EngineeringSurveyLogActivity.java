/*
 * Shows the engineering survey logs of the project passed in the intent as a paged list with
 * pull-to-refresh and load-more. Every list request carries the project's id and a page index in
 * the shared currentPage, and the list reply either replaces the items on page 1 or appends to
 * them. onResume requests page 1 each time the screen comes to the front. Tapping a row opens its
 * detail by id, and the add action opens the add screen.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.adapter.EngineeringSurveyLogAdapter;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
import com.quavivex.app.testRecord.request.EngineeringSurveyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_engineeringsurveylog_list)
public class EngineeringSurveyLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    private EngineeringSurveyLogRequest engineeringSurveyLogRequest;

    @ViewInject(R.id.xListView)
    private XListView xlistView;

    private EngineeringSurveyLogAdapter pAdapter;

    /**
     * Set from the project extra in initData; every list request reads its id, so a missing extra
     * makes those requests throw.
     */
    Project project = null;

    private ArrayList<EngineeringSurveyLog> items = new ArrayList<EngineeringSurveyLog>();
    /**
     * Shared by all list requests; its page index is set before each request and read again when
     * the reply arrives to choose between replacing and appending.
     */
    private Page currentPage = new Page();

    @Override
    public void initData() {
        project = (Project) getIntent().getExtras().getSerializable("project");
        engineeringSurveyLogRequest = new EngineeringSurveyLogRequest(this);
        engineeringSurveyLogRequest.addResponseListener(this);

        pAdapter = new EngineeringSurveyLogAdapter(this, items);
        xlistView.setEmptyView(null);
        // 加载更多
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (xlistView.getAdapter() != null) {
                    // The row object comes from the list's own adapter at the clicked position; a
                    // null item opens nothing.
                    EngineeringSurveyLog engineeringSurveyLog = (EngineeringSurveyLog) xlistView.getAdapter().getItem(position);
                    if (engineeringSurveyLog != null) {
                        Intent intent = new Intent(
                                getApplicationContext(),
                                EngineeringSurveyLogDetailActivity.class);
                        Bundle extras = new Bundle();
                        // The id is parsed from its string form, so a null id throws
                        // NumberFormatException here.
                        extras.putLong("id", Long.valueOf("" + engineeringSurveyLog.getId()));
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
        setWindowTitle("工程测量记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object result) {
        // Opens the add screen without passing the project; onResume reloads page 1 when this
        // screen returns.
        Intent intent = new Intent(getApplicationContext(), EngineeringSurveyLogAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        // Replies are told apart only by URL suffix; a list reply with null content turns off
        // load-more and, on page 1, leaves the list empty.
        if (url.endsWith("app/express/open/v1/engineeringSurveyLogagent/list.do")) {
            JsonResponse<ArrayList<EngineeringSurveyLog>> reponse = (JsonResponse) result;
            // A page shorter than 10 rows is taken as the last one, which assumes a page size of
            // 10. Load-more is switched back on when a full page arrives.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // The index read here is the one set by the latest request, so a refresh clears the
            // list while a load-more keeps the rows already shown.
            if (currentPage.getCurrentPageIndex() == 1) {
                this.items.clear();
            }

            if (reponse.getContent() != null) {
                for (EngineeringSurveyLog user : reponse.getContent()) {
                    items.add(user);
                }
            }
            pAdapter.notifyDataSetChanged();
        }

        if (url.endsWith("app/express/open/v1/engineeringSurveyLogagent/remove.do")) {
            JsonResponse<EngineeringSurveyLog> reponse = (JsonResponse) result;
            // Non-null content counts as a successful removal; the list then restarts from page 1
            // so the removed row drops out.
            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
                currentPage.setCurrentPageIndex(1);
                currentPage.setProjectid(Long.valueOf("" + project.getId()));
                engineeringSurveyLogRequest.getEngineeringSurveyLogList(currentPage);
            }
        }

    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        engineeringSurveyLogRequest.getEngineeringSurveyLogList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before requesting: from page 1 the next request asks for page 2, and
        // its reply is appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        engineeringSurveyLogRequest.getEngineeringSurveyLogList(currentPage);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, so the initial load comes from here, and every return to
        // this screen reloads page 1 and drops any later pages.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        engineeringSurveyLogRequest.getEngineeringSurveyLogList(currentPage);
    }
}

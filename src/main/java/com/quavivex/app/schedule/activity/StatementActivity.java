/*
 * Lists a project's statements under two tabs, loaded page by page through StatementRequest and
 * shown in an XListView with pull-to-refresh and load-more. Every request carries the shared
 * currentPage, the selected type (1 or 2, one per tab) and the project id from the launching
 * intent. Replies arrive in OnMessageResponse, which replaces the list when the page index is 1
 * and appends otherwise, so any caller that wants a fresh list resets the index to 1 before
 * asking. Tapping a row opens its detail screen.
 */
package com.quavivex.app.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.adapter.StatementAdapter;
import com.quavivex.app.schedule.model.Statement;
import com.quavivex.app.schedule.request.StatementRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_schedule_statement_list)
public class StatementActivity extends QuaviVexActivity implements
        XListView.IXListViewListener {

    @ViewInject(R.id.tab_group)
    private RadioGroup group;
    @ViewInject(R.id.tab_one)
    private RadioButton tabOne;
    @ViewInject(R.id.tab_two)
    private RadioButton tabTwo;
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private StatementAdapter mAdapter;

    private ArrayList<Statement> items = new ArrayList<Statement>();
    /**
     * Shared paging cursor: refresh, resume and tab switches set it to 1, load-more increments it,
     * and the reply handler reads it to choose between clearing and appending.
     */
    private Page currentPage = new Page();
    private StatementRequest statementRequest;
    /**
     * 1 or 2 according to the selected tab; reused by refresh, load-more and resume so they stay
     * on the same tab.
     */
    private int type;
    Project project = null;

    @Override
    public void initData() {

        // Requires a Serializable Project under the key project in the intent extras; its id is
        // read on every request.
        Bundle bunde = this.getIntent().getExtras();
        project = (Project) bunde.getSerializable("project");

        statementRequest = new StatementRequest(this);
        statementRequest.addResponseListener(this);
        mAdapter = new StatementAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        // Row taps open StatementDetailActivity with the row's id as statementId, converted to a
        // long through its string form.
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    Statement statement = (Statement) xlistView.getAdapter().getItem(position);
                    if (statement != null) {
                        Intent intent = new Intent(getApplicationContext(), StatementDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("statementId", Long.valueOf("" + statement.getId()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        });

        // Start on tab 1 and request its list for the project.
        setType(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        statementRequest.getStatementList(pageTypeParameter);

        // A tab switch re-enables load-more, resets to page 1 and requests the chosen type, so the
        // reply replaces rather than extends the list.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                xlistView.setPullLoadEnable(true);
                if (tabOne.getId() == checkedId) {
                    setType(1);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
                    statementRequest.getStatementList(pageTypeParameter);
                } else if (tabTwo.getId() == checkedId) {
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
                    statementRequest.getStatementList(pageTypeParameter);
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
        setWindowTitle("汇报");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(final String url, Object controlParent) {
        super.OnMessageResponse(url, controlParent);

        if (url.endsWith("app/express/open/v1/scheduleagent/listStatement.do")) {
            JsonResponse<ArrayList<Statement>> reponse = (JsonResponse<ArrayList<Statement>>) controlParent;
            // Fewer than 10 rows, or none, is taken as the last page and load-more is turned off.
            // Ten is assumed to be the page size. Load-more is turned back on by onResume,
            // onRefresh and a tab switch.
            if (reponse.getContent() == null
                    || (reponse.getContent() != null && reponse.getContent()
                    .size() < 10)) {
                xlistView.setPullLoadEnable(false);
            }

            // Page 1 replaces the list and later pages append; the check uses currentPage as it
            // stands when the reply is handled.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (Statement s : reponse.getContent()) {
                    items.add(s);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        xlistView.setPullLoadEnable(true);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        statementRequest.getStatementList(pageTypeParameter);
    }

    @Override
    public void onLoadMore(int id) {
        currentPage
                .setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        statementRequest.getStatementList(pageTypeParameter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        statementRequest.getStatementList(pageTypeParameter);
        xlistView.setPullLoadEnable(true);
    }

    @Override
    public void onAdd(Object result) {
        startActivity(StatementAddActivity.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

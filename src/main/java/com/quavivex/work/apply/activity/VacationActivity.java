/*
 * Shows a paged list of leave requests for the project passed in the extras, split over two tabs
 * that map to type 1 and type 2. Each fetch builds a PageTypeParameter from the shared
 * currentPage, the current type and the project id. Replies arrive in OnMessageResponse, which
 * clears the list for page 1 and appends for later pages. Tapping a row opens the detail screen
 * with its id. onResume fetches page 1 again, so the list reloads on every return to this screen.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;
import com.quavivex.work.apply.adapter.VacationAdapter;
import com.quavivex.work.apply.model.Vacation;
import com.quavivex.work.apply.request.VacationRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*请假申请*/
@ContentView(R.layout.activity_work_apply_vacation_list)
public class VacationActivity extends QuaviVexActivity implements
        XListView.IXListViewListener {
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private VacationAdapter mAdapter;
    private ArrayList<Vacation> items = new ArrayList<Vacation>();
    /**
     * Shared and changed in place by tab switches, refresh, load-more and onResume; the reply
     * handler reads its index to decide whether to clear.
     */
    private Page currentPage = new Page();
    private VacationRequest vacationRequest;
    Project project = null;
    @ViewInject(R.id.tab_group)
    private RadioGroup group;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;

    /**
     * 1 or 2, matching tab one or tab two; sent as the type of every later request.
     */
    private int type;

    @Override
    public void initData() {
        // The project is required; a missing one throws at the first use of its id.
        project = (Project) this.getIntent().getExtras()
                .getSerializable("project");
        vacationRequest = new VacationRequest(this);
        vacationRequest.addResponseListener(this);
        mAdapter = new VacationAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Listener id 1 is passed back to onRefresh and onLoadMore, which ignore it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (xlistView.getAdapter() != null) {
                    Vacation vacation = (Vacation) xlistView.getAdapter().getItem(position);
                    if (vacation != null) {
                        Intent intent = new Intent(getApplicationContext(),
                                VacationDetailActivity.class);
                        Bundle extras = new Bundle();
                        // Builds the long by joining the id into a string and parsing it back.
                        extras.putLong("vacationId", Long.valueOf("" + vacation.getId()));
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            }

        });

        // First request always uses type 1, the first tab.
        setType(1);
        PageTypeParameter pageTypeParameter=new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));

        vacationRequest.getVacationList(pageTypeParameter);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new tab may have more pages, so load-more is enabled again until a short reply
                // turns it off.
                xlistView.setPullLoadEnable(true);
                if (tab_one.getId() == checkedId) {
                    setType(1);
                    // Resetting to page 1 makes the reply clear the previous tab's rows instead of
                    // appending to them.
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter=new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
                    vacationRequest.getVacationList(pageTypeParameter);
                } else if (tab_two.getId() == checkedId) {
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter=new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
                    vacationRequest.getVacationList(pageTypeParameter);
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
        setWindowTitle("请假申请");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/applyagent/listVacation.do")) {
            JsonResponse<ArrayList<Vacation>> reponse = (JsonResponse<ArrayList<Vacation>>) result;
            // A null or short reply is taken as the last page. Example: 7 items, fewer than 10,
            // disable load-more; exactly 10 keeps it on.
            if ((reponse.getContent() == null)
                    || ((reponse.getContent() != null) && (reponse.getContent()
                    .size() < 10))) {
                xlistView.setPullLoadEnable(false);
            }

            // A page-1 reply replaces the list; later pages are appended after the existing rows.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }

            if (reponse.getContent() != null) {
                for (Vacation con : reponse.getContent()) {
                    items.add(con);
                }
            }

            mAdapter.notifyDataSetChanged();

            return;
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter=new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        vacationRequest.getVacationList(pageTypeParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the index before asking, e.g. 2 to 3, so the reply is appended.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        PageTypeParameter pageTypeParameter=new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        vacationRequest.getVacationList(pageTypeParameter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page 1 and re-enables load-more, so returning from detail or add screens shows
        // a fresh first page.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter=new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf("" + project.getId()));
        vacationRequest.getVacationList(pageTypeParameter);
        xlistView.setPullLoadEnable(true);
    }

    @Override
    public void onAdd(Object result) {
        // Opens the add screen; the new entry appears when onResume reloads page 1 on return.
        startActivity(VacationAddActivity.class);

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

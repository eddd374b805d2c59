/*
 * Shows a paged list of contracts for the project passed in the launching intent, split by a
 * two-tab radio group into type 1 and type 2. Every fetch (first load, tab switch,
 * pull-to-refresh, load-more, resume) builds a PageTypeParameter from the shared currentPage, the
 * current type and the project id, then calls getContractList. OnMessageResponse fills items from
 * the reply and redraws the adapter. Rows replace the list when the page index is 1 and are
 * appended otherwise, so the index must be set before each request. Tapping a row opens the detail
 * screen with that contract's id.
 */
package com.quavivex.app.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.adapter.ContractAdapter;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.contract.request.ContractRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.base.model.PageTypeParameter;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 合同
 */
@ContentView(R.layout.activity_app_contract_list)
public class ContractActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.xListView)
    private XListView xlistView;
    private ContractAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place, so only notifyDataSetChanged
     * makes the list redraw.
     */
    private ArrayList<Contract> items = new ArrayList<>();
    private ContractRequest contractRequest;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;
    @ViewInject(R.id.tab_group)
    private RadioGroup group;
    /**
     * Current tab filter, 1 or 2, read by refresh, load-more and resume so they keep fetching the
     * same tab.
     */
    private int type;
    /**
     * One page object shared by every request; its index decides in OnMessageResponse whether
     * results replace or extend items.
     */
    private Page currentPage = new Page();
    Project project=null;

    @Override
    public void initWidget() {
        setWindowOperateType(2);
        setWindowTitle("合同");
        super.initWidget();
    }

    @Override
    public void initData() {
        // The launching intent must carry a Serializable "project" extra; every later request
        // reads this project's id.
        project = (Project) getIntent().getExtras().getSerializable("project");

        contractRequest = new ContractRequest(this);
        contractRequest.addResponseListener(this);
        mAdapter = new ContractAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // The listener id 1 comes back as the id argument of onRefresh and onLoadMore, which do
        // not use it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (xlistView.getAdapter() != null) {
                    // The item is taken from the list's own adapter rather than items; a null item
                    // is ignored.
                    Contract contract = (Contract) xlistView.getAdapter().getItem(position);
                    if (contract != null) {
                        Intent intent = new Intent(getApplicationContext(), ContractDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is turned into a long through its string form, so it must print
                        // as a plain integer.
                        bundle.putLong("contractId", Long.valueOf(contract.getId() + ""));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // Type 1 matches the first tab, which the initial request below also asks for.
        setType(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
        contractRequest.getContractList(pageTypeParameter);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches reset to page 1 and re-enable load-more before fetching, so a tab
                // switch replaces the list instead of appending to it.
                if (tab_one.getId() == checkedId) {
                    setType(1);
                    currentPage.setCurrentPageIndex(1);
                    xlistView.setPullLoadEnable(true);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
                    contractRequest.getContractList(pageTypeParameter);
                } else if (tab_two.getId() == checkedId) {
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    xlistView.setPullLoadEnable(true);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
                    contractRequest.getContractList(pageTypeParameter);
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

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Only the contract list endpoint is handled here; other replies go just to the
        // superclass.
        if (url.endsWith("app/express/open/v1/contractagent/list.do")) {
            JsonResponse<ArrayList<Contract>> reponse = (JsonResponse<ArrayList<Contract>>) jo;
            // A reply with no content or fewer than 10 rows is treated as the last page and turns
            // load-more off; e.g. 7 rows stops paging, while 10 rows leaves it on.
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            }
            // Page 1 means a fresh load, so old rows are dropped; any later page is added after
            // them.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (Contract con : reponse.getContent()) {
                    items.add(con);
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
        pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
        contractRequest.getContractList(pageTypeParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // The index is advanced before the request so that the reply handler sees a page above 1
        // and appends.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
        contractRequest.getContractList(pageTypeParameter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1 of the current tab and re-enables
        // load-more, replacing the shown rows.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(project.getId()+""));
        contractRequest.getContractList(pageTypeParameter);
        xlistView.setPullLoadEnable(true);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 新增按钮监听事件
     */
    @Override
    public void onAdd(Object result) {
        // Opens the create screen; when it closes, onResume reloads the list.
        startActivity(ContractAddActivity.class);
    }
}

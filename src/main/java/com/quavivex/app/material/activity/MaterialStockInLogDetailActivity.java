/*
 * Shows one stock-in record: a header with its date and item count, and a paged list of the
 * materials it contains. initData reads the record id and project from the intent extras and sends
 * two requests, one for the record header and one for the first page of its items. Both answers
 * come back to OnMessageResponse, which tells them apart by URL suffix. currentPage is shared by
 * initData, onRefresh and onLoadMore: page 1 replaces the list, and any later page is appended to
 * it.
 */
package com.quavivex.app.material.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStockInLogDetailAdapter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.model.MaterialStockInLogParameter;
import com.quavivex.app.material.request.MaterialStockInLogDetailRequest;
import com.quavivex.app.material.request.MaterialStockInLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 入库登记记录
 *
 */
@ContentView(R.layout.activity_app_materialstockinlog_detail)
public class MaterialStockInLogDetailActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    /**
     * The activity registers itself as listener on both requests, so every answer arrives in
     * OnMessageResponse.
     */
    private MaterialStockInLogRequest materialStockInLogRequest;
    private MaterialStockInLogDetailRequest materialStockInLogDetailRequest;
    /**
     * Passed to the adapter when it is created; the list is only cleared or added to, never
     * reassigned, and then notifyDataSetChanged redraws it.
     */
    private ArrayList<MaterialStockInLogItem> items = new ArrayList<MaterialStockInLogItem>();
    private MaterialStockInLogDetailAdapter mAdapter;
    /**
     * Carries the page index and project id for each detail request; OnMessageResponse reads its
     * index to choose between replacing and appending.
     */
    private Page currentPage = new Page();

    @ViewInject(R.id.tvNumber)
    private TextView tvNumber;//入库数量

    @ViewInject(R.id.xListView)
    private XListView xlistView;

    @ViewInject(R.id.tvStockInTime)
    private TextView tvStockInTime;//入库日期

    /**
     * Read from the extras in initData; its id is copied into currentPage before every detail
     * request.
     */
    Project project = null;

    @Override
    public void initWidget() {
        setWindowTitle("入库记录明细");
        super.initWidget();
    }

    @Override
    public void initData() {
        // Listeners are added before any request is sent, so no answer can arrive unheard.
        materialStockInLogRequest = new MaterialStockInLogRequest(this);
        materialStockInLogRequest.addResponseListener(this);

        materialStockInLogDetailRequest = new MaterialStockInLogDetailRequest(this);
        materialStockInLogDetailRequest.addResponseListener(this);
        mAdapter = new MaterialStockInLogDetailAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // The id 1 comes back as the argument of onRefresh and onLoadMore, which do not use it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter);

        Bundle bundle = getIntent().getExtras();
        // If the extra is absent, the id falls back to 0.
        long materialStockInLogId = bundle.getLong("materialStockInLogId", 0);
        project = (Project) bundle.getSerializable("project");

        //入库记录详解
        MaterialStockInLog materialStockInLog = new MaterialStockInLog();
        // The same record object serves both requests: it is the key for the header lookup and the
        // filter for the item list.
        materialStockInLog.setId(materialStockInLogId);
        materialStockInLogRequest.getMaterialStockInLogInfo(materialStockInLog);

        //入库记录的物资详解
        MaterialStockInLogParameter materialStockInLogParameter = new MaterialStockInLogParameter();
        materialStockInLogParameter.setMaterialStockInLog(materialStockInLog);
        // The id goes through a string, so an id of 42 becomes "42" and then 42L.
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        materialStockInLogParameter.setPage(currentPage);
        materialStockInLogDetailRequest.getMaterialStockInLogDetailList(materialStockInLogParameter);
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
        //入库记录详情
        if (url.endsWith("app/express/open/v1/materialagent/infoMaterialStockInLog.do")) {
            JsonResponse<MaterialStockInLog> reponse = (JsonResponse<MaterialStockInLog>) result;
            if (reponse.getContent() != null) {
                MaterialStockInLog msl = reponse.getContent();
                tvStockInTime.setText("日期：" + DateUtils.format(msl.getStockInTime(), "yyyy.MM.dd"));
                // The count comes from the items inside the header record, not from the paged list
                // below.
                tvNumber.setText("本次入库物资：" + msl.getItems().size() + "项");
            }
        }

        //入库记录的物资详情
        if (url.endsWith("app/express/open/v1/materialagent/listMaterialStockInLogDetail.do")) {
            JsonResponse<ArrayList<MaterialStockInLogItem>> reponse = (JsonResponse<ArrayList<MaterialStockInLogItem>>) result;
            // 当返回的结果为空，不在显示加载更多
            if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Only page 1 clears the list, so a refresh replaces what is shown while later pages
            // add to it.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (MaterialStockInLogItem m : reponse.getContent()) {
                    items.add(m);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Refresh resets to page 1; a full page turns pull-load back on.
        currentPage.setCurrentPageIndex(1);
        // The record id is read from the intent again on each refresh rather than kept in a field.
        long materialStockInLogId = getIntent().getExtras().getLong("materialStockInLogId", 0);

        MaterialStockInLog materialStockInLog = new MaterialStockInLog();
        materialStockInLog.setId(materialStockInLogId);

        MaterialStockInLogParameter materialStockInLogParameter = new MaterialStockInLogParameter();
        materialStockInLogParameter.setMaterialStockInLog(materialStockInLog);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        materialStockInLogParameter.setPage(currentPage);
        materialStockInLogDetailRequest.getMaterialStockInLogDetailList(materialStockInLogParameter);
    }

    @Override
    public void onLoadMore(int id) {
        // The index goes up before the request, so going from 1 to 2 makes the answer append,
        // since only index 1 clears.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        long materialStockInLogId = getIntent().getExtras().getLong("materialStockInLogId", 0);

        MaterialStockInLog materialStockInLog = new MaterialStockInLog();
        materialStockInLog.setId(materialStockInLogId);

        MaterialStockInLogParameter materialStockInLogParameter = new MaterialStockInLogParameter();
        materialStockInLogParameter.setMaterialStockInLog(materialStockInLog);
        currentPage.setProjectid(Long.valueOf("" + project.getId()));
        materialStockInLogParameter.setPage(currentPage);
        materialStockInLogDetailRequest.getMaterialStockInLogDetailList(materialStockInLogParameter);
    }
}

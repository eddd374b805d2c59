/*
 * Shows a paged, pull-to-refresh list of materials test logs. currentPage drives every list
 * request: refresh, onResume and a successful delete reset it to page 1, and load-more advances
 * it. The list response either replaces or extends the items list that the adapter shares. The row
 * edit button and a plain row tap both open the edit screen with the row's id. The delete button
 * asks for confirmation and then sends a remove request. onAdd opens the add screen, and the
 * reload in onResume refreshes the list when the user returns.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.adapter.MaterialsTestLogAdapter;
import com.quavivex.app.testRecord.model.MaterialsTestLog;
import com.quavivex.app.testRecord.request.MaterialsTestLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstestlog_list)
public class MaterialsTestLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;

    /**
     * Built over the same items list that OnMessageResponse clears and fills, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private MaterialsTestLogAdapter pAdapter;
    private MaterialsTestLogRequest progresslogRequest;
    private ArrayList<MaterialsTestLog> items = new ArrayList<MaterialsTestLog>();
    /**
     * Page index 1 means the next list response replaces items rather than appending to them.
     */
    private Page currentPage = new Page();

    /**
     * The adapter calls this with the tapped child view and that row's object. Dispatch is on the
     * view id.
     */
    private QuaviVexAdapter.Callback callback = new QuaviVexAdapter.Callback() {
        @Override
        public void click(View v, Object obj) {
            switch (v.getId()) {
                case R.id.ivUpdate:
                    Intent intent = new Intent(getApplicationContext(), MaterialsTestLogUpdateActivity.class);
                    Bundle extras = new Bundle();
                    // Passes the id as a long under "id", the key the edit screen reads.
                    extras.putLong("id", (Long) ((MaterialsTestLog) obj).getId());
                    intent.putExtras(extras);
                    startActivity(intent);
                    break;
                case R.id.ivRemove:
                    ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
                            MaterialsTestLogActivity.this);
                    // The request is sent only from the confirm button. Dismissing the dialog
                    // sends nothing.
                    atConfirmDialog.setTitle("您确定删除这个计划吗？");
                    atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

                        @Override
                        public void onOK(View v) {
                            // Sends a fresh log that carries only the id of the row to delete.
                            MaterialsTestLog materialsTestLog = new MaterialsTestLog();
                            materialsTestLog.setId(((MaterialsTestLog) obj).getId());
                            progresslogRequest.getMaterialsTestLogRemove(materialsTestLog);
                        }
                    });
                    atConfirmDialog.show();
                    break;
            }
        }
    };

    @Override
    public void initData() {
        progresslogRequest = new MaterialsTestLogRequest(
                MaterialsTestLogActivity.this);
        progresslogRequest.addResponseListener(this);
        pAdapter = new MaterialsTestLogAdapter(MaterialsTestLogActivity.this, items, callback);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        // Passes 1 as the list id. onRefresh and onLoadMore receive it, but neither uses it.
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(pAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list's own adapter at the tapped position. A null
                // item opens nothing.
                if (xlistView.getAdapter() != null) {
                    MaterialsTestLog materialsTestLog = (MaterialsTestLog) xlistView.getAdapter().getItem(position);
                    if (materialsTestLog != null) {
                        Intent intent = new Intent(getApplicationContext(), MaterialsTestLogUpdateActivity.class);
                        Bundle extras = new Bundle();
                        extras.putLong("id", (Long) materialsTestLog.getId());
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

    /*
     * 数据初始化后的一些操作
     */
    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        setWindowTitle("材料和预制构件复试试验记录");
        setWindowOperateType(2);
        super.initWidget();
    }

    @Override
    public void onAdd(Object result) {
        // 打开一个新的活动用于添加
        Intent intent = new Intent(getApplicationContext(), MaterialsTestLogAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);
        // Two example pages: page 1 returns 10 rows, so load-more stays on; page 2 then returns 4
        // rows, so items holds 14 and load-more turns off.
        if (url.endsWith("app/express/open/v1/progressLogagent/list.do")) {
            JsonResponse<ArrayList<MaterialsTestLog>> reponse = (JsonResponse<ArrayList<MaterialsTestLog>>) jo;
            // A page with fewer than 10 rows, or no content, is treated as the last page and turns
            // off load-more. A full page turns it back on.
            if (reponse.getContent() == null) {
                xlistView.setPullLoadEnable(false);
            } else if (reponse.getContent() != null && reponse.getContent().size() < 10) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Clearing only for page 1 makes a refresh replace the rows while load-more appends to
            // them.
            if (currentPage.getCurrentPageIndex() == 1) {
                items.clear();
            }
            if (reponse.getContent() != null) {
                for (MaterialsTestLog materialsTestLog : reponse.getContent()) {
                    items.add(materialsTestLog);
                }
            }
            pAdapter.notifyDataSetChanged();
        }
        if (url.endsWith("app/express/open/v1/progressLogagent/remove.do")) {
            // Null content is taken as a successful delete. The list then reloads from page 1. Any
            // non-null content leaves the list unchanged with no message.
            JsonResponse<MaterialsTestLog> reponse = (JsonResponse<MaterialsTestLog>) jo;
            if (reponse.getContent() == null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
                currentPage.setCurrentPageIndex(1);
                progresslogRequest.getMaterialsTestLogList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        progresslogRequest.getMaterialsTestLogList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the index before the request. For example, after page 2 has loaded, this asks
        // for page 3, and the response appends its rows.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        progresslogRequest.getMaterialsTestLogList(currentPage);
    }

    @Override
    protected void onResume() {
        // Reloads page 1 on every resume, which covers the first display and each return from the
        // add or edit screen.
        super.onResume();
        currentPage.setCurrentPageIndex(1);
        progresslogRequest.getMaterialsTestLogList(currentPage);
    }
}

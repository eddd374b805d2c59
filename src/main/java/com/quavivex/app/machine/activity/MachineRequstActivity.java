/*
 * Lists the machine requests of one project in a pull-to-refresh XListView with paging. The
 * project comes from the intent extras, and its id is written into currentPage before each list
 * request. Refresh and onResume reset to page 1, and load-more moves to the next page. The list
 * response replaces items on page 1 or appends to them otherwise, and it turns load-more off when
 * fewer than 10 entries come back. Tapping a row opens the detail screen with the row's id, and
 * the add button opens the create screen.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.adapter.MachineRequstAdapter;
import com.quavivex.app.machine.model.MachineRequst;
import com.quavivex.app.machine.request.MachineRequstRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinerequst_list)
public class MachineRequstActivity extends QuaviVexActivity implements XListView.IXListViewListener {
    
    private MachineRequstAdapter adapter;
    private MachineRequstRequest machineRequest;
    /**
     * Read from the extras in initData; refresh, load-more and resume all read its id, so the
     * screen needs a "project" extra.
     */
    Project project = null;//项目
    /**
     * This same list instance is given to the adapter, so it is changed in place and
     * notifyDataSetChanged redraws it.
     */
    private ArrayList<MachineRequst> items = new ArrayList<MachineRequst>();//机械申请列表
    /**
     * Page index and project id shared by refresh, load-more, resume and delete handling; the list
     * response reads the index to decide whether to clear items.
     */
    private Page currentPage = new Page();

    @ViewInject(R.id.xListView)
    private XListView xlistView;//机械申请列表控件

    @Override
    public void initWidget() {
        // 设置标题以及按钮
        this.setWindowTitle("机械申请");
        this.setWindowOperateType(2);
        super.initWidget();
    }
    
    /**
     * 添加
     */
    @Override
    public void onAdd(Object result) {
        Intent intent = new Intent(getApplicationContext(), MachineRequstAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
    	project = (Project) getIntent().getExtras().getSerializable("project");
        machineRequest = new MachineRequstRequest(MachineRequstActivity.this);
        machineRequest.addResponseListener(this);
        adapter = new MachineRequstAdapter(MachineRequstActivity.this, items);
        xlistView.setEmptyView(null);
        // Load-more starts enabled; the first short response turns it off.
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(adapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){           
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (xlistView.getAdapter() != null) {
                    MachineRequst machine = (MachineRequst) xlistView.getAdapter().getItem(position);
                    if(machine!= null){
                        Intent intent = new Intent(getApplicationContext(), MachineRequstDetailActivity.class);
                        //用Bundle携带数据
                        Bundle extras = new Bundle();
                        // The row's id is converted to a long through its string form and passed
                        // under the key "id".
                        extras.putLong("id", Long.valueOf(machine.getId()+""));
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            }});
    }
    
    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    /**
     * 线程加载数据完毕
     */
    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }
    
    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/machineagent/listrequst.do")) {
            JsonResponse<ArrayList<MachineRequst>> reponse = ((JsonResponse<ArrayList<MachineRequst>>) result);
            // A page size of 10 is assumed: 10 or more entries keep load-more on, while 9 entries,
            // an empty list or null content turn it off.
            if ((reponse.getContent() == null)
                    || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Only page 1 clears the old rows; page 2 appends its entries after those of page 1.
            if (currentPage.getCurrentPageIndex() == 1)
                items.clear();
            if (reponse.getContent() != null)
                for (MachineRequst user : reponse.getContent())
                    items.add(user);
            adapter.notifyDataSetChanged();
        }
        if (url.endsWith("app/express/open/v1/machineagent/removerequst.do")) {
            JsonResponse<MachineRequst> reponse = ((JsonResponse<MachineRequst>) result);
            if (reponse.getContent() != null) {
                org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
                // After a delete response with content, the list reloads from page 1, reusing the
                // project id already stored in currentPage.
                currentPage.setCurrentPageIndex(1);
                machineRequest.getMachineRequstList(currentPage);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        machineRequest.getMachineRequstList(currentPage);
    }

    @Override
    public void onLoadMore(int id) {
        // The index is increased before the request and stays increased even if that page comes
        // back empty.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        machineRequest.getMachineRequstList(currentPage);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, the first included, reloads page 1, so the list is current after returning
        // from the add or detail screen.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(project.getId()+""));
        machineRequest.getMachineRequstList(currentPage);
    }

}

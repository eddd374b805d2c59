/*
 * Shows the paged list of progress logs for the Project passed in the starting intent, and opens
 * the add and detail screens from it. The shared currentPage carries the page index and project id
 * to ProgressLogRequest. onResume, pull-down refresh and a successful remove all restart at page
 * 1, while pull-up loading raises the index by one. Replies come back through OnMessageResponse,
 * which clears items only when the index is 1 and otherwise appends, so the adapter built over the
 * same items list shows page after page.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.adapter.ProgressLogAdapter;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工班组查询列表
 */
@ContentView(R.layout.activity_app_progresslog_list)
public class ProgressLogActivity extends  QuaviVexActivity implements XListView.IXListViewListener {
    /* 查询列表 */
    @ViewInject(R.id.xListView)  
    private XListView xlistView;  
    /*
     * 适配器
     */
    private ProgressLogAdapter pAdapter; 
    /*查询的对象*/
    Project project=null;
    /**
     * 进度日志列表:条目
     */
    private ArrayList<ProgressLog> items = new ArrayList<ProgressLog>();
    /**
     * 分页对象
     */
    private Page currentPage = new Page();
    /**
     * 进度日志的Request 
     */
    private ProgressLogRequest  progresslogRequest;
    
    @Override
    public void initWidget() {
        setWindowTitle("工班组");
        setWindowOperateType(2); 
        super.initWidget();
    }
    @Override
    public void onAdd(Object v){
        //跳转进度添加页
        Intent intent = new Intent(getApplicationContext(), ProgressLogAddActivity.class);
        // The add screen shows this "name" extra as the record type and uses it to choose a
        // construction name; this value matches none of the seven team titles it checks.
        intent.putExtra("name", "工班组");
        startActivity(intent);
    }
    @Override
    public void initData() {
    	// The starting intent must carry a Serializable Project under "project"; without extras
    	// getExtras() returns null and this line throws, and the project read here supplies the id
    	// for every list request.
    	project=(Project)getIntent().getExtras().getSerializable("project");
    	progresslogRequest=new ProgressLogRequest(this);
    	// Registering this activity routes list and remove replies to OnMessageResponse below.
    	progresslogRequest.addResponseListener(this);
         
        // The adapter is given the same items list that OnMessageResponse clears and fills, so
        // later changes only need notifyDataSetChanged.
        pAdapter = new ProgressLogAdapter(this, items);
        xlistView.setEmptyView(null);
        
        // 判断是否需要分页  
        xlistView.setPullLoadEnable(true);
        
        // 添加滚动刷新的view  
        xlistView.setXListViewListener(this, 1);
        
        // 为ListView列表设置数据内容  
        xlistView.setAdapter(pAdapter);  
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is looked up through the list view's adapter rather than by
                    // indexing items directly.
                    if (xlistView.getAdapter() != null){
                            // 检查position位置的model是否存在
                            ProgressLog progressLog = (ProgressLog) xlistView.getAdapter().getItem(position);
                            // A position with no model gives null and opens nothing.
                            if (progressLog != null){
                                    // 跳转到详细页面
                                    Intent intent = new Intent(getApplicationContext(), ProgressLogDetailActivity.class);
                                    Bundle extras = new Bundle();
                                    // The id passes through its string form into a long extra
                                    // named "id", e.g. an id of 42 becomes 42L for the detail
                                    // screen.
                                    extras.putLong("id", Long.valueOf(progressLog.getId().toString()));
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
    
    /**
     * 接收处理服务端返回的列表及删除结果
     */
    @Override
    public void OnMessageResponse(String url, Object jo) {
            super.OnMessageResponse(url, jo);
           // Replies are told apart by URL suffix, so this one listener serves both the list and
           // the remove requests.
           if(url.endsWith("app/express/open/v1/progressLogagent/list.do")){
                JsonResponse<ArrayList<ProgressLog>> reponse = (JsonResponse<ArrayList<ProgressLog>>) jo;
               
                // A page with fewer than 10 entries, or no content, is taken as the last page, so
                // pull-up loading is switched off. A full page of exactly 10 switches it on, and the
                // next load may come back empty.
                if (reponse.getContent() == null || (reponse.getContent()!=null &&reponse.getContent().size()<10)) {
                    // 最后一页，不需要执行
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
                //如果是第一页就清空数据
                if (currentPage.getCurrentPageIndex() == 1){
                    // Index 1 comes from resume, refresh or the reload after a remove, so old rows
                    // are dropped before the reply is added; for page 2 and later the rows are
                    // appended.
                    items.clear();
                }
                
                // for update data
                if (reponse.getContent() != null){
                    for (ProgressLog costExpenditure : reponse.getContent()){
                        items.add(costExpenditure);
                    }
                }
                // Runs even when the reply had no content, so a cleared first page is redrawn
                // empty.
                pAdapter.notifyDataSetChanged();
           }
           //如果移除项成功
           if(url.endsWith("app/express/open/v1/progressLogagent/remove.do")){
        	   JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>) jo;
        	   // A null content is taken as a failed remove: no toast and no reload.
        	   if(reponse.getContent()!=null){
        		   org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
        		   //重新加载进度日志的列表
        		   currentPage.setCurrentPageIndex(1);
 		           // The project id is turned into a long through its text; a null id becomes
 		           // "null" and Long.valueOf throws NumberFormatException.
 		           currentPage.setProjectid(Long.valueOf(""+project.getId()));
 		           progresslogRequest.getProgressLogList(currentPage);
        	   }
           }
    }
    
    /**
     * 下拉刷新回调函数
     */
    @Override
    public void onRefresh(int id) {
            // Pull-down always restarts at page 1, so the reply replaces all rows.
            currentPage.setCurrentPageIndex(1);
            currentPage.setProjectid(Long.valueOf(""+project.getId()));
            progresslogRequest.getProgressLogList(currentPage);
    }
    
    /**
     * 上拉分页回调函数
     */
    @Override
    public void onLoadMore(int id) {
        // Example: with page 1 shown, the index becomes 2, and since it is not 1 the reply is
        // appended after the first rows.
        currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex()+1);
        currentPage.setProjectid(Long.valueOf(""+project.getId()));
        progresslogRequest.getProgressLogList(currentPage);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back, such as after the add screen saves and finishes,
        // so a new log appears on a fresh page 1.
        currentPage.setCurrentPageIndex(1);
        currentPage.setProjectid(Long.valueOf(""+project.getId()));
        progresslogRequest.getProgressLogList(currentPage);
}
}

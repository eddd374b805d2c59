/*
 * Shows a paged list of tasks for one project and switches between two task types with a pair of
 * tabs. initData reads the project from the launching Intent, registers this activity as
 * MyTaskRequest's listener and sends the first request. Every request is built from currentPage,
 * the current type and the project id. Refresh, tab changes and onResume reset the page to 1,
 * while load-more advances it. OnMessageResponse replaces the list on page 1, appends on later
 * pages, and turns pull-to-load off when a reply holds fewer than 10 tasks.
 */
package com.quavivex.work.task.activity;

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
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.adapter.MyTaskAdapter;
import com.quavivex.work.task.request.MyTaskRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工作任务控制类
 * 
 * 
 */
@ContentView(R.layout.activity_work_mytask_list)
public class MyTaskActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private MyTaskAdapter taskdapter;
	@ViewInject(R.id.tab_group)
    private RadioGroup group;
    @ViewInject(R.id.tab_one)
    private RadioButton tab_one;
    @ViewInject(R.id.tab_two)
    private RadioButton tab_two;
    
    private MyTaskRequest myTaskRequest;
    /**
     * Task type sent with every request, 1 or 2 from the tabs. It stays 0 until initData sets it
     * to 1.
     */
    private int type;
    
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


	/**
	 * Backing list shared with taskdapter. It is changed only in OnMessageResponse, which then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<MyTask> items = new ArrayList<MyTask>();
	Project project = null;
	@Override
	public void initData() {
		// The Intent must carry a Serializable Project under "project", because every request
		// below reads its id.
		project = (Project) getIntent().getExtras().getSerializable("project");
		myTaskRequest = new MyTaskRequest(this);
        myTaskRequest.addResponseListener(this);
        taskdapter = new MyTaskAdapter(this, items);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(taskdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                    long arg3) {
                if (xlistView.getAdapter() != null) {
                    // The clicked row's item is read back through the list view's own adapter and
                    // cast to MyTask. A null item opens nothing.
                    final MyTask myTask = (MyTask) xlistView.getAdapter().getItem(arg2);
                    if (myTask != null) {
                        Intent intent = new Intent(getApplicationContext(),
                                MyTaskDetailActivity.class);
                        Bundle b = new Bundle();
                        // The id is turned into a long by way of its string form, and the detail
                        // screen receives it under the key "id".
                        b.putLong("id", Long.valueOf("" + myTask.getId()));
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        });
        
        setType(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(1);
        pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
        myTaskRequest.getMyTaskList(pageTypeParameter);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either tab resets the page to 1 and requests with the new type, so the reply
                // replaces the list instead of appending to it.
                if(tab_one.getId()==checkedId){
                    setType(1);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(1);
                    pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
                    myTaskRequest.getMyTaskList(pageTypeParameter);
                }else if(tab_two.getId()==checkedId){
                    setType(2);
                    currentPage.setCurrentPageIndex(1);
                    PageTypeParameter pageTypeParameter = new PageTypeParameter();
                    pageTypeParameter.setPage(currentPage);
                    pageTypeParameter.setTypeInt(2);
                    pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
                    myTaskRequest.getMyTaskList(pageTypeParameter);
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
		setWindowTitle("工作任务管理");
		setWindowOperateType(2);
		super.initWidget();
	}
	
	@Override
	public void onAdd(Object result) {
		Intent intent = new Intent(getApplicationContext(),
				MyTaskAddActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shared paging state. As a field initializer it exists before initData runs, even though it
	 * is declared further down.
	 */
	private Page currentPage = new Page();
	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/taskagent/list.do")) {
        	JsonResponse<ArrayList<MyTask>> reponse = (JsonResponse<ArrayList<MyTask>>) jo;
        	// A reply with no content or fewer than 10 tasks is treated as the last page. For
        	// example, 7 tasks disables pull-to-load, while 10 keeps it on.
        	if(reponse.getContent()==null ||(reponse.getContent()!=null && reponse.getContent().size()<10))
				xlistView.setPullLoadEnable(false);
			else
				xlistView.setPullLoadEnable(true);
			// Page 1 means a fresh load, so old rows are dropped before the reply's tasks are
			// added. Later pages only append.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (MyTask user : reponse.getContent()) {
					items.add(user);
				}
			}
			taskdapter.notifyDataSetChanged();
        }
	}
	
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh reloads the first page of the current type.
		currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
        myTaskRequest.getMyTaskList(pageTypeParameter);
	}
	
	@Override
	public void onLoadMore(int id) {
		// Advances the page index before requesting, e.g. from 2 to 3. Because the index is no
		// longer 1, the reply is appended.
		currentPage.setCurrentPageIndex(currentPage
				.getCurrentPageIndex() + 1);
		PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
        myTaskRequest.getMyTaskList(pageTypeParameter);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Each return to the activity reloads the first page for the current type, so the list is
        // rebuilt rather than extended.
        currentPage.setCurrentPageIndex(1);
        PageTypeParameter pageTypeParameter = new PageTypeParameter();
        pageTypeParameter.setPage(currentPage);
        pageTypeParameter.setTypeInt(getType());
        pageTypeParameter.setProjectid(Long.valueOf(""+project.getId()));
        myTaskRequest.getMyTaskList(pageTypeParameter);
    }
}

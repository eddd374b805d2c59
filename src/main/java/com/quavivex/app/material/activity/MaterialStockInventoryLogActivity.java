/*
 * Lists inventory stock-in and stock-out logs for the project passed in the intent, filtered by
 * begin and end date fields. Two tabs share one XListView, and the type field (1 in, 2 out)
 * decides which adapter, item list, Page and request each action uses. Each tab keeps its own Page
 * and list. A tab switch, a pull refresh or onSave starts that tab's query again from page 1, and
 * load-more moves to the next page. OnMessageResponse matches the reply by URL suffix: on page 1
 * it replaces the list, otherwise it appends, and a short page turns off pull-load. Tapping a row
 * opens the matching detail screen with the log id and the project.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialStockInLogAdapter;
import com.quavivex.app.material.adapter.MaterialStockOutLogAdapter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.MyEditText;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 盘点记录首页
 *
 */
@ContentView(R.layout.activity_app_materialstockinventorylog_list)
public class MaterialStockInventoryLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xListView)
    private XListView xlistView;
    
    @ViewInject(R.id.etBeginTime)
    private MyEditText etBeginTime;
	@ViewInject(R.id.etEndTime)
	private MyEditText etEndTime;
          
    /**
     * Inflated at the end of initData and used only as the anchor for showAtLocation in both date
     * pickers.
     */
    private View view;
    /**
     * 1 means the stock-in tab and 2 the stock-out tab; any other value makes refresh, load-more,
     * onSave and row taps do nothing.
     */
    private int type;
	@ViewInject(R.id.tab_group)
	private RadioGroup group;//出入库选项
	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;//入库
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;//出库
    private MaterialStockInLogAdapter mAdapter1;//入库
    private MaterialStockOutLogAdapter mAdapter2;//出库
    private ArrayList<MaterialStockInLog> items1 = new ArrayList<MaterialStockInLog>();
    private ArrayList<MaterialStockOutLog> items2 = new ArrayList<MaterialStockOutLog>();
    /**
     * Each tab has its own page object, so switching tabs does not disturb the other tab's page
     * index or project id.
     */
    private Page currentPage1 = new Page();
    private Page currentPage2 = new Page();
    /**
     * Read from the intent extras in initData; its id is written into every query's page and
     * passed on to the detail screens.
     */
    Project project=null;

    private MaterialStockInventoryLogRequest materialStockInventoryLogRequest;

    //开始时间
    @Event(R.id.etBeginTime)
    private void getBeginTime(View v){
    	// The picker always opens at the current date and time, not at the value already in the
    	// field.
    	Calendar c = Calendar.getInstance();
		 int year = c.get(Calendar.YEAR);
		 int month = c.get(Calendar.MONTH);
		 int day = c.get(Calendar.DAY_OF_MONTH);
		 int hour = c.get(Calendar.HOUR_OF_DAY);
		 int minute = c.get(Calendar.MINUTE);
		 
		 DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		 data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		 data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
		 	@Override
		 	public void SaveData(String str) {
		 		// Only the text changes; no query runs until onSave, a refresh, load-more or a tab
		 		// switch reads the fields.
		 		etBeginTime.setText(str);
		 		}
		 	});
    }
    
    @Event(R.id.etEndTime)//结束时间
    private void getEndTime(View v){
    	Calendar c = Calendar.getInstance();
		 int year = c.get(Calendar.YEAR);
		 int month = c.get(Calendar.MONTH);
		 int day = c.get(Calendar.DAY_OF_MONTH);
		 int hour = c.get(Calendar.HOUR_OF_DAY);
		 int minute = c.get(Calendar.MINUTE);
		 
		 DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		 data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		 data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
		 	@Override
		 	public void SaveData(String str) {
		 		etEndTime.setText(str);
		 		}
		 	});
    }

    
    //显示标题
    public void initWidget()
    {
    	setWindowOperateType(3);
    	setWindowTitle("盘点记录");
       
        super.initWidget();
    }

    @Override
    public void initData() {
    	
    	// getExtras() and the "project" entry are required; the project id is dereferenced a few
    	// lines below for the first query.
    	project = (Project) this.getIntent().getExtras().getSerializable("project");

    	// Both bounds start as today's date in yyyy-MM-dd form, so the first query sends the same
    	// day as begin and end.
    	etBeginTime.setText(DateUtils.format(new Date(),"yyyy-MM-dd"));
		etEndTime.setText(DateUtils.format(new Date(),"yyyy-MM-dd"));
				
    	materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
        materialStockInventoryLogRequest.addResponseListener(this);
        
        // The type is set before any listener can fire, so the first reply and the first tap are
        // treated as stock-in.
        setType(1);//默认为入库记录
        mAdapter1 = new MaterialStockInLogAdapter(this, items1);
        mAdapter2 = new MaterialStockOutLogAdapter(this, items2);
        xlistView.setEmptyView(null);
        xlistView.setPullLoadEnable(true); // 设置是否可以上拉刷新
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(mAdapter1);
        
        //默认入库记录
    	currentPage1.setProjectid(Long.valueOf(""+project.getId()));
        materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1,""+etBeginTime.getText(),""+etEndTime.getText());
       
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The cast below depends on the adapter matching type; the tab listener always
            	// changes both together, so the row class agrees with the branch.
            	if(xlistView.getAdapter() != null) {
            		if(getType()==1){
            			
            			MaterialStockInLog materialStockInLog = (MaterialStockInLog) xlistView.getAdapter().getItem(position);
            			if (materialStockInLog != null) {
            				Intent intent = new Intent(getApplicationContext(), MaterialStockInLogDetailActivity.class);
            				Bundle extras = new Bundle();
            				// For example, a log id of 42 becomes the string "42" and then 42L for
            				// the detail screen.
            				extras.putLong("materialStockInLogId",Long.valueOf(""+materialStockInLog.getId()));
            				extras.putSerializable("project", project);
            				intent.putExtras(extras);
            				startActivity(intent);
            			}
            			
            		} else if (getType()==2){
                		
            			MaterialStockOutLog materialStockOutLog = (MaterialStockOutLog) xlistView.getAdapter().getItem(
            					position);
                		if (materialStockOutLog != null) {
                			Intent intent = new Intent(getApplicationContext(), MaterialStockOutLogDetailActivity.class);
        				    Bundle extras = new Bundle();
        				    extras.putLong("materialStockOutLogId",Long.valueOf(""+materialStockOutLog.getId()));
        				    extras.putSerializable("project", project);
        				    intent.putExtras(extras);
        				    startActivity(intent);
                		}
            		}
            	}
            }
        });	
        
		// Switching tabs swaps the adapter, resets that tab's page to 1 and turns pull-load back
		// on before querying. The reply then replaces that tab's list, while the other tab's list
		// stays in memory.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {//单选按钮监听事件

				if(tab_one.getId() == checkedId) {//入库信息
					setType(1);
					xlistView.setAdapter(mAdapter1);
		            currentPage1.setCurrentPageIndex(1);
		            xlistView.setPullLoadEnable(true);
		        	currentPage1.setProjectid(Long.valueOf(""+project.getId()));
		            materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1,""+etBeginTime.getText(),""+etEndTime.getText());
				} else if(tab_two.getId()==checkedId){//出库信息
					setType(2);
					xlistView.setAdapter(mAdapter2);
		            currentPage2.setCurrentPageIndex(1);
		            xlistView.setPullLoadEnable(true);
		        	currentPage2.setProjectid(Long.valueOf(""+project.getId()));
		            materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2,""+etBeginTime.getText(),""+etEndTime.getText());

				}
			}
		});
        // A second copy of this screen's layout, used only as the popup anchor; it is never
        // attached to the window.
        view= LayoutInflater.from(this).inflate(R.layout.activity_app_materialstockinventorylog_list, null);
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
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

        if (url.endsWith("app/express/open/v1/materialagent/listInventoryStockInLog.do")) {

        	@SuppressWarnings("unchecked")
        	JsonResponse<ArrayList<MaterialStockInLog>> reponse = (JsonResponse<ArrayList<MaterialStockInLog>>) jo;
            // A reply under 10 rows is taken as the last page. For example, 7 rows turn pull-load
            // off, while exactly 10 leave it on, so the next load-more may come back empty and
            // then turn it off. Null content turns it off as well.
            if (reponse.getContent() == null ||
                    (reponse.getContent() != null && reponse.getContent().size() < 10)) {
                xlistView.setPullLoadEnable(false); // 设置是否可以上拉刷新
            }

            // The reply is sorted by the stock-in page's own index, not by the current type, so a
            // late reply still goes to its own list. Page 1 replaces the list and any later page
            // appends.
            if (currentPage1.getCurrentPageIndex() == 1) {
                items1.clear();
            }

            if (reponse.getContent() != null) {
                for (MaterialStockInLog m : reponse.getContent()) {
                	items1.add(m);
                }
            }
            mAdapter1.notifyDataSetChanged();
        }
        
        if(url.endsWith("app/express/open/v1/materialagent/listInventoryStockOutLog.do")){
        	
        	@SuppressWarnings("unchecked")
        	JsonResponse<ArrayList<MaterialStockOutLog>> reponse = (JsonResponse<ArrayList<MaterialStockOutLog>>) jo;
        	if (reponse.getContent() == null ||
        			(reponse.getContent() != null && reponse.getContent().size() < 10)) {
        		xlistView.setPullLoadEnable(false); // 设置是否可以上拉刷新
        	}
        	
        	// The same rule holds for the stock-out page: index 1 clears items2 before the rows
        	// are added.
        	if (currentPage2.getCurrentPageIndex() == 1) {
        		items2.clear();
        	}
        	
        	if (reponse.getContent() != null) {
        		for (MaterialStockOutLog m : reponse.getContent()) {
        			items2.add(m);
        		}
        	}
        	mAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
    	// Turned back on first because an earlier short page may have turned it off.
    	xlistView.setPullLoadEnable(true);
    	if(getType()==1){
    		currentPage1.setCurrentPageIndex(1);
        	currentPage1.setProjectid(Long.valueOf(""+project.getId()));
            materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1,""+etBeginTime.getText(),""+etEndTime.getText());
    	} else if(getType()==2){
    		currentPage2.setCurrentPageIndex(1);
        	currentPage2.setProjectid(Long.valueOf(""+project.getId()));
        	materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2,""+etBeginTime.getText(),""+etEndTime.getText());
    	}
    }

    @Override
    public void onLoadMore(int id) {
    	if(getType()==1){
    		// The index moves forward before the request, so the reply handler sees a page above 1
    		// and appends instead of clearing.
    		currentPage1.setCurrentPageIndex(currentPage1.getCurrentPageIndex()+1);
    		currentPage1.setProjectid(Long.valueOf(""+project.getId()));
        	materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1,""+etBeginTime.getText(),""+etEndTime.getText());
    	} else if(getType()==2){
    		currentPage2.setCurrentPageIndex(currentPage2.getCurrentPageIndex()+1);
        	currentPage2.setProjectid(Long.valueOf(""+project.getId()));
        	materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2,""+etBeginTime.getText(),""+etEndTime.getText());
    	}
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Reruns the current tab's query from page 1, so the new range replaces the list.
	 */
	@Override
	public void onSave(Object obj) {
		
		// The project id is not set here; it relies on the value already stored in the page.
		// currentPage1 gets it in initData and currentPage2 gets it on the tab switch, which
		// always comes before type can be 2.
		if (getType() == 1) {
			currentPage1.setCurrentPageIndex(1);
			xlistView.setPullLoadEnable(true);
			materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1,""+etBeginTime.getText(),""+etEndTime.getText());
		} else if (getType() == 2) {
			currentPage2.setCurrentPageIndex(1);
			xlistView.setPullLoadEnable(true);
			materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2,""+etBeginTime.getText(),""+etEndTime.getText());
		}
	}
}

/*
 * Screen titled 我的计划 that sets up a pull-to-load list, with this activity as its listener, and an
 * item-click handler. initData creates an InfoRequest and configures the list. onRefresh and
 * onLoadMore, the list callbacks, have empty bodies.
 */
package com.quavivex.mine.info.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.info.request.InfoRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_myplan_list)
public class MyPlaneActivity extends QuaviVexActivity implements XListView.IXListViewListener{
	
	private InfoRequest infoRequest;
	@ViewInject(R.id.xListView) 
	private XListView xlistView;
	@Override
	public void initData() {
		this.infoRequest = new InfoRequest(this);
		
		// Only pull-to-load is switched on here; pull-to-refresh is not enabled, unlike the move
		// screens.
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The handler only checks for a missing adapter and returns; a tap takes no other
				// action.
				if(null == xlistView.getAdapter()){
					return;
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
		setWindowTitle("我的计划");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	


	
	
}

/*
 * Lists friend requests and notices by binding an XListView to a NewFriendMessageAdapter over
 * dataList, with pull-to-refresh off and the empty view cleared.
 */
package com.quavivex.im.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.im.NewFriendMessage;
import com.quavivex.im.adapter.NewFriendMessageAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
* @ClassName: NewFriendMsgActivity 
* @Description: 申请与通知消息
*  
*/
@ContentView(R.layout.activity_im_newfriendsmsg)
public class NewFriendMsgActivity extends QuaviVexActivity {
	protected static final String TAG = "NewFriendMsgActivity";
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private NewFriendMessageAdapter adapter;
	/**
	 * Starts empty; this class itself adds no entries to it.
	 */
	private ArrayList<NewFriendMessage> dataList = new ArrayList<NewFriendMessage>();
	
	@Override
	public void initWidget() {
		this.setWindowTitle("申请与通知");
		super.initWidget();
		
	}
	
	@Override
	public void initData() {
		super.initData();
		adapter = new NewFriendMessageAdapter(this,dataList);
		xlistView.setEmptyView(null);
		xlistView.setAdapter(adapter);
		xlistView.setPullRefreshEnable(false);
	}
	
	
}

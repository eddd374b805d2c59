/*
 * Sets its window title to a fixed label and leaves each lifecycle step to QuaviVexActivity,
 * adding only a debug log of each response URL.
 */
package com.quavivex.im.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;

import org.kymjs.kjframe.utils.KJLoger;
import org.xutils.view.annotation.ContentView;

/** 
* @ClassName: GroupsActivity 
* @Description: 群聊功能
*  
*/
@ContentView(R.layout.activity_im_groups)
public class GroupsActivity extends QuaviVexActivity {

	protected static final String TAG = "GroupsActivity";
	
	@Override
	public void initWidget() {
		this.setWindowTitle("技术部");
		super.initWidget();
	}
	
	@Override
	public void initData() {
		super.initData();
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
		// Logs after the base class has handled the response; nothing is read from result here.
		KJLoger.debug("数据返回通知:"+url);
	}
}

/*
 * Screen titled 我的清单 that reuses the info detail layout. It creates an InfoRequest without a
 * response listener and sends no request, so OnMessageResponse and onSave only hand off to the
 * parent class.
 */
package com.quavivex.mine.info.activity;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.mine.info.request.InfoRequest;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_mine_info_detail)
public class MyListActivity  extends QuaviVexActivity {
	
	private InfoRequest infoRequest;
	
	@Override
	public void initData() {
		// Unlike MyInfoDetailActivity, no response listener is added to this request object.
		this.infoRequest = new InfoRequest(this);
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
		setWindowTitle("我的清单");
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

	


	
	
}

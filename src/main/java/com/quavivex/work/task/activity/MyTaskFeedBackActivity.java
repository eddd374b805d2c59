/*
 * Shows a draggable progress control and mirrors its value in tvProgress. initData registers this
 * activity as the control's listener, and each reported value is written out as a percentage. No
 * request is sent, and OnMessageResponse only defers to the base class.
 */
package com.quavivex.work.task.activity;

import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.MyTouchProgressView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * Description: 任务反馈
 * </p>
 */
@ContentView(R.layout.activity_work_mytask_feedback)
public class MyTaskFeedBackActivity extends QuaviVexActivity implements MyTouchProgressView.OnProgressChangedListener{
	
	@ViewInject(R.id.myTouchProgressView)
    private MyTouchProgressView myTouchProgressView;
	
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	
	@Override
    public void initData() {
        myTouchProgressView.setOnProgressChangedListener(this);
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
		setWindowTitle("任务反馈");
		setWindowOperateType(3);
		super.initWidget();
	}
	
	/******************************** Message 回调处理 ********************************/

    @Override
    public void OnMessageResponse(String url, Object jo) {
        super.OnMessageResponse(url, jo);

    }

	@Override
	public void onProgressChanged(View v, int progress) {
		// A progress of 45, for example, is shown as "45%".
		tvProgress.setText(progress + "%");	
	}
	

}

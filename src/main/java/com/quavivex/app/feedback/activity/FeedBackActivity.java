/*
 * Collects free-text feedback and submits it to the server's feedback save endpoint. initData
 * creates the FeedBackRequest and registers this activity on it. onSave builds a FeedBack from the
 * current time and the text box, then hands it to the request. OnMessageResponse reacts to the
 * reply for the save URL.
 */
package com.quavivex.app.feedback.activity;

import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.feedback.model.FeedBack;
import com.quavivex.app.feedback.request.FeedBackRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_feedback_add)
public class FeedBackActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	
	@ViewInject(R.id.etFeedback)
	private EditText content;
	
	private FeedBackRequest feedBackRequest;
	

	@Override
	public void initData() {
		feedBackRequest = new FeedBackRequest(this);
		// Registering here lets the save reply reach OnMessageResponse, and onSave needs
		// feedBackRequest to have been created first.
		feedBackRequest.addResponseListener(this);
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
		setWindowTitle("意见反馈");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/feedbackagent/save.do")) {
			JsonResponse<FeedBack> reponse = (JsonResponse<FeedBack>) result;
			// Only the exact message 保存成功 produces the success toast; any other message is
			// silently ignored.
			if(reponse.getMessage().equals("保存成功")){
				org.kymjs.kjframe.ui.ViewInject.toast("意见反馈成功");
			}
		}
	}

	@Override
	public void onRefresh(int id) {

		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void onSave(Object result) {
		FeedBack feedBack = new FeedBack();
		// The title is just the current time in the given pattern; the user types only the
		// content.
		feedBack.setTitle(DateUtils.format(new Date(),"yyyy.MM.dd hh:mm:ss"));
		feedBack.setContent(content.getText().toString());
		feedBackRequest.getFeedBackSave(feedBack);
		// The activity closes right after the request is sent, without waiting for its reply.
		finish();
	}

}

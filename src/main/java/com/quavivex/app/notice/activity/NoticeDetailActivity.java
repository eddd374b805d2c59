/*
 * Shows one notice. initData reads the "noticeId" extra and requests the detail. OnMessageResponse
 * fills the text views and a read-only photo strip from the reply, replacing n with the returned
 * notice. The update link opens the edit screen with the notice's id; the remove link asks for
 * confirmation before requesting deletion, and the remove reply closes the screen. Every resume
 * after the first calls initData again, so the screen reloads when the user comes back to it.
 */
package com.quavivex.app.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.notice.model.Notice;
import com.quavivex.app.notice.request.NoticeRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_notice_detail)
public class NoticeDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvTitle)
	private TextView title;
	@ViewInject(R.id.tvContent)
	private TextView content;
	@ViewInject(R.id.tvType)
	private TextView type;
	@ViewInject(R.id.tvCreator)
	private TextView creator;
	@ViewInject(R.id.tvCreateTime)
	private TextView createTime;
	@ViewInject(R.id.tvEndTime)
	private TextView endTime;
	private NoticeRequest noticeRequest;
	/**
	 * False until the first onResume, so that first resume does not repeat the request initData
	 * already made.
	 */
	private boolean flag = false;
	/**
	 * Starts as a stub with only the id set; it is replaced by the server's notice when the detail
	 * reply arrives, so update and remove then use the loaded data.
	 */
	private Notice n;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvFilePath)
	private TextView filePath;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				NoticeUpdateActivity.class);
		Bundle bundle = new Bundle();
		// 获取公告id
		bundle.putLong("noticeId", Long.valueOf(n.getId() + ""));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				Bundle bundle = NoticeDetailActivity.this.getIntent()
						.getExtras();
				Long id = Long.valueOf(bundle.getLong("id", Long.valueOf(n.getId() + "")));
				Contract contract = new Contract();
				contract.setId(id);
				// Deletion is requested with n, which holds the loaded notice once the detail
				// reply has arrived.
				noticeRequest.getNoticeRemove(n);
			}
		});
		atConfirmDialog.show();

	}

	@Override
	public void initData() {
		noticeRequest = new NoticeRequest(this);
		noticeRequest.addResponseListener(this);
		Bundle bundle = getIntent().getExtras();
		// 获取公告id
		long noticeId = bundle.getLong("noticeId", 0);
		// 查找公告
		n = new Notice();
		n.setId(noticeId);
		noticeRequest.getNoticeDetail(n);
		// Runs on every initData call, including the reloads triggered from onResume.
		Bimp.clearAll(this);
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
		setWindowTitle("公告详情");
		super.initWidget();
	}

	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/noticeagent/detail.do")) {
			JsonResponse<Notice> reponse = (JsonResponse<Notice>) result;
			n = reponse.getContent();
			title.setText(n.getTitle());
			content.setText(n.getContent());
			type.setText(n.getType());
			creator.setText(n.getCreator());
			createTime.setText(DateUtils.format(n.getCreateTime(), "yyyy-MM-dd"));
			endTime.setText(DateUtils.format(n.getEndTime(), "yyyy-MM-dd"));
			sv.loadIn(sv, n.getImagePath());
			// Turning off adding leaves the strip showing only the notice's attached images.
			sv.setAddAble(false);
		}

		// The reply body is not inspected; any reply from the remove endpoint shows the success
		// toast and closes the screen.
		if (url.endsWith("app/express/open/v1/noticeagent/remove.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume except the first, which only sets the flag because initData has
		// already loaded the notice.
		if (flag) {
			initData();
		} else {
			flag = true;
		}

	}

}

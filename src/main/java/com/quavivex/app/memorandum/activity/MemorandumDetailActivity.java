/*
 * Loads one memorandum by the "memorandumId" extra and shows its date, weather, content, auditor
 * and photos as read-only. The edit button opens MemorandumUpdateActivity with the same id. The
 * remove button asks for confirmation, sends the delete, and closes the screen when the response
 * arrives. Every resume after the first calls initData again, so changes made on the update screen
 * appear.
 */
package com.quavivex.app.memorandum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.memorandum.model.Memorandum;
import com.quavivex.app.memorandum.request.MemorandumRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工程记要的详细信息
 */

@ContentView(R.layout.activity_app_memorandum_detail)
public class MemorandumDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	@ViewInject(R.id.tvWeather)
	private TextView tvWeather;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvAuditor)
	private TextView tvAuditor;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	private MemorandumRequest memorandumRequest;

	/**
	 * m starts as an object holding only the id and is replaced by the server record when the
	 * detail response arrives. Update and remove use whichever object is current when they are
	 * clicked.
	 */
	private Memorandum m;

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(this.getApplicationContext(), MemorandumUpdateActivity.class);
		Bundle bundle = new Bundle();
		// The update screen receives the id under the same key this screen reads.
		bundle.putLong("memorandumId", Long.valueOf("" + m.getId()));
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
				// The delete request is sent only after OK; its response is handled in
				// OnMessageResponse.
				memorandumRequest.getMemorandumRemove(m);
			}
		});
		atConfirmDialog.show();
	}

	@Override
	public void initData() {
		memorandumRequest = new MemorandumRequest(this);
		memorandumRequest.addResponseListener(this);

		// If the key is missing, the id defaults to 0.
		long memorandumId = this.getIntent().getExtras().getLong("memorandumId", 0);
		m = new Memorandum();
		m.setId(memorandumId);
		memorandumRequest.getMemorandumDetail(m);
		// The shared photo selection is cleared so the photo view starts empty.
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
		setWindowTitle("工程记要");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/memorandumagent/detailMemorandum.do")) {
			JsonResponse<Memorandum> reponse = (JsonResponse<Memorandum>) result;
			m = reponse.getContent();
			tvDate.setText(DateUtils.format(m.getDate(), "yyyy-MM-dd"));
			// Content and auditor name are dereferenced without null checks, so the server must
			// return each of them; a missing weather shows as empty.
			tvWeather.setText(m.getWeather());
			tvContent.setText(m.getContent().toString());
			tvAuditor.setText(m.getAuditor().getRealName().toString());

			// The photo view is filled from the stored image path, and adding is then turned off
			// to keep it read-only.
			sv.loadIn(sv, m.getImagePath());
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/memorandumagent/removeMemorandum.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}
	}

	/**
	 * flag makes the first onResume do nothing. Each later resume, such as returning from the
	 * update screen, runs initData again, which builds a new request object and fetches the record
	 * again.
	 */
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			initData();
		} else {
			flag = true;
		}
	}

}

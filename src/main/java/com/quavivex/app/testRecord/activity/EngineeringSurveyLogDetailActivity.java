/*
 * Shows one survey log, fetched by the id passed in the launching intent's extras, and lets the
 * user edit or delete it. initData sends the detail request, and OnMessageResponse fills the
 * read-only fields and the photo view from the reply. The update button forwards the same id to
 * the update screen, and the remove button sends a delete after confirmation. After the first
 * resume, onResume refetches so that changes made elsewhere show on return.
 */
package com.quavivex.app.testRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
import com.quavivex.app.testRecord.request.EngineeringSurveyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.ZtConfirmDialog.OkListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_engineeringsurveylog_detail)
public class EngineeringSurveyLogDetailActivity extends QuaviVexActivity{
	private EngineeringSurveyLogRequest engineeringSurveyLogRequest;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvSurveyUnit)
	private TextView tvSurveyUnit;
	@ViewInject(R.id.tvSurveyType)
	private TextView tvSurveyType;
	@ViewInject(R.id.tvSurveyTime)
	private TextView tvSurveyTime;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	/**
	 * False until the first onResume; every later resume sees true and reloads.
	 */
	private boolean flag = false;
	
	/**
	 * The first resume only sets flag. Each later one, such as returning from the update screen,
	 * calls initData to fetch the record again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			initData();
		}else{
			flag = true;
		}
	}
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(),
				EngineeringSurveyLogUpdateActivity.class);
		// The id defaults to 0 when the extra is absent, but getExtras itself must return a bundle
		// here.
		Long id = this.getIntent().getExtras().getLong("id", 0);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void initData() {
		engineeringSurveyLogRequest = new EngineeringSurveyLogRequest(
				this);
		engineeringSurveyLogRequest.addResponseListener(this);
		// Only the id is set on the query object; the detail reply is handled in
		// OnMessageResponse.
		Long id = this.getIntent().getExtras().getLong("id", 0);
		EngineeringSurveyLog engineeringSurveyLog = new EngineeringSurveyLog();
		engineeringSurveyLog.setId(id);
		engineeringSurveyLogRequest.getEngineeringSurveyLogDetail(engineeringSurveyLog);
		Bimp.clearAll(EngineeringSurveyLogDetailActivity.this);
	}
	@Event(R.id.tvRemove)
	private void getClick(View view) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		// The delete request is sent only from the confirm button's listener, using the id from
		// the intent.
		atConfirmDialog.setOkListener(new OkListener() {

			@Override
			public void onOK(View v) {
				Long id = getIntent().getExtras().getLong("id", 0);
				EngineeringSurveyLog engineeringSurveyLog = new EngineeringSurveyLog();
				engineeringSurveyLog.setId(id);
				engineeringSurveyLogRequest.getEngineeringSurveyLogRemove(engineeringSurveyLog);
			}
		});
		atConfirmDialog.show();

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
		setWindowTitle("测量详情");
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Copies the returned fields into the views. surveyTime is formatted by
		// DateUtils.getLongDate, images load from the stored image path, and adding photos is
		// turned off so the photo view stays read-only.
		if (url
				.endsWith("app/express/open/v1/engineeringSurveyLogagent/detail.do")) {
			JsonResponse<EngineeringSurveyLog> reponse = (JsonResponse<EngineeringSurveyLog>) result;
			EngineeringSurveyLog engineeringSurveyLog = reponse.getContent();
			tvProject.setText(engineeringSurveyLog.getProject().getName());
			tvTitle.setText(engineeringSurveyLog.getTitle());
			tvSurveyTime.setText(DateUtils.getLongDate(engineeringSurveyLog.getSurveyTime()));
			tvSurveyUnit.setText(engineeringSurveyLog.getSurveyUnit());
			tvSurveyType.setText(engineeringSurveyLog.getSurveyType());
			tvContent.setText(engineeringSurveyLog.getContent());
			sv.loadIn(sv,engineeringSurveyLog.getImagePath());
			sv.setAddAble(false);
			
		}
		// The screen closes only when the remove reply's content is null; a non-null content
		// leaves it open with no message.
		if (url
				.endsWith("app/express/open/v1/engineeringSurveyLogagent/remove.do")) {
			JsonResponse<EngineeringSurveyLog> reponse = (JsonResponse<EngineeringSurveyLog>) result;
			EngineeringSurveyLog engineeringSurveyLog = reponse.getContent();
			if(engineeringSurveyLog==null){
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				finish();
			}
			
		}
	}

}

/*
 * Shows one excavation-team progress record, chosen by the long "id" extra, and lets the user
 * delete it or open the update screen. initData sends a detail request for that id, and
 * OnMessageResponse fills the text fields and a read-only photo view from the reply. Delete asks
 * for confirmation, sends a remove request with the same id and finishes the screen when the reply
 * has no content. Because of the flag, every resume after the first refetches the record, so edits
 * from the update screen show on return.
 */
package com.quavivex.app.progress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.app.progress.request.ProgressLogRequest;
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
 * 开挖进度记录
 */
@ContentView(R.layout.activity_app_excavationrecord_detail)
public class ExcavationRecordDetailActivity extends QuaviVexActivity {

	private ProgressLogRequest progressLogRequest;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvProject)
	private TextView tvProject; // 工程项目
	@ViewInject(R.id.tvConstructionFiled)
	private TextView tvConstructionFiled; // 施工段范围
	@ViewInject(R.id.tvType)
	private TextView tvType; // 开挖班名称
	@ViewInject(R.id.tvRecordTime)
	private TextView tvRecordTime; // 记录时间
	@ViewInject(R.id.tvContent)
	private TextView tvContent; // 记录内容
	@ViewInject(R.id.tvLength)
	private TextView tvLength; // 开挖长度
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove; // 删除
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate; // 更新
	
	private boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag; each later one, such as after the update screen
		// closes, calls initData again.
		if (flag){
			initData();
		} else {
			flag = true;
		}
	};

	@Override
	public void initData() {
		// Each call makes a new request object and registers this activity on it, including every
		// reload from onResume.
		progressLogRequest = new ProgressLogRequest(this);
		progressLogRequest.addResponseListener(this);

		// Falls back to 0 when the "id" extra is missing.
		Long id = getIntent().getExtras().getLong("id", 0);
		ProgressLog model=new ProgressLog();
		model.setId(id);

		progressLogRequest.getExcavationRecordDetail(model);
		Bimp.clearAll(this);
	}
	@Event(R.id.tvRemove)
	private void getClick(View view) {

		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				// Taken from the Intent again, so it is the id the detail request used.
				Long id = getIntent().getExtras().getLong("id", 0);
				ProgressLog model=new ProgressLog();
				model.setId(id);

				progressLogRequest.getProgressLogRemove(model);
			}
		});
		atConfirmDialog.show();
	}

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(), ProgressLogUpdateActivity.class);
		Long id = getIntent().getExtras().getLong("id", 0);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		// The update screen gets the same id and the list title under "name".
		bundle.putString("name", "开挖班进度记录");
		intent.putExtras(bundle);
		startActivity(intent);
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
		setWindowTitle("开挖班进度记录详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if(url.endsWith("app/express/open/v1/progressLogagent/detail.do")){
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>)jo;
			ProgressLog model=reponse.getContent();

			// The reply has to carry a project; the construction field below is optional and left
			// blank when missing.
			tvProject.setText(model.getProject().getName());
			tvType.setText(model.getType());
			tvRecordTime.setText(DateUtils.getLongDate(model.getRecordTime()));
			tvContent.setText(model.getContent());
			// Rendered with Double.toString, e.g. 8.25 as "8.25" and 5 as "5.0".
			tvLength.setText(Double.valueOf(model.getLength().doubleValue()).toString());
			if (model.getConstructionFiled() != null) {
				tvConstructionFiled.setText(model.getConstructionFiled().getFieldName());
			}

			sv.loadIn(sv,model.getImagePath());
			// With adding off, the photo view only shows the loaded images.
			sv.setAddAble(false);
		}
		if(url.endsWith("app/express/open/v1/progressLogagent/remove.do")){
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>)jo;
			// Null content in a remove reply counts as success: a toast is shown and the screen
			// closes, back to the list, which reloads on resume.
			if(reponse.getContent()==null){
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				finish();
			}
		}
	}
}

/*
 * Shows one welding-team progress record, chosen by the long "id" extra, and lets the user delete
 * it or open the update screen. initData sends a detail request for that id, and OnMessageResponse
 * fills the text fields and a read-only photo view from the reply. Delete first asks for
 * confirmation, then sends a remove request with the same id and closes the screen when the reply
 * has no content. The flag makes every resume after the first refetch the record, so edits made on
 * the update screen show on return.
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
 * 电焊班进度记录
 */
@ContentView(R.layout.activity_app_weldingrecord_detail)
public class ElectroWeldingRecordDetailActivity extends QuaviVexActivity {

	private ProgressLogRequest progressLogRequest;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvProject)
	private TextView tvProject; // 工程项目
	@ViewInject(R.id.tvConstructionFiled)
	private TextView tvConstructionFiled; // 施工段范围
	@ViewInject(R.id.tvType)
	private TextView tvType; // 电焊班名称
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
		// The first resume only sets the flag; each later one, such as after coming back from the
		// update screen, calls initData again and refetches.
		if (flag){
			initData();
		} else {
			flag = true;
		}
	};

	@Override
	public void initData() {
		// A new request object and listener registration are made on every call, including each
		// reload from onResume.
		progressLogRequest = new ProgressLogRequest(this);
		progressLogRequest.addResponseListener(this);

		// A missing "id" extra gives 0.
		Long id = getIntent().getExtras().getLong("id", 0);
		ProgressLog model=new ProgressLog();
		model.setId(id);

		progressLogRequest.getWeldingRecordDetail(model);
		Bimp.clearAll(this);
	}
	@Event(R.id.tvRemove)
	private void getClick(View view) {

		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				// The id is read again from the Intent, so it matches the one used for the detail
				// request.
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
		// The update screen gets the same id plus the list title under "name".
		bundle.putString("name", "电焊班进度记录");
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
		setWindowTitle("电焊班进度记录详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if(url.endsWith("app/express/open/v1/progressLogagent/detail.do")){
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>)jo;
			ProgressLog model=reponse.getContent();

			// The reply has to carry a project; the construction field below is optional and its
			// view stays blank when absent.
			tvProject.setText(model.getProject().getName());
			tvType.setText(model.getType());
			tvRecordTime.setText(DateUtils.getLongDate(model.getRecordTime()));
			tvContent.setText(model.getContent());
			// Shown through Double.toString, e.g. 12.5 as "12.5" and 3 as "3.0".
			tvLength.setText(Double.valueOf(model.getLength().doubleValue()).toString());
			if (model.getConstructionFiled() != null) {
				tvConstructionFiled.setText(model.getConstructionFiled().getFieldName());
			}

			sv.loadIn(sv,model.getImagePath());
			// Adding is switched off, so the photo view only displays the loaded images.
			sv.setAddAble(false);
		}
		if(url.endsWith("app/express/open/v1/progressLogagent/remove.do")){
			JsonResponse<ProgressLog> reponse = (JsonResponse<ProgressLog>)jo;
			// A remove reply with null content counts as success: a toast is shown and the screen
			// closes, back to the list, which reloads on resume.
			if(reponse.getContent()==null){
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				finish();
			}
		}
	}
}

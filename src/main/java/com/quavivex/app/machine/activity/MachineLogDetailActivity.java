/*
 * Shows one machine-log record, fetched by the id passed in the intent extras, and offers edit and
 * delete. initData requests the detail, and OnMessageResponse fills the text views and a photo
 * view with adding turned off. A delete reply closes the screen. The flag makes onResume skip the
 * first resume and reload on every later one, so coming back from the update screen shows fresh
 * data.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.app.machine.request.MachineLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinelog_detail)
public class MachineLogDetailActivity extends QuaviVexActivity  {

	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	
	@ViewInject(R.id.tvContent)
	private TextView tvContent;

	@ViewInject(R.id.tvType)
	private TextView tvType;

	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.sv)
    private MyPhotoSelectView sv;
	
	/**
	 * Stays false until the first onResume, so the load already done in initData is not repeated
	 * then.
	 */
	private  boolean flag=false;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			initData();
		} else {
			flag=true;
		}
	}
	
	private MachineLogRequest machineRequest;

	@Override
	public void initData() {
		machineRequest = new MachineLogRequest(this);
		machineRequest.addResponseListener(this);
		// The intent must carry extras; if the id key is missing, 0 is used.
		Long id = this.getIntent().getExtras().getLong("id", 0);
		MachineLog machine = new MachineLog();
		machine.setId(id);
		machineRequest.getMachineLogDetail(machine);
		// Clears the static photo selection so that only this record's images are shown once the
		// reply loads them into sv.
		Bimp.clearAll(this);

	}
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View v) {
		Intent intentMore = new Intent(getApplicationContext(),
				MachineLogUpdateActivity.class);
		// Passes the same id on, so the update screen edits the record shown here.
		Long id = this.getIntent().getExtras().getLong("id", 0);
		 Bundle bundle = new Bundle();
	        bundle.putLong("id", id);
	        intentMore.putExtras(bundle);
		startActivity(intentMore);
		
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
				this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog
				.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						// Reads the id again when the user confirms; the request reuses
						// machineRequest created in initData.
						Long id = getIntent().getExtras().getLong("id", 0);
						MachineLog machineLog = new MachineLog();
						machineLog.setId(id);
						machineRequest.getMachineLogRemove(machineLog);
					}

				});
		atConfirmDialog.show();
	}

	@Override
	public void initWidget() {
		setWindowTitle("台帐详情");
		super.initWidget();

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Casts without checking, so the detail reply must be a JsonResponse holding a MachineLog;
		// its image path string is loaded into sv and adding is then turned off.
		if (url.endsWith("app/express/open/v1/machineagent/detaillog.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<MachineLog> reponse = (JsonResponse<MachineLog>) result;
			MachineLog machine = reponse.getContent();
			tvTitle.setText(machine.getTitle());
			tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
			tvContent.setText(machine.getContent());
			tvType.setText(machine.getType());
			
			sv.loadIn(sv, machine.getImagePath());
			sv.setAddAble(false);
		}
		// A successful delete leaves nothing to show, so the screen closes.
		if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除类别成功");
			finish();
		}
	}
}

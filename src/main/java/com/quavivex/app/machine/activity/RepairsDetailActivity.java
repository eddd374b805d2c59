/*
 * Shows one repair record chosen by the long extra id: initData requests the detail, and
 * OnMessageResponse fills the text views and a read-only photo view from the reply. The remove
 * button asks for confirmation before sending a delete, and the delete reply closes the screen.
 * The update button opens MachineLogUpdateActivity with the same id.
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

@ContentView(R.layout.activity_app_repairs_detail)
public class RepairsDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	/**
	 * False until the first onResume, which only sets it; every later onResume re-runs initData so
	 * the record is fetched again, for example after returning from the update screen.
	 */
	private boolean flag=false;
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			initData();
		}
		else{
			flag=true;
		}
	}
	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog atConfirmDialog=new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			
			@Override
			public void onOK(View v) {
				// A missing id extra becomes 0; the delete sends a MachineLog carrying only this
				// id.
				Long id=getIntent().getExtras().getLong("id", 0);
				MachineLog machineLog=new MachineLog();
				machineLog.setId(id);
				machineRequest.getMachineLogRemove(machineLog);
			}
		});
		atConfirmDialog.show();;
	}
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View v) {
		Intent intent = new Intent(getApplicationContext(),
				MachineLogUpdateActivity.class);
		Long id=getIntent().getExtras().getLong("id", 0);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private MachineLogRequest machineRequest;

	@Override
	public void initData() {
		// A new request object and a new listener registration are made on every call, including
		// each reload from onResume.
		machineRequest = new MachineLogRequest(this);
		machineRequest.addResponseListener(this);
		Long id=getIntent().getExtras().getLong("id", 0);
		MachineLog machine=new MachineLog();
		machine.setId(id);
		machineRequest.getRepairsDetail(machine);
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
		setWindowTitle("维修记录详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object obj) {
		super.OnMessageResponse(url, obj);
		if (url.endsWith("app/express/open/v1/machineagent/detaillog.do")) {
			JsonResponse<MachineLog> reponse = (JsonResponse<MachineLog>) obj;
			MachineLog machine = reponse.getContent();
			tvTitle.setText(machine.getTitle());
			tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
			tvContent.setText(machine.getContent());
			tvType.setText(machine.getType());
			// Photos are loaded from the record's image path, and setAddAble(false) keeps the view
			// display-only.
			sv.loadIn(sv,machine.getImagePath());
			sv.setAddAble(false);
		}
		// The delete reply is treated as success without its content being checked.
		if (url.endsWith("app/express/open/v1/machineagent/removelog.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			this.finish();
		}
	}
}

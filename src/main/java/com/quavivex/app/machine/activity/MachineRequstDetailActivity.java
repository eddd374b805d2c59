/*
 * Shows one machine request read-only and lets the user delete it or open the edit screen. The
 * request id arrives as the "id" extra, and initData fetches the detail through
 * MachineRequstRequest. OnMessageResponse routes replies by URL suffix: it fills the views, or
 * closes the screen after a removal. The same id is passed on to MachineRequstUpdateActivity, and
 * later resumes fetch the detail again.
 */
package com.quavivex.app.machine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.MachineRequst;
import com.quavivex.app.machine.request.MachineRequstRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_machinerequst_detail)
public class MachineRequstDetailActivity extends  QuaviVexActivity {
	
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	
	
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	private MachineRequstRequest machineRequest;

	
	/**
	 * False until the first onResume. After that, every resume re-runs initData, so returning from
	 * the edit screen shows the edited values.
	 */
	private boolean flag = false;

	@Override
    protected void onResume() {
        super.onResume();
        if (flag){
			initData();
		}else {
			flag = true;
		}
    }

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View v) {
		Intent intent = new Intent(getApplicationContext(), MachineRequstUpdateActivity.class);
		// getLong yields 0 when the extra is absent. The value is forwarded under the same "id"
		// key that MachineRequstUpdateActivity reads.
		Long id = this.getIntent().getExtras().getLong("id",0);

		Bundle bundle = new Bundle();
		bundle.putLong("id",id);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void initData() {
		machineRequest = new MachineRequstRequest(this);
		machineRequest.addResponseListener(this);
		Long id = this.getIntent().getExtras().getLong("id",0);
		
		MachineRequst machine = new  MachineRequst();
		machine.setId(id);
		
		machineRequest.getMachineRequstDetail(machine);
	}


	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog atConfirmDialog=new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View view) {
				// The delete goes through the machineRequest created in initData, so initData must
				// have run before OK is pressed.
				Long id = getIntent().getExtras().getLong("id",0);
				MachineRequst machineRequst = new MachineRequst();
				machineRequst.setId(id);
				machineRequest.getMachineRequstRemove(machineRequst);
			}
		});
		atConfirmDialog.show();
	}
	
	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void  threadDataInited() {
		super.threadDataInited();
	}

	@Override
	public void initWidget() {
		setWindowTitle("机械申请详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		super.OnMessageResponse(url, jo);
		if (url.endsWith("app/express/open/v1/machineagent/detailrequst.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<MachineRequst> reponse = (JsonResponse<MachineRequst>) jo;
			MachineRequst  machine = reponse.getContent();
			// The detail reply is cast to JsonResponse<MachineRequst> without a type check, so
			// this branch relies on that URL always carrying that content.
			tvTitle.setText(machine.getTitle());
			tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
			tvContent.setText(machine.getContent());
			sv.loadIn(sv,machine.getImagePath());
			// Adding is turned off once the existing images are loaded into the photo view.
			sv.setAddAble(false);
		}
		
		if(url.endsWith("app/express/open/v1/machineagent/removerequst.do")){
			// A removal reply shows a toast and finishes the activity without looking at the
			// response content.
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			this.finish();
		}
	}

}

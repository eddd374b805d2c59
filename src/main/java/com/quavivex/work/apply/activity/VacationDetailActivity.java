/*
 * Shows one leave request, fetched by the id passed in the intent extras, and lets the viewer act
 * on it. The same two buttons mean edit and delete for the creator, or approve and reject for the
 * approver. Approve sets state 1, reject sets state 2, and both send an update. Each server reply
 * is handled in OnMessageResponse: detail fills the views, while remove and update show a toast
 * and close. The vacation field is replaced by the detail reply, so the button handlers act on the
 * loaded record.
 */
package com.quavivex.work.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.work.apply.model.Vacation;
import com.quavivex.work.apply.request.VacationRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 请假 详情
 */
@ContentView(R.layout.activity_work_apply_vacation_detail)
public class VacationDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.tvBeginDate) private TextView tvBeginDate;
	@ViewInject(R.id.tvEndDate) private TextView tvEndDate;
	@ViewInject(R.id.tvDays) private TextView tvDays;
	@ViewInject(R.id.tvReason) private TextView tvReason;
	@ViewInject(R.id.tvApprover) private TextView tvApprover;
	@ViewInject(R.id.tvCreator) private TextView tvCreator;
	@ViewInject(R.id.tvCreateTime) private TextView tvCreateTime;
	@ViewInject(R.id.tvRemove) private Button tvRemove;
	@ViewInject(R.id.tvUpdate) private Button tvUpdate;
	@ViewInject(R.id.sv) private MyPhotoSelectView sv;
	@ViewInject(R.id.tvProject) private TextView tvProject;
	@ViewInject(R.id.tvType) private TextView tvType;
	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		
		// The creator is matched by user name, not id. Both checks here run independently, so a
		// user who is both creator and approver gets the edit screen and the approve dialog.
		if(vacation.getCreator().equals(UserInfo.getInstance().getUserName())){
			//编辑
		Intent intent = new Intent(getApplicationContext(),VacationUpdateActivity.class);
		Bundle extras = new Bundle(); 
		// The id goes through string concatenation into Long.valueOf before being passed as the
		// "vacationId" extra that the update screen reads.
		extras.putLong("vacationId", Long.valueOf(""+vacation.getId()));
		intent.putExtras(extras);
		startActivity(intent);
		}
		//批准
		if(vacation.getApprover().getName().equals(UserInfo.getInstance().getUserName())){
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
			atConfirmDialog.setTitle("您确定批准这个申请吗？");
			atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					// State 1 marks the request approved; the detail reply later disables both
					// buttons for this state.
					vacation.setState(1L);
					vacationRequest.getVacationUpdate(vacation);
				}
			});
			atConfirmDialog.show();
		}
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		// The returned name is discarded; the comparisons below fetch it again.
		UserInfo.getInstance().getUserName();
		//删除
		if(vacation.getCreator().equals(UserInfo.getInstance().getUserName())){
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
			atConfirmDialog.setTitle("您确定删除这个申请吗？");
			atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					vacationRequest.getVacationRemove(vacation);
				}
			});
			atConfirmDialog.show();
		}
		//驳回
		if(vacation.getApprover().getName().equals(UserInfo.getInstance().getUserName())){
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
			atConfirmDialog.setTitle("您确定驳回这个申请吗？");
			atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
				@Override
				public void onOK(View v) {
					// State 2 marks the request rejected; unlike state 1, the detail view leaves
					// the buttons clickable for it.
					vacation.setState(2L);
					vacationRequest.getVacationUpdate(vacation);
				}
			});
			atConfirmDialog.show();
		}
	}
	private VacationRequest vacationRequest;
	private Vacation vacation;
	@Override
	public void initData() {
		vacationRequest = new VacationRequest(this);
		vacationRequest.addResponseListener(this);
		Bundle bundle = getIntent().getExtras();
		// Falls back to id 0 when the extra is missing; the detail request is still sent with that
		// id.
		long vacationId = bundle.getLong("vacationId", 0);
		vacation = new Vacation();
		vacation.setId(vacationId);
		vacationRequest.getVacationDetail(vacation);//明细方法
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
		setWindowTitle("请假明细");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/applyagent/detailVacation.do")) {
			JsonResponse<Vacation> reponse = (JsonResponse<Vacation>) result;
			// Replaces the id-only placeholder with the full record, which the button handlers
			// then use.
			vacation = reponse.getContent();
			tvBeginDate.setText(DateUtils.format(vacation.getBeginDate(), "yyyy-MM-dd HH:mm:ss"));

			tvEndDate.setText(DateUtils.format(vacation.getEndDate(), "yyyy-MM-dd HH:mm:ss"));

			tvDays.setText(String.valueOf(vacation.getDays()));

			tvReason.setText(vacation.getReason());

			tvType.setText(vacation.getType());
			tvProject.setText(vacation.getProject().getName());
			String s = vacation.getApprover().getRealName();
			tvApprover.setText(s);

			tvCreator.setText(vacation.getCreator());

			tvCreateTime.setText(DateUtils.format(vacation.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			// 审核按钮
			if (UserInfo.getInstance().getUserId().equals(vacation.getApprover().getId())) {
				tvRemove.setText("驳回");
				tvUpdate.setText("批准");
			}
			// 批准后按钮不能点
			if (vacation.getState() == 1L) {
				tvRemove.setClickable(false);
				tvUpdate.setClickable(false);
			}
			sv.loadIn(sv, vacation.getImagePath());
			// Attachments are view-only on this screen.
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/applyagent/removeVacation.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}
		if (url.endsWith("app/express/open/v1/applyagent/updateVacation.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("操作成功");
			finish();
		}
	}

	/**
	 * Lets the first onResume skip reloading; every later resume, for example after returning from
	 * the edit screen, calls initData to fetch fresh details.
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

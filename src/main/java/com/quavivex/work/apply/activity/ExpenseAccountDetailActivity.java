/*
 * Shows one saved application and lets the viewer act on it. initData reads the id from the intent
 * extras and asks the server for the details. OnMessageResponse fills the views and relabels the
 * two buttons when the current user is the approver. It also disables both buttons once the state
 * is 1 or 2. The button handlers either approve or reject through an update with a new state, or
 * else open the edit screen or delete. A reply from the remove or update endpoint closes the
 * screen. From the second onResume onward, initData runs again, so returning from the edit screen
 * reloads the record.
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
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_apply_expenseaccount_detail)
public class ExpenseAccountDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvDscp)
	private TextView tvDscp;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvMoney)
	private TextView tvMoney;
	@ViewInject(R.id.tvApprover)
	private TextView tvApprover;
	@ViewInject(R.id.tvFinishApprover)
	private TextView tvFinishApprover;
	@ViewInject(R.id.tvRemove)
	private Button tvRemove;
	@ViewInject(R.id.tvUpdate)
	private Button tvUpdate;
	@ViewInject(R.id.tvCreator)
	private TextView tvCreator;
	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	private ExpenseAccountRequest expenseAccountRequest;
	private ExpenseAccount expenseAccount;
	/**
	 * False until the first onResume. That first resume follows the initData call made during
	 * setup, so it only sets the flag instead of loading twice.
	 */
	private boolean flag = false;

	@Event(value = R.id.tvUpdate)
	private void getUpdateClick(View view) {
		// The button text shows the role. It reads "批准" only after OnMessageResponse finds that
		// the current user is the approver; otherwise this button opens the edit screen.
		if (tvUpdate.getText().toString().equals("批准")) {
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
					ExpenseAccountDetailActivity.this);
			atConfirmDialog.setTitle("您确定批准这个申请吗？");
			atConfirmDialog
					.setOkListener(new ZtConfirmDialog.OkListener() {
						@Override
						public void onOK(View v) {
							Bundle bundle = getIntent().getExtras();
							// Reads an "id" extra and falls back to the loaded record's id when it
							// is absent; Long.valueOf("" + id) converts that id through its string
							// form.
							Long id = bundle.getLong("id",
									Long.valueOf("" + expenseAccount.getId()));
							expenseAccount.setId(id);
							// State 1 means approved; state 2, set by reject below, is the other
							// value that makes the buttons non-clickable when the record is next
							// shown.
							expenseAccount.setState(1L);
							expenseAccountRequest
									.getExpenseAccountUpdate(expenseAccount);
						}
					});
			atConfirmDialog.show();

		} else {
			Intent intent = new Intent(getApplicationContext(),
					ExpenseAccountUpdateActivity.class);
			Bundle extras = new Bundle();
			// Uses the same "expenseAccountId" key that initData reads.
			extras.putLong("expenseAccountId", Long.valueOf("" + expenseAccount.getId()));
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	@Event(R.id.tvRemove)
	private void getClick(View view) {
		// As approver this button rejects, setting state 2. For anyone else it deletes the record
		// after confirmation.
		if (tvRemove.getText().toString().equals("驳回")) {
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
					ExpenseAccountDetailActivity.this);
			atConfirmDialog.setTitle("您确定驳回这个申请吗？");
			atConfirmDialog
					.setOkListener(new ZtConfirmDialog.OkListener() {

						@Override
						public void onOK(View v) {
							expenseAccount.setState(2L);
							expenseAccountRequest
									.getExpenseAccountUpdate(expenseAccount);
						}
					});
			atConfirmDialog.show();
		} else {
			ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(
					ExpenseAccountDetailActivity.this);
			atConfirmDialog.setTitle("您确定删除这个申请吗？");
			atConfirmDialog
					.setOkListener(new ZtConfirmDialog.OkListener() {
						@Override
						public void onOK(View v) {
							expenseAccountRequest
									.getExpenseAccountRemove(expenseAccount);
						}
					});
			atConfirmDialog.show();
		}
	}

	@Override
	public void initData() {
		expenseAccountRequest = new ExpenseAccountRequest(this);
		expenseAccountRequest.addResponseListener(this);
		Bundle bundle = getIntent().getExtras();
		// Defaults to 0 when the extra is missing, and that id is still requested.
		long expenseAccountId = bundle.getLong("expenseAccountId", 0);
		expenseAccount = new ExpenseAccount();
		expenseAccount.setId(expenseAccountId);

		// The reply arrives in OnMessageResponse, which replaces expenseAccount with the server
		// copy.
		expenseAccountRequest.getExpenseAccountDetail(expenseAccount);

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
		setWindowTitle("申请详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/applyagent/detailExpenseAccount.do")) {
			JsonResponse<ExpenseAccount> reponse = (JsonResponse<ExpenseAccount>) result;
			expenseAccount = reponse.getContent();
			tvProject.setText(expenseAccount.getProject().getName());
			tvName.setText(expenseAccount.getName());
			tvDscp.setText(expenseAccount.getDscp());
			tvMoney.setText(String.valueOf(expenseAccount.getMoney()));
			tvApprover.setText(expenseAccount.getApprover().getRealName());
			tvFinishApprover.setText(expenseAccount.getFinishApprover().getRealName());
			tvCreateTime.setText(DateUtils.format(expenseAccount.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			tvCreator.setText(expenseAccount.getCreator());

			// Only the approver gets the reject and approve labels; for other users the buttons
			// keep their layout labels and take the edit and delete paths.
			if (UserInfo.getInstance().getUserId()
					.equals(expenseAccount.getApprover().getId())) {
				tvRemove.setText("驳回");
				tvUpdate.setText("批准");
			}
			// States 1 and 2 both lock the buttons; any other state leaves them active.
			if (expenseAccount.getState() == 1) {
				tvRemove.setClickable(false);
				tvUpdate.setClickable(false);
			} else if (expenseAccount.getState() == 2) {
				tvRemove.setClickable(false);
				tvUpdate.setClickable(false);
			}
			tvType.setText(expenseAccount.getType());
			sv.loadIn(sv, expenseAccount.getImagePath());
			// Disables adding after the stored images load, so the photo view is display only
			// here.
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/applyagent/removeExpenseAccount.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}
		if (url.endsWith("app/express/open/v1/applyagent/updateExpenseAccount.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("操作成功");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume after the first, so changes made on the edit screen show up when
		// the user returns.
		if (flag) {
			initData();
		} else {
			flag = true;
		}
	}
}

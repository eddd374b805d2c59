/*
 * Shows one expense account read-only. initData reads the id from the "expenseAccountId" extra,
 * asks the request for the details and clears Bimp's state. OnMessageResponse then fills each text
 * field from the returned account and loads its images into the photo view with adding turned off.
 */
package com.quavivex.work.apply.activity;

import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.apply.model.ExpenseAccount;
import com.quavivex.work.apply.request.ExpenseAccountRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_approval_expenseaccount_detail)
public class ApprovalDetailActivity extends QuaviVexActivity{
	private ExpenseAccount expenseAccount;
	private ExpenseAccountRequest expenseAccountRequest;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvDscp)
	private TextView tvDscp;
	@ViewInject(R.id.tvMoney)
	private TextView tvMoney;
	@ViewInject(R.id.tvApprover)
	private TextView tvApprover;
	@ViewInject(R.id.tvCreateTime)
	private TextView tvCreateTime;
	@ViewInject(R.id.tvCreator)
	private TextView tvCreator;

	/**
	 * False until the first onResume, then true for the rest of the activity's life.
	 */
	private boolean flag = false;

	@Override
	public void initData() {
		expenseAccountRequest = new ExpenseAccountRequest(this);
		expenseAccountRequest.addResponseListener(this);
		
		// Defaults to 0 when the extra is missing; the detail request is still sent with that id.
		long expenseAccountId = getIntent().getExtras().getLong("expenseAccountId",0);
		expenseAccount = new ExpenseAccount();
		expenseAccount.setId(expenseAccountId);
		expenseAccountRequest.getExpenseAccountDetail(expenseAccount);
		
		// Runs on every initData call, including the reloads that onResume triggers.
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
		setWindowTitle("审批详情");
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if(url.endsWith("app/express/open/v1/applyagent/detailExpenseAccount.do")){
			JsonResponse<ExpenseAccount> reponse = (JsonResponse<ExpenseAccount>)result;
			// The returned content replaces the placeholder that held only the id. The lines below
			// assume the content, its project and its approver are all non-null.
			expenseAccount = reponse.getContent();	
			tvProject.setText(expenseAccount.getProject().getName());
			tvName.setText(expenseAccount.getName());
			tvDscp.setText(expenseAccount.getDscp());
			tvMoney.setText(String.valueOf(expenseAccount.getMoney()));
			tvApprover.setText(expenseAccount.getApprover().getRealName());
			// Uses a 24-hour pattern, so a time of 2:05 PM shows as 14:05:00 after the date part.
			tvCreateTime.setText(DateUtils.format(expenseAccount.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			tvCreator.setText(expenseAccount.getCreator());
			// Images load first, then adding is disabled so the photo view stays display-only.
			sv.loadIn(sv, expenseAccount.getImagePath());
			sv.setAddAble(false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// the first resume follows initData already, so only later ones reload
		if(flag){
			initData();
		}else{
			flag = true;
		}
		
	}
	
	
}

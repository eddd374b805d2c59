/*
 * Shows one contract read-only, loaded by the id in the "contractId" intent extra, and offers edit
 * and delete actions. initData sends a detail request carrying only that id. OnMessageResponse
 * receives the result, fills the text views and photo strip, and keeps the contract in the field
 * that both click handlers use. Edit opens ContractUpdateActivity with the same id. Delete asks
 * for confirmation, then sends a remove request whose response shows a toast and closes the
 * screen. onResume reloads the data on every resume after the first, so edits made elsewhere
 * appear here.
 */
package com.quavivex.app.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.contract.model.Contract;
import com.quavivex.app.contract.request.ContractRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_contract_detail)
public class ContractDetailActivity extends QuaviVexActivity{
	@ViewInject(R.id.etProjectName)
	private TextView etProjectName;
	@ViewInject(R.id.etName)
	private TextView etName;
	@ViewInject(R.id.etNumber)
	private TextView etNumber;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etCategory)
	private TextView etCategory;
	@ViewInject(R.id.etOwnerCompany)
	private TextView etOwnerCompany;
	@ViewInject(R.id.etOwnerLinkman)
	private TextView etOwnerLinkman;
	@ViewInject(R.id.etPartyBCompany)
	private TextView etPartyBCompany;
	@ViewInject(R.id.etPartyBLinkman)
	private TextView etPartyBLinkman;
	@ViewInject(R.id.etContractMoney)
	private TextView etContractMoney;
	@ViewInject(R.id.etDate)
	private TextView etDate;
	@ViewInject(R.id.etRemark)
	private TextView etRemark;
	@ViewInject(R.id.tvUpdate)
 	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	/**
	 * Created in initData; this activity registers itself as the listener, so every response comes
	 * back through OnMessageResponse.
	 */
	private ContractRequest contractRequest;
	/**
	 * Stays null until the detail response arrives; it is only ever set in OnMessageResponse.
	 */
	private Contract contract;
	/**
	 * False until the first onResume, so only later resumes trigger a reload.
	 */
	private boolean flag=false;
	//编辑
	@Event(R.id.tvUpdate)
	private void getUpdateClick( View view){
		// A tap before the detail response has arrived is ignored, because there is no id to pass
		// on yet.
		if (contract == null) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), ContractUpdateActivity.class);
		Bundle extras = new Bundle();
		// The key must match the one ContractUpdateActivity reads in its initData; the id goes
		// through a string so Long.valueOf accepts whatever numeric type getId returns.
		extras.putLong("contractId", Long.valueOf(contract.getId()+""));
		intent.putExtras(extras);
		startActivity(intent);
	}
	//删除
	@Event(R.id.tvRemove)
	private void getClick( View view){
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(ContractDetailActivity.this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				// Reuses the loaded contract for the remove request; success is handled by the
				// remove.do branch of OnMessageResponse.
				contractRequest.getContractRemove(contract);
			}
		});
		atConfirmDialog.show();
	}
	@Override
	public void initWidget() {
		setWindowTitle("合同明细");
		super.initWidget();
	}

	@Override
	public void initData() {
		contractRequest = new ContractRequest(this);
		contractRequest.addResponseListener(this);
		// Falls back to 0 when the extra is absent.
		long contractId = getIntent().getExtras().getLong("contractId", 0);
		// A local variable that shadows the field, so the field keeps its old value until the
		// response replaces it.
		Contract contract=new Contract();
		contract.setId(contractId);
		contractRequest.getContractDetail(contract);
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
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Responses are told apart by URL suffix, because one listener receives the result of
		// every request made by contractRequest.
		if (url.endsWith("app/express/open/v1/contractagent/detail.do")) {
			JsonResponse<Contract> reponse = (JsonResponse<Contract>)result;
			contract=reponse.getContent();
			etProjectName.setText(contract.getProject().getName());
			etName.setText(contract.getName());
			etNumber.setText(contract.getNumber());
			etType.setText(contract.getContractType());
			etCategory.setText(contract.getContractCategory());
			etOwnerCompany.setText(contract.getOwnerCompany());
			etOwnerLinkman.setText(contract.getOwnerLinkman());
			etPartyBCompany.setText(contract.getPartyBCompany());
			etPartyBLinkman.setText(contract.getPartyBLinkman());
			etDate.setText(DateUtils.format(contract.getDate(),"yyyy-MM-dd"));
			etContractMoney.setText(contract.getContractMoney());
			etRemark.setText(contract.getRemark());
			// Loads the stored image paths into the photo strip; setAddAble(false) below keeps it
			// view-only on this screen.
			sv.loadIn(sv,contract.getImagePath());
			sv.setAddAble(false);
		}
		if (url.endsWith("app/express/open/v1/contractagent/remove.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(flag){
			// Re-requests the detail, for example after returning from the edit screen.
			initData();
		}else{
			flag=true;
		}
	}
}

/*
 * Shows one supplier read-only, looked up by the "supplierId" extra, and offers edit and delete.
 * initData builds a Supplier holding only that id and asks for its details. The detail.do response
 * replaces that object with the server's copy and fills the text views. onResume repeats the
 * lookup, so changes made on the update screen appear on return. Delete goes through a
 * confirmation dialog, and the remove.do response shows a toast and closes the screen.
 */
package com.quavivex.app.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.supplier.model.Supplier;
import com.quavivex.app.supplier.request.SupplierRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtConfirmDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_supplier_detail)
public class SupplierDetailActivity extends QuaviVexActivity {
	@ViewInject(R.id.etName)
	private TextView etName;
	@ViewInject(R.id.etContacts)
	private TextView etContacts;
	@ViewInject(R.id.etsType)
	private TextView etsType;
	@ViewInject(R.id.etsTel)
	private TextView etsTel;
	@ViewInject(R.id.etAddress)
	private TextView etAddress;
	@ViewInject(R.id.etEmail)
	private TextView etEmail;
	@ViewInject(R.id.etQqId)
	private TextView etQqId;
	@ViewInject(R.id.etWxId)
	private TextView etWxId;
	/**
	 * Holds only the id until the detail response arrives, then the server's full object, which
	 * edit and delete both use.
	 */
	private Supplier supplier;
	private SupplierRequest supplierRequest;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		// Passes the id on under the same "supplierId" key that the update screen reads.
		Intent intent = new Intent(getApplicationContext(), SupplierUpdateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("supplierId", Long.valueOf("" + supplier.getId()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Event(R.id.tvRemove)
	private void getClick(View v) {
		ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(this);
		atConfirmDialog.setTitle("您确定删除这个记录吗？");
		atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View v) {
				Bundle bundle = SupplierDetailActivity.this.getIntent().getExtras();
				// Uses an "id" extra when the launching intent has one, otherwise the supplier's
				// current id. The list screen only sets "supplierId", so from there the loaded id
				// is kept.
				Long id = bundle.getLong("id", Long.valueOf("" + supplier.getId()));
				supplier.setId(id);
				supplierRequest.getSupplierRemove(supplier);
			}
		});
		atConfirmDialog.show();
	}

	@Override
	public void initData() {
		supplierRequest = new SupplierRequest(this);
		supplierRequest.addResponseListener(this);
		// A missing "supplierId" key gives 0 as the id.
		long supplierId = getIntent().getExtras().getLong("supplierId", 0);
		supplier = new Supplier();
		supplier.setId(supplierId);
		supplierRequest.getSupplierDetail(supplier);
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
		setWindowTitle("供应商详情");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/supplieragent/detail.do")) {
			JsonResponse<Supplier> reponse = (JsonResponse<Supplier>) result;
			// The server's copy replaces the id-only placeholder, so later edit and delete actions
			// use its fields.
			supplier = reponse.getContent();
			// A null content still throws here; a null field is shown as empty text.
			etName.setText(supplier.getName());
			etContacts.setText(supplier.getContacts());
			etsType.setText(supplier.getsType());
			etsTel.setText(supplier.getsTel());
			etAddress.setText(supplier.getAddress());
			etEmail.setText(supplier.getEmail());
			etQqId.setText(supplier.getQqId());
			etWxId.setText(supplier.getWxId());
		}

		// Each URL is checked on its own, so one handler serves both the detail and the remove
		// responses.
		if (url.endsWith("app/express/open/v1/supplieragent/remove.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		long supplierId = getIntent().getExtras().getLong("supplierId", 0);
		// Relies on initData having created supplier and supplierRequest before the first resume;
		// each resume fetches fresh details for the same id.
		supplier.setId(supplierId);
		supplierRequest.getSupplierDetail(supplier);
	}

}

/*
 * Edits an existing supplier. It loads the supplier by the "supplierId" extra and fills the
 * editable fields from the detail.do response. onSave copies the fields back onto that same object
 * and sends it through the update call, so properties not on the form keep the values the server
 * returned. The type field uses the same three fixed choices as the create screen. When the
 * update.do response arrives, the screen shows a toast and closes.
 */
package com.quavivex.app.supplier.activity;

import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.supplier.model.Supplier;
import com.quavivex.app.supplier.request.SupplierRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_supplier_uapdate)
public class SupplierUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etContacts)
	private EditText etContacts;
	@ViewInject(R.id.etsType)
	private EditText etsType;
	@ViewInject(R.id.etsTel)
	private EditText etsTel;
	@ViewInject(R.id.etAddress)
	private EditText etAddress;
	@ViewInject(R.id.etEmail)
	private EditText etEmail;
	@ViewInject(R.id.etQqId)
	private EditText etQqId;
	@ViewInject(R.id.etWxId)
	private EditText etWxId;
	/**
	 * Name-only type choices for the dialog, filled in initData.
	 */
	ArrayList<Supplier> typeList = new ArrayList<Supplier>();
	private SupplierRequest supplierRequest;
	/**
	 * Holds only the id until the detail response arrives, then the server's object that onSave
	 * edits and sends.
	 */
	private Supplier supplier;

	@Event(R.id.etsType)
	private void getWeather(View view) {
		ZtChooseDialog<Supplier> ztChooseDialog = new ZtChooseDialog<Supplier>(this);
		ztChooseDialog.setData(typeList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Supplier>() {

			@Override
			public void onSelect(Supplier obj) {
				etsType.setText(obj.getName());
			}
		});
		ztChooseDialog.show();
	}

	@Override
	public void initData() {
		supplierRequest = new SupplierRequest(this);
		supplierRequest.addResponseListener(this);
		Supplier s1 = new Supplier();
		s1.setName("材料供应商");
		typeList.add(s1);
		Supplier s2 = new Supplier();
		s2.setName("机械供应商");
		typeList.add(s2);
		Supplier s3 = new Supplier();
		s3.setName("材料/机械供应商");
		typeList.add(s3);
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
		setWindowTitle("编辑供应商");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Each URL is checked on its own, so both the update and the detail responses pass through
		// here.
		if (url.endsWith("app/express/open/v1/supplieragent/update.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("修改成功");
			finish();
		}
		if (url.endsWith("app/express/open/v1/supplieragent/detail.do")) {
			JsonResponse<Supplier> reponse = (JsonResponse<Supplier>) result;
			// The server's copy replaces the id-only placeholder, so onSave later writes onto an
			// object with all of its fields.
			supplier = reponse.getContent();
			// Unset fields are shown as empty text; a null content still throws here.
			etName.setText(supplier.getName());
			etContacts.setText(supplier.getContacts());
			etsType.setText(supplier.getsType());
			etsTel.setText(supplier.getsTel());
			etAddress.setText(supplier.getAddress());
			etEmail.setText(supplier.getEmail());
			etQqId.setText(supplier.getQqId());
			etWxId.setText(supplier.getWxId());
		}
	}

	@Override
	public void onSave(Object result) {
		// Writes onto whichever object supplier holds: the server's copy once the details have
		// arrived, otherwise the id-only placeholder.
		supplier.setName(etName.getText().toString());
		supplier.setContacts(etContacts.getText().toString());
		supplier.setsType(etsType.getText().toString());
		supplier.setsTel(etsTel.getText().toString());
		supplier.setAddress(etAddress.getText().toString());
		supplier.setEmail(etEmail.getText().toString());
		supplier.setQqId(etQqId.getText().toString());
		supplier.setWxId(etWxId.getText().toString());
		supplierRequest.getSupplierUpdate(supplier);
	}
}

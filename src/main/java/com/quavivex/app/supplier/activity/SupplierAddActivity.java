/*
 * Collects the fields of a new supplier and sends them through SupplierRequest's save call. The
 * project starts as the one held by UserInfo and can be replaced from a project choice dialog. The
 * type field is filled from a dialog over three fixed entries that carry only a name. When the
 * save.do response arrives, the screen shows a toast and closes.
 */
package com.quavivex.app.supplier.activity;

import android.view.View;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.supplier.model.Supplier;
import com.quavivex.app.supplier.request.SupplierRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_supplier_add)
public class SupplierAddActivity extends QuaviVexActivity {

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
	@ViewInject(R.id.etProject)
	private EditText etProject;

	/**
	 * Choices for the type dialog; each entry carries only a name, used as its label, and the list
	 * is filled in initData.
	 */
	ArrayList<Supplier> typeList = new ArrayList<Supplier>();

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

	/**
	 * Project the new supplier is attached to: UserInfo's current project at first, then whatever
	 * getProjectChoose last picked.
	 */
	private Project project;
	private SupplierRequest supplierRequest;

	@Override
	public void initData() {
		supplierRequest = new SupplierRequest(this);
		supplierRequest.addResponseListener(this);
		// The three type options are built here rather than fetched, so changing them means
		// changing this code.
		Supplier s1 = new Supplier();
		s1.setName("材料供应商");
		typeList.add(s1);
		Supplier s2 = new Supplier();
		s2.setName("机械供应商");
		typeList.add(s2);
		Supplier s3 = new Supplier();
		s3.setName("材料/机械供应商");
		typeList.add(s3);

		// Requires UserInfo to hold a project; a null one throws at getName.
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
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
		setWindowTitle("新建供应商");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Only the save response is handled here; finishing closes the form once the server has
		// answered.
		if (url.endsWith("app/express/open/v1/supplieragent/save.do")) {
			org.kymjs.kjframe.ui.ViewInject.toast("保存成功");
			finish();
		}
	}

	@Override
	public void onSave(Object result) {
		// Each field is copied as typed, empty strings included; nothing is checked before the
		// request goes out.
		Supplier s = new Supplier();
		// Uses the current project field, so a project picked in the dialog wins over the one from
		// UserInfo.
		s.setProject(project);
		s.setName(etName.getText().toString());
		s.setContacts(etContacts.getText().toString());
		s.setsType(etsType.getText().toString());
		s.setsTel(etsTel.getText().toString());
		s.setAddress(etAddress.getText().toString());
		s.setEmail(etEmail.getText().toString());
		s.setQqId(etQqId.getText().toString());
		s.setWxId(etWxId.getText().toString());
		supplierRequest.getSupplierSave(s);
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Stores the choice so that the next onSave attaches this project.
				setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}

/*
 * Loads one company into the text rows, edits each field through CommonUpdateSimpleActivity and
 * writes each edit back to the server. initData asks for a company by id or for the default one,
 * and the reply lands in OnMessageResponse, which stores it in company and fills the views. Each
 * row click starts the edit screen with its own request code. onActivityResult uses that code to
 * pick the field, changes the in-memory company, posts it and sets the view at once. The update.do
 * reply calls initData again, so the screen is refilled from the server.
 */
package com.quavivex.app.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.company.model.Company;
import com.quavivex.app.company.request.CompanyRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.main.activity.CommonUpdateSimpleActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the company of the "companyid" extra, or the default company without it; each row opens
 * the shared edit screen, and its result is saved back at once.
 */
@ContentView(R.layout.activity_mine_company_detail)
public class CompanyDetailActivity extends QuaviVexActivity
{
	@ViewInject(R.id.layoutName)
	private RelativeLayout layoutName;
	@ViewInject(R.id.layoutAttestation)
	private RelativeLayout layoutAttestation;
	@ViewInject(R.id.layoutField)
	private RelativeLayout layoutField;
	@ViewInject(R.id.layoutAddress)
	private RelativeLayout layoutAddress;
	@ViewInject(R.id.layoutPhone)
	private RelativeLayout layoutPhone;
	@ViewInject(R.id.layoutEmail)
	private RelativeLayout layoutEmail;

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvCompany)
	private TextView tvCompany;
	@ViewInject(R.id.tvAttestation)
	private TextView tvAttestation;
	@ViewInject(R.id.tvField)
	private TextView tvField;
	@ViewInject(R.id.tvAddress)
	private TextView tvAddress;
	@ViewInject(R.id.tvPhone)
	private TextView tvPhone;
	@ViewInject(R.id.tvEmail)
	private TextView tvEmail;

	private CompanyRequest companyRequest;
	/**
	 * Null until a detail reply with content arrives, and set back to null by a reply without
	 * content; edits are ignored while it is null.
	 */
	private Company company = null;

	/**
	 * Each request code ties an edit screen to the field it changes, so the six values must stay
	 * distinct.
	 */
	private static int REQUESTCODE_UPDATENAME = 1;
	private static int REQUESTCODE_UPDATEATTESTATION = 2;
	private static int REQUESTCODE_UPDATEFIELD = 3;
	private static int REQUESTCODE_UPDATEADDRESS = 4;
	private static int REQUESTCODE_UPDATEEMAIL = 5;
	private static int REQUESTCODE_UPDATEPHONE = 6;

	@Event(R.id.layoutName)
	private void eventLayoutName(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		// CONTENT starts empty and TITLE carries the field label; every row below sends the same
		// pair with its own label.
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "公司名称");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATENAME);
	}

	@Event(R.id.layoutAttestation)
	private void eventLayoutAttestation(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "公司认证");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATEATTESTATION);
	}

	@Event(R.id.layoutField)
	private void eventLayoutField(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "主营领域");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATEFIELD);
	}

	@Event(R.id.layoutAddress)
	private void eventLayoutAddress(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "公司地址");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATEADDRESS);
	}

	@Event(R.id.layoutEmail)
	private void eventLayoutEmail(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "公司邮箱");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATEEMAIL);
	}

	@Event(R.id.layoutPhone)
	private void eventLayoutPhone(View view)
	{
		Intent intent = new Intent(this, CommonUpdateSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT", "");
		bundle.putString("TITLE", "公司电话");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUESTCODE_UPDATEPHONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// An edit screen that returns no data skips the whole block; resultCode itself is not
		// checked.
		if (data != null && company != null)
		{
			// If the CONTENT extra is missing this is null, and null is then stored and sent as
			// the new value.
			String content = data.getStringExtra("CONTENT");
			if (requestCode == REQUESTCODE_UPDATENAME)
			{
				// company is loaded by the detailone or detail response; until then the edit is not
				// applied.
				company.setName(content);
				// The whole company is sent, not only the changed field; the views are set right
				// away from the in-memory copy rather than from the server reply.
				companyRequest.getCompanyUpdate(company);
				tvName.setText(company.getName());
				// tvCompany shows the name as well, so both views follow a name change.
				tvCompany.setText(company.getName());
			}
			if (requestCode == REQUESTCODE_UPDATEATTESTATION)
			{
				company.setAttestation(content);
				companyRequest.getCompanyUpdate(company);
				tvAttestation.setText(company.getAttestation());
			}
			if (requestCode == REQUESTCODE_UPDATEFIELD)
			{
				company.setField(content);
				companyRequest.getCompanyUpdate(company);
				tvField.setText(company.getField());
			}
			if (requestCode == REQUESTCODE_UPDATEADDRESS)
			{
				company.setAddress(content);
				companyRequest.getCompanyUpdate(company);
				tvAddress.setText(company.getAddress());
			}
			if (requestCode == REQUESTCODE_UPDATEEMAIL)
			{
				company.setEmail(content);
				companyRequest.getCompanyUpdate(company);
				tvEmail.setText(company.getEmail());
			}
			if (requestCode == REQUESTCODE_UPDATEPHONE)
			{
				company.setPhone(content);
				companyRequest.getCompanyUpdate(company);
				tvPhone.setText(company.getPhone());
			}
		}

	}

	@Override
	public void initWidget()
	{
		setWindowTitle("公司信息");
		super.initWidget();
	}

	@Override
	public void initData()
	{
		companyRequest = new CompanyRequest(this);
		companyRequest.addResponseListener(CompanyDetailActivity.this);
		// The companyid extra comes from the list screen; without it the default company is
		// requested instead.
		if (getIntent().hasExtra("companyid"))
		{
			Company byId = new Company();
			// The 0 is only getLongExtra's fallback, since hasExtra has already confirmed the key.
			byId.setId(getIntent().getLongExtra("companyid", 0));
			companyRequest.getCompanyDetail(byId);
		}
		else
		{
			companyRequest.getDefaultCompany();
		}

	}

	@Override
	public void initDataFromThread()
	{
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited()
	{
		super.threadDataInited();
	}

	@Override
	public void OnMessageResponse(String url, Object result)
	{
		super.OnMessageResponse(url, result);
		// Both detail endpoints return a single Company and fill the screen the same way.
		if (url.endsWith("app/express/open/v1/companyagent/detailone.do")
				|| url.endsWith("app/express/open/v1/companyagent/detail.do"))
		{
			JsonResponse<Company> reponse = (JsonResponse<Company>) result;
			// A null content here leaves the fields as they are.
			company = reponse.getContent();
			if (company == null)
			{
				return;
			}
			tvName.setText(company.getName());
			tvAttestation.setText(company.getAttestation());
			tvEmail.setText(company.getEmail());
			tvField.setText(company.getField());
			tvAddress.setText(company.getAddress());
			tvPhone.setText(company.getPhone());
			tvCompany.setText(company.getName());
		}
		// The screen reloads from the server once the update has been stored.
		if (url.endsWith("app/express/open/v1/companyagent/update.do"))
		{
			// initData creates a new CompanyRequest, registers this activity on it and sends a
			// fresh detail request each time it runs.
			initData();
		}
	}
}

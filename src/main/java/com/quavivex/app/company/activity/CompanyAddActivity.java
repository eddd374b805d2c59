/*
 * A form for a new company: onSave copies the name and main-field inputs into a fresh Company and
 * posts it with CompanyRequest. The save.do reply, matched by its path in OnMessageResponse, shows
 * a success toast when it has content. The screen stays open after success, and the company list
 * reloads when CompanyActivity resumes.
 */
package com.quavivex.app.company.activity;

import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.company.model.Company;
import com.quavivex.app.company.request.CompanyRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_app_company_add)
public class CompanyAddActivity extends QuaviVexActivity
{
	private CompanyRequest companyRequest;
	@org.xutils.view.annotation.ViewInject(R.id.etName)
	private EditText etName;//公司名称
	@org.xutils.view.annotation.ViewInject(R.id.etField)
	private EditText etField;//主营领域

	@Override
	public void initData()
	{
		companyRequest = new CompanyRequest(CompanyAddActivity.this);
		companyRequest.addResponseListener(CompanyAddActivity.this);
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
	public void initWidget()
	{
		setWindowTitle("新建公司");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void onSave(Object result)
	{
		Company company = new Company();
		// Text is taken as typed, so empty inputs are sent as empty strings.
		company.setName(etName.getText().toString());
		company.setField(etField.getText().toString());
		companyRequest.getCompanySave(company);
	}

	@Override
	public void OnMessageResponse(String url, Object result)
	{
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/companyagent/save.do"))
		{
			JsonResponse<Company> reponse = (JsonResponse<Company>) result;
			if (reponse.getContent() != null)
			{
				ViewInject.toast("添加公司成功");
			}
		}

	}
}

/*
 * Form screen that creates a finance category. onSave requires the name and the description to be
 * non-blank after trimming, builds a SysParameter from them and posts it through
 * SysParameterRequest. The reply comes back to OnMessageResponse, which matches the save endpoint
 * by suffix and shows a toast when content is present. The screen stays open afterwards, and the
 * list screen reloads when it resumes.
 */
package com.quavivex.mine.financetype.activity;

import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.mine.financetype.request.SysParameterRequest;
import com.quavivex.mine.organization.model.Organization;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_financetype_add)
public class SysParameterAddActivity extends QuaviVexActivity {
	
	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etDescription)
	private EditText etDescription;
	
	private SysParameterRequest sysParameterRequest;
	
	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("添加财务分类");
		super.initWidget();
	}
	
	@Override
	public void initData() {
		sysParameterRequest = new SysParameterRequest(this);
		sysParameterRequest.addResponseListener(this);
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
	public void OnMessageResponse(String url, Object arg1) {
		super.OnMessageResponse(url, arg1);
		
		if (url.endsWith("app/express/open/v1/sysParameteragent/saveFinance.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<Organization> reponse = (JsonResponse<Organization>) arg1;
			// Success is judged only by non-null content; no list or field is updated here.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("添加财务类别成功");
			}
		}
	}
	
	@Override
	public void onSave(Object arg2) {
		super.onSave(arg2);
		// The name is checked first, so when both fields are blank only the name message appears.
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("财务类别名称必填");
			return;
		}
		
		if (StringUtils.isNullOrEmpty(etDescription.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("财务类别描述必填");
			return;
		}
		
		// The category name goes into value and the description into desc, both sent trimmed.
		SysParameter sysParameter = new SysParameter();
		sysParameter.setValue(etName.getText().toString().trim());
		sysParameter.setDesc(etDescription.getText().toString().trim());
		sysParameterRequest.getSysParameterSave(sysParameter);
	}
}

/*
 * Collects a new field's name, unit, description, sort order, unit price and finish meter, checks
 * the numbers, and sends them as a field of the construction given in the extras. onSave checks
 * price, then finish meter, then project, then sort, and stops at the first failure with a
 * message, so nothing is sent unless every check passes. When the save reply has content, the list
 * is re-requested and the screen closes.
 */
package com.quavivex.app.knowledgeBase.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.knowledgeBase.model.ConstructionFiledParameter;
import com.quavivex.app.knowledgeBase.request.ConstructionFiledRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_constructionfiled_add)
public class ConstructionFiledAddActivity extends QuaviVexActivity {
	@ViewInject(R.id.etFieldName)
	private EditText etFieldName;

	@ViewInject(R.id.etUnit)
	private EditText etUnit;

	@ViewInject(R.id.etSort)
	private EditText etSort;

	@ViewInject(R.id.etPrice)
	private EditText etPrice;

	@ViewInject(R.id.etFinishMeter)
	private EditText etFinishMeter;

	@ViewInject(R.id.etFieldDesc)
	private EditText etFieldDesc;

	private ConstructionFiledRequest constructionFiledRequest;

	@Override
	public void initWidget() {
		setWindowTitle("新建施工环节");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		constructionFiledRequest = new ConstructionFiledRequest(this);
		constructionFiledRequest.addResponseListener(this);

		Bundle bundle = getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0);
		String constructionName = bundle.getString("constructionName", "");

		ConstructionFiledParameter cfp = new ConstructionFiledParameter();
		Construction ct = new Construction();
		ct.setId(constructionId);
		ct.setName(constructionName);
		cfp.setConstruction(ct);
		constructionFiledRequest.getConstructionFiledListAll(cfp);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	protected void threadDataInited() {
		super.threadDataInited();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);

		// Only the save reply is acted on here; a reply with null content leaves the form open
		// with its input intact.
		if (url.endsWith("app/express/open/v1/KnowledgeBaseagent/saveConstructionFiled.do")) {
			JsonResponse<ConstructionFiled> reponse = (JsonResponse<ConstructionFiled>) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("新建成功");

				Bundle bundle = getIntent().getExtras();
				long constructionId = bundle.getLong("constructionId", 0);
				String constructionName = bundle.getString("constructionName", "");

				ConstructionFiledParameter cfp = new ConstructionFiledParameter();
				Construction ct = new Construction();
				ct.setId(constructionId);
				ct.setName(constructionName);
				cfp.setConstruction(ct);
				constructionFiledRequest.getConstructionFiledListAll(cfp);

				finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {

		super.onSave(result);
		ConstructionFiled constructionFiled = new ConstructionFiled();
		// Appending "" turns each Editable into a String; an empty box becomes an empty string.
		constructionFiled.setFieldName(etFieldName.getText() + "");
		constructionFiled.setUnit(etUnit.getText() + "");
		constructionFiled.setFieldDesc(etFieldDesc.getText() + "");

		// 非负数，最多两位小数
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher matchPrice = pattern.matcher(etPrice.getText() + "");
		// On a failed check the partly filled object is dropped and no request goes out.
		if (matchPrice.matches() != true) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输正确单价格式(例：25.77)");
			return;
		} else {
			constructionFiled.setPrice(Double.valueOf(etPrice.getText() + ""));

		}

		Matcher matchFinishMeter = pattern.matcher(etFinishMeter.getText() + "");
		if (matchFinishMeter.matches() != true) {
			org.kymjs.kjframe.ui.ViewInject.toast("请输正确延米量格式(例：35.6)");
			return;
		} else {
			constructionFiled.setFinishMeter(Double.valueOf(etFinishMeter.getText() + ""));

		}

		// The construction comes from this screen's extras, defaulting to id 0 and an empty name;
		// both it and the field take the current project from UserInfo.
		Construction cc = new Construction();
		Bundle bundle = getIntent().getExtras();
		long constructionId = bundle.getLong("constructionId", 0);
		String constructionName = bundle.getString("constructionName", "");
		cc.setId(constructionId);
		cc.setName(constructionName);
		cc.setProject(UserInfo.getInstance().getProject());
		constructionFiled.setConstruction(cc);

		constructionFiled.setProject(UserInfo.getInstance().getProject());

		if (constructionFiled.getProject() != null) {
			System.err.println(constructionFiled.getProject().getId() + "=============");
		}

		// A missing project blocks the save even when both numbers are valid, because this check
		// runs after them.
		if (constructionFiled.getProject() == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("功能项目未选择,请先选择工程项目");

			return;

		} else {
			// Sort is not checked against the pattern, so text like "a", or a value outside the
			// int range, is rejected with a message here. Only an empty box falls back to 0.
			if (!(etSort.getText() + "").equals("")) {
				try {
					constructionFiled.setSort(Integer.valueOf(etSort.getText() + ""));
				} catch (NumberFormatException e) {
					org.kymjs.kjframe.ui.ViewInject.toast("请输正确排序格式(例：1)");
					return;
				}

			} else {

				constructionFiled.setSort(0);

			}

			// The reply to this request arrives in OnMessageResponse, which closes the screen only
			// when the reply has content.
			constructionFiledRequest.getConstructionFiledSave(constructionFiled);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

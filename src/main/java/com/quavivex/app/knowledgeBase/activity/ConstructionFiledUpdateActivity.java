/*
 * Edits one construction field entry. On start it asks the server for the entry's details by the
 * id and name passed in the intent extras, and OnMessageResponse fills the edit boxes from the
 * reply. On save, onSave checks the price, finish-meter and sort inputs, builds a new
 * ConstructionFiled from the boxes plus the extras' id and name, and sends it as an update. A
 * non-null reply to the update shows a toast and closes the screen. The request object created in
 * initData must exist before onSave runs, since onSave sends through it.
 */
package com.quavivex.app.knowledgeBase.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.knowledgeBase.request.ConstructionFiledRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑工作内容
 * 
 */
@ContentView(R.layout.activity_app_constructionfiled_update)
public class ConstructionFiledUpdateActivity extends QuaviVexActivity {
	/**
	 * Created in initData with this activity as its listener, so both the detail reply and the
	 * update reply come back to OnMessageResponse.
	 */
	private ConstructionFiledRequest constructionFiledRequest;
	@ViewInject(R.id.etFieldName)
	private EditText etFieldName;
	@ViewInject(R.id.etUnit)
	private EditText etUnit;
	@ViewInject(R.id.etPrice)
	private EditText etPrice;
	@ViewInject(R.id.etFinishMeter)
	private EditText etFinishMeter;
	@ViewInject(R.id.etFieldDesc)
	private EditText etFieldDesc;	
	@ViewInject(R.id.etSort)
	private EditText etSort;	
	@Override
	public void initWidget() {
		Bundle bundle = this.getIntent().getExtras();
		// A missing extra gives an empty title rather than null.
		String constructionFiledName = bundle.getString("constructionFiledName","");
		setWindowTitle(constructionFiledName);
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		constructionFiledRequest = new ConstructionFiledRequest(this);
		constructionFiledRequest.addResponseListener(this);
		
		ConstructionFiled constructionFiled = new ConstructionFiled();
		Bundle bundle = this.getIntent().getExtras();
		// The id falls back to 0 when the extra is absent, and the detail request is sent with
		// that id either way.
		long constructionFiledId = bundle.getLong("constructionFiledId", 0L);
		String constructionFiledName = bundle.getString("constructionFiledName","");
		constructionFiled.setId(constructionFiledId);
		constructionFiled.setFieldName(constructionFiledName);		
		constructionFiledRequest.getConstructionFiledDetail(constructionFiled);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Replies are told apart by the end of their URL. The two checks are independent, so a
		// reply matching neither is left to the base class alone.
		if(url.endsWith("app/express/open/v1/KnowledgeBaseagent/detailConstructionFiled.do")){
			JsonResponse<ConstructionFiled> reponse = (JsonResponse<ConstructionFiled>)result;
			// A null content leaves the boxes as the layout defines them.
			if(reponse.getContent() != null){
				ConstructionFiled cf = reponse.getContent();
				etFieldName.setText(cf.getFieldName());
				etUnit.setText(cf.getUnit());
				etFieldDesc.setText(cf.getFieldDesc());
				// Concatenating with an empty string turns each number into text for its box.
				etPrice.setText(""+cf.getPrice());
				etFinishMeter.setText(""+cf.getFinishMeter());				
				etSort.setText(""+cf.getSort());
			
			}
		}
		if(url.endsWith("app/express/open/v1/KnowledgeBaseagent/updateConstructionFiled.do")){
			JsonResponse<ConstructionFiled> reponse = (JsonResponse<ConstructionFiled>)result;
			// Only a non-null content counts as success. Otherwise the screen stays open with the
			// user's edits in place.
			if(reponse.getContent() != null){
				org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
				this.finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		ConstructionFiled constructionFiled = new ConstructionFiled();
		constructionFiled.setFieldName(etFieldName.getText() + "");
		constructionFiled.setUnit(etUnit.getText() + "");
		constructionFiled.setFieldDesc(etFieldDesc.getText() + "");
		
		// Accepts either a whole part without leading zeros or a lone 0, plus an optional dot and
		// at most two decimals. So 25.77, 0.5 and 12. pass, while 01, -3, 1.234 and empty text
		// fail. The same pattern checks both price and finish meter.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher matchPrice = pattern.matcher(etPrice.getText() + "");
		// Each failed check shows its own toast and returns before any request is sent, so the
		// update goes out only when price, finish meter and sort all pass.
		if(!matchPrice.matches()){
			org.kymjs.kjframe.ui.ViewInject.toast("请输正确单价格式(例：25.77)");
			return;
		}
		// Only reached after the pattern matched, so Double.valueOf parses text such as 12. as
		// 12.0 without throwing.
		constructionFiled.setPrice(Double.valueOf(etPrice.getText() + ""));
		Matcher matchFinishMeter = pattern.matcher(etFinishMeter.getText() + "");
		if(!matchFinishMeter.matches()){
			org.kymjs.kjframe.ui.ViewInject.toast("请输正确延米量格式(例：35.6)");
			return;
		}
		constructionFiled.setFinishMeter(Double.valueOf(etFinishMeter.getText() + ""));
		Bundle bundle = this.getIntent().getExtras();
		long constructionFiledId = bundle.getLong("constructionFiledId", 0L);
		String constructionFiledName = bundle.getString("constructionFiledName","");
		// The id and name come from the extras, not from the boxes. The edited field name travels
		// separately through setFieldName.
		constructionFiled.setId(constructionFiledId);
		constructionFiled.setName(constructionFiledName);
		if ((etSort.getText() + "").equals("") == false) {
			// The sort field has no pattern check, so non-numeric or out-of-range text here is
			// caught and stops the save.
			try {
				constructionFiled.setSort(Integer.valueOf(etSort.getText() + ""));
			} catch (NumberFormatException e) {
				org.kymjs.kjframe.ui.ViewInject.toast("请输正确排序格式(例：1)");
				return;
			}
		} else {
			// An empty sort box is sent as 0.
			constructionFiled.setSort(0);
		}			
		constructionFiledRequest.getConstructionFiledUpdate(constructionFiled);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

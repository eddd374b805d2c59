/*
 * Collects a new position's name and remark and posts them through PositionRequest when the base
 * class calls onSave, closing the screen once the save reply carries content. initData registers
 * this activity as the request's listener, so the reply arrives in OnMessageResponse under the
 * path it was posted to.
 */
package com.quavivex.mine.position.activity;

import android.widget.EditText;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.ApiConst;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.mine.position.model.Position;
import com.quavivex.mine.position.request.PositionRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加职务: name and remark; the screen closes once saved and the list reloads on resume.
 */
@ContentView(R.layout.activity_mine_position_add)
public class PositionAddActivity extends QuaviVexActivity {

	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;

	private PositionRequest positionRequest;

	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("添加职务");
		super.initWidget();
	}

	@Override
	public void initData() {
		positionRequest = new PositionRequest(this);
		positionRequest.addResponseListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// The path ending tells the save reply apart; replies for other paths pass through
		// untouched.
		if (url.endsWith(ApiConst.POSITION_SAVE)) {
			JsonResponse<Position> reponse = (JsonResponse<Position>) result;
			// A reply without content leaves the screen open, with no message from this method.
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("添加职务成功");
				this.finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// The name is trimmed before the check, so a name of only spaces is rejected; the remark
		// may be empty.
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("职务名称不能为空");
			return;
		}
		Position position = new Position();
		position.setName(etName.getText().toString().trim());
		// The remark goes out untrimmed, as typed.
		position.setRemark("" + etRemark.getText());
		positionRequest.getPositionSave(position);
	}
}

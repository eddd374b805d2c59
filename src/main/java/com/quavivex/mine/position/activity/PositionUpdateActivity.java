/*
 * Loads one position by the id in the extra "positionUuid" and fills the name and remark fields
 * from the detail reply. On save it posts the edited values under the same id and closes the
 * screen once the update reply carries content. Both calls go through one PositionRequest whose
 * replies reach OnMessageResponse, told apart by the path's ending.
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
 * 编辑职务: the position whose id comes in the extra "positionUuid" is shown, edited and updated;
 * the screen closes once saved.
 */
@ContentView(R.layout.activity_mine_position_update)
public class PositionUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etName)
	private EditText etName;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;

	private PositionRequest positionRequest;

	@Override
	public void initWidget() {
		setWindowOperateType(3);
		setWindowTitle("编辑职务");
		super.initWidget();
	}

	@Override
	public void initData() {
		positionRequest = new PositionRequest(this);
		positionRequest.addResponseListener(this);
		Position position = new Position();
		// getExtras() must not be null here: starting this screen without extras throws before any
		// request is sent.
		position.setId(getIntent().getExtras().getString("positionUuid"));
		positionRequest.getPositionDetail(position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// A detail reply without content leaves the fields as laid out, so the user would be
		// editing blank text.
		if (url.endsWith(ApiConst.POSITION_DETAIL)) {
			Position position = ((JsonResponse<Position>) result).getContent();
			if (position != null) {
				etName.setText(position.getName());
				etRemark.setText(position.getRemark());
			}
		}
		if (url.endsWith(ApiConst.POSITION_UPDATE)) {
			if (((JsonResponse<Position>) result).getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("编辑保存成功");
				this.finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		if (StringUtils.isNullOrEmpty(etName.getText().toString().trim())) {
			org.kymjs.kjframe.ui.ViewInject.toast("职务名称不能为空");
			return;
		}
		Position position = new Position();
		// The id is read again from the intent rather than from the detail reply, so saving does
		// not depend on the detail having arrived.
		position.setId(getIntent().getExtras().getString("positionUuid"));
		position.setName(etName.getText().toString().trim());
		position.setRemark("" + etRemark.getText());
		positionRequest.getPositionUpdate(position);
	}
}

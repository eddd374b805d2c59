/*
 * Requests one user by the id in the extra "userUuid" and fills six text fields from the detail
 * reply: real name, login name, phone, email, and the names of the user's organization and
 * position.
 */
package com.quavivex.mine.user.activity;

import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 人员详情: shows the user whose id comes in the extra "userUuid".
 */
@ContentView(R.layout.activity_mine_user_detail)
public class UserDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvRealName)
	private TextView tvRealName;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvPhone)
	private TextView tvPhone;
	@ViewInject(R.id.tvEmail)
	private TextView tvEmail;
	@ViewInject(R.id.tvOrg)
	private TextView tvOrg;
	@ViewInject(R.id.tvJob)
	private TextView tvJob;

	private UserRequest userRequest;

	@Override
	public void initWidget() {
		setWindowTitle("人员详情");
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		userRequest = new UserRequest(this);
		userRequest.addResponseListener(this);
		User user = new User();
		// getStringExtra gives null when the extra is missing, and the request is still sent with
		// that null id.
		user.setId(getIntent().getStringExtra("userUuid"));
		userRequest.getUserDetail(user);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/useragent/detail.do")) {
			User user = ((JsonResponse<User>) result).getContent();
			// A reply without content leaves every field as the layout has it.
			if (user == null) {
				return;
			}
			tvRealName.setText(user.getRealName());
			tvName.setText(user.getName());
			tvPhone.setText(user.getPhone());
			tvEmail.setText(user.getEmail());
			// Organization and position may be absent; their fields then keep the layout's text.
			if (user.getOrganization() != null) {
				tvOrg.setText(user.getOrganization().getName());
			}
			if (user.getPosition() != null) {
				tvJob.setText(user.getPosition().getName());
			}
		}
	}
}

/*
 * Resets a forgotten password in two steps: the get-code control stores the phone number in a
 * shared ForgetPasswords object and asks for a verification code, then the confirm button adds the
 * code and new password to that object and submits it. While a code request is pending, a Runnable
 * posted every second on the handler runs a countdown on the get-code control. Server replies
 * arrive in OnMessageResponse, where the two calls are told apart by URL suffix.
 */
package com.quavivex.main.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.model.ForgetPasswords;
import com.quavivex.main.request.ForgetPasswordsRequset;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_forgetpassword)
public class ForgetPasswordActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.etNumber)
	private EditText etNumber;
	@ViewInject(R.id.etCode)
	private EditText etCode;
	@ViewInject(R.id.etNewPassWords)
	private EditText etNewPassWords;
	@ViewInject(R.id.btnSure)
	private EditText btnSure;
	@ViewInject(R.id.tvGetCode)
	private TextView tvGetCode;
	/**
	 * Shared by both clicks; the mobile is set only when a code is requested, so the update
	 * carries the number used for the last code request, not the field's current text.
	 */
	private ForgetPasswords fp = new ForgetPasswords();
	private ForgetPasswordsRequset forgetPasswordsRequset;

	@Event(R.id.btnSure)
	private void getSure(View v) {
		// Fields are checked in order and only the first empty one is reported; nothing is sent
		// until all three hold text.
		if (etNumber.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (etCode.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (etNewPassWords.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
		} else {
			fp.setCode(etCode.getText().toString());
			fp.setPassWords(etNewPassWords.getText().toString());
			forgetPasswordsRequset.getUpdate(fp);
		}
	}

	@Event(R.id.tvGetCode)
	private void getGetCode(View v) {
		if (etNumber.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else {
			fp.setMobile(etNumber.getText().toString());
			forgetPasswordsRequset.getCheckCode(fp);

			// flag stays true until the countdown ends, so a second tap meanwhile sends another
			// code request but does not post a second runnable that would make the countdown run
			// faster.
			if (!flag) {
				handler.postDelayed(runnable, 1000);
			}
			flag = true;
		}
	}

	public Handler handler;
	private boolean flag;
	/**
	 * Seconds left; each tick decrements before showing, so from 60 the label reads 59 after one
	 * second and 0 after sixty, and the sixty-first tick resets everything.
	 */
	private int time = 60;

	// Countdown before a new verification code may be requested
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time > 0) {
				time--;
				tvGetCode.setClickable(false);
				tvGetCode.setBackgroundResource(R.color.btn_bg_blue_disable);
				tvGetCode.setText("重新获取剩" + time + "秒");
				handler.postDelayed(this, 1000);
			} else {
				handler.removeCallbacks(runnable);
				tvGetCode.setClickable(true);
				tvGetCode.setBackgroundResource(R.color.btn_bg_blue_normal);
				tvGetCode.setText("获取验证码");
				flag = false;
				time = 60;
			}
		}
	};

	@Override
	public void initData() {
		// Both click handlers and the runnable depend on these two objects, so they must exist
		// before any tap.
		forgetPasswordsRequset = new ForgetPasswordsRequset(this);
		forgetPasswordsRequset.addResponseListener(this);

		handler = new Handler();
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
		setWindowTitle("找回密码");
		super.initWidget();
	}

	@Override
	public void OnMessageResponse(String url, Object response) {
		super.OnMessageResponse(url, response);
		// Only the URL suffix is matched; the response body is not inspected here.
		if (url.endsWith("app/express/open/v1/forgetPasswordsagent/sendCheckCode.do")) {
			Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
			tvGetCode.setClickable(false);
		}
		if (url.endsWith("app/express/open/v1/forgetPasswordsagent/update.do")) {
			Toast.makeText(this, "密码更改成功", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

}

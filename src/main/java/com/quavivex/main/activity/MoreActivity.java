/*
 * Lets the user view and change the server address and port held by the QuaviVexApp singleton.
 * initWidget fills both fields from the stored values, and onSave checks them, stores both and
 * closes the screen.
 */
package com.quavivex.main.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.xlistview.XListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_more)
public class MoreActivity extends QuaviVexActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.etServerUrl)
	private EditText etServerUrl;
	@ViewInject(R.id.etServerPort)
	private EditText etServerPort;

	@Override
	public void initData() {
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
		setWindowTitle("更多功能");
		setWindowOperateType(3);
		super.initWidget();

		etServerUrl.setText(QuaviVexApp.getInstance().getServerUrl());
		// Concatenating with an empty string turns the stored port number into text for the field.
		etServerPort.setText(QuaviVexApp.getInstance().getServerPort() + "");

		QuaviVexApp.getInstance().getServerUrl();
		QuaviVexApp.getInstance().getServerPort();
		QuaviVexApp.getInstance().getServerUrl();
	}

	@Override
	public void OnMessageResponse(String url, Object response) {
		super.OnMessageResponse(url, response);
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onSave(Object o) {
		// Checks stop at the first empty field, and only that one is reported.
		if(etServerUrl.getText().toString().isEmpty()){
			Toast.makeText(MoreActivity.this, "请输入服务器地址", Toast.LENGTH_LONG).show();
		} else if(etServerPort.getText().toString().isEmpty()){
			Toast.makeText(MoreActivity.this, "请输入端口", Toast.LENGTH_LONG).show();
		} else {
			// Only emptiness is checked above, so the port text is parsed here before anything is
			// stored.
			int port;
			try {
				// Example: "8080" yields 8080, while "80a" shows the error toast and returns.
				port = Integer.valueOf(etServerPort.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(MoreActivity.this, "请输入正确的端口", Toast.LENGTH_LONG).show();
				return;
			}
			// Nothing is stored until the port parses, so a bad port leaves both the old address
			// and the old port in place.
			QuaviVexApp.getInstance().setServerUrl(etServerUrl.getText().toString());
			QuaviVexApp.getInstance().setServerPort(port);
			finish();
		}
	}
}

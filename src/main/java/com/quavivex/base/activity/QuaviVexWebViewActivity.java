/*
 * Shows a page in a ZtWebView, taking its url and banner title from the WEBURL and WEBTITLE
 * extras. The banner's refresh button reloads the page. Links stay inside the view, page progress
 * drives a progress bar, and an object is exposed to page scripts under the name quavivex. A
 * loading dialog can be shown and later dismissed through a Handler message.
 */
package com.quavivex.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.common.widget.JavaScriptInteface;
import com.quavivex.common.widget.ZtProgress;
import com.quavivex.common.widget.ZtWebView;

import org.xutils.view.annotation.ContentView;

/**
 * web窗口
 *
 */
@ContentView(R.layout.common_webview)
public class QuaviVexWebViewActivity extends QuaviVexActivity {

	ZtWebView webView;
	public final static String WEBURL = "weburl";
	public final static String WEBTITLE = "webtitle";

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back only; other keys reach default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		Intent intent = getIntent();
		String url = intent.getStringExtra(WEBURL);
		String title = intent.getStringExtra(WEBTITLE);

		// Type and title must be set before super.initWidget(), which builds the banner only when
		// a title exists. A missing WEBTITLE extra therefore means no banner and no refresh
		// button.
		setWindowOperateType(WINDOW_REFLUSH);
		setWindowTitle(title);

		super.initWidget();

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (ZtWebView) findViewById(R.id.webview_webView);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar at 100 and shows it again from the gone state when a later load
				// reports progress.
				if (newProgress == 100) {

					progressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Loads each clicked link in this same view instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		if (url != null) {
			webView.loadUrl(url);
		}
		// 向JS注入接口
		getWebView().addJavascriptInterface(new JavaScriptInteface() {
			// 显示login页面
			@JavascriptInterface
			public void showLoginForm() {

			}
		}, "quavivex");

	}

	public WebView getWebView() {
		return webView;
	}

	private ZtProgress dialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private JavaScriptInteface javaScriptInteface;

	public JavaScriptInteface getJavaScriptInteface() {
		return javaScriptInteface;
	}

	public void setJavaScriptInteface(JavaScriptInteface javaScriptInteface) {
		this.javaScriptInteface = javaScriptInteface;
	}

	/**
	 * 显示加载窗口
	 *
	 * @param message
	 */
	protected void showDialog(String message) {
		dialog = ZtProgress.show(this, message, false, null);
	}

	/**
	 * 取消显示加载窗口.
	 */
	protected void cancelDialog() {
		// Dismissal goes through the handler, so it runs on the thread the Handler was created on:
		// the main thread for this field initializer. If setHandler replaced it, message 0 goes to
		// the replacement instead.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onReflush(Object param) {
		super.onReflush(param);
		// Reloads the current page when the banner's refresh button, enabled by WINDOW_REFLUSH, is
		// tapped.
		webView.reload();
	}
}

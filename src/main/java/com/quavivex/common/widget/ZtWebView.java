/*
 * Configures a WebView the same way in every constructor: JavaScript, DOM storage, databases and
 * geolocation on, no cache, no zoom, form data saving off, a fixed user agent and a
 * ZtWebChromeClient. Calling registerJavaScriptInterface afterwards installs a WebViewClient that
 * shows a progress dialog when a page starts and dismisses it through a handler on navigation and
 * on page finish. After each page it rewrites links to use "newtab:" and "goback:" prefixes, and
 * shouldOverrideUrlLoading routes those prefixes. Each finished page's title is posted to a
 * replaceable handler. The dialog, the goback path with no history, and networkState all use the
 * activity given to setActivity.
 */
package com.quavivex.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("ResourceAsColor")
public class ZtWebView  extends WebView {
	/**
	 * Message passed to ZtProgress.show when a page starts loading.
	 */
	private static final String LOAD_MESSAGE = "拼命加载中";
	public static final String SCRIPTE_NAME = "quavivex";
	private Activity activity;
	private JavaScriptInteface javaScriptInteface;
	/**
	 * Created in onPageStarted only while still null; the handler dismisses and cancels it but
	 * leaves the field set.
	 */
	private ZtProgress dialog = null;
	/**
	 * Default receiver of the page-title messages from onPageFinished; it ignores them until a
	 * caller installs its own through setOnPageFinishedHandler.
	 */
	private Handler onPageFinishedHandler = new Handler() {
		public void handleMessage(Message msg) {
						
		};
	};	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the view; the client callbacks post to it to close the dialog there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	      public void handleMessage(Message msg) {
	         if (dialog != null)
	         {
	        	 dialog.dismiss();
	        	 dialog.cancel();
	         }
	      }
	};
	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context) {
		super(context);
		WebSettings webSettings = getSettings();
		// 不保存密码
		webSettings.setSaveFormData(false);
		// 开启js脚本支持
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		// 隐藏缩放按钮
		webSettings.setSupportZoom(false);
		// 可以读取文件资源
		webSettings.setAllowFileAccess(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 可以读取文件资源
		webSettings.setAllowFileAccess(true);
		// 设置保存数据
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// 地图支持
		String dir = getContext().getDir("database", 0).getPath();
		webSettings.setGeolocationEnabled(true);
		// dir comes from getDir with mode 0, the app-private directory named database, which
		// getDir creates if absent; geolocation permissions are stored there.
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		setWebChromeClient(new ZtWebChromeClient(this));			
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings webSettings = getSettings();
		// 不保存密码
		webSettings.setSaveFormData(false);
		// 开启js脚本支持
		webSettings.setJavaScriptEnabled(true);
		// 隐藏缩放按钮
		webSettings.setSupportZoom(false);
		// 可以读取文件资源
		webSettings.setAllowFileAccess(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		// 设置保存数据
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// 地图支持
		String dir = getContext().getDir("database", 0).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
	
		setWebChromeClient(new ZtWebChromeClient(this));			
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		WebSettings webSettings = getSettings();
		// 不保存密码
		webSettings.setSaveFormData(false);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		// 开启js脚本支持
		webSettings.setJavaScriptEnabled(true);
		// 隐藏缩放按钮
		webSettings.setSupportZoom(false);
		// 可以读取文件资源
		webSettings.setAllowFileAccess(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置保存数据
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// 地图支持
		String dir = getContext().getDir("database", 0).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		setWebChromeClient(new ZtWebChromeClient(this));			
	}
	
	 public JavaScriptInteface getJavaScriptInteface() {
			return javaScriptInteface;
		}

		public void setJavaScriptInteface(JavaScriptInteface javaScriptInteface) {
			this.javaScriptInteface = javaScriptInteface;
			
		}

    /**
     * 设置WebView并注册webViewClient
     */
    @SuppressLint("SetJavaScriptEnabled")
	public void registerJavaScriptInterface()
    {
         setBackgroundColor(android.R.color.widget_edittext_dark);
         // 不显示滚动条
         setHorizontalScrollBarEnabled(false);
         setVerticalScrollBarEnabled(false);
         WebSettings webSettings = getSettings();
         // Unlike the constructors, this turns form data saving on; the other settings repeat
         // theirs, so the visible changes from calling this are that setting, the hidden scroll
         // bars, the background and the new WebViewClient.
         webSettings.setSaveFormData(true);
         webSettings.setJavaScriptEnabled(true);
         // 隐藏缩放按钮
         webSettings.setSupportZoom(false);
         // 可以读取文件资源
         webSettings.setAllowFileAccess(true);
         // 不使用缓存
         webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         // 设置保存数据
         webSettings.setAppCacheEnabled(true);
 		 webSettings.setUserAgentString("QuaviVex/2.0 Android");
         webSettings.setDomStorageEnabled(true);
         webSettings.setDatabaseEnabled(true);
		// 地图支持
		String dir = getContext().getDir("database", 0).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
         
         setWebChromeClient(new ZtWebChromeClient(this));
         // This anonymous client replaces any WebViewClient set earlier; the dialog, handler and
         // activity it uses are fields of the enclosing view.
         setWebViewClient(new ZtWebViewClient() {
             public void onPageStarted(WebView view, String url,
                     Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
                 if (getContext()!=null){
                	 if (dialog==null)
                     dialog = ZtProgress.show(activity, LOAD_MESSAGE, true, null);
                 }
             }

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Dismisses the dialog on every intercepted navigation before deciding where to
				// go.
				handler.sendEmptyMessage(0);			
				  // goback: links come from the script run in onPageFinished; with history the
				  // view steps back, otherwise the hosting activity is finished.
				  if (url!=null&&url.startsWith("goback:")){
					    if (ZtWebView.this.canGoBack()) 
					    	ZtWebView.this.goBack();
					    else
					    	getActivity().finish();
				    } else {
					// A newtab: prefix is stripped and the rest loaded in this same view, e.g.
					// "newtab:page.html" loads "page.html"; any other URL loads unchanged, and
					// returning true marks the load as handled here.
					view.loadUrl(url != null && url.startsWith("newtab:") ? url.substring("newtab:".length()) : url);
				  }
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);				
			}

			public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.sendEmptyMessage(0);
		        // Prefixes every link whose target is _blank with newtab:, so tapping it reaches
		        // shouldOverrideUrlLoading with that prefix.
		        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_blank');link.href = 'newtab:'+link.href;}}}");
		        // Prefixes links whose href is exactly javascript:history.go(-1); with goback:,
		        // which the goback branch then matches by prefix.
		        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var href = link.getAttribute('href'); if (href && href == 'javascript:history.go(-1);') {link.href = 'goback:'+link.href;}}}");
                // The title goes under the key pageTitle to whichever handler is installed at this
                // moment.
                Message message = new Message();
				Bundle data = new Bundle();
				data.putString("pageTitle", view.getTitle());
				message.setData(data);
				onPageFinishedHandler.sendMessage(message);
				
            }
         });
    }

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True only when an active network exists and reports connected; no active network counts as
	 * offline.
	 */
	protected boolean networkState() {
		ConnectivityManager connectivityManage = (ConnectivityManager) this.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManage.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

    private int getRespStatus(String url)
    {
        return -1;
    }

	public Handler getOnPageFinishedHandler() {
		return onPageFinishedHandler;
	}

	/**
	 * The new handler receives the title of the next finished page in the message's data bundle.
	 */
	public void setOnPageFinishedHandler(Handler onPageFinishedHandler) {
		this.onPageFinishedHandler = onPageFinishedHandler;
	}
}

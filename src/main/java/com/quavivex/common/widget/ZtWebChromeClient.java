/*
 * Keeps WebChromeClient's default behavior and holds the ZtWebView it was constructed with.
 */
package com.quavivex.common.widget;

import android.webkit.WebChromeClient;

/**
 * Chrome client of a ZtWebView.
 */
public class ZtWebChromeClient extends WebChromeClient {
	private final ZtWebView webView;

	public ZtWebChromeClient(ZtWebView webView) {
		this.webView = webView;
	}
}

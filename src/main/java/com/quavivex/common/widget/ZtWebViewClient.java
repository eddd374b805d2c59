package com.quavivex.common.widget;

import android.webkit.WebViewClient;

/**
 * Web view client of a ZtWebView: pages open inside the view.
 */
public class ZtWebViewClient extends WebViewClient {
}

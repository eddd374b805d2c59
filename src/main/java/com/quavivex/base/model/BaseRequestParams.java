package com.quavivex.base.model;

import com.quavivex.base.QuaviVexApp;

import org.xutils.http.RequestParams;

/**
 * Parameters of a request to the app's server.
 */
public class BaseRequestParams extends RequestParams {

	public BaseRequestParams(String url) {
		super(url);
	}

	/** The server address the user set (or the default) followed by the path. */
	public static String bulidFullServerUrl(String path) {
		return QuaviVexApp.getInstance().getFullServerUrl() + path;
	}
}

package com.quavivex.base.model;

/**
 * Receives the replies of a request under the path that was requested.
 */
public interface BusinessCallBack {
	/**
	 * result is the whole JsonResponse; url is the requested path, not the full address.
	 */
	void OnMessageResponse(String url, Object result);
}

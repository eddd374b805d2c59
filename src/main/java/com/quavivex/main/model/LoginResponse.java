package com.quavivex.main.model;

import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The login reply: code 1 and the signed-in user's id.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginResponse extends JsonResponse<Object> {
	/**
	 * Set when JsonResponseParser reads the login reply, as the annotation above names.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

package com.quavivex.base.model;

import org.xutils.http.annotation.HttpResponse;

/**
 * The server's reply: code 1 (or any non-zero code) for success, 0 for failure with a message,
 * and the content of the type the callback asks for.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class JsonResponse<T> {
	/**
	 * 0 when the reply has no code, which BaseRequest treats as a failure.
	 */
	private int code;
	private String message;
	private T content;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Null when the reply has no content.
	 */
	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}

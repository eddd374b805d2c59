package com.quavivex.base.model;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Turns a reply body into the callback's result type, generic content included.
 */
public class JsonResponseParser implements ResponseParser<String> {

	@Override
	public void beforeRequest(UriRequest request) {
	}

	@Override
	public void afterRequest(UriRequest request) {
	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) {
		// resultType is the parameterized type from getLoadType, so generic content is parsed;
		// malformed json makes Gson throw.
		return Entity.GSON.fromJson(result, resultType);
	}
}

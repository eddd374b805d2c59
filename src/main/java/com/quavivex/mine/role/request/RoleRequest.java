/*
 * Posts the given user to the current-role path and expects a plain string reply, which listeners
 * receive under that path.
 */
package com.quavivex.mine.role.request;

import android.content.Context;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.mine.user.model.User;

/**
 * The signed-in user's role names, comma-separated.
 */
public class RoleRequest extends BaseRequest {
	private static final String USER_ROLE = "app/express/open/v1/rolemenuagent/getCurrentUserRole.do";

	public RoleRequest(Context context) {
		super(context);
	}

	public void getUserRole(User user) {
		post(USER_ROLE, user, String.class, null);
	}
}

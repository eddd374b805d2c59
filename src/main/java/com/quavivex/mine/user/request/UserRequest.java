package com.quavivex.mine.user.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

/**
 * 人员接口: each method posts json = user.toJson() to one useragent path and hands a successful
 * reply to OnMessageResponse under that same path.
 */
public class UserRequest extends BaseRequest {

	public UserRequest(Context context) {
		super(context);
	}

	/** 全部人员 */
	public void getUserAll() {
		postList("app/express/open/v1/useragent/listAll.do", null);
	}

	/** 人员列表 (分页) */
	public void getUserList(Page page) {
		postList("app/express/open/v1/useragent/list.do", page);
	}

	/** 项目人员 (user.projectId) */
	public void getUserListByProject(User user) {
		postList("app/express/open/v1/useragent/listAllBy.do", user);
	}

	/** 按姓名、电话或登录名搜索人员 */
	public void searchUser(User user) {
		postList("app/express/open/v1/useragent/search.do", user);
	}

	/** 人员详情 (user.id) */
	public void getUserDetail(User user) {
		post("app/express/open/v1/useragent/detail.do", user, User.class, null);
	}

	/** 人员列表请求 (json = a user or a page): the reply is a list of users. */
	private void postList(String path, Entity json) {
		// Every list call shares this reply type, so listeners cast the result to
		// JsonResponse<ArrayList<User>>.
		post(path, json, new TypeToken<ArrayList<User>>() {}.getType(), null);
	}
}

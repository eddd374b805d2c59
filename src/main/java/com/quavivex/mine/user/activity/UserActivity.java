/*
 * Shows users page by page in an XListView. initData loads page one, pull-to-refresh resets the
 * shared Page to one, and load-more advances it before requesting again. A list reply replaces the
 * items when the page index is 1 and appends otherwise. Tapping a row opens UserDetailActivity
 * with the user's id in the extra "userUuid".
 */
package com.quavivex.mine.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.mine.user.adapter.UserAdapter;
import com.quavivex.mine.user.model.User;
import com.quavivex.mine.user.request.UserRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 人员管理: the users page by page, with pull-to-refresh and load-more; a row opens the user's card.
 */
@ContentView(R.layout.activity_mine_user_list)
public class UserActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xListView)
	private XListView xlistView;

	private UserAdapter mAdapter;
	private ArrayList<User> items = new ArrayList<User>();
	private Page currentPage = new Page();
	private UserRequest userRequest;

	@Override
	public void initWidget() {
		setWindowTitle("人员管理");
		super.initWidget();
	}

	@Override
	public void initData() {
		userRequest = new UserRequest(this);
		userRequest.addResponseListener(this);

		mAdapter = new UserAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (xlistView.getAdapter() != null) {
					// Reading through the list view's own adapter uses the position as the list
					// view counts it; a null item opens nothing.
					User user = (User) xlistView.getAdapter().getItem(arg2);
					if (user != null) {
						Intent intent = new Intent(UserActivity.this, UserDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userUuid", (String) user.getId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		userRequest.getUserList(currentPage);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/useragent/list.do")) {
			JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>) result;
			// A page with fewer than 10 users is the last one.
			xlistView.setPullLoadEnable(reponse.getContent() != null && reponse.getContent().size() >= 10);
			// Page index 1 means a fresh load, so the old rows go; for example, a refresh after
			// three full pages drops all thirty loaded users before adding the new ten.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			// A reply without content still clears the list on page 1, leaving it empty.
			if (reponse.getContent() != null) {
				items.addAll(reponse.getContent());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to 1 makes the reply clear the items before adding.
		currentPage.setCurrentPageIndex(1);
		userRequest.getUserList(currentPage);
	}

	@Override
	public void onLoadMore(int id) {
		// The index moves before the request; for example, after pages 1 and 2, load-more asks for
		// page 3 and its users are appended.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		userRequest.getUserList(currentPage);
	}
}

/*
 * Lists the menus passed in the CONTENT extra as a serialized ArrayList<Menu>. Any user can see
 * the list, but a click opens the item through startActivityByMenu only for an administrator,
 * while other users get a toast. Pull refresh and load-more are turned off, so the list shows
 * exactly what was passed.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.CommonHorizontalMenuAdapter;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用Listview类型菜单 需传递具体参数 只能从Intent中进行动态接收 仅超级管理员可操作
 * 
 */

@ContentView(R.layout.common_horizontalmenu)
public class CommonHorizontalAuthMenuActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	public static final String EXTRAS_TITLE = "TITLE";
	public static final String EXTRAS_CONTENT = "CONTENT";
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ArrayList<Menu> items = new ArrayList<Menu>();
	private CommonHorizontalMenuAdapter mAdapter;

	@Override
	public void initWidget() {
		Intent theIntent = getIntent();
		// The TITLE extra is optional, but getExtras() is used here without a null check.
		String title = theIntent.getExtras().getString(EXTRAS_TITLE);
		if (!StringUtils.isNullOrEmpty(title)) {
			this.setWindowTitle(title);
		}
		super.initWidget();
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void initData() {
		// When the extra is missing, nothing is set up and the list has no adapter.
		ArrayList<Menu> menus = (ArrayList<Menu>) getIntent().getSerializableExtra(EXTRAS_CONTENT);
		if (menus != null) {
			for (Menu m : menus) {
				items.add(m);
			}
			mAdapter = new CommonHorizontalMenuAdapter(this, items);
			// Clears the empty view and turns off both pull gestures; the listener is registered
			// with id 1, but its callbacks are empty.
			xlistView.setEmptyView(null);
			xlistView.setAdapter(mAdapter);
			xlistView.setPullLoadEnable(false);
			xlistView.setXListViewListener(this,1);
			xlistView.setPullRefreshEnable(false);
			xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The administrator check runs on every click, before the item is looked up.
					if(!UserInfo.getInstance().isAdminitrator()) {
						org.kymjs.kjframe.ui.ViewInject.toast("您不是超级管理员,禁止操作！");
						return;
					}
					if (xlistView.getAdapter() != null) {
						Menu m = (Menu) xlistView.getAdapter().getItem(position);
						startActivityByMenu(m);
					}
				}
			});
		}
	}
}

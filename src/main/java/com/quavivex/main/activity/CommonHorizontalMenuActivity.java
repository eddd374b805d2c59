/*
 * Lists the menus passed in the CONTENT extra as a serialized ArrayList<Menu> and opens a clicked
 * item through startActivityByMenu. The title comes from the TITLE extra. Refresh and load-more
 * are turned off, so the list shows exactly what was passed.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.CommonHorizontalMenuAdapter;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Same as CommonHorizontalAuthMenuActivity, but with no administrator check on clicks.
 */
@ContentView(R.layout.common_horizontalmenu)
public class CommonHorizontalMenuActivity extends QuaviVexActivity implements XListView.IXListViewListener {
	public static final String EXTRAS_TITLE = "TITLE";
	public static final String EXTRAS_CONTENT = "CONTENT";
	@ViewInject(R.id.xListView)
	private XListView xlistView;
	private ArrayList<Menu> items = new ArrayList<Menu>();
	private CommonHorizontalMenuAdapter mAdapter;

	@Override
	public void initWidget() {
		Intent theIntent = getIntent();
		// getExtras() is used without a null check, so the intent must carry extras.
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
		// When the extra is missing, the list gets no adapter and no click handling.
		ArrayList<Menu> menus = (ArrayList<Menu>) getIntent().getSerializableExtra(EXTRAS_CONTENT);
		if (menus != null) {
			for (Menu m : menus) {
				items.add(m);
			}
			mAdapter = new CommonHorizontalMenuAdapter(this, items);
			// Clears the empty view and turns off both pull gestures; the listener with id 1 has
			// empty callbacks.
			xlistView.setEmptyView(null);
			xlistView.setAdapter(mAdapter);
			xlistView.setPullLoadEnable(false);
			xlistView.setXListViewListener(this,1);
			xlistView.setPullRefreshEnable(false);
			xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (xlistView.getAdapter() != null) {
						// The clicked adapter item is cast to Menu and passed to the base class to
						// open.
						Menu m = (Menu) xlistView.getAdapter().getItem(position);
						startActivityByMenu(m);
					}
				}
			});
		}
	}
}

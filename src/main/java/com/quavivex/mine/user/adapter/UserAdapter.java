/*
 * Binds users to rows that show each real name and hides the edit and remove icons in the row
 * layout. No callback is passed to the base adapter and no click listener is set, so the icons
 * have no actions.
 */
package com.quavivex.mine.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 人员列表: each row shows the user's real name; the row's edit and remove icons are hidden.
 */
public class UserAdapter extends QuaviVexAdapter {

	public UserAdapter(Context mContext, ArrayList<User> dataList) {
		super(mContext, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new UserCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder data) {
		// Injection runs on every bind, filling the holder from whichever view is being reused.
		x.view().inject(data, cellView);
		User user = (User) dataList.get(position);
		((UserCellHolder) data).list_item_textview.setText(user.getRealName());
		// The icons are found by id rather than through the holder, which has no fields for them,
		// and are hidden again on every bind.
		cellView.findViewById(R.id.ivUpdate).setVisibility(View.GONE);
		cellView.findViewById(R.id.ivRemove).setVisibility(View.GONE);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_mine_user_list, null);
	}

	class UserCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.list_item_textview)
		private TextView list_item_textview;
	}
}

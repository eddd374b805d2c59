/*
 * Binds a list of User objects into horizontal contact rows that show real name, position name and
 * phone, with a clickable head image. The flow matches the other base adapters: xUtils injects the
 * holder fields from the cell view, then bindData fills them from the dataList entry at the given
 * position.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContactsHorizontalAdapter extends QuaviVexAdapter {
	public ContactsHorizontalAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public ContactsHorizontalAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MyWorkCellHolder holder = new MyWorkCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		x.view().inject(h, cellView);
		if (h != null) {

			User user = (User) dataList.get(position);
			((MyWorkCellHolder) h).tvName.setText(user.getRealName());
			// Job text is set only when the user has a position; otherwise the view keeps whatever
			// text it already holds.
			if (user.getPosition() != null) {
				((MyWorkCellHolder) h).tvJob.setText(user.getPosition().getName());
			}
			((MyWorkCellHolder) h).tvPhone.setText(user.getPhone());
			
			((MyWorkCellHolder) h).ivHead.setTag(h);
			((MyWorkCellHolder) h).ivHead.setOnClickListener(this);

		}
		return cellView;
	}

	class MyWorkCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvPhone)
		private TextView tvPhone;
		@ViewInject(R.id.tvJob)
		private TextView tvJob;
		@ViewInject(R.id.ivHead)
		private ImageView ivHead;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_main_contacts_horizontal, null);
	}
}

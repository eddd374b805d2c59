/*
 * Binds a list of entities to rows showing each one's name, with edit and remove icons whose click
 * listener is this adapter. The base QuaviVexAdapter holds the list, inflater and callback.
 * Subclasses change only the row layout through createCellView; bindData still injects
 * PositionCellHolder into whatever view is inflated, so a subclass layout must carry the same view
 * ids.
 */
package com.quavivex.mine.position.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.base.model.Entity;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 职务列表: each row shows the position's name and the edit and remove icons, whose clicks go to
 * the callback with the row's position. 部门列表 rows are the same, in their own layout.
 */
public class PositionAdapter extends QuaviVexAdapter {

	public PositionAdapter(Context mContext, ArrayList<? extends Entity> dataList, Callback callback) {
		super(mContext, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new PositionCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder data) {
		// Injection runs on every bind, so a reused row has its holder fields looked up again from
		// its own view.
		x.view().inject(data, cellView);
		Entity item = (Entity) dataList.get(position);
		((PositionCellHolder) data).tvName.setText(item.getName());
		((PositionCellHolder) data).ivUpdate.setTag(data);
		((PositionCellHolder) data).ivUpdate.setOnClickListener(this);
		((PositionCellHolder) data).ivRemove.setTag(data);
		((PositionCellHolder) data).ivRemove.setOnClickListener(this);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_mine_position_list, null);
	}

	/**
	 * Row views found by id through xUtils injection in bindData.
	 */
	class PositionCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}
}

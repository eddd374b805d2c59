/*
 * Binds Material items to rows showing only the name, with update and remove icons. bindData
 * injects a MaterialCellHolder's views on each bind, fills the name from the item at that
 * position, and wires both icons to the adapter's own click handling.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialAdapter extends QuaviVexAdapter {
	public MaterialAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	class MaterialCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;

		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;

		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new MaterialCellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		x.view().inject(h, cellView);

		// Each icon gets the row's holder as its tag, so a click handler given only the view can
		// read the holder back; both icons share the adapter as their listener.
		if (h != null) {
			Material material = (Material) dataList.get(position);

			((MaterialCellHolder) h).tvName.setText(material.getName());

			((MaterialCellHolder) h).ivUpdate.setTag(h);
			((MaterialCellHolder) h).ivUpdate.setOnClickListener(this);
			((MaterialCellHolder) h).ivRemove.setTag(h);
			((MaterialCellHolder) h).ivRemove.setOnClickListener(this);
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_material_list, null);
	}
}

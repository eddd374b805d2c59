/*
 * Binds MaterialCategory items to rows showing the name with update and remove icons.
 * createCellHolder supplies a MaterialCategoryCellHolder, and bindData injects its views and fills
 * the name from the item at that position. It then tags both icons with the holder and registers
 * the adapter as their click listener.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialCategoryAdapter extends QuaviVexAdapter {
	public MaterialCategoryAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialCategoryAdapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		super(c, dataList, callback);
	}

	class MaterialCategoryCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;

		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;

		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new MaterialCategoryCellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		x.view().inject(h, cellView);

		// The list must hold MaterialCategory objects; the cast below fails for any other type.
		if (h != null) {
			MaterialCategory materialCategory = (MaterialCategory) dataList
					.get(position);

			((MaterialCategoryCellHolder) h).tvName.setText(materialCategory
					.getName());

			((MaterialCategoryCellHolder) h).ivUpdate.setTag(h);
			((MaterialCategoryCellHolder) h).ivUpdate.setOnClickListener(this);
			((MaterialCategoryCellHolder) h).ivRemove.setTag(h);
			((MaterialCategoryCellHolder) h).ivRemove.setOnClickListener(this);
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialcategory_list, null);
	}
}

/*
 * Binds MaterialCategory items to single-line rows showing the category name in tvTitle, with
 * nothing clickable. createCellHolder supplies a MaterialCategory1CellHolder, and bindData injects
 * it against the row view and then sets the text from the item at that position.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 物资类别列表适配器
 */
public class MaterialCategory1Adapter extends QuaviVexAdapter {
	public MaterialCategory1Adapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialCategory1Adapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		super(c, dataList, callback);
	}

	class MaterialCategory1CellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvTitle)
		private TextView tvTitle;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new MaterialCategory1CellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injecting on each bind keeps tvTitle tied to the row being bound, which matters when the
		// base adapter reuses rows.
		x.view().inject(h, cellView);

		if (h != null) {
			MaterialCategory materialCategory = (MaterialCategory) dataList
					.get(position);

			((MaterialCategory1CellHolder) h).tvTitle
					.setText(materialCategory.getName());
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialcategory1_list, null);
	}
}

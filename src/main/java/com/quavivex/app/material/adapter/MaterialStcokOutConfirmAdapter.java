/*
 * Shows a read-only list of Material objects for a stock-out confirmation, one row per item with
 * its name, its model, and its number joined to its unit. createCellHolder returns an empty
 * holder, and bindData injects the row's views into it on every call. Its fields can therefore be
 * read only after bindData has run for that view.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialStcokOutConfirmAdapter extends QuaviVexAdapter {

	public MaterialStcokOutConfirmAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialStcokOutConfirmAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialStcokOutConfirmCellHolder holder = new MaterialStcokOutConfirmCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Runs on every bind, so a reused view is injected into its holder again before any field
		// is read.
		x.view().inject(holder, cellView);
		if (holder != null) {
			Material material = (Material) dataList.get(position);

			((MaterialStcokOutConfirmCellHolder) holder).tvName.setText(material.getName());
			((MaterialStcokOutConfirmCellHolder) holder).tvModel.setText(material.getModel());
			((MaterialStcokOutConfirmCellHolder) holder).tvNumberAndUnit.setText(material.getNumber() + material.getUnit());
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstockoutconfirm_list, null);
	}

	/**
	 * Its fields are filled by the injection in bindData, not when the holder is created.
	 */
	class MaterialStcokOutConfirmCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvNumberAndUnit)
		private TextView tvNumberAndUnit;
	}
}

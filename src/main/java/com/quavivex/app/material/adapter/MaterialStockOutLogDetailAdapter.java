/*
 * Lists the line items of one stock-out record. Each row shows a numbered material name, the
 * material's model, and the item's quantity with the material's unit. Name, model and unit are
 * read through the item's Material, while the quantity comes from the item itself. Views are
 * injected into the holder on every bind.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialStockOutLogDetailAdapter extends QuaviVexAdapter {

	public MaterialStockOutLogDetailAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialStockOutLogDetailAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialStockOutLogDetailCellHolder holder = new MaterialStockOutLogDetailCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Runs on every bind, so a reused view is injected into its holder again before any field
		// is read.
		x.view().inject(holder, cellView);
		if (holder != null) {
			MaterialStockOutLogItem msl = (MaterialStockOutLogItem) dataList.get(position);

			((MaterialStockOutLogDetailCellHolder) holder).tvMaterial.setText((position + 1) + "." + msl.getMaterial().getName());
			((MaterialStockOutLogDetailCellHolder) holder).tvModel.setText(msl.getMaterial().getModel());
			((MaterialStockOutLogDetailCellHolder) holder).tvQuantity.setText(msl.getQuantity() + msl.getMaterial().getUnit());
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstockoutlogdetail_list, null);
	}

	/**
	 * Its fields are filled by the injection in bindData.
	 */
	class MaterialStockOutLogDetailCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvMaterial)
		private TextView tvMaterial;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvQuantity)
		private TextView tvQuantity;
	}
}

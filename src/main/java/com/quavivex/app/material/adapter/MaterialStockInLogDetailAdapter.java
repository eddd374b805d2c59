/*
 * Lists the line items of one stock-in record. Each row shows a numbered material name, the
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
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialStockInLogDetailAdapter extends QuaviVexAdapter {

	public MaterialStockInLogDetailAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialStockInLogDetailAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialStockInLogDetailCellHolder holder = new MaterialStockInLogDetailCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Runs on every bind, so a reused view is injected into its holder again before any field
		// is read.
		x.view().inject(holder, cellView);
		if (holder != null) {
			MaterialStockInLogItem msl = (MaterialStockInLogItem) dataList.get(position);

			((MaterialStockInLogDetailCellHolder) holder).tvMaterial.setText((position + 1) + "." + msl.getMaterial().getName());
			((MaterialStockInLogDetailCellHolder) holder).tvModel.setText(msl.getMaterial().getModel());
			((MaterialStockInLogDetailCellHolder) holder).tvQuantity.setText(msl.getQuantity() + msl.getMaterial().getUnit());
		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstockinlogdetail_list, null);
	}

	/**
	 * Its fields are filled by the injection in bindData.
	 */
	class MaterialStockInLogDetailCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvMaterial)
		private TextView tvMaterial;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvQuantity)
		private TextView tvQuantity;
	}
}

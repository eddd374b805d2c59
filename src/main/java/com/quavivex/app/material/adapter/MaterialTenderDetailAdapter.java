/*
 * Supplies rows from the item_app_materialtenderdetail_list layout. bindData injects the holder's
 * views but sets no text in them. Each row therefore shows the layout's own content, and dataList
 * items are not read.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialTenderDetailAdapter extends QuaviVexAdapter {

	public MaterialTenderDetailAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialTenderDetailAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialTenderDetailCellHolder holder = new MaterialTenderDetailCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Injection runs on every bind and is the only work done here.
		x.view().inject(holder, cellView);

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialtenderdetail_list, null);
	}

	/**
	 * Its view ids are the same as those of the stock log detail rows: material, model and
	 * quantity.
	 */
	class MaterialTenderDetailCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvMaterial)
		private TextView tvMaterial;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvQuantity)
		private TextView tvQuantity;
	}
}

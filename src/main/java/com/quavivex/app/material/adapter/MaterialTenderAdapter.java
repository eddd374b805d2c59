/*
 * Supplies rows from the item_app_materialtender_list layout. bindData injects the holder's views
 * but writes no values into them. Each row therefore shows the layout's own content, and the items
 * in dataList are never read.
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

public class MaterialTenderAdapter extends QuaviVexAdapter {

	public MaterialTenderAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialTenderAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialTenderCellHolder holder = new MaterialTenderCellHolder();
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
		return mInflater.inflate(R.layout.item_app_materialtender_list, null);
	}

	/**
	 * Its view ids are the same as those of the stock-in log row: time, material, count and
	 * creator.
	 */
	class MaterialTenderCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvStockInTime)
		private TextView tvStockInTime;
		@ViewInject(R.id.tvMaterial)
		private TextView tvMaterial;
		@ViewInject(R.id.tvNumber)
		private TextView tvNumber;
		@ViewInject(R.id.tvCreator)
		private TextView tvCreator;
	}
}

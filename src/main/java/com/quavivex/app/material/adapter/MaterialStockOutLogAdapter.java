/*
 * Lists stock-out records, one row per MaterialStockOutLog, with the formatted stock-out date, the
 * creator, the first material's name and the number of materials in the record. Views are injected
 * into the holder on every bind. The material line shows only the first item's name and adds a
 * trailing marker when the record holds more than one item.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialStockOutLogAdapter extends QuaviVexAdapter {

	public MaterialStockOutLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialStockOutLogAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialStockOutLogCellHolder holder = new MaterialStockOutLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Injected on every bind, so a reused view is refreshed in its holder before its fields
		// are used.
		x.view().inject(holder, cellView);
		if (holder != null) {
			MaterialStockOutLog msl = (MaterialStockOutLog) dataList.get(position);

			((MaterialStockOutLogCellHolder) holder).tvStockOutTime.setText(DateUtils.format(msl.getStockOutTime(), "yyyy.MM.dd"));
			((MaterialStockOutLogCellHolder) holder).tvCreator.setText(msl.getCreator());

			// The loop breaks after its first pass, so only the first item is read. With an empty
			// item list the body never runs, and tvMaterial keeps whatever text the view already
			// had.
			for (MaterialStockOutLogItem i : msl.getItems()) {
				// For example, items A, B and C show "A....", while a single item A shows "A".
				if (msl.getItems().size() > 1) {
					((MaterialStockOutLogCellHolder) holder).tvMaterial.setText(i.getName() + "....");
				} else {
					((MaterialStockOutLogCellHolder) holder).tvMaterial.setText(i.getName());
				}
				break;// 只取第一条
			}
			((MaterialStockOutLogCellHolder) holder).tvNumber.setText(msl.getItems().size() + "项材料");

		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstockoutlog_list, null);
	}

	/**
	 * Its fields are filled by the injection in bindData.
	 */
	class MaterialStockOutLogCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvStockOutTime)
		private TextView tvStockOutTime;
		@ViewInject(R.id.tvMaterial)
		private TextView tvMaterial;
		@ViewInject(R.id.tvNumber)
		private TextView tvNumber;
		@ViewInject(R.id.tvCreator)
		private TextView tvCreator;
	}
}

/*
 * Lists stock-in records, one row per MaterialStockInLog, with the formatted stock-in date, the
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
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialStockInLogAdapter extends QuaviVexAdapter {

	public MaterialStockInLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialStockInLogAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialStockInLogCellHolder holder = new MaterialStockInLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		// Injected on every bind, so a reused view is refreshed in its holder before its fields
		// are used.
		x.view().inject(holder, cellView);
		if (holder != null) {
			MaterialStockInLog msl = (MaterialStockInLog) dataList.get(position);

			((MaterialStockInLogCellHolder) holder).tvStockInTime.setText(DateUtils.format(msl.getStockInTime(), "yyyy.MM.dd"));
			((MaterialStockInLogCellHolder) holder).tvCreator.setText(msl.getCreator());

			// The loop breaks after its first pass, so only the first item is read. With an empty
			// item list the body never runs, and tvMaterial keeps whatever text the view already
			// had.
			for (MaterialStockInLogItem i : msl.getItems()) {
				// For example, items A, B and C show "A....", while a single item A shows "A".
				if (msl.getItems().size() > 1) {
					((MaterialStockInLogCellHolder) holder).tvMaterial.setText(i.getName() + "....");
				} else {
					((MaterialStockInLogCellHolder) holder).tvMaterial.setText(i.getName());
				}
				break;// 只取第一条
			}
			((MaterialStockInLogCellHolder) holder).tvNumber.setText(msl.getItems().size() + "项材料");

		}

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstockinlog_list, null);
	}

	/**
	 * Its fields are filled by the injection in bindData.
	 */
	class MaterialStockInLogCellHolder extends QuaviVexCellHolder {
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

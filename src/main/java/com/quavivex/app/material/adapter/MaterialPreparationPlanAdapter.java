/*
 * Binds MaterialPreparationPlan items to rows that show only the plan name. The row's text view is
 * found directly with findViewById on each bind, so the plain base holder from createCellHolder
 * needs no fields.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialPreparationPlan;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

/**
 * 物资准备计划列表适配器
 */
public class MaterialPreparationPlanAdapter extends QuaviVexAdapter {
	public MaterialPreparationPlanAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder h = new QuaviVexCellHolder();
		return h;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		MaterialPreparationPlan materialPreparationPlan = (MaterialPreparationPlan) dataList
				.get(position);

		// The text view id must exist in the row layout inflated by createCellView, or the lookup
		// returns null.
		TextView tvContent = (TextView) cellView
				.findViewById(R.id.list_item_textview);
		tvContent.setText(materialPreparationPlan.getName());

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialpreparationplan_list, null);
	}
}

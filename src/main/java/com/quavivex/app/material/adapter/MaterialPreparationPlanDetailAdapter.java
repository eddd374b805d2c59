/*
 * Binds MaterialPreparationPlanDetail items to rows that show only the detail's name. Each bind
 * finds the text view in the row with findViewById, so the plain base holder created here carries
 * no fields.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.MaterialPreparationPlanDetail;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

/**
 * 物资准备计划详情列表适配器
 */
public class MaterialPreparationPlanDetailAdapter extends QuaviVexAdapter {
	public MaterialPreparationPlanDetailAdapter(Context c, ArrayList<?> dataList) {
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
		MaterialPreparationPlanDetail materialPreparationPlanDetail = (MaterialPreparationPlanDetail) dataList
				.get(position);

		// The lookup relies on the inflated detail row layout containing a view with this id.
		TextView tvContent = (TextView) cellView
				.findViewById(R.id.list_item_textview);
		tvContent.setText(materialPreparationPlanDetail.getName());

		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialpreparationplandetail_list, null);
	}
}

/*
 * Binds a list of CostExpenditure rows: each row shows the title, amount, formatted time and
 * category name. createCellView inflates the row layout and createCellHolder supplies an empty
 * holder. bindData injects that holder's views from the row and then fills them from dataList at
 * that position.
 */
package com.quavivex.app.cost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.cost.model.CostExpenditure;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CostExpenditureAdapter extends QuaviVexAdapter {
	public CostExpenditureAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public CostExpenditureAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CostExpenditureCellHolder holder = new CostExpenditureCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection runs on every bind, before the null check, so the holder's fields match this
		// cellView.
		x.view().inject(h, cellView);
		if (h != null) {
			// Every dataList element must be a CostExpenditure with a non-null category, or this
			// bind throws.
			CostExpenditure costExpenditure = (CostExpenditure)dataList.get(position);
			((CostExpenditureCellHolder) h).tvTitle.setText(costExpenditure.getTitle());
			((CostExpenditureCellHolder) h).tvExpenditureAmount.setText(costExpenditure.getExpenditureAmount()+"");
			((CostExpenditureCellHolder) h).tvExpenditureTime.setText(DateUtils.getLongDate(costExpenditure.getExpenditureTime()));
			((CostExpenditureCellHolder) h).tvExpenditureCategory.setText(costExpenditure.getExpenditureCategory().getName());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_costexpenditure_list, null);
	}

	/**
	 * Its fields start empty and are filled by x.view().inject in bindData.
	 */
	class CostExpenditureCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvTitle)
		private TextView tvTitle;
		@ViewInject(R.id.tvExpenditureAmount)
		private TextView tvExpenditureAmount;
		@ViewInject(R.id.tvExpenditureTime)
		private TextView tvExpenditureTime;
		@ViewInject(R.id.tvExpenditureCategory)
		private TextView tvExpenditureCategory;
	}
}

/*
 * Displays each string in the list as a single text row. Its holder stores no views, so the text
 * view is found again by id each time bindData runs.
 */
package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

public class MachinePreparationPlanAdapter extends QuaviVexAdapter {

	public MachinePreparationPlanAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder holder = new QuaviVexCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {

		// Elements other than String make this cast throw ClassCastException.
		String val = (String) dataList.get(position);

		// Expects cellView to be the row inflated by createCellView.
		TextView tvContent = (TextView) cellView.findViewById(R.id.list_item_textview);
		tvContent.setText(val);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.demo_list_item, null);
	}

}

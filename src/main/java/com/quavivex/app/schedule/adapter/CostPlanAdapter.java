/*
 * Shows each element of a string list as one row of text. The holder carries no fields, so
 * bindData looks the text view up in cellView on every call.
 */
package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

public class CostPlanAdapter extends QuaviVexAdapter {

	public CostPlanAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder holder = new QuaviVexCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {

		// Every element must be a String, or this cast throws ClassCastException.
		String val = (String) dataList.get(position);

		// Relies on cellView coming from the layout that createCellView inflates.
		TextView tvContent = (TextView) cellView.findViewById(R.id.list_item_textview);
		tvContent.setText(val);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.demo_list_item, null);
	}

}

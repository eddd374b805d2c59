package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

/**
 * Shows plain string rows in demo_list_item; dataList must contain only Strings.
 */
public class ProgressPlanAdapter extends QuaviVexAdapter {

	public ProgressPlanAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QuaviVexCellHolder holder = new QuaviVexCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {

		// Any non-String element throws ClassCastException at this cast.
		String val = (String) dataList.get(position);

		TextView tvContent = (TextView) cellView.findViewById(R.id.list_item_textview);
		tvContent.setText(val);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.demo_list_item, null);
	}

}

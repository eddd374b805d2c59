/*
 * Shows safety check records as list rows through the hooks of the base adapter. createCellView
 * inflates the row layout, and createCellHolder returns an empty holder. bindData then fills the
 * holder's TextView fields from the row view and writes the record at that position into them.
 * Dates are formatted with DateUtils.getLongDate, and the numeric state becomes pass or fail text.
 */
package com.quavivex.app.safety.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 说明 :安全检查记录列表适配器
 */
public class SafetyLogAdapter extends QuaviVexAdapter {
	/**
	 * Each field stays null until bindData injects it from the row view; the annotation names the
	 * view id it receives.
	 */
	class MyWorkCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvCheckTime)
		private TextView tvCheckTime;
		@ViewInject(R.id.tvCheckPoint)
		private TextView tvCheckPoint;
		@ViewInject(R.id.tvMeasures)
		private TextView tvMeasures;
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvTime)
		private TextView tvTime;
		@ViewInject(R.id.tvCTime)
		private TextView tvCTime;
	}

	/**
	 * Every element of dataSets must be a SafetyLog, because bindData casts each row to that type.
	 */
	public SafetyLogAdapter(Context context, ArrayList<?> dataSets) {
		super(context, dataSets);
	}

	public SafetyLogAdapter(Context context, ArrayList<?> dataSets, Callback callback) {
		super(context, dataSets, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View view) {
		MyWorkCellHolder holder = new MyWorkCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection runs on every bind, before any setText call, so the holder always points at
		// the views of the row being filled.
		x.view().inject(h, view);
		if (h != null) {
			// A non-SafetyLog element here throws ClassCastException.
			SafetyLog safetyLog = (SafetyLog) dataList.get(position);
			((MyWorkCellHolder) h).tvCheckTime.setText(DateUtils.getLongDate(safetyLog.getCheckTime()));
			((MyWorkCellHolder) h).tvCheckPoint.setText(safetyLog.getCheckPoint());
			((MyWorkCellHolder) h).tvMeasures.setText(safetyLog.getType());
			((MyWorkCellHolder) h).tvName.setText(safetyLog.getCreator());
			// State 0 shows 不通过 and state 1 shows 通过; for any other value tvTime is not set and
			// keeps whatever text it held before.
			if(safetyLog.getState()==0){
				((MyWorkCellHolder) h).tvTime.setText("不通过");
			}else if(safetyLog.getState()==1){
				((MyWorkCellHolder) h).tvTime.setText("通过");
			}
			((MyWorkCellHolder) h).tvCTime.setText( DateUtils.getLongDate(safetyLog.getCreateTime()));
		}
		return view;
	}

	@Override
	public View createCellView() {
		// Inflated with no parent view, so nothing is attached at this point.
		View inflate = mInflater.inflate(R.layout.item_app_safetylog_list, null);
		return inflate;
	}

}

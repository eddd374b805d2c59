/*
 * Binds quality inspection records to list rows. createCellView inflates the row layout, and
 * createCellHolder returns an empty holder. bindData then injects the row's TextViews into that
 * holder and fills them from the QualityLog at the position in dataList.
 */
package com.quavivex.app.quality.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 说明 :质量检查记录列表适配器（检查部位、检查时间、通过/不通过）
 */
public class QualityLogAdapter extends QuaviVexAdapter {
	/**
	 * These fields are left empty by the constructor; bindData fills them by xUtils injection from
	 * the ids in the row layout.
	 */
	class QualityLogCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvCheckPoint)
		private TextView tvCheckPoint;
		@ViewInject(R.id.tvCheckTime)
		private TextView tvCheckTime;
		@ViewInject(R.id.tvState)
		private TextView tvState;
	}

	public QualityLogAdapter(Context context, ArrayList<?> dataSets) {
		super(context, dataSets);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View view) {
		return new QualityLogCellHolder();
	}

	@Override
	protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection runs on every bind, before the fields are read below, so a reused holder also
		// points at the current row's views.
		x.view().inject(h, view);
		if (h != null) {
			// dataList must hold QualityLog objects, or this cast throws ClassCastException; the
			// constructor accepts a list of any type. Any state other than 1, including null or 0,
			// shows as 不通过.
			QualityLog qualityLog = (QualityLog) dataList.get(position);
			((QualityLogCellHolder) h).tvCheckPoint.setText(qualityLog.getCheckPoint());
			((QualityLogCellHolder) h).tvCheckTime.setText(DateUtils.getLongDate(qualityLog.getCheckTime()));
			((QualityLogCellHolder) h).tvState.setText(
					qualityLog.getState() != null && qualityLog.getState() == 1 ? "通过" : "不通过");
		}
		return view;
	}

	@Override
	public View createCellView() {
		// The row is inflated without a parent, so the LayoutParams of the layout's root are not
		// applied from a parent.
		return mInflater.inflate(R.layout.item_app_qualitylog_list, null);
	}

}

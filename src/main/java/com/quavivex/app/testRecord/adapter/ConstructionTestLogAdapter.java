/*
 * Shows ConstructionTestLog items through the base QuaviVexAdapter. createCellView inflates the
 * row layout and createCellHolder supplies an empty holder. bindData injects the row's views into
 * that holder and fills in the title, the formatted test time and the test type for the item at
 * the position. Every element of dataList must be a ConstructionTestLog, because bindData casts
 * it.
 */
package com.quavivex.app.testRecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.ConstructionTestLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 施工试验
 */
public class ConstructionTestLogAdapter extends QuaviVexAdapter {

	public ConstructionTestLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ConstructionTestLogCellHolder holder = new ConstructionTestLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind and fills the holder's annotated fields from cellView
		// before they are read.
		x.view().inject(h, cellView);
		// If the holder is null, the row is returned without its texts being set.
		if (h != null) {
			ConstructionTestLog con = (ConstructionTestLog) dataList
					.get(position);
			((ConstructionTestLogCellHolder) h).tvTitle.setText(con.getTitle());
			((ConstructionTestLogCellHolder) h).tvTime.setText(DateUtils
					.getLongDate(con.getConstructionTestTime()));
			((ConstructionTestLogCellHolder) h).tvConstructionTestType
					.setText(con.getConstructionTestType());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		// The layout is inflated with no parent.
		return mInflater.inflate(R.layout.item_app_constructiontestlog_list,
				null);
	}

	/**
	 * Each field is filled by xUtils from the view whose id is in its annotation.
	 */
	class ConstructionTestLogCellHolder extends QuaviVexCellHolder {
		// 日志名称
		@ViewInject(R.id.tvTitle)
		private TextView tvTitle;

		// 施工试验时间
		@ViewInject(R.id.tvTime)
		private TextView tvTime;

		// 施工试验类型
		@ViewInject(R.id.tvConstructionTestType)
		private TextView tvConstructionTestType;

	}

}

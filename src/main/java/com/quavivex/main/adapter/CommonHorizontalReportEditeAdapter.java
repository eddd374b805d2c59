/*
 * Binds a list of Report objects into editable rows. Each row shows the report's name as a title
 * and its remark as content, with remove and update icons. The base adapter supplies dataList and
 * mInflater and calls createCellView, createCellHolder and bindData. Before filling the row,
 * bindData uses xUtils to inject the holder's annotated fields from the cell view.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommonHorizontalReportEditeAdapter extends QuaviVexAdapter {
	public CommonHorizontalReportEditeAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public CommonHorizontalReportEditeAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CommonHorizontalReportCellHolder holder = new CommonHorizontalReportCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection runs on every bind, so the holder's fields always point into the cell view
		// passed for this position, including a recycled one.
		x.view().inject(h, cellView);
		if (h != null) {

			Report report = (Report) dataList.get(position);
			((CommonHorizontalReportCellHolder) h).tvCommonTitle.setText(report.getName());
			((CommonHorizontalReportCellHolder) h).tvCommonContent.setText(report.getRemark());
			((CommonHorizontalReportCellHolder) h).ivRemove.setTag(h);
			((CommonHorizontalReportCellHolder) h).ivRemove.setOnClickListener(this);
			((CommonHorizontalReportCellHolder) h).ivUpdate.setTag(h);
			((CommonHorizontalReportCellHolder) h).ivUpdate.setOnClickListener(this);
		}
		return cellView;
	}

	/**
	 * xUtils fills these fields from the matching view ids in the item layout; they stay null
	 * until inject runs in bindData.
	 */
	class CommonHorizontalReportCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvCommonTitle)
		private TextView tvCommonTitle;
		@ViewInject(R.id.tvCommonContent)
		private TextView tvCommonContent;

		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;

		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;

		@ViewInject(R.id.layoutCommon)
		private RelativeLayout layoutCommon;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_common_horizontalreport_edite, null);
	}
}

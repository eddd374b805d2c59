/*
 * Report list adapter: the base QuaviVexAdapter creates each row from
 * item_common_horizontalreport. bindData injects the holder's views and writes a Report's name
 * into the title view and its remark into the content view. Rows carry no click handling here.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.app.finance.model.Report;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows a list of Report items, each row with its name and remark.
 */
public class CommonHorizontalReportAdapter extends QuaviVexAdapter {
	public CommonHorizontalReportAdapter(Context c, ArrayList<Report> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new CommonHorizontalReportCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		if (h != null) {
			x.view().inject(h, cellView);
			// The list must hold Report objects; a row of any other type fails this cast when it
			// is drawn.
			Report report = (Report) dataList.get(position);
			((CommonHorizontalReportCellHolder) h).tvCommonTitle.setText(report.getName());
			((CommonHorizontalReportCellHolder) h).tvCommonContent.setText(report.getRemark());
		}
		return cellView;
	}

	class CommonHorizontalReportCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvCommonTitle)
		private TextView tvCommonTitle;
		@ViewInject(R.id.tvCommonContent)
		private TextView tvCommonContent;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_common_horizontalreport, null);
	}
}

/*
 * Adapter for ConstructionLog rows showing each log's name and creation time. createCellView
 * inflates the row layout, createCellHolder injects the two text views into a new holder, and
 * bindData fills them from the log at the given position.
 */
package com.quavivex.app.knowledgeBase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.projecttime.ConstructionLog;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 施工记录列表
 * 
 * 
 */
public class ConstructionLogAdapter extends QuaviVexAdapter {

	public ConstructionLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	/**
	 * Passes a callback through to the base adapter. The rows bound here set no click listeners of
	 * their own.
	 */
	public ConstructionLogAdapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ConstructionLogCellHolder holder = new ConstructionLogCellHolder();
		x.view().inject(holder, cellView);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		if (h != null) {
			// The creation time is turned into text by DateUtils with year-month-day and
			// hour:minute:second. Under the usual Java date letters, HH is a 24-hour clock, so an
			// afternoon hour shows as 15 rather than 3, and each field below the year is padded to
			// two digits.
			ConstructionLog constructionLog = (ConstructionLog) dataList
					.get(position);
			((ConstructionLogCellHolder) h).tvName.setText(constructionLog
					.getName());
			((ConstructionLogCellHolder) h).tvCreateTime.setText(DateUtils
					.format(constructionLog.getCreateTime(),
							"yyyy-MM-dd HH:mm:ss"));

		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_constructionlog_list, null);
	}

	class ConstructionLogCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvCreateTime)
		private TextView tvCreateTime;
	}
}

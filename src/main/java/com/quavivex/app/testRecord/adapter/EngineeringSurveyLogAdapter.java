/*
 * Shows EngineeringSurveyLog items through QuaviVexAdapter. createCellView inflates the row, and
 * createCellHolder returns an empty holder. bindData injects the row's views into the holder and
 * writes the title, the survey time formatted by DateUtils.getLongDate, and the survey type. Every
 * element of dataList must be an EngineeringSurveyLog, because bindData casts it.
 */
package com.quavivex.app.testRecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.testRecord.model.EngineeringSurveyLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工程检查
 */
public class EngineeringSurveyLogAdapter extends QuaviVexAdapter {

	public EngineeringSurveyLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public EngineeringSurveyLogAdapter(Context c, ArrayList<?> dataList,
			Callback callback) {
		// The callback is only handed to the base class; this adapter binds no click listeners
		// itself.
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		EngineeringSurveyLogCellHolder holder = new EngineeringSurveyLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection repeats on each bind, so a recycled row's holder is pointed at that row's
		// views.
		x.view().inject(h, cellView);
		// If the holder is null, the row is returned without its texts being set.
		if (h != null) {
			EngineeringSurveyLog eng = (EngineeringSurveyLog) dataList
					.get(position);
			((EngineeringSurveyLogCellHolder) h).tvTitle.setText(eng.getTitle());
			((EngineeringSurveyLogCellHolder) h).tvTime.setText(DateUtils
					.getLongDate(eng.getSurveyTime()));
			((EngineeringSurveyLogCellHolder) h).tvSurveyType
					.setText(eng.getSurveyType());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_engineeringsurveylog_list,
				null);
	}

	/**
	 * The field names and annotation ids must match views in the row layout inflated by
	 * createCellView.
	 */
	class EngineeringSurveyLogCellHolder extends QuaviVexCellHolder {
		// 日志名称
		@ViewInject(R.id.tvTitle)
		private TextView tvTitle;

		// 工程检查时间
		@ViewInject(R.id.tvTime)
		private TextView tvTime;

		// 检查类型
		@ViewInject(R.id.tvSurveyType)
		private TextView tvSurveyType;

	}

}

/*
 * Shows engineering valuation records as list rows: createCellView inflates the row layout,
 * createCellHolder gives an empty holder, and bindData injects that holder's TextViews from the
 * row view, then writes the title, a yyyy.MM.dd date, the valuation and the construction link of
 * the record at that position.
 */
package com.quavivex.app.engineeringValuation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.engineeringValuation.model.EngineeringValuation;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EngineeringValuationAdapter extends QuaviVexAdapter {

	/**
	 * The list is loosely typed, but bindData casts each element to EngineeringValuation, so any
	 * other element type fails at bind time.
	 */
	public EngineeringValuationAdapter(Context context, ArrayList<?> list) {
		super(context, list);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		EngineeringValuationCellHolder holder = new EngineeringValuationCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {
		// Injection runs on every bind so the holder's fields point at this row view's TextViews.
		x.view().inject(holder, cellView);
		if (holder != null) {
			EngineeringValuation engineering=(EngineeringValuation) dataList.get(position);
			((EngineeringValuationCellHolder) holder).title.setText(engineering.getTitle());//标题
			((EngineeringValuationCellHolder) holder).createTime.setText(DateUtils.format(engineering.getCreateTime(), "yyyy.MM.dd"));//时间
			((EngineeringValuationCellHolder) holder).valuation.setText(engineering.getValuation()+"");//价格
			((EngineeringValuationCellHolder) holder).constructionLink.setText(engineering.getConstructionLink());//施工节点
		}
		return cellView;
	}

	class EngineeringValuationCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvTitle)
		private TextView title;
		@ViewInject(R.id.tvCreateTime)
		private TextView createTime;
		@ViewInject(R.id.tvValuation)
		private TextView valuation;
		@ViewInject(R.id.tvConstructionLink)
		private TextView constructionLink;
	}

	@Override
	public View createCellView() {
		// With no parent passed, the row root's layout params are not applied.
		View cellView = mInflater.inflate(
				R.layout.item_app_engineeringvaluation_list, null);
		return cellView;
	}

}

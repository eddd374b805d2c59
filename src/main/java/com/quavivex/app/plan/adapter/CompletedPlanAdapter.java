/*
 * Binds a list of Plan objects into rows built from item_app_completedplan_list. The base
 * QuaviVexAdapter calls createCellView for a row view and createCellHolder for its holder. It then
 * calls bindData, which injects the holder's fields from that row and fills them from the Plan at
 * the given position. Each row shows the work plan, begin date, progress and person in charge.
 */
package com.quavivex.app.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.plan.model.Plan;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CompletedPlanAdapter extends QuaviVexAdapter {
	public CompletedPlanAdapter(Context _context,
			ArrayList<?> _dataList) {
		super(_context, _dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CompletedPlanCellHolder holder = new CompletedPlanCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int index, View cellView, ViewGroup parent,
			QuaviVexCellHolder _holder) {
		// Injection runs on every bind, so the holder's TextViews always point into the row view
		// being filled.
		x.view().inject(_holder, cellView);

		if (_holder == null)
			return cellView;
		// The list must hold Plan objects, or this cast fails; a percent of 40 is shown as
		// "进度：40%".
		Plan plan = (Plan) dataList.get(index);
		((CompletedPlanCellHolder) _holder).tvWorkPlan.setText(plan.getWorkPlan());
		((CompletedPlanCellHolder) _holder).tvTime.setText(DateUtils.getLongDate(plan.getBegindate()));
		((CompletedPlanCellHolder) _holder).tvSchedule.setText("进度：" + plan.getPercent() + "%");
		((CompletedPlanCellHolder) _holder).tvReceiver.setText("负责人：" + plan.getReceiver().getRealName());
		return cellView;
	}

	@Override
	public View createCellView() {
		// Inflated with a null parent, so the XML layout_ attributes on the row's root are not
		// applied here.
		return mInflater.inflate(R.layout.item_app_completedplan_list, null);
	}

	class CompletedPlanCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvWorkPlan)
		private TextView tvWorkPlan;
		@ViewInject(R.id.tvTime)
		private TextView tvTime;
		@ViewInject(R.id.tvSchedule)
		private TextView tvSchedule;
		@ViewInject(R.id.tvReceiver)
		private TextView tvReceiver;
	}
}

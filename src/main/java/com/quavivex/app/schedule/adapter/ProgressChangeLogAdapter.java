/*
 * Renders ProgressChangeLog records as rows showing the project name, the schedule value, a
 * creator-and-date line and the change quantity. createCellHolder returns a holder whose annotated
 * TextView fields xUtils fills from the row view in bindData. createCellView supplies the row
 * layout those ids belong to.
 */
package com.quavivex.app.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.schedule.model.ProgressChangeLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProgressChangeLogAdapter extends QuaviVexAdapter {

	public ProgressChangeLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		ProgressChangeLogCellHolder holder = new ProgressChangeLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {

		// xUtils assigns each @ViewInject field of the holder from the view with the matching id
		// inside cellView, and this runs on every bind.
		x.view().inject(h, cellView);

		if (h != null) {

			// A log without a project throws NullPointerException below. Schedule is a Double, so
			// null shows as "null" and 45.0 as "45.0", while a primitive changeQuantity of 3 shows
			// "3.0".
			ProgressChangeLog progresschangelog = (ProgressChangeLog) dataList.get(position);

			((ProgressChangeLogCellHolder) h).tvProject.setText(progresschangelog.getProject().getName());
			((ProgressChangeLogCellHolder) h).tvSchedule.setText(progresschangelog.getSchedule() + "");
			((ProgressChangeLogCellHolder) h).tvMassage.setText(progresschangelog.getCreator() + "于" + DateUtils.format(progresschangelog.getCreateTime(), "yyyy.MM.dd")
					+ "变更");
			((ProgressChangeLogCellHolder) h).tvChangeQuantity.setText(progresschangelog.getChangeQuantity() + "");
		}
		return cellView;
	}

	class ProgressChangeLogCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvProject)
		private TextView tvProject;

		@ViewInject(R.id.tvSchedule)
		private TextView tvSchedule;

		@ViewInject(R.id.tvMassage)
		private TextView tvMassage;

		@ViewInject(R.id.tvChangeQuantity)
		private TextView tvChangeQuantity;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_schedule_progresschangelog_item, null);
	}

}

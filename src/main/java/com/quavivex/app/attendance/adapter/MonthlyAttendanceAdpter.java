/*
 * A list adapter that shows one AttendanceTool per row in the item_app_attendance_monthly layout
 * as a monthly summary. bindData injects the holder's TextViews and writes the name and six
 * counters. The normal-check-in count is shown as a bare number, and every other counter is
 * prefixed with a label.
 */
package com.quavivex.app.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.attendance.model.AttendanceTool;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MonthlyAttendanceAdpter extends QuaviVexAdapter {

	public MonthlyAttendanceAdpter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CompanyCellHolder holder = new CompanyCellHolder();

		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		x.view().inject(h, cellView);
		if (h != null) {
			// The cast requires each element of dataList to be an AttendanceTool.
			AttendanceTool attendanceTool = (AttendanceTool) dataList.get(position);
			((CompanyCellHolder) h).tvName.setText(attendanceTool.getRealName());
			((CompanyCellHolder) h).tvHit.setText(attendanceTool.getInCount()+"");
			((CompanyCellHolder) h).tvOut.setText("外勤 "+attendanceTool.getOutCount());
			((CompanyCellHolder) h).tvLeave.setText("请假 "+attendanceTool.getLeave());
			((CompanyCellHolder) h).tvNohit.setText("漏签 "+attendanceTool.getNotHit());
			((CompanyCellHolder) h).tvLate.setText("迟到 "+attendanceTool.getLate());
			((CompanyCellHolder) h).tvEarly.setText("早退 "+attendanceTool.getEarly());
		}

		return cellView;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_attendance_monthly, null);

	}

	/**
	 * This holder holds the monthly row's seven TextViews; x.view().inject in bindData fills each
	 * field from its annotated id before any text is set.
	 */
	class CompanyCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvHit)
		private TextView tvHit;
		@ViewInject(R.id.tvOut)
		private TextView tvOut;
		@ViewInject(R.id.tvLeave)
		private TextView tvLeave;
		@ViewInject(R.id.tvNohit)
		private TextView tvNohit;
		@ViewInject(R.id.tvLate)
		private TextView tvLate;
		@ViewInject(R.id.tvEarly)
		private TextView tvEarly;

	}

}

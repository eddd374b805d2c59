/*
 * A list adapter that shows one row per AttendanceTool using the item_app_attendance_daily_item
 * layout. bindData writes the person's name into two text views and then handles check-in and
 * check-out separately. Each shows either its stored time and range text, or a "--:--" placeholder
 * with a fixed label when the time is null.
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

public class DailyAttendanceAdpter extends QuaviVexAdapter {

	public DailyAttendanceAdpter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CompanyCellHolder holder = new CompanyCellHolder();

		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// The holder's views are re-injected from cellView on every bind, so a reused row view is
		// always re-read.
		x.view().inject(h, cellView);
		if (h != null) {
			// The cast requires every element of dataList to be an AttendanceTool.
			AttendanceTool attendanceTool = (AttendanceTool) dataList.get(position);
			((CompanyCellHolder) h).tvName1.setText(attendanceTool.getRealName());
			((CompanyCellHolder) h).tvName2.setText(attendanceTool.getRealName());
			// A null come time only occurs when the String setter was given null or nothing was
			// set. AttendanceTool.setComeTime(Date) turns a null Date into a fixed text, so that
			// case lands in the first branch instead.
			if(attendanceTool.getComeTime()!=null){
				((CompanyCellHolder) h).tvComeTime.setText(attendanceTool.getComeTime());
				((CompanyCellHolder) h).tvComeRange.setText(attendanceTool.getComeRange());
			}else{
				((CompanyCellHolder) h).tvComeTime.setText("--:--");
				((CompanyCellHolder) h).tvComeRange.setText("(未执行)");
			}
			
			// Same rule as the check-in branch: the placeholder pair is used only when
			// getBackTime() is null, and the range text is shown only alongside a real time.
			if(attendanceTool.getBackTime()!=null){
				((CompanyCellHolder) h).tvBackTime.setText(attendanceTool.getBackTime());
				((CompanyCellHolder) h).tvBackRange.setText(attendanceTool.getBackRange());
			}else{
				((CompanyCellHolder) h).tvBackTime.setText("--:--");
				((CompanyCellHolder) h).tvBackRange.setText("(未执行)");
			}

		}

		return cellView;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_attendance_daily_item, null);

	}

	/**
	 * Despite its name, this holder binds the daily attendance row; each field is filled by
	 * x.view().inject using its annotated id.
	 */
	class CompanyCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName1)
		private TextView tvName1;
		@ViewInject(R.id.tvName2)
		private TextView tvName2;
		@ViewInject(R.id.tvComeRange)
		private TextView tvComeRange;
		@ViewInject(R.id.tvComeTime)
		private TextView tvComeTime;
		@ViewInject(R.id.tvBackTime)
		private TextView tvBackTime;
		@ViewInject(R.id.tvBackRange)
		private TextView tvBackRange;

	}

}

/*
 * A list adapter that shows one row per Attendance record using the item_app_attendance_list
 * layout. createCellView inflates a row and createCellHolder supplies an empty
 * AttendanceCellHolder. bindData then injects that holder's TextViews from the row and fills them
 * with the record's type, creation time, address, work-setting name and distance.
 */
package com.quavivex.app.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.attendance.model.Attendance;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AttendanceAdapter extends QuaviVexAdapter {

	public AttendanceAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		AttendanceCellHolder holder = new AttendanceCellHolder();

		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection runs on every bind, before the null check, so the holder's fields are looked
		// up again in cellView each time a row is bound.
		x.view().inject(h, cellView);
		if (h != null) {
			// Every element of dataList must be an Attendance carrying a non-null work setting,
			// since the cast and getWorkSetting().getName() below are not guarded.
			Attendance attendance = (Attendance) dataList.get(position);
			((AttendanceCellHolder) h).tvContent1.setText(attendance.getType()+":");
			((AttendanceCellHolder) h).tvContent2.setText(DateUtils.format(attendance.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
			((AttendanceCellHolder) h).tvContent4.setText(attendance.getAddress());
			
			((AttendanceCellHolder) h).tvContent6.setText(attendance.getWorkSetting().getName());
			((AttendanceCellHolder) h).tvContent8.setText(String.valueOf(attendance.getDistance()));

		}

		return cellView;

	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_attendance_list, null);

	}

	class AttendanceCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvContent1)
		private TextView tvContent1;
		@ViewInject(R.id.tvContent2)
		private TextView tvContent2;
		@ViewInject(R.id.tvContent4)
		private TextView tvContent4;
		@ViewInject(R.id.tvContent6)
		private TextView tvContent6;
		@ViewInject(R.id.tvContent8)
		private TextView tvContent8;

	}

}
